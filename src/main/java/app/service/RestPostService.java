/*
 * Sends a DataFromClient as a JSON POST body to the root url plus endpoint and turns the JSON
 * reply into a DataFromServer. Every failure path returns the default failed result carrying the
 * shared network-failure message: a non-200 status, an I/O error, or a body that is not a JSON
 * object. Callers therefore only ever need to check success and returnValue.
 */
package app.service;

import android.util.Log;

import app.task.ResponseChecker;
import app.task.RestService;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 以 HTTP POST 方式访问服务端 rest 接口（如 rootUrl + "rest_post"）的服务实现.
 * 请求体：DataFromClient 的 JSON（processorId、jobDispatchId、actionId、newData、oldData）；
 * 应答体：{"success":true|false,"returnValue":...}，returnValue 为字符串时原样取出，为 JSON 对象/数组时取其 JSON 文本.
 */
public class RestPostService extends RestService
{
	private static final String TAG = RestPostService.class.getSimpleName();
	private static final Gson GSON = new Gson();

	private final String endpoint;

	public RestPostService(String serviceName, String rootUrl, String endpoint)
	{
		super(serviceName, rootUrl);
		this.endpoint = endpoint;
	}

	public String getUrl()
	{
		// Plain concatenation with no separator added, so the root and the endpoint must join
		// correctly as given.
		return getRootUrl() + endpoint;
	}

	@Override
	public DataFromServer sendToServer(DataFromClient dfc)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(getUrl()).openConnection();
			// Allows 15 s to connect and 30 s to read the reply.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(GSON.toJson(dfc).getBytes(StandardCharsets.UTF_8));
			out.close();

			int code = conn.getResponseCode();
			// Error statuses expose their body only through the error stream, which may be null.
			// The body is drained in either case.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null)
			{
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0; )
					buf.write(b, 0, n);
				in.close();
			}
			if (code != HttpURLConnection.HTTP_OK)
			{
				Log.w(TAG, "rest请求失败：HTTP " + code + "，" + getUrl());
				// Any status other than 200 counts as failure, including other 2xx codes, and the
				// body that was read is discarded.
				return DataFromServer.createDefaultFailed().setReturnValue(ResponseChecker.getNetworkFailedMessage());
			}

			JsonObject jo = JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
			JsonElement rv = jo.get("returnValue");
			// A string or number becomes its text, so 5 gives "5". An object or array becomes its
			// JSON text for the parse helpers. A missing value or a JSON null gives null.
			Object returnValue = (rv == null || rv.isJsonNull()) ? null
					: (rv.isJsonPrimitive() ? rv.getAsString() : rv.toString());
			// A missing success field reads as false. A success value that is not boolean-like
			// throws and lands in the catch.
			return new DataFromServer().setSuccess(jo.has("success") && jo.get("success").getAsBoolean())
					.setReturnValue(returnValue);
		}
		catch (Exception e)
		{
			Log.w(TAG, "rest请求出错：" + getUrl() + "，" + e.getMessage(), e);
			return DataFromServer.createDefaultFailed().setReturnValue(ResponseChecker.getNetworkFailedMessage());
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}
}
