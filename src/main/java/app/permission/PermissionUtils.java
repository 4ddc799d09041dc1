/*
 * Wraps runtime permission requests made through XXPermissions and turns raw Android permission
 * strings into localized, de-duplicated group names. requestPermissions starts the request and,
 * from its callback, passes group-name lists to caller Observers through update(null, list). It
 * opens showSettingDialog when a denial is final and the caller asked for the dialog. The camera,
 * audio and location helpers fill in a default denied observer that shows a warning toast. The
 * storage helper forwards the caller's choices unchanged. getDeniedMessage builds the dialog text
 * from the same name mapping.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ui.dialog.CustomAlertDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Android 动态权限工具方法类。
 */

public class PermissionUtils  {

	private final static String TAG = PermissionUtils.class.getSimpleName();

    /**
     * Exposes the class log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
	 * 动态获取权限失败后的提示对话框中要显示的权限名称描述。
	 * 
	 * @param permissionList
	 */
	public static String getDeniedMessage(Context context, List<String> permissionList) {
		StringBuilder builder = new StringBuilder();
		// Without a usable list, or when no permission maps to a known group, the generic
		// common_permission_fail_2 text is returned instead of a formatted one.
		if(permissionList != null && !permissionList.isEmpty()) {
			List<String> permissionListNames = getPermissionGroupNames(context, permissionList);
			if(!permissionListNames.isEmpty()) {
				for(String perName: permissionListNames){
					// Names are joined with "、" and no leading separator. For example, CAMERA and
					// RECORD_AUDIO give the camera name, then "、", then the microphone name.
					if (builder.length() == 0) {
						builder.append(perName);
					} else {
						builder.append("、").append(perName);
					}
				}

				// A trailing space is appended before the joined names are formatted into
				// common_permission_fail_3.
				builder.append(" ");
				return context.getString(R.string.common_permission_fail_3, builder.toString());
			}
		}
		return context.getString(R.string.common_permission_fail_2);
	}


