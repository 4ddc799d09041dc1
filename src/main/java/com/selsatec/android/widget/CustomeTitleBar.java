/*
 * Builds a horizontal title bar entirely in code: a back button, a hidden left button, a title
 * that stretches, and a hidden right button, with a minimum height of 48dp. The back button
 * finishes the hosting activity. Callers reach each child through the getters to set text,
 * listeners or visibility.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;

/**
 * 界面顶部的标题栏：左边一个返回按钮和一个通用按钮，中间标题，右边一个通用按钮.
 * 放在布局中使用（如 &lt;com.selsatec.android.widget.CustomeTitleBar android:id=".."/&gt;）.
 */
public class CustomeTitleBar extends LinearLayout
{
	private final Button leftBackButton;
	private final Button leftGeneralButton;
	private final TextView titleView;
	private final Button rightGeneralButton;

	public CustomeTitleBar(Context context)
	{
		this(context, null);
	}

	public CustomeTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 48dp is converted to pixels for the current density, for example 144px at density 3.0.
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		setMinimumHeight(h);

		leftBackButton = new Button(context);
		leftBackButton.setText("<");
		leftBackButton.setOnClickListener(v -> {
			// When the context is not itself an Activity, such as a wrapper context, the click
			// does nothing.
			if (getContext() instanceof Activity)
				((Activity) getContext()).finish();
		});
		addView(leftBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		leftGeneralButton = new Button(context);
		// The fixed id lets activities find this button with findViewById.
		leftGeneralButton.setId(R.id.widget_title_left_generalBtn);
		leftGeneralButton.setVisibility(View.GONE);
		addView(leftGeneralButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.BLACK);
		titleView.setSingleLine(true);
		// Zero width with weight 1 gives the title all the space left between the buttons.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		rightGeneralButton = new Button(context);
		rightGeneralButton.setId(R.id.widget_title_right_generalBtn);
		rightGeneralButton.setVisibility(View.GONE);
		addView(rightGeneralButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public Button getLeftBackButton()
	{
		return leftBackButton;
	}

	public Button getLeftGeneralButton()
	{
		return leftGeneralButton;
	}

	public Button getRightGeneralButton()
	{
		return rightGeneralButton;
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public void setLeftBackButtonVisible(boolean visible)
	{
		leftBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
