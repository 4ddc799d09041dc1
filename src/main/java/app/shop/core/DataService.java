/*
 * Posts mall requests through the shared RestPostService transport and turns the JSON string in a
 * successful reply into typed objects. The key for choosing the type joins the request's
 * processor, job-dispatch and action ids. After sendToServer returns, callers can cast
 * getReturnValue() to the list or object for that key. If parsing fails, the caller gets a failed
 * result with a message instead of an exception.
 */
package app.shop.core;

import app.service.RestPostService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renvovan.mall.score.dto.TokenRechangeHistory;
import com.renvovan.mall.shop.dto.Color;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.mall.shop.dto.SODetail;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 商城访问服务端 rest 接口（baseUrl + "rest_post"）的服务：请求与应答的格式同 {@link RestPostService}，
 * 应答中的 JSON 数据再按请求的“处理器id/作业分派id/动作id”转成商城界面所用的对象（商品、色号、订单...）.
 */
public class DataService extends RestPostService
{
	public DataService(String baseUrl)
	{
		super("mall_service", baseUrl, "rest_post");
	}

	@Override
	public DataFromServer sendToServer(DataFromClient dfc)
	{
		// Only successful replies whose value is still a String are parsed. Failures and
		// non-string values pass through unchanged.
		DataFromServer dfs = super.sendToServer(dfc);
		if (dfs.isSuccess() && dfs.getReturnValue() instanceof String)
		{
			try
			{
				dfs.setReturnValue(parseResult(dfc, (String) dfs.getReturnValue()));
			} catch (Exception e)
			{
				// A JSON parse or cast error replaces the whole result with a default failure
				// whose return value is a message. The caller's usual failure check then shows it
				// instead of crashing.
				return DataFromServer.createDefaultFailed().setReturnValue("Invalid data from server: " + e.getMessage());
			}
		}
		return dfs;
	}

	private static Object parseResult(DataFromClient dfc, String json)
	{
		// Example: processorId 8002, jobDispatchId 1 and actionId 8 form the key "8002/1/8", which
		// yields an ArrayList<SO>. Ids with no case fall to default and keep the raw JSON string.
		switch (dfc.getProcessorId() + "/" + dfc.getJobDispatchId() + "/" + dfc.getActionId())
		{
			case "8003/2/5":	// 在售商品列表
				return new ArrayList<Device>(JSON.parseArray(json, Device.class));
			case "8003/2/7":	// 商品的色号（含图片）列表
				return new ArrayList<Color>(JSON.parseArray(json, Color.class));
			case "8002/1/0":	// 提交订单：返回保存后的订单
				return JSON.parseObject(json, SO.class);
			case "8002/1/8":	// 用户的订单列表
				return new ArrayList<SO>(JSON.parseArray(json, SO.class));
			case "8002/1/22":	// 订单的商品明细
				return new ArrayList<SODetail>(JSON.parseArray(json, SODetail.class));
			case "8001/1/5":
			case "8001/1/9":	// 用户的充值记录
				return new ArrayList<TokenRechangeHistory>(JSON.parseArray(json, TokenRechangeHistory.class));
			// QUERY_IDS must remain a compile-time constant String for this case label to compile.
			// It matches the ids that executeQuery sets.
			case SqlHelper.QUERY_IDS:	// 查询结果：每行一个 Vector
				Vector<Vector<String>> rows = new Vector<Vector<String>>();
				// Each row must be a JSON array. For example, [["a",1],[null,"b"]] becomes
				// [["a","1"],[null,"b"]]: null cells stay null and every other cell goes through
				// String.valueOf.
				for (Object row : JSON.parseArray(json))
				{
					Vector<String> cols = new Vector<String>();
					for (Object col : (JSONArray) row)
						cols.add(col == null ? null : String.valueOf(col));
					rows.add(cols);
				}
				return rows;
			default:
				return json;
		}
	}

	/** 让服务端执行一条查询 SQL. */
	public static class SqlHelper
	{
		/**
		 * Must equal the processor/job/action ids used by executeQuery below. Otherwise query
		 * replies would be returned unparsed.
		 */
		static final String QUERY_IDS = "8000/1/0";

		/** @return 成功时返回值为 Vector&lt;Vector&lt;String&gt;&gt;（每行一个 Vector） */
		public static DataFromServer executeQuery(DataService service, String sql)
		{
			return service.sendToServer(DataFromClient.newInstance().setProcessorId(8000)
					.setJobDispatchId(1).setActionId(0).setNewData(sql));
		}
	}
}