	/**
	 * 将权限名称集合转换为去重后的权限组描述名称集合。
	 * 
	 * @param context
	 * @param permissionList
	 * @return
	 */
	public static List<String> getPermissionGroupNames(Context context, List<String> permissionList){
		List<String> groupNames = new ArrayList<String>();
		// A null or empty input returns an empty, modifiable list rather than null.
		if(permissionList == null || permissionList.isEmpty()) {
			return groupNames;
		}

		// Names keep first-seen order, and each group is added at most once through the contains
		// check. Permissions not listed below fall to default and are dropped.
		for(String permissionName : permissionList) {
			switch (permissionName) {
				case "android.permission.CAMERA":
					if(!groupNames.contains(context.getString(R.string.common_permission_camera))){
						groupNames.add(context.getString(R.string.common_permission_camera));
					}
					break;
				case "android.permission.READ_EXTERNAL_STORAGE":
				// Read, write and manage storage all collapse into a single storage name.
				case "android.permission.WRITE_EXTERNAL_STORAGE":
				case "android.permission.MANAGE_EXTERNAL_STORAGE":
					if(!groupNames.contains(context.getString(R.string.common_permission_storage))){
						groupNames.add(context.getString(R.string.common_permission_storage));
					}
					break;
				case "android.permission.RECORD_AUDIO":
					if(!groupNames.contains(context.getString(R.string.common_permission_microphone))){
						groupNames.add(context.getString(R.string.common_permission_microphone));
					}

					break;
				case "android.permission.READ_PHONE_STATE":
				// The phone-related permissions, including voicemail and SIP, share one phone
				// group name.
				case "android.permission.CALL_PHONE":
				case "android.permission.READ_PHONE_NUMBERS":
				case "android.permission.ANSWER_PHONE_CALLS":
				case "com.android.voicemail.permission.ADD_VOICEMAIL":
				case "android.permission.USE_SIP":
					if(!groupNames.contains(context.getString(R.string.common_permission_phone))){
						groupNames.add(context.getString(R.string.common_permission_phone));
					}
					break;
				case "android.permission.BODY_SENSORS":
					if(!groupNames.contains(context.getString(R.string.common_permission_sensors))){
						groupNames.add(context.getString(R.string.common_permission_sensors));
					}
					break;
				case "android.permission.ACTIVITY_RECOGNITION":
					if(!groupNames.contains(context.getString(R.string.common_permission_activity_recognition))){
						groupNames.add(context.getString(R.string.common_permission_activity_recognition));
					}
					break;
				case "android.permission.WRITE_CALENDAR":
				case "android.permission.READ_CALENDAR":
					if(!groupNames.contains(context.getString(R.string.common_permission_calendar))){
						groupNames.add(context.getString(R.string.common_permission_calendar));
					}
					break;
				case "android.permission.SEND_SMS":
				// All SMS, MMS and WAP push permissions map to the same SMS name.
				case "android.permission.READ_SMS":
				case "android.permission.RECEIVE_SMS":
				case "android.permission.RECEIVE_MMS":
				case "android.permission.RECEIVE_WAP_PUSH":
					if(!groupNames.contains(context.getString(R.string.common_permission_sms))){
						groupNames.add(context.getString(R.string.common_permission_sms));
					}
					break;
				case "android.permission.ACCESS_FINE_LOCATION":
				case "android.permission.ACCESS_COARSE_LOCATION":
				case "android.permission.ACCESS_BACKGROUND_LOCATION":
					// The check looks at the whole input list, not only the current entry.
					// [COARSE, BACKGROUND] therefore yields one location name, while a list
					// holding only ACCESS_BACKGROUND_LOCATION yields the background-location name.
					if(permissionList.contains("android.permission.ACCESS_FINE_LOCATION") || permissionList.contains("android.permission.ACCESS_COARSE_LOCATION")) {
						// 前台定位权限就属于定位权限
						if(!groupNames.contains(context.getString(R.string.common_permission_location))){
							groupNames.add(context.getString(R.string.common_permission_location));
						}
					}else {
						//后台定位权限就单独属于一个后台权限了
						if(!groupNames.contains(context.getString(R.string.common_permission_location_background))){
							groupNames.add(context.getString(R.string.common_permission_location_background));
						}
					}
					break;
				case "android.permission.GET_ACCOUNTS":
				case "android.permission.READ_CONTACTS":
				case "android.permission.WRITE_CONTACTS":
					if(!groupNames.contains(context.getString(R.string.common_permission_contacts))){
						groupNames.add(context.getString(R.string.common_permission_contacts));
					}
					break;
				case "android.permission.NOTIFICATION_SERVICE":
					if(!groupNames.contains(context.getString(R.string.common_permission_notification))){
						groupNames.add(context.getString(R.string.common_permission_notification));
					}
					break;
				case "android.permission.REQUEST_INSTALL_PACKAGES":
					if(!groupNames.contains(context.getString(R.string.common_permission_install))){
						groupNames.add(context.getString(R.string.common_permission_install));
					}
					break;
				case "android.permission.SYSTEM_ALERT_WINDOW":
					if(!groupNames.contains(context.getString(R.string.common_permission_window))){
						groupNames.add(context.getString(R.string.common_permission_window));
					}
					break;
				case "android.permission.WRITE_SETTINGS":
					if(!groupNames.contains(context.getString(R.string.common_permission_setting))){
						groupNames.add(context.getString(R.string.common_permission_setting));
					}
					break;
				default:
					break;
			}
		}

		return groupNames;
	}

