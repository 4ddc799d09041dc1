/*
 * Loads two avatar bitmaps, the local user's and one friend's, each through its own
 * AvatarLoadTask, and keeps them in public fields. loadAvatars starts both loads. Each task's
 * callback stores its bitmap and then calls the matching hook, which subclasses override to react.
 * recycle frees whatever bitmaps have been stored, so it belongs after loading, when the screen is
 * left.
 */
package app.chat.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import app.chat.avatar.AvatarLoadTask;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * [自己、好友]头像加载器。
 */
public class AvatarPair {

	private Context context = null;

	// 自己的头像
	public Bitmap selfAvatar = null;
	// 好友的头像
	public Bitmap friendAvatar = null;

	// 好友的uid
	public String friendUid = null;
	
	/**
	 * The context must be an Activity, because loadAvatarFor casts it when building each task.
	 * friendUIDForInit may be null, and then only the self avatar is loaded.
	 */
	public AvatarPair(Context context, String friendUIDForInit) {
		this.context = context;
		this.friendUid = friendUIDForInit;
	}

	/**
	 * 
	 * @param isSelf true表示是自己，否则是好友
	 */
	private void loadAvatarFor(final boolean isSelf, String uid, boolean needTryGerAvatarFromServer) {
		// A context that is not an Activity makes this cast throw ClassCastException.
		new AvatarLoadTask((Activity) context, uid, null, needTryGerAvatarFromServer, 139, 139) {
			@Override
			public void onAvatarLoaded(Bitmap result) {

				// isSelf picks which field and hook receive the result, so one task subclass
				// serves both avatars.
				if (isSelf) {
					selfAvatar = result;
					onSelfAvatarLoaded(result);
				} else {
					friendAvatar = result;
					onFriendAvatarLoaded(result);
				}
			}
		}.execute();
	}

    public Bitmap getFriendAvatar(){
        return friendAvatar;
    }

    public Bitmap getSelfAvatar(){
        return selfAvatar;
    }

	public void loadAvatars(boolean needTryGerAvatarFromServer) {
		RosterElementEntity self = MyApplication.from(context).getUserManager().getLocalUserInfo();
		// With no local user info the self load is skipped and selfAvatar stays null.
		if (self != null) { // 自已的头像
			loadAvatarFor(true, self.getUser_uid(), needTryGerAvatarFromServer);
		}
		
		if(friendUid != null){ // 好友的头像
			loadAvatarFor(false, friendUid, needTryGerAvatarFromServer);
		}
	}

	/**
	 * 回收生成的bitmap所占内存。建议screen离开时就调用本方法。
	 */
	public void recycle(){
		// 回收自已的头像
		if(selfAvatar != null && !selfAvatar.isRecycled()) {
			// The null and isRecycled checks let recycle run before loading has finished or be
			// called more than once.
			selfAvatar.recycle();
		}
		// 回收好友的头像
		if(friendAvatar != null && !friendAvatar.isRecycled()) {
			friendAvatar.recycle();
		}
	}
	
	// 自已头像被加载成功后的回调事件
	public void onSelfAvatarLoaded(Bitmap self) {
	}

	// 好友头像被加载成功后的回调事件
	public void onFriendAvatarLoaded(Bitmap friend) {
	}
}
