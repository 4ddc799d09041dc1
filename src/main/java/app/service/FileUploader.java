/*
 * Sends one file plus optional text fields as a single multipart/form-data POST through a shared
 * OkHttp client and reports the outcome as a Boolean. Any failure is logged and becomes false
 * instead of being thrown.
 */
package app.service;

import android.util.Log;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 小文件（语音、预览图等）一次性上传：multipart/form-data POST，参数为文本字段，文件在字段 "file" 中.
 */
public class FileUploader
{
	private static final String TAG = FileUploader.class.getSimpleName();
	/**
	 * One client serves all uploads, so OkHttp's connection and thread pools are shared.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();

	/** 同步上传（须在后台线程调用），服务端返回 HTTP 200 时为 true. */
	public static Boolean uploadFile(String filePath, String fileName, String url, Map<String, String> params)
	{
		try
		{
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			if (params != null)
				for (Map.Entry<String, String> e : params.entrySet())
					builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
			builder.addFormDataPart("file", fileName
					, RequestBody.create(new File(filePath), MediaType.parse("application/octet-stream")));
			Response response = CLIENT.newCall(new Request.Builder().url(url).post(builder.build()).build()).execute();
			// isSuccessful accepts any 2xx status, not just 200. The response is closed right away
			// to release its connection.
			boolean ok = response.isSuccessful();
			response.close();
			return ok;
		}
		catch (Exception e)
		{
			// A missing file, a network error and a malformed url all end up here.
			Log.w(TAG, "文件上传失败：" + filePath + " -> " + url + "，" + e.getMessage(), e);
			return false;
		}
	}
}