	/**
	 * 调动态权限检查并过请求。
	 *
	 * @param context 上下文
	 * @param permissionGrantedObserver 向该回调对象中传入已获得的权限名称集合
	 * @param permissionDeniedObserver 向该回调对象中传入未获得的权限名称集合
	 * @param showGrantedDialog  true表示在权限被拒绝且不再询问时弹出前往权限设置的对话框
	 * @param permissions 要动态检查/请求的Android权限名称
	 */
	public static void requestPermissions(final Activity context
            , final Observer permissionGrantedObserver, final Observer permissionDeniedObserver
			, final boolean showGrantedDialog, String... permissions) {

		// These are the group names of everything requested, not of denied permissions; they are
		// used only in the log line below.
		final List<String> deniedList = getPermissionGroupNames(context, Arrays.asList(permissions));
		Log.i(TAG, "[动态权限requestPermission]权限"+ Arrays.toString(deniedList.toArray())+"正在请求中。。。");

		XXPermissions.with(context)
				.permission(permissions)
				.request(new OnPermissionCallback() {

					@Override
					public void onGranted(List<String> permissions, boolean allGranted) {
						// The granted observer is notified only when every permission was granted.
						// A partial grant is just logged, so the observer never sees a partial
						// list.
						if(allGranted) {
							Log.i(TAG, "[动态权限onGranted]【全部】权限" + Arrays.toString(permissions.toArray())+"获取成功。");

							// 把已获得的权限名称通知给上层对象
							List<String> permissionListNames = getPermissionGroupNames(context, permissions);
							if(permissionGrantedObserver != null){
								// The observer receives localized group names, not raw permission
								// strings, and a null Observable.
								permissionGrantedObserver.update(null, permissionListNames);
							}
						}
						else {
							Log.i(TAG, "[动态权限onGranted]【部分】权限" + Arrays.toString(permissions.toArray())+"获取成功，不通知应用层的obsOnGranted！");
						}
					}
					
					@Override
					public void onDenied(List<String> permissions, boolean isNeverAskAgain) {
						// The list here is the one the library reports as denied, which shadows
						// the method's own permissions array.
						Log.e(TAG, "[动态权限onDenied]权限" + Arrays.toString(permissions.toArray())+"获取失败！");
						List<String> permissionListNames = getPermissionGroupNames(context, permissions);
						
						// 把未获得的权限名称通知给上层对象
						if(permissionDeniedObserver != null){
							permissionDeniedObserver.update(null, permissionListNames);
						}
						
						// 权限被勾选了不再询问时，提示用户前往设置界面打开
						if(isNeverAskAgain && showGrantedDialog) {
							showSettingDialog(context, permissions);
						}
					}
				});
	}

	/**
	 * 摄像头 + 录音 权限检查并请求。
	 *
	 * @param activity 上下文
	 * @param obsOnGranted
	 * @param obsOnCancel
	 */
	public static void requestCameraAndAudio(final Activity activity
											, final Observer obsOnGranted, Observer obsOnCancel) {
		// Both permissions go in one request, so the granted observer runs only when camera and
		// microphone are both allowed.
		String[] permissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};

