/*
 * Loads the local user's avatar through one AvatarLoadTask and stores the bitmap in the public
 * avatar field. It then calls onAvatarLoaded, a hook that subclasses override. recycle frees the
 * stored bitmap.
 */
package app.chat.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import app.chat.avatar.AvatarLoadTask;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * 
 * 单个头像加载器。
 */
public class SingleAvatarHolder {

	private Context context = null;

	public Bitmap avatar = null;
	
	/**
	 * The context has to be an Activity, because each load casts it when creating the task.
	 */
	public SingleAvatarHolder(Context context) {
		this.context = context;
	}

	/**
	 * 按uid加载头像。
	 */
	private void loadAvatarByUid(String uid, boolean needTryGerAvatarFromServer) {
		new AvatarLoadTask((Activity) context, uid, null, needTryGerAvatarFromServer, 139, 139) {
			@Override
			public void onAvatarLoaded(Bitmap result) {
				avatar = result;
				// The qualified call reaches the holder's hook. An unqualified onAvatarLoaded here
				// would call the anonymous task's own method again.
				SingleAvatarHolder.this.onAvatarLoaded(result);
			}
		}.execute();
	}

    public Bitmap getAvatar(){
        return avatar;
    }

	public void loadAvatar(boolean needTryGerAvatarFromServer) {
		RosterElementEntity self = MyApplication.from(context).getUserManager().getLocalUserInfo();
		// With no local user info nothing loads and avatar stays null.
		if (self != null) { // 自已的头像
			loadAvatarByUid(self.getUser_uid(), needTryGerAvatarFromServer);
		}
	}

	/**
	 * 回收生成的bitmap所占内存。建议screen离开时就调用本方法。
	 */
	public void recycle(){
		// 回收头像
		if(avatar != null && !avatar.isRecycled()) {
			avatar.recycle();
		}
	}
	
	// 头像被加载成功后的回调事件
	public void onAvatarLoaded(Bitmap avatar) {
	}
}
