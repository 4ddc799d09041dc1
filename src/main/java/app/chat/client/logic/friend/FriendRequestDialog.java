/*
 * Shows an AlertDialog with a prefilled text field and passes the entered text to the subclass's
 * onConfirm when "发送" is tapped; cancelling just closes it.
 */
package app.chat.client.logic.friend;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * 加好友前输入验证信息的对话框，点“发送”时调用{@link #onConfirm(String)}.
 */
public abstract class FriendRequestDialog
{
	private final Activity activity;
	private final String friendNickName;

	public FriendRequestDialog(Activity activity, String friendNickName)
	{
		this.activity = activity;
		this.friendNickName = friendNickName;
	}

	/** 用户确认发送，参数为输入的验证信息. */
	public abstract void onConfirm(String saySomethingToHim);

	public void show()
	{
		final EditText edit = new EditText(activity);
		RosterElementEntity me = MyApplication.from(activity).getUserManager().getLocalUserInfo();
		// Prefills "我是" plus the user's nickname, or leaves the field empty when there is no local
		// user. Select-all on focus lets typing replace the prefill.
		edit.setText(me == null ? "" : "我是" + me.getNickname());
		edit.setSelectAllOnFocus(true);
		new AlertDialog.Builder(activity)
				.setTitle("添加" + (friendNickName == null ? "" : friendNickName) + "为好友")
				.setMessage("请输入验证信息：")
				.setView(edit)
				.setPositiveButton("发送", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The text is passed as typed and may be empty.
						onConfirm(edit.getText().toString());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
