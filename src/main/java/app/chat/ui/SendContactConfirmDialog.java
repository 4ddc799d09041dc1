/*
 * Builds a confirm dialog in code and shows it from the constructor, so creating an instance is
 * enough. The view holds a row with the recipient's avatar and name, a line describing the card,
 * and a message field. The subclass supplies the avatar and handles send and cancel.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.CommonUtils;

import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;

/**
 * 发送名片前的确认框：显示接收者（头像、名称）和要发送的名片，可附带一句留言.
 * 构造后立即显示；点“发送”时调用{@link #onSend(String)}，之后调用{@link #onSendFinished(EditText)}.
 */
public abstract class SendContactConfirmDialog
{
	public SendContactConfirmDialog(Activity activity, String toName, String toId, ContactMeta contact)
	{
		// A 16dp padding, halved for the gaps between elements.
		int pad = CommonUtils.dpToPx(activity, 16);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, 0);

		LinearLayout toRow = new LinearLayout(activity);
		toRow.setGravity(Gravity.CENTER_VERTICAL);
		ImageView avatar = new ImageView(activity);
		int size = CommonUtils.dpToPx(activity, 45);
		toRow.addView(avatar, new LinearLayout.LayoutParams(size, size));
		TextView nameView = new TextView(activity);
		nameView.setPadding(pad / 2, 0, 0, 0);
		// Falls back to the id when no name is given.
		nameView.setText(toName == null ? toId : toName);
		toRow.addView(nameView);
		root.addView(toRow);

		TextView contactView = new TextView(activity);
		contactView.setPadding(0, pad / 2, 0, pad / 2);
		// With a null contact only the "[个人名片] " label shows.
		contactView.setText("[个人名片] " + (contact == null ? "" : contact.getNickName() + "（ID：" + contact.getUid() + "）"));
		root.addView(contactView);

		final EditText sayView = new EditText(activity);
		sayView.setHint("给朋友留言");
		root.addView(sayView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Called during construction, before the dialog is shown, so an override must not rely on
		// fields its own subclass sets up later.
		loadAvatar(avatar);

		new AlertDialog.Builder(activity)
				.setTitle("发送给：")
				.setView(root)
				.setPositiveButton("发送", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// onSend runs first and onSendFinished after it, both using the dialog's
						// message field; the dialog closes on either button.
						onSend(sayView.getText().toString());
						onSendFinished(sayView);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						onCancel(sayView);
					}
				})
				.show();
	}

	/** 点了“发送”，toSay为留言（可能为空）. */
	public abstract void onSend(String toSay);

	public abstract void onCancel(EditText editText);

	public abstract void onSendFinished(EditText editText);

	/** 把接收者的头像显示到imageView上. */
	public abstract void loadAvatar(ImageView imageView);
}
