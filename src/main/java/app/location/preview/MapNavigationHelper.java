/*
 * Launches an installed third-party map app into driving navigation and offers a bottom popup for
 * choosing which app to use. The three installed-app checks all go through isAppInstalled, which
 * scans the full list of installed packages. Each navigate method builds a URI in the scheme its
 * target app expects and sends an ACTION_VIEW intent pinned to that app's package. Only the route
 * sent to the app in BAIDU_PACKAGE goes through convertToBd09; the other two apps get the caller's
 * coordinates unchanged. NavChoicePopup only wires up its buttons and leaves the choice to the
 * caller's click listener.
 */
package app.location.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.ui.widget.BottomChoicePopup;

import com.renvovan.rainbowchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图类App跳进导航界面的辅助类。
 *
 */
public class MapNavigationHelper {

	public final static String AMAP_PACKAGE = "com.autonavi.minimap";

	public final static String BAIDU_PACKAGE = "com.baidu.BaiduMap";

	public final static String TENCENT_PACKAGE = "com.tencent.map";

	/**
	 * Fixed factor used inside the sine and cosine offset terms of convertToBd09.
	 */
	private final static double x_pi = 52.35987755982988;

	/**
	 * 将输入的"国测局经纬度坐标"换算成"百度经纬度坐标"。
	 *
	 * @return double[] return[0]是转换后的longitude，return[1]是转换后的latitude
	 */
	private static double[] convertToBd09(double gd_lon, double gd_lat) {
		// Treats the point in polar form: it nudges the radius and the angle by small terms, then
		// adds a fixed shift to each axis. Note that output index 0 is longitude and index 1 is
		// latitude, the reverse of the parameter order in the navigate methods.
		double x = gd_lon, y = gd_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double[] cooinfo = new double[2];
		cooinfo[0] = z * Math.cos(theta) + 0.0065;
		cooinfo[1] = z * Math.sin(theta) + 0.006;
		return cooinfo;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Flag 0 asks for no extra package details, since only package names are read. A null list
		// leaves pName empty, so the result is false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				pName.add(pinfo.get(i).packageName);
			}
		}
		return pName.contains(packageName);
	}

	/**
	 * 判断百度地图App是否已安装？
	 */
	public static boolean isBaiduMapInstalled(Context context) {
		return isPackageInstalled(context, BAIDU_PACKAGE);
	}

	/**
	 * 判断高德地图App是否已安装？
	 */
	public static boolean isAmapInstalled(Context context) {
		return isPackageInstalled(context, AMAP_PACKAGE);
	}

	/**
	 * 判断某个App是否已安装？
	 */
	private static boolean isPackageInstalled(Context context, String packagename) {
		return isAppInstalled(context, packagename);
	}

	/**
	 * 判断腾讯地图app是否已安装。
	 */
	public static boolean isTencentMapInstalled(Context context) {
		return isPackageInstalled(context, TENCENT_PACKAGE);
	}

	/**
	 * 使用百度地图开始导航。
	 *
	 * @param from 起点名称
	 * @param slatitude  起点纬度
	 * @param slongitude  起点经度
	 * @param to  终点名称
	 * @param dlatituede 终点纬度
	 * @param dlongitude 终点经度
	 */
	public static void navigateWithBaiduMap(Context ctx, double slatitude, double slongitude,
											String from, double dlatituede, double dlongitude, String to) {
		// Longitude goes in first, and the result is read back by index: [1] is latitude and [0]
		// is longitude.
		double[] dpoint = convertToBd09(dlongitude, dlatituede);// 目标坐标点
		double d_bd_laititude = dpoint[1];
		double d_bd_longitude = dpoint[0];

		StringBuilder sbStr = new StringBuilder();
		sbStr.append("baidumap://map/direction?mode=driving&");// 百度地图app启动别名

		// A start latitude of exactly 0 counts as no start point, so the origin parameter is left
		// out of the URI entirely.
		if (slatitude != 0) {// 说明起点坐标也指定了
			double[] spoint = convertToBd09(slongitude, slatitude);// 起点坐标点
			double s_bd_laititude = spoint[1];
			double s_bd_longitude = spoint[0];
			// The origin value puts latitude before longitude after the latlng: prefix, and the
			// place name follows a pipe. The destination below uses the same layout.
			sbStr.append("origin=")
					.append("latlng:")
					.append(s_bd_laititude)
					.append(",")
					.append(s_bd_longitude)
					.append("|name:")
					.append(from);
		}

		sbStr.append("&destination=")
				.append("latlng:")
				.append(d_bd_laititude)
				.append(",")
				.append(d_bd_longitude)
				.append("|name:")
				.append(to);

		String sdeatails = sbStr.toString();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(BAIDU_PACKAGE);
		intent.setData(Uri.parse(sdeatails));

		// startActivity throws ActivityNotFoundException when nothing in the pinned package
		// handles the URI. No install check is made in this method.
		ctx.startActivity(intent);
	}

	/**
	 * 使用高德地图开始导航。
	 *
	 * @param from 起点名称
	 * @param slatitude  起点纬度
	 * @param slongitude  起点经度
	 * @param to  终点名称
	 * @param dlatituede 终点纬度
	 * @param dlongitude 终点经度
	 */
	public static void navigateWithAmap(Context ctx, double slatitude, double slongitude, String from,
										double dlatituede, double dlongitude, String to) {
		StringBuilder sbStr = new StringBuilder();

		sbStr.append("amapuri://route/plan?sourceApplication=sampleapp");


		// 起点
		if (slatitude != 0) {// 说明起点坐标也指定了
			// The start coordinates are passed as given, with no conversion, and only when
			// slatitude is non-zero.
			sbStr.append("&sname=")
					.append(from)

					.append("&slat=")
					.append(slatitude)

					.append("&slon=")
					.append(slongitude);
		}

		// 终点
		sbStr.append("&dlat=")
				.append(dlatituede)
				.append("&dlon=")
				.append(dlongitude)
				.append("&dname=")
				.append(to);

		// These values are fixed for every request; callers cannot choose another travel mode
		// through this method.
		int dev = 0;// 起终点是否偏移
		sbStr.append("&dev=" + dev);

		int t = 0;// 出行方式：0为驾车
		sbStr.append("&t=" + t);

		final String sdeatails = sbStr.toString();

		// 启动高德地图App开始导航
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(AMAP_PACKAGE);
		intent.setData(Uri.parse(sdeatails));

		// If the pinned app cannot take the intent, this fails the same way as
		// navigateWithBaiduMap.
		ctx.startActivity(intent);
	}

	/**
	 * 使用腾讯地图开始导航。
	 */
	public static void navigateWithTencentMap(Context ctx, double slatitude, double slongitude, String from,
											  double dlatituede, double dlongitude, String to) {
		StringBuilder sbStr = new StringBuilder();

		// 路线规划详情页
		sbStr.append("qqmap://map/routeplan?type=drive&policy=0&referer=samplecorp");

		// 起点
		if (slatitude != 0) {// 说明起点坐标指定了
			// Both fromcoord and tocoord are latitude,longitude pairs in the caller's own
			// coordinates.
			sbStr.append("&from=")
					.append(from)

					.append("&fromcoord=")
					.append(slatitude)
					.append(",")
					.append(slongitude);
		}

		// 终点
		sbStr.append("&to=")
				.append(to)

				.append("&tocoord=")
				.append(dlatituede)
				.append(",")
				.append(dlongitude);

		final String sdeatails = sbStr.toString();

		// 启动腾讯地图App开始导航
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(TENCENT_PACKAGE);
		intent.setData(Uri.parse(sdeatails));

		// The start point follows the same non-zero latitude rule as the other two navigate
		// methods.
		ctx.startActivity(intent);
	}

	/**
	 * “跟第三方地图app导航”选择对话框。
	 *
	 */
	public static class NavChoicePopup extends BottomChoicePopup {

		/**
		 * The button references are assigned only in initContentView and stay null until it runs.
		 */
		private Button tencentButton;
		private Button baiduButton;
		private Button gaodeButton;
		private Button cancelButton;

		public NavChoicePopup(Activity context, View.OnClickListener itemsOnClick) {
			// The layout resource holds the four buttons looked up in initContentView; the second
			// id names the pop layout inside it for the base popup.
			super(context, itemsOnClick, R.layout.chatting_location_goto_3rdnavi_choice_dialog, R.id.chatting_location_goto_3rdnavi_choice_dialog_pop_layout);
			// Lets the popup work alongside the soft keyboard, resizing the window instead of
			// having the keyboard cover it.
			this.setInputMethodMode(INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		@Override
		public void initContentView(View mMenuView) {
			tencentButton = mMenuView.findViewById(R.id.chatting_location_goto_3rdnavi_choice_dialog_btn_tencent);
			baiduButton = mMenuView.findViewById(R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_baidu);
			gaodeButton = mMenuView.findViewById(R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_gaode);
			cancelButton = mMenuView.findViewById(R.id.chatting_location_goto_3rdnavi_dialog_btn_cancel);

			// Cancel only dismisses the popup. The three map buttons share the caller's listener,
			// which must tell them apart by view id.
			cancelButton.setOnClickListener(createDismissListener());

			tencentButton.setOnClickListener(itemsOnClickListener);
			baiduButton.setOnClickListener(itemsOnClickListener);
			gaodeButton.setOnClickListener(itemsOnClickListener);
		}
	}
}