		requestPermissions(activity, obsOnGranted
				, obsOnCancel != null ? obsOnCancel : new Observer() {

					@Override
					public void update(Observable o, Object arg) {
						List<String> deniedList = (List<String>)arg;
						// The denied list is passed as the first MessageFormat argument, so its
						// toString, with brackets, fills the {0} slot of the resource text.
						final String deniedMsg = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedList);
						Log.w(TAG, "[动态权限onDenied]"+deniedMsg);
						// 权限未获得时仅提示一下
						WidgetUtils.showToast(activity, deniedMsg, WidgetUtils.ToastType.WARN);
					}
		}, true, permissions);
	}

	/**
	 * 摄像头 权限检查并请求。
	 *
	 * @param activity 上下文
	 * @param obsOnGranted
	 * @param obsOnCancel
	 */
	public static void requestCamera(final Activity activity
			, final Observer obsOnGranted, Observer obsOnCancel) {
		// Requests camera alone; its default observer and dialog behaviour match
		// requestCameraAndAudio.
		String[] permissions = {android.Manifest.permission.CAMERA};

		requestPermissions(activity, obsOnGranted
				, obsOnCancel != null ? obsOnCancel : new Observer() {

					@Override
					public void update(Observable o, Object arg) {
						List<String> deniedList = (List<String>)arg;
						final String deniedMsg = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedList);
						Log.w(TAG, "[动态权限onDenied]"+deniedMsg);
						// 权限未获得时仅提示一下
						WidgetUtils.showToast(activity, deniedMsg, WidgetUtils.ToastType.WARN);
					}
		}, true, permissions);
	}

	/**
	 * 位置 权限检查并请求。
	 *
	 * @param activity 上下文
	 * @param obsOnGranted
	 * @param obsOnCancel
	 */
	public static void requestLocation(final Activity activity
			, final Observer obsOnGranted, Observer obsOnCancel) {
		// Coarse and fine location are asked together, so getPermissionGroupNames reports them as
		// the single location name.
		String[] permissions = {android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};

		requestPermissions(activity, obsOnGranted
				, obsOnCancel != null ? obsOnCancel : new Observer() {

					@Override
					public void update(Observable o, Object arg) {
						List<String> deniedList = (List<String>)arg;
						final String deniedMsg = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedList);
						Log.w(TAG, "[动态权限onDenied]"+deniedMsg);
						// 权限未获得时仅提示一下
						WidgetUtils.showToast(activity, deniedMsg, WidgetUtils.ToastType.WARN);
					}
		}, true, permissions);
	}

	/**
	 * 麦克风 权限检查并请求。
	 *
	 * @param activity 上下文
	 * @param obsOnGranted
	 * @param obsOnCancel
	 */
	public static void requestAudio(final Activity activity
			, final Observer obsOnGranted, Observer obsOnCancel) {
		// Requests the microphone alone, with the same default toast observer and settings dialog
		// as the other helpers.
		String[] permissions = {android.Manifest.permission.RECORD_AUDIO};

		requestPermissions(activity, obsOnGranted
				, obsOnCancel != null ? obsOnCancel : new Observer() {

					@Override
					public void update(Observable o, Object arg) {
						List<String> deniedList = (List<String>)arg;
						final String deniedMsg = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedList);
						Log.w(TAG, "[动态权限onDenied]"+deniedMsg);
						// 权限未获得时仅提示一下
						WidgetUtils.showToast(activity, deniedMsg, WidgetUtils.ToastType.WARN);
					}
		}, true, permissions);
	}


	/**
	 * 外部存储管理权限（MANAGE_EXTERNAL_STORAGE）检查并请求。
	 * 
	 * @param context
	 * @param permissionGrantedObserver
	 * @param permissionDeniedObserver
	 * @param showGrantedDialog
	 */
	public static void requestStoragePermission(final Activity context
			, final Observer permissionGrantedObserver, final Observer permissionDeniedObserver
			, final boolean showGrantedDialog) {
		// Uses the permission string literal rather than a Manifest constant. The caller chooses
		// both observers and the dialog flag, and no default denied observer is added.
		String[] permissions = {"android.permission.MANAGE_EXTERNAL_STORAGE"};
		requestPermissions(context, permissionGrantedObserver, permissionDeniedObserver, showGrantedDialog, permissions);
	}

	/**
	 * 显示某个权限未能获得授权的提示对话框。 
	 * 
	 * @param context 上下文
	 * @param permissionList 权限集合
	 */
	public static void showSettingDialog(Activity context, List<String> permissionList) {
        // The dialog cannot be dismissed by back or outside touch, so the user must pick a button.
        // The neutral button closes it and opens the permission settings for the same raw list
        // that produced the message.
        new CustomAlertDialog.Builder(context)
                .setTitleId(R.string.common_permission_alert)
                .setCancelable(false)
                .setMessage(getDeniedMessage(context, permissionList)) 
                .setNeutralButtonId(R.string.common_permission_goto, (dialog, which) -> {
                    // The dialog is closed before the same permissionList is handed to startPermissionActivity.
                    dialog.dismiss();
                    // 统一跳转到权限设置界面
                    XXPermissions.startPermissionActivity(context, permissionList); 
                })
                .setPositiveButtonId(R.string.general_cancel, null)
            .show2();
	}
}
