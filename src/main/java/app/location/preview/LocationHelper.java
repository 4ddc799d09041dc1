/*
 * Static helpers for the location-sharing feature. They convert AMap location, POI and
 * reverse-geocode results into location objects, turn AMap error codes into readable messages, and
 * build the download and static-map URLs. They also save a captured map preview as a compressed
 * JPEG in the cache image directory. PreviewUploadTask then uploads such a file in the background.
 * saveLocationPreview relies on getImageDirWithSeparator for the target path and creates the
 * missing directories itself.
 */
package app.location.preview;

import com.base.network.ServerConfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.service.FileUploader;
import app.task.MetaDataUtils;
import app.task.ResourceBitmapDecoder;
import app.ui.CommonUtils;
import app.ui.widget.ProgressTask;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class LocationHelper
{
	public static final String LOCATION_INFO_KEY = "locationInfo";
	public static final String SEARCH_INFO_KEY = "searchInfo";
	/**
	 * 日志tag.
	 */
	private static final String LOG_TAG = "c";

	/**
	 * Exposes the private log tag so the nested PreviewUploadTask logs under the same tag as the
	 * static helpers.
	 */
	public static String getLogTag()
	{
		return LOG_TAG;
	}

	/**
	 * 解析高德返回的位置搜索POI实体，生成可直接使用的位置信息实体对象。
	 * 
	 * @param poiItem
	 *            POI实体，为null时返回null
	 * @return poi数据对应的位置信息对象，出错时返回null
	 */
	public static AMapLocation poiItemToLocation(PoiItem poiItem)
	{
		// Stays null unless a POI is given and every step succeeds.
		AMapLocation location = null;
		try
		{
			if (poiItem != null)
			{
				// 生成新的位置对象，provider为lbs
				AMapLocation l = new AMapLocation("lbs");

				l.setAdCode(poiItem.getAdCode());
				// 完整地址：省+市+区+详细地址
				l.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
				l.setCity(poiItem.getCityName());
				l.setCityCode(poiItem.getCityCode());
				l.setDistrict(poiItem.getAdName());
				l.setLatitude(poiItem.getLatLonPoint().getLatitude());
				l.setLongitude(poiItem.getLatLonPoint().getLongitude());
				l.setPoiName(poiItem.getTitle());
				l.setProvince(poiItem.getProvinceName());
				// The POI's business area is stored in the street field, so locationToPoiEntity
				// later reads it back from getStreet.
				l.setStreet(poiItem.getBusinessArea());

				// Assigned only after all setters ran, so an exception thrown part way (for
				// example a null LatLonPoint) makes the method return null, not a half-filled
				// object.
				location = l;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return location;
	}

	/**
	 * 把高德的定位信息实体转换成位置实体对象.
	 * 
	 * @param data
	 *            实体对象，为null时返回null
	 * @return data对应的位置信息对象，出错时返回null
	 * @see {@link GetLocationPOIEntity}
	 */
	public static GetLocationPOIEntity locationToPoiEntity(AMapLocation data)
	{
		GetLocationPOIEntity poi = null;
		try
		{
			if (data != null)
			{
				// 显示用的位置描述：依次尝试描述、POI名称、街道，都为空时用默认文字
				String desc = data.getDescription();
				// Falls back from description to POI name to street; a location with empty
				// description and POI name but street set gets the street as its display text.
				if (TextUtils.isEmpty(desc))
					desc = data.getPoiName();
				if (TextUtils.isEmpty(desc))
					desc = data.getStreet();
				if (TextUtils.isEmpty(desc))
					desc = "位置";

				// The building id is used as the entity id. The address is passed both here and
				// through setContent below.
				poi = new GetLocationPOIEntity(data.getBuildingId(), new LatLonPoint(data.getLatitude(), data.getLongitude()), desc, data.getAddress());
				poi.setAdCode(data.getAdCode());
				poi.setAdName(data.getDistrict());
				poi.setBusinessArea(data.getStreet());
				poi.setCityCode(data.getCityCode());
				poi.setCityName(data.getCity());
				poi.setProvinceName(data.getProvince());
				poi.setContent(data.getAddress());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return poi;
	}

	/**
	 * 把高德的逆地址解析实体转换成位置实体对象.
	 * 
	 * @param data
	 *            实体对象，为null时返回null
	 * @return data对应的位置信息对象，出错时返回null
	 * @see {@link GetLocationPOIEntity}
	 */
	public static GetLocationPOIEntity regeocodeToPoiEntity(RegeocodeResult data)
	{
		GetLocationPOIEntity poi = null;
		try
		{
			if (data != null)
			{
				// If the result carries no address, the null causes an exception on the next line,
				// which the catch turns into a null return.
				RegeocodeAddress rgAddress = data.getRegeocodeAddress();

				// 显示用的位置描述：依次尝试建筑、社区、乡镇、完整地址，都为空时用默认文字
				String desc = rgAddress.getBuilding();
				if (TextUtils.isEmpty(desc))
					desc = rgAddress.getNeighborhood();
				if (TextUtils.isEmpty(desc))
					desc = rgAddress.getTownship();
				if (TextUtils.isEmpty(desc))
					desc = rgAddress.getFormatAddress();// 完整的地址信息
				if (TextUtils.isEmpty(desc))
					desc = "位置";

				// The coordinates come from the original query point, not from the address, so
				// they are exactly the point that was reverse-geocoded.
				poi = new GetLocationPOIEntity(rgAddress.getBuilding(), data.getRegeocodeQuery().getPoint(), desc, rgAddress.getFormatAddress());
				poi.setAdCode(rgAddress.getAdCode());
				poi.setAdName(rgAddress.getDistrict());
				// 业务区域字段取第一个商圈的名称
				List<BusinessArea> areaList = rgAddress.getBusinessAreas();
				// Only the first business area's name is kept; an empty list gives null.
				poi.setBusinessArea(areaList.size() > 0?areaList.get(0).getName():null);
				poi.setCityCode(rgAddress.getCityCode());
				poi.setCityName(rgAddress.getCity());
				poi.setProvinceName(rgAddress.getProvince());
				poi.setContent(rgAddress.getFormatAddress());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return poi;
	}

	/**
	 * 生成一个唯一的文件名.
	 * 
	 * @return 返回的格式为：去掉“-”的uuid.jpg
	 */
	public static String generateImageFileName()
	{
		// A UUID's 36 characters minus its 4 hyphens leave 32 hex characters, so names are 36
		// characters including ".jpg".
		return UUID.randomUUID().toString().replaceAll("-", "")+".jpg";
	}

	/**
	 * 获取高德地图的API KEY.
	 */
	public static String getAmapApiKey(Context ctx)
	{
		// Reads the web-service key from the app manifest metadata; buildStaticMapUrl appends it
		// as the key parameter.
		return MetaDataUtils.getMetaData(ctx, "com.renvovan.rainbowchat.amap.web.apikey");
	}

	/**
	 * 将AMapLocation右其它类型的错误吗转换成文字描述。
	 * 
	 * @param errorCode
	 *            错误码
	 * @See {@link AMapLocation#getErrorCode()}
	 * @return 错误码对应的错误描述
	 */
	public static String getLocationErrorMessage(int errorCode)
	{
		StringBuilder sb = new StringBuilder();
		// The numeric prefix stays only for codes without a case below; for example code 5 yields
		// the prefix followed by 5.
		sb.append("定位错误码：" + errorCode);
		switch (errorCode)
		{
		// For these codes the prefix is cleared, so the message is only the advice text and the
		// code number is not shown.
		case 7:
			sb.setLength(0);// 清空已添加的
			sb.append("请仔细检查key绑定的sha1值与apk签名sha1值是否对应。");
			break;
		case 19:
			sb.setLength(0);// 清空已添加的
			sb.append("建议手机插上sim卡，打开WIFI开关");
			break;
		case 18:
			sb.setLength(0);// 清空已添加的
			sb.append("建议手机关闭飞行模式，并打开WIFI开关");
			break;
		case 4:
			sb.setLength(0);// 清空已添加的
			sb.append("请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。");
			break;
		case 12:
			sb.setLength(0);// 清空已添加的
			sb.append("请在设备的设置中开启app的定位权限。");
			break;

		default:
			break;
		}
		return sb.toString();
	}

	/**
	 * 获取图片的根目录.
	 * 
	 * @return 返回null表示缓存目录不可用
	 */
	public static String getImageDir()
	{
		final File cache = CommonUtils.getDefaultCacheDirectory();
		String imagePath = null;
		// Returns null when the cache directory is missing. The img subdirectory itself is not
		// created here; saveLocationPreview creates it before writing.
		if (cache != null && cache.exists())
		{
			String path = cache.getAbsolutePath() + "/rainbowchatx_pro/img";
			imagePath = path;
		}
		return imagePath;
	}

	/**
	 * 获取图片的根目录（真实路径末尾带有路径分隔符“/”）.
	 * @return 返回null表示缓存目录不可用
	 */
	public static String getImageDirWithSeparator()
	{
		String imgPath = getImageDir();
		// Keeps null as null so callers can still tell that the cache is unavailable.
		return imgPath == null ? null : (imgPath + "/");
	}

	/**
	 * 构造从服务端下载位置预览图的URL。
	 * 
	 * @param ctx
	 *            上下文
	 * @param file_name
	 *            要下载的文件名
	 * @param needDump
	 *            对应请求参数need_dump（true为1，false为0）
	 * @return 返回的url，当前没有登录用户时返回null
	 */
	public static String buildLocationDownloadUrl(Context ctx, String file_name, boolean needDump)
	{
		String url = null;

		RosterElementEntity ree = MyApplication.from(ctx).getUserManager().getLocalUserInfo();
		// The URL needs the local user's uid, so without a logged-in user no URL is built and null
		// is returned.
		if (ree != null)
		{
			// need_dump is sent as 1 or 0; file_name is appended as given, without URL encoding.
			url = ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/") //
					+ "BinaryDownloader?action=location_d" //
					+ "&user_uid=" + MyApplication.from(ctx).getUserManager().getLocalUserInfo().getUser_uid()//
					+ "&file_name=" + file_name//
					+ "&need_dump=" + (needDump ? "1" : "0");
		}

		return url;
	}

	/**
	 * 构造请求高德静态地图API的URL.
	 * 
	 * @param ctx
	 *            上下文，用于读取API KEY
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @return 静态地图的URL
	 */
	public static String buildStaticMapUrl(Context ctx, double longitude, double latitude)
	{
		// The AMap location parameter is longitude first, then latitude. The fixed zoom 14, scale
		// 2 and size 240*100 request a small high-density preview.
		return ServerConfig.url("https://restapi.amap.com/v3/staticmap?location=") + longitude + "," + latitude + "&zoom=14&scale=2" + "&size=240*100" + "&key=" + LocationHelper.getAmapApiKey(ctx);
	}

	/**
	 * 将高德搜索等接口的错误码转换成文字描述。
	 * 
	 * @param errorCode
	 *            错误码
	 * @return 错误码对应的错误描述
	 */
	public static String getSearchErrorMessage(int errorCode)
	{
		StringBuilder sb = new StringBuilder();
		// Unlike getLocationErrorMessage, known codes keep the prefix and get the description
		// appended; unknown codes return only the prefix.
		sb.append("搜索结果错误码：" + errorCode);
		switch (errorCode)
		{
		case 1001:
			sb.append(", 开发者签名未通过");
			break;
		case 1002:
			sb.append(", 用户Key不正确或过期");
			break;
		case 1003:
			sb.append(", 没有权限使用相应的接口");
			break;
		case 1008:
			sb.append(", MD5安全码未通过验证");
			break;
		case 1009:
			sb.append(", 请求Key与绑定平台不符");
			break;
		case 1012:
			sb.append(", 权限不足，服务请求被拒绝");
			break;
		case 1013:
			sb.append(", 该Key被删除");
			break;
		case 1100:
			sb.append(", 引擎服务响应错误");
			break;
		case 1101:
			sb.append(", 引擎返回数据异常");
			break;
		case 1102:
			sb.append(", 高德服务端请求链接超时");
			break;
		case 1103:
			sb.append(", 读取服务结果返回超时");
			break;
		case 1200:
			sb.append(", 请求参数非法");
			break;
		case 1201:
			sb.append(", 请求条件中，缺少必填参数");
			break;
		case 1202:
			sb.append(", 服务请求协议非法");
			break;
		case 1203:
			sb.append(", 服务端未知错误");
			break;
		case 1800:
			sb.append(", 服务端新增错误");
			break;
		case 1801:
			sb.append(", 协议解析错误");
			break;
		case 1802:
			sb.append(", socket 连接超时 - SocketTimeoutException");
			break;
		case 1803:
			sb.append(", url异常 - MalformedURLException");
			break;
		case 1804:
			sb.append(", 未知主机 - UnKnowHostException");
			break;
		case 1806:
			sb.append(", http或socket连接失败 - ConnectionException");
			break;
		case 1900:
			sb.append(", 未知错误");
			break;
		case 1901:
			sb.append(", 参数无效");
			break;
		case 1902:
			sb.append(", IO 操作异常 - IOException");
			break;
		case 1903:
			sb.append(", 空指针异常 - NullPointException");
			break;
		case 2000:
			sb.append(", Tableid格式不正确");
			break;
		case 2001:
			sb.append(", 数据ID不存在");
			break;
		case 2002:
			sb.append(", 云检索服务器维护中");
			break;
		case 2003:
			sb.append(", Key对应的tableID不存在");
			break;
		case 2100:
			sb.append(", 找不到对应的userid信息");
			break;
		case 2101:
			sb.append(", App Key未开通“附近”功能");
			break;
		case 2200:
			sb.append(", 在开启自动上传功能的同时对表进行清除或者开启单点上传的功能");
			break;
		case 2201:
			sb.append(", USERID非法");
			break;
		case 2202:
			sb.append(", NearbyInfo对象为空");
			break;
		case 2203:
			sb.append(", 两次单次上传的间隔低于7秒");
			break;
		case 2204:
			sb.append(", Point为空，或与前次上传的相同");
			break;
		case 3000:
			sb.append(", 规划点（包括起点、终点、途经点）不在中国陆地范围内");
			break;
		case 3001:
			sb.append(", 规划点（包括起点、终点、途经点）附近搜不到路");
			break;
		case 3002:
			sb.append(", 路线计算失败，通常是由于道路连通关系导致");
			break;
		case 3003:
			sb.append(", 步行算路起点、终点距离过长导致算路失败。");
			break;
		case 4000:
			sb.append(", 短串分享认证失败");
			break;
		case 4001:
			sb.append(", 短串请求失败");
			break;
		default:
			break;
		}
		return sb.toString();
	}

	/**
	 * 保存位置截图预览图到设备本地.
	 * 
	 * @param bitmapRaw
	 *            未经尺寸和质量压缩的原始预览图
	 * @param errorCode
	 *            当前位置预览图渲染时的状态<br>
	 *            0 表示地图未渲染完成（截屏有网格）<br>
	 *            非0 表示地图渲染完成（截屏无网格）<br>
	 * @param locationTitle
	 *            本次预览图的位置标题
	 * @param fileSavedName
	 *            位置截图保存的目标文件名
	 * @return Object数组：[0]为是否保存成功（Boolean），[1]为目标文件File对象（可能为null）
	 */
	public static Object[] saveLocationPreview(Bitmap bitmapRaw, int errorCode, String locationTitle, String fileSavedName)
	{
		// The result always has two elements: index 0 is a Boolean and index 1 the target File or
		// null.
		if (bitmapRaw == null)
		{
			Log.w(LOG_TAG, "【位置截图-保存】bitmap为空，没有成功截到位置预览图！");
			return new Object[] { false, null };
		}

		// These defaults survive any early exit or caught error, so callers get false together
		// with whatever file path was already chosen.
		boolean saveSuccess = false;
		File imgFile = null;
		try
		{
			if (fileSavedName != null)
			{
				Log.i(LOG_TAG, "【位置截图-保存】要保存的文件名为：" + fileSavedName + "，预览图保存进入下一步.....");

				// 预览图尺寸压缩
				Bitmap previewBitmap = ResourceBitmapDecoder.scaleBitmap(bitmapRaw, 1F, true);
				// A scale factor of 1 keeps the original size.
				if (previewBitmap != null)
				{
					imgFile = new File(getImageDirWithSeparator() + fileSavedName);
					// Creates the image directory on first save, since getImageDir only checks
					// that the cache root exists.
					if (!imgFile.getParentFile().exists())
						imgFile.getParentFile().mkdirs();
					// Writes at JPEG quality 30 to keep the upload small; the result decides index
					// 0 of the returned array.
					saveSuccess = ResourceBitmapDecoder.saveBitmapToFile(previewBitmap, 30, imgFile);

					// errorCode only selects this log text; it does not affect whether or how the
					// file is saved.
					String gridDesc = errorCode != 0 ? "地图渲染完成|截屏无网格" : "地图未渲染完成|截屏有网格";
					if (saveSuccess)
						Log.i(LOG_TAG, "【位置截图-保存】预览图保存文件成功【OK】（位置：" + imgFile.getAbsolutePath() + "，" + gridDesc + "）");
				}
				else
					Log.w(LOG_TAG, "【位置截图-保存】预览图尺寸压缩失败了，结果为null，预览图保存处理提前结束！");
			}
			else
				Log.w(LOG_TAG, "【位置截图-保存】要保存的fileName为空，位置预览图无法成功保存哦！");
		}
		catch (OutOfMemoryError e)
		{
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to keep a
			// large bitmap from crashing the caller.
			Log.w(LOG_TAG, "【位置截图-保存】位置" + locationTitle + "的预览图尺寸压缩时OOM了", e);
		}
		catch (Exception e)
		{
			Log.w(LOG_TAG, "【位置截图-保存】位置" + locationTitle + "的预览图保存过程中出错了，原因：" + e.getMessage(), e);
		}

		return new Object[] { saveSuccess, imgFile };
	}

	/**
	 * 显示位置信息误提示。
	 * 
	 * @param parent
	 *            父界面对象
	 * @param errorCode
	 *            定位错误码
	 * @see {@link AMapLocation#getErrorCode()}
	 */
	public static void showLocationError(Activity parent, int errorCode)
	{
		// Falls back to the numeric message for codes without specific advice.
		String message = LocationHelper.getLocationErrorMessage(errorCode);
		// 显示错误消息提示
		Toast.makeText(parent.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 异步上传位置预览图文件到服务器。
	 */
	public static class PreviewUploadTask extends ProgressTask<Object, Integer, Boolean>
	{
		/**
		 * Set in doInBackground so onPostExecuteImpl can name the uploaded file in its log.
		 */
		private String filePath;
		private String fileName;

		public PreviewUploadTask(Context ctx)
		{
			// The false flag is passed to ProgressTask's constructor.
			super(ctx, false);
		}

		@Override
		public void onPostExecuteImpl(Object _result)
		{
			// A null result is ignored; otherwise it is treated as the Boolean returned by
			// doInBackground.
			if (_result != null)
			{
				if ((Boolean) _result)
					Log.i(LocationHelper.getLogTag(), "【位置截图-上传】预览图文件上传成功【OK】（" + filePath + "）");
				else
					Log.w(LocationHelper.getLogTag(), "【位置截图-上传】预览图文件上传失败【NO】（" + filePath + "）");
			}
		}

		@Override
		public Boolean doInBackground(Object... params)
		{
			// Callers must pass the local file path first and the server-side file name second,
			// both as Strings.
			filePath = (String) params[0];
			fileName = (String) params[1];

			RosterElementEntity ree = MyApplication.getInstance().getUserManager().getLocalUserInfo();

			HashMap<String, String> headers = new HashMap<String, String>();
			// Without a logged-in user the uid header is sent as an empty string, so the upload is
			// still attempted.
			headers.put("user_uid", ree != null ? ree.getUser_uid() : "");
			headers.put("file_name", fileName);
			// The file name is sent both as a header and as an uploader argument; the returned
			// Boolean reaches onPostExecuteImpl.
			return FileUploader.uploadFile(filePath, fileName, ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/LocationPreviewUploader"), headers);
		}
	}
}
