/*
 * Lets the user pay for either a shop order or a token recharge record, using whichever pay type
 * arrived in the launching intent. One button starts the PayPal SDK payment screen. The other
 * posts a form to an express checkout page inside a web view. Both screens report back through
 * onActivityResult, which picks a handler by request code. After a confirmed SDK payment, the
 * record is updated and saved as JSON in the static pendingCache DAO before a RequestTask sends it
 * to the server. The cached row is deleted only when the server reports success.
 */
package com.renvovan.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.util.StringUtils;
import app.shop.ActivityIntents;
import app.shop.BaseApp;
import app.shop.PayPalConfig;
import app.shop.RequestTask;
import app.shop.ShopDefaults;
import mall.tokenhistory.TokenRechargeHistoryDao;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.renvovan.mall.score.dto.TokenRechangeHistory;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPaymentActivity extends DataLoadableActivity
{

	/**
	 * Pay type for a shop order; the listeners and result handler choose their branch by comparing
	 * payType to this value with equals.
	 */
	public static String DEVICE_PAY_TYPE = "__device__";
	/**
	 * Pay type for a token recharge record; any payType other than these two values makes both
	 * buttons do nothing.
	 */
	public static String INTEGRAL_PAY_TYPE = "__integral__";
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult routes only the first two
	 * and ignores REQUEST_RESERVED.
	 */
	public static final int REQUEST_PAYPAL = 999;
	public static final int REQUEST_EXPRESS_CHECKOUT = 998;
	public static final int REQUEST_RESERVED = 997;

	
	/**
	 * Must be non-null once initDataFromIntent has run, because every branch calls equals on it.
	 */
	private String payType;
	
	// 先将支付记录存入本地缓存，再到App Server上请求执行，如果成功执行则从本地缓存中删除
	private static TokenRechargeHistoryDao pendingCache = null;
	
    // 通过PayPal SDK支付方式
    private Button payPalButton = null;
    //通过快结账支付方式
    private Button expressCheckoutButton = null;
    
    /**
     * Set for the order pay type; the PayPal SDK path reads it without a null check.
     */
    private SO order = null;
    private TokenRechangeHistory rechargeHistory = null;
    
    /**
     * Static accessors that read the instance fields, used by the anonymous listeners in place of
     * direct field access.
     */
    public static String getPayType(CommonPaymentActivity payView) {
		return payView.payType;
	}
    
    public static SO getOrder(CommonPaymentActivity payView) {
		return payView.order;
	}
    
    public static TokenRechangeHistory getRechargeHistory(CommonPaymentActivity payView) {
		return payView.rechargeHistory;
	}
	
	public static TokenRechargeHistoryDao getPendingCache() {
		return pendingCache;
	}
	
	/**
	 * Replaces the shared cache and returns the value just stored.
	 */
	public static TokenRechargeHistoryDao setPendingCache(TokenRechargeHistoryDao pendingCache) {
		CommonPaymentActivity.pendingCache = pendingCache;
		return CommonPaymentActivity.pendingCache;
	}
	

    @Override
	public void initDataFromIntent()
    {
    	// 解析所有传入的参数
		ArrayList<Object> extras = ActivityIntents.getPaymentExtras(getIntent());
		// 按extras的组装顺序读取
    	this.order = extras.get(0) == null ? null : (SO)extras.get(0);
    	// Extras are read by position, so index 0 holds the order, 1 the recharge record and 2 the
    	// pay type string; a different packing order would break the casts.
    	this.rechargeHistory = extras.get(1)  == null ? null : (TokenRechangeHistory)extras.get(1);
    	this.payType = (String)extras.get(2);
	}
    
    @Override
	public void initViews(Bundle savedInstanceState)
    {
		// Assigned before setContentView so the inherited title bar setup can find this view id.
		titleBarResId = R.id.common_payment_titleBar;
		
        setContentView(R.layout.common_payment_view);
    	
		setTitle("Payment");
		
		payPalButton = (Button) findViewById(R.id.common_payment_paypal_sdk);
        expressCheckoutButton = (Button) findViewById(R.id.common_payment_express_checkout);
    	
        // 启动PayPal SDK 的 service
		startService(PayPalConfig.createPayPalServiceIntent(CommonPaymentActivity.this));
	}
    
    @Override
    public void initListeners()
    {
    	// 按下"通过PayPal SDK支付"按钮后触发
        payPalButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// For an order, the amount is the order total and the note is "Order num: "
				// followed by the order id.
				if (getPayType(CommonPaymentActivity.this).equals(DEVICE_PAY_TYPE)) {
					String orderInfo = "Order num: " + getOrder(CommonPaymentActivity.this).getOrder_id();    // 记录一个描述备查
		        	startActivityForResult(PayPalConfig.createPaymentIntent(CommonPaymentActivity.this
		        			, getOrder(CommonPaymentActivity.this).getOrder_total()
		        			, "USD"     // 货币固定为美元USD
		        			, orderInfo), REQUEST_PAYPAL);
				}
				else if (getPayType(CommonPaymentActivity.this).equals(INTEGRAL_PAY_TYPE)){
					// 充值记录的token + "_" + token
					String orderInfo = getRechargeHistory(CommonPaymentActivity.this).getHistory_token()
							+"_"+BaseApp.getApp(CommonPaymentActivity.this).getToken();    // 记录一个描述备查
		        	startActivityForResult(PayPalConfig.createPaymentIntent(CommonPaymentActivity.this
		        			, getRechargeHistory(CommonPaymentActivity.this).getHistory_amount()
		        			, "USD" // 货币标准代码
		        			, orderInfo), REQUEST_PAYPAL);
				}
			}
        });
        // 按下"通过快结账支付"按钮后触发
        expressCheckoutButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Raw map of form fields for the checkout post. If the order or recharge record is
				// null it stays empty, and the page is still posted with no fields.
				Map expressCheckoutData = new HashMap();
				
				if (getPayType(CommonPaymentActivity.this).equals(DEVICE_PAY_TYPE)) 
				{
					if(CommonPaymentActivity.getOrder(CommonPaymentActivity.this) != null) {
						expressCheckoutData.put("cmd", "_xclick");
						// The seller account, return URL and checkout URL all come from the app's
						// headers map rather than from constants.
						expressCheckoutData.put("business", BaseApp.getApp(CommonPaymentActivity.this).getHeaders().get("__seller_acount__"));
						expressCheckoutData.put("item_name", "DemoStore - Shop");
						expressCheckoutData.put("item_number", getOrder(CommonPaymentActivity.this).getOrder_id());
						expressCheckoutData.put("amount", getOrder(CommonPaymentActivity.this).getOrder_total());
						expressCheckoutData.put("currency_code", "USD");
						expressCheckoutData.put("custom", CommonPaymentActivity.getPayType(CommonPaymentActivity.this));  // TODO: ??custom 是干什么用的？？
						// 自定义发票ID
						expressCheckoutData.put("invoice", getOrder(CommonPaymentActivity.this).getSign());
						// return_url 参数指定顾客在付款完成后被定向到的 URL
						expressCheckoutData.put("return", (String)BaseApp.getApp(CommonPaymentActivity.this).getHeaders().get("__express_check_out_return_url__"));
					}
					
			        // URL and encoded form data are printed to standard output before the web post
			        // screen opens.
			        String expressCheckoutURL =  (String)BaseApp.getApp(CommonPaymentActivity.this).getHeaders().get("__express_check_out_url__");
			        String postData = ShopDefaults.buildPostData(expressCheckoutData);
			        System.out.println("!!!!!!!!!!>>>>>>>url="+expressCheckoutURL);
			        System.out.println("!!!!!!!!!!>>>>>>>data="+postData);
			        startActivityForResult(ActivityIntents.createWebPostIntent(CommonPaymentActivity.this, expressCheckoutURL, postData), REQUEST_EXPRESS_CHECKOUT);
				}
				else if (getPayType(CommonPaymentActivity.this).equals(INTEGRAL_PAY_TYPE))                       // 增加积分的处理逻辑
				{
					if(CommonPaymentActivity.getRechargeHistory(CommonPaymentActivity.this) != null) {
						expressCheckoutData.put("cmd", "_xclick");
						expressCheckoutData.put("business", BaseApp.getApp(CommonPaymentActivity.this).getHeaders().get("__seller_acount__"));
						expressCheckoutData.put("item_name", "DemoStore - Shop");
						// The item number joins the user uid and history token; uid 42 with token
						// "abc" gives "42_abc".
						expressCheckoutData.put("item_number", getRechargeHistory(CommonPaymentActivity.this).getUser_uid()+"_"+getRechargeHistory(CommonPaymentActivity.this).getHistory_token());
						expressCheckoutData.put("amount", getRechargeHistory(CommonPaymentActivity.this).getHistory_amount());
						expressCheckoutData.put("currency_code", "USD");
						expressCheckoutData.put("custom", CommonPaymentActivity.getPayType(CommonPaymentActivity.this));  // TODO: ??custom 是干什么用的？？
						// 自定义发票ID
						expressCheckoutData.put("invoice", ShopDefaults.randomString(20));
						// return_url 参数指定顾客在付款完成后被定向到的 URL
						expressCheckoutData.put("return", (String)BaseApp.getApp(CommonPaymentActivity.this).getHeaders().get("__express_check_out_return_url__"));
					}
					
			        String expressCheckoutURL =  (String)BaseApp.getApp(CommonPaymentActivity.this).getHeaders().get("__express_check_out_url__");
			        String postData = ShopDefaults.buildPostData(expressCheckoutData);
			        System.out.println("!!!!!!!!!!>>>>>>>url="+expressCheckoutURL);
			        System.out.println("!!!!!!!!!!>>>>>>>data="+postData);
			        startActivityForResult(ActivityIntents.createWebPostIntent(CommonPaymentActivity.this, expressCheckoutURL, postData), REQUEST_EXPRESS_CHECKOUT);
				}
			}
        });
    }
    
    /**
     * Returns null because this screen loads no data through the inherited loader.
     */
    @Override
	public DataFromServer queryData(String... extra)
    {
    	// UI主动编程加载时不需要用到此方法
		return null;
	}

    @Override
	public void refreshToView(Object rpo)
    {
    	// UI主动编程加载时不需要用到此方法
	}
    
	/**
	 * 处理PayPal SDK支付及快结账支付返回的结果
	 */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Both handlers receive the raw result code and intent; any other request code is dropped
    	// without a call to the superclass.
    	if(requestCode == REQUEST_EXPRESS_CHECKOUT) 									// 处理快结账的支付结果
    	{
    		handleExpressCheckoutResult(resultCode, data);
    	}
    	else if (requestCode == REQUEST_PAYPAL) 										// 处理PayPal支付结果
        {
            handlePaymentResult(resultCode, data);
        }
    }
	
    /**
     * 显示（通过paypal sdk)支付结果
     * @param resultCode
     * @param data
     */
    private void handlePaymentResult(final int resultCode, Intent data)
    {
    	if (resultCode == Activity.RESULT_OK)
    	{
    		// The confirmation is read from the PayPal SDK extras key; if it is missing, nothing
    		// happens and the screen stays open.
    		PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
    		if (confirm != null)
    		{
    			try
    			{
    				// Defaults used when no success is found. The REST path never sets a
    				// timestamp, so pay_time stays an empty string there.
    				boolean success = false;
    				String timestamp4paymentState = "";
    				String payKeyInfo = "";
    				Log.i("payment", confirm.toJSONObject().toString(4));
    				System.out.println(confirm.toJSONObject().toString(4) );
    				JSONObject proof = confirm.toJSONObject();
    				JSONObject preapproval = null;
    				JSONObject payment = null;
    				// The adaptive payment result is checked first, and the REST response is
    				// consulted only if that did not already mark success. A missing key makes
    				// getString throw JSONException, which is caught below and only logged.
    				if (proof.has("adaptive_payment"))   					// adaptive payment方式的支付结果
    				{
    					preapproval = proof.getJSONObject("adaptive_payment");
    					
    					// adaptive payment的付款成功与否、支付key等数据的抽取
    					if (preapproval != null && preapproval.getString("payment_exec_status").equalsIgnoreCase("completed"))
    					{
    						success = true;
    						// The text before '+' is kept and its 'T' becomes a space, so "D" +
    						// "T" + "HH:mm:ss" + "+zone" gives "D HH:mm:ss". Without a '+',
    						// indexOf returns -1 and substring throws
    						// StringIndexOutOfBoundsException, which the JSONException handler
    						// does not catch.
    						timestamp4paymentState = preapproval.getString("timestamp").substring(0, preapproval.getString("timestamp").indexOf("+")).replace("T", " ");
    						payKeyInfo = preapproval.getString("pay_key");
    					}
    				}
    				if (proof.has("response"))   						// rest api方式的支付结果
    				{
    					payment = proof.getJSONObject("response");
    					
    					// 如果通过adaptive payment检查没有付款结果，则尝试使用rest api的结果检查一下，此时没有付款时间timestamp数据
    					if (!success && payment != null && payment.getString("state").equalsIgnoreCase("approved"))
    					{
    						success = true;
    						// For the REST result, the payment id is stored as the pay key.
    						payKeyInfo = payment.getString("id");
    					}
    				}

        			// 根据抽取到的支付成功与否的数据来决定是否更新订单或积分数据
            		if(success) 
            		{
    	            	if(getPayType(CommonPaymentActivity.this).equals(DEVICE_PAY_TYPE))
    	            	{
	    	            	// 更新本地订单状态
    	            		order.setPay_time(timestamp4paymentState);
    	            		order.setPay_key(payKeyInfo);
    	            		// Marks the local order with status "1" before it is serialized, so
    	            		// both the cached copy and the request carry the paid state.
    	            		order.setOrder_status("1");
    	            		String payOrderJSON = JSON.toJSONString(order, true);       					 // 转换为Json字符串
    	    	    		// A new DAO is created and the static field overwritten on every open,
    	    	    		// insert and close. The record is cached before the request is sent,
    	    	    		// so it survives if the request fails.
    	    	    		pendingCache = new TokenRechargeHistoryDao(getApplication());
    	    	            pendingCache.open();
    	    	        	// The insert's return value is turned into a String so it can be
    	    	        	// handed to execute with the JSON and given back to handleResult to
    	    	        	// delete that row.
    	    	        	String keyId = ""+pendingCache.insert(payOrderJSON, SO.class.getCanonicalName());
    	    	            pendingCache.close();
    	    	            
    	            		// 请求后台执行付款更新
    	    	    		new RequestTask(CommonPaymentActivity.this)
    						{
    		        			@Override
    		        			public DataFromClient buildRequest(String param, String clsName)
    		        			{
    		                		// Parses the JSON parameter back into an SO and wraps it as
    		                		// new data with processor 8002, job dispatch 1 and action 1.
    		                		return DataFromClient.newInstance().setProcessorId(8002)
    		        							.setJobDispatchId(1)
    		        							.setActionId(1) 
    		        							.setNewData(JSON.parseObject(param, SO.class));
    		        			}
    		        			@Override
    		        			public void handleResult(DataFromServer dfs, String keyId)
    		        			{
    		        				// 更新回调来自服务器，如果成功则从本地缓存中去掉
    		                    	if(dfs != null  && dfs.isSuccess())
    		                    	{
    		                    		// The cached row is removed only on server success. On a
    		                    		// null or failed response it stays in the cache, and the
    		                    		// result becomes RESULT_CANCELED.
    		                    		pendingCache = new TokenRechargeHistoryDao(getApplication());
    		                    		pendingCache.open();
    		        	            	pendingCache.deleteByKey(keyId);
    		        	            	pendingCache.close();

    		                    		setResult(Activity.RESULT_OK);
    		                    	}
    		                    	else
    		                    	{
    		                    		setResult(Activity.RESULT_CANCELED);
    		                    	}
    		                    	
    		                    	// 关闭本界面
    		                    	finish();
    		        			}
    	    	    		}.execute(keyId, payOrderJSON);
    	            		
							// The result is set to OK and the screen closes right after the task
							// starts, without waiting for handleResult; that callback later sets
							// the result again and calls finish.
							setResult(Activity.RESULT_OK);
							finish();
						}
    	            	else if(getPayType(CommonPaymentActivity.this).equals(INTEGRAL_PAY_TYPE))
    	    			{
    	    				// 补全增加积分的历史记录信息
    	    				rechargeHistory.setAppender(timestamp4paymentState);
    	    				rechargeHistory.setPay_key(payKeyInfo);
    	            		String payOrderJSON = JSON.toJSONString(rechargeHistory, true);         // 转换为Json字符串
    	    	    		pendingCache = new TokenRechargeHistoryDao(getApplication());
    	    	            pendingCache.open();
    	    	        	// The record's canonical class name is cached with it, the same way
    	    	        	// the order path does, so an entry identifies which DTO its JSON
    	    	        	// holds.
    	    	        	String keyId = ""+pendingCache.insert(payOrderJSON, TokenRechangeHistory.class.getCanonicalName());
    	    	            pendingCache.close();

    	            		// 请求后台执行付款后的积分更新
    						new RequestTask(CommonPaymentActivity.this)
    						{
    		        			@Override
    		        			public DataFromClient buildRequest(String param, String clsName)
    		        			{
    		        				// Parses the JSON back into a TokenRechangeHistory and sends
    		        				// it with processor 8001, job dispatch 1 and action 0.
    		        				return DataFromClient.newInstance().setProcessorId(8001)
    		        							.setJobDispatchId(1)
    		        							.setActionId(0) 
    		        							.setNewData(JSON.parseObject(param, TokenRechangeHistory.class));
    		        			}
    		        			@Override
    		        			public void handleResult(DataFromServer dfs, String keyId)
    		        			{
    		        				// 更新回调来自服务器，如果成功则从本地缓存库中去掉
    		                    	if(dfs != null  && dfs.isSuccess())
    		                    	{
    		    	            		// Same cache cleanup as the order path, done only on
    		    	            		// server success; the user sees a toast either way.
    		    	            		pendingCache = new TokenRechargeHistoryDao(getApplication());
    		    	    	            pendingCache.open();
    		    	    	        	pendingCache.deleteByKey(keyId);
    		    	    	            pendingCache.close();

    		                    		Toast.makeText(CommonPaymentActivity.this, R.string.common_mall_recharge_score_pay_success, Toast.LENGTH_LONG).show();
    		                    	}
    		                    	else
    		                    	{
    		                    		Toast.makeText(CommonPaymentActivity.this, R.string.common_mall_recharge_score_pay_failure, Toast.LENGTH_LONG).show();
    		                    	}
    		        			}
    	            		}.execute(keyId, payOrderJSON);
    	            		
							// Closes with RESULT_OK straight after starting the request, so the
							// toasts in handleResult appear after this screen has begun finishing.
							setResult(Activity.RESULT_OK);
							finish();
    	    			}
            		}
    			}
    			catch (JSONException e)
    			{
    				Log.e("payment", "JSON数据转换发生故障: ", e);
    			}
    		}
    	}
    	else if (resultCode == Activity.RESULT_CANCELED)
    	{
    		// Cancellation is only logged; the screen stays open so the user can try either button
    		// again.
    		Log.i("payment", "用户已取消付款");
    	}
    	else if (resultCode == 2)
    	{
    		// Result codes other than OK, canceled and 2 are not handled.
    		Log.i("payment", "一个无效的支付被提交。请见文档。");
    	}
    }
    
    /**
     * 显示（通过快结账支付）支付结果
     * @param resultCode
     * @param data
     */
    private void handleExpressCheckoutResult(final int resultCode, Intent data)
    {
    	// Only RESULT_OK closes this screen and passes OK to the caller; any other code leaves it
    	// open. The returned intent is not read.
    	if(resultCode == Activity.RESULT_OK)
    	{
    		setResult(Activity.RESULT_OK);
			finish();
    	}
	}
}
