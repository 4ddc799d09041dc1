/*
 * Loading dialog that shows a message beside an image and can animate the image. The constructors
 * store the message and style, then build the view once through initView. Only normalStyle1 loads
 * an animation, and show() starts it on the image after the dialog appears. The two-argument
 * constructor picks normalStyle1.
 */
package com.selsatec.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;

/**
 * 一个带动画的进度提示框。
 *
 */
public class AProgressDialog extends Dialog{
	private String message = null;

	private TextView tipTextView=null;
	private ImageView imageView = null;
	private Animation animation = null;

	/**
	 * Both constructors end in the three-argument one, which overwrites this initial value.
	 */
	private AnimStyle animStyle = AnimStyle.colorFullStyle;

	/**
	 * 构造方法。
	 *
	 * @param context
	 * @param message 等待层上要显示的提示文字信息（一般建议为："正在加载..."、"数据上传中..." 等友好的提示）
	 */
	public AProgressDialog(Context context, String message) {
		this(context, message, AnimStyle.normalStyle1);
	}

	/**
	 * 构造方法。
	 *
	 * @param context
	 * @param message  等待层上要显示的提示文字信息（一般建议为："正在加载..."、"数据上传中..." 等友好的提示）
	 * @param animStyle 动画样式
	 */
	public AProgressDialog(Context context, String message, final AnimStyle animStyle) {
		super(context, R.style.widget_loading_dialog);
		this.message = message;
		this.animStyle = animStyle;

		this.initView();
	}

	public String getMessage() {
		return message;
	}

	public void initView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.widget_progress_dialog, null);
		LinearLayout layout = v.findViewById(R.id.widget_progress_dialog_view);
		imageView = v.findViewById(R.id.widget_progress_dialog_img);
		tipTextView = v.findViewById(R.id.widget_progress_dialog_tipTextView);

		// Other styles leave animation null, so show() skips starting it.
		if(animStyle == AnimStyle.normalStyle1){
			animation = AnimationUtils.loadAnimation(getContext(), R.anim.widget_loading_big1);
		}

		tipTextView.setText(message);
		// The content is the layout found by id, sized to fill, and the next line centers the
		// dialog window.
		setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public void setMessage(String message) {
		this.message = message;
		// initView sets tipTextView during construction, so the visible text follows each call.
		tipTextView.setText(message);
	}

	@Override
	public void show() {
		super.show();
		// 只有部分样式带有动画
		if(animation != null){
			imageView.startAnimation(animation);
		}
	}

	//====================================================================================== 内部类

	/**
	 * "进度提示条"的风格枚举。
	 */
	public static enum AnimStyle {
		/**
		 * 样式1。
		 */
		normalStyle1,

		/**
		 * 样式2：彩色风格。
		 */
		colorFullStyle
	}
}
