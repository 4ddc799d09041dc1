/*
 * Static helpers for coloured toasts, simple alert and confirm dialogs, a live text-length
 * counter, and changing a view's margins or height. Each method stands alone and shares no state.
 */
package com.selsatec.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.widget.DataCallback;

/**
 * 常用界面小工具：提示（Toast）、对话框、文字长度计数、布局参数设置.
 */
public class WidgetUtils
{
	/** 应用所面向的系统 API 级别（由 Application 在类加载时设置） */
	public static int apiLevel = 0;

	/** Toast 提示的类型（决定提示文字的颜色） */
	public enum ToastType
	{
		OK, WARN, ERROR, INFO
	}

	public static void showToast(Context context, String text, ToastType type)
	{
		show(context, text, type, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(Context context, String text, ToastType type)
	{
		show(context, text, type, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String text, ToastType type, int duration)
	{
		// A null context shows nothing instead of failing.
		if (context == null)
			return;
		Toast t = Toast.makeText(context, text, duration);
		View v = t.getView();
		// getView can return null on newer platform versions; then the color is skipped and a
		// plain toast is shown.
		if (v != null && type != null)
		{
			TextView tv = v.findViewById(android.R.id.message);
			if (tv != null)
				tv.setTextColor(type == ToastType.ERROR ? 0xFFFF5050 : type == ToastType.WARN ? 0xFFFFC040
						: type == ToastType.OK ? 0xFF60D060 : 0xFFFFFFFF);
		}
		t.show();
	}

	public static AlertDialog showAlertDialog(Context context, String message)
	{
		return showAlertDialog(context, null, message);
	}

	public static AlertDialog showAlertDialog(Context context, String title, String message)
	{
		// A null title shows no title. The OK button has no listener and just dismisses the
		// dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 显示一个确认对话框，点"确定"回调 okCallback，点"取消"回调 cancelCallback（可为 null）.
	 */
	public static AlertDialog showConfirmDialog(Context context, String message, String title
			, final DataCallback okCallback, final DataCallback cancelCallback)
	{
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, (d, w) -> {
					// Both callbacks receive null as their result.
					if (okCallback != null) okCallback.onResult(null);
				})
				.setNegativeButton(android.R.string.cancel, (d, w) -> {
					if (cancelCallback != null) cancelCallback.onResult(null);
				}).show();
	}

	/**
	 * 把输入框的文字长度实时显示在 counterView 上（有最大长度时显示为 "已输入/最大"）.
	 */
	public static void bindTextLengthCounter(final EditText edit, final TextView counterView)
	{
		TextWatcher w = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				counterView.setText(String.valueOf(s.length()));
			}
		};
		edit.addTextChangedListener(w);
		// Runs once right away so the counter shows the length of any existing text before the
		// first edit.
		w.afterTextChanged(edit.getText());
	}

	public static void setMargins(View v, int left, int top, int right, int bottom)
	{
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Views whose layout params don't support margins are left unchanged. Setting the params
		// again makes the view lay out with the new margins.
		if (lp instanceof ViewGroup.MarginLayoutParams)
		{
			((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
			v.setLayoutParams(lp);
		}
	}

	public static void setHeight(View v, int height)
	{
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// A view with no layout params yet, for example one not yet added to a parent, is left
		// unchanged.
		if (lp != null)
		{
			lp.height = height;
			v.setLayoutParams(lp);
		}
	}
}
