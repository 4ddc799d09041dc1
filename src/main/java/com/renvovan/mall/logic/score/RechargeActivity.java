/*
 * Shows the logged-in user's score balance, the price of a score amount they type, and their
 * recharge history, all on one screen. As the user types in the score box, the price is recomputed
 * as the score times 0.01. The balance comes from TokenCountTask, which is started on open, on
 * refresh and after a payment result. The history comes from queryData and is shown through
 * refreshToView. The payment service is started in initViews and stopped in onDestroy. The static
 * getters let the anonymous listeners and the inner task reach this activity's views.
 */
package com.renvovan.mall.logic.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.shop.BaseApp;
import app.shop.core.DataService;
import app.shop.PayPalConfig;
import app.shop.ShopDefaults;
import mall.orderconfirm.RechargeHistoryAdapter;
import app.util.StringUtils;
import app.ui.widget.ProgressTask;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.paypal.android.sdk.payments.PayPalService;
import com.renvovan.mall.score.dto.TokenRechangeHistory;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;
import java.util.Vector;

/** 充值当前用户“分”的界面。
  */
public class RechargeActivity extends DataLoadableActivity
{
	public final static String DEFAULT_SCORE = "0";
	public final static String DEFAULT_AMOUNT = "0";

	private Button buyButton;
	private EditText scoreCountEdit;
	private TextView payAmountView;
	private TextView scoreAmountView = null;
	private Button historyButton = null;
	private ViewGroup notDataHintLayout = null;
	private Button refreshButton = null;
	private RechargeHistoryAdapter historyAdapter;
	private ListView historyListView;
	
	/**
	 * Passes every message straight to the default Handler behaviour without adding any handling
	 * of its own.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Each static getter takes the activity instance and returns that instance's view, which may
	 * be null until initViews has run.
	 */
	public static ViewGroup getNotDataHintLayout(RechargeActivity rv)
	{
		return rv.notDataHintLayout;
	}
	public static EditText getScoreCountEdit(RechargeActivity rv)
	{
		return rv.scoreCountEdit;
	}
	public static TextView getPayAmountView(RechargeActivity rv)
	{
		return rv.payAmountView;
	}
	public static TextView getScoreAmountView(RechargeActivity rv)
	{
		return rv.scoreAmountView;
	}
		
	@Override
	public void initListeners() {
		buyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A blank score box only shows a toast. Any non-blank text, even text that is not
				// a number, goes to the dialog.
				if(StringUtils.isEmpty(scoreCountEdit.getText().toString()))
					Toast.makeText(RechargeActivity.this, R.string.common_mall_recharge_score_count_tip, Toast.LENGTH_LONG).show();
				else
				{
					// 充值功能已关闭，仅弹出提示
					new AlertDialog.Builder(RechargeActivity.this)
					.setTitle(RechargeActivity.this.getString(R.string.general_prompt))
					.setMessage("本APP仅作演示和技术体验之用，为防止被非法利用，此功能已关闭！")
					.setPositiveButton(RechargeActivity.this.getString(R.string.general_got_it), null).show();
				}
			}
		});
		
		// 查看充值历史记录
		historyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A logged-out user gets closeActivity on this screen instead of the history
				// screen; the refresh button below follows the same rule.
				if(!(BaseApp.getApp(RechargeActivity.this).isLoggedIn()))
					BaseApp.getApp(RechargeActivity.this).closeActivity(RechargeActivity.this);
				else
				{
					Intent intent = new Intent(RechargeActivity.this, RechargeHistoryActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// 刷新当前用户余额
		refreshButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(!(BaseApp.getApp(RechargeActivity.this).isLoggedIn()))
					BaseApp.getApp(RechargeActivity.this).closeActivity(RechargeActivity.this);
				else
					loadTokenCount(); 
			}
		});
		
		// paypal支付金额输入框的事件
		scoreCountEdit.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Reads the box again rather than using s; the text is the same here, so either
				// way gives the same value.
				String editable = RechargeActivity.getScoreCountEdit(RechargeActivity.this).getText().toString();
				if(!StringUtils.isEmpty(editable)) // 自动更新将转入的金额
				{
					// Example: typing "250" gives 250 * 0.01 = 2.5, rounded to two decimals by
					// ShopDefaults.round and shown as "2.5".
					RechargeActivity.getPayAmountView(RechargeActivity.this).
					setText(String.valueOf(ShopDefaults.round(ShopDefaults.toDouble(editable)*0.01, 2, false)));
				}
				else// 充值输入框为空时，将金额清空
				{
					RechargeActivity.getPayAmountView(RechargeActivity.this).setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after){}
			@Override
			public void afterTextChanged(Editable s){}
		});
	}
		
	@Override
	public void initViews(Bundle savededInstanceState)
	{
		super.titleBarResId = R.id.common_score_layout_rechange_titleBar;
		setContentView(R.layout.common_score_layout_recharge_activity);
		
		setTitle(R.string.common_mall_recharge_title);
		
		buyButton = (Button) findViewById(R.id.recharge_buy_btn);
		scoreCountEdit = (EditText) findViewById(R.id.recharge_score_count_text);
		payAmountView = (TextView) findViewById(R.id.recharge_score_pay_amount);
		
		scoreAmountView = (TextView) findViewById(R.id.common_mall_main_layout_entrance_score_scoreAmountView);
		historyButton = (Button) findViewById(R.id.common_mall_main_layout_entrance_score_goToChongZhiHistoryBtn);
		refreshButton = (Button) findViewById(R.id.common_mall_main_layout_entrance_jifen_refreshBtn);
		notDataHintLayout = (ViewGroup) findViewById(R.id.rechange_history_list_view_notDataHintLL);
		
		// 设置充值历史记录
		historyListView = (ListView) findViewById(R.id.rechange_history_list_view);
		// Overrides notifyDataSetChanged so every refresh also toggles the empty-list hint. A null
		// or empty items list shows the hint, and one or more rows hide it.
		this.historyAdapter = new RechargeHistoryAdapter(this) {
			@Override
			public void notifyDataSetChanged() 
			{
				super.notifyDataSetChanged();
				if(items != null && items.size()>0) {
					RechargeActivity.getNotDataHintLayout(RechargeActivity.this).setVisibility(View.GONE);
				}
				else {
					RechargeActivity.getNotDataHintLayout(RechargeActivity.this).setVisibility(View.VISIBLE);
				}
			}
		};
		this.historyListView.setAdapter(historyAdapter);
		
		// 启动支付服务
		this.startService(PayPalConfig.createPayPalServiceIntent(this));
		
		// 如果还没有登录用户，就弹出登录界面
		if(!(BaseApp.getApp(this).isLoggedIn()))
			BaseApp.getApp(RechargeActivity.this).closeActivity(this);
		else
			loadTokenCount();
	}
	
	@Override
	public DataFromServer queryData(String... params)
	{
		// Sends the login token as the request data with processor 8001, dispatch 1 and action 9.
		// The history screen sends the same request but with action 5.
		return BaseApp.getApp(this).getHttpService().sendToServer((DataFromClient.newInstance().setProcessorId(8001)
				.setJobDispatchId(1).setActionId(9)
				.setNewData(BaseApp.getApp(this).getToken())));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void refreshToView(Object rv)
	{
		// Unchecked cast: anything other than an ArrayList of TokenRechangeHistory fails here with
		// a ClassCastException. Calling notifyDataSetChanged after setItems also updates the
		// empty-list hint.
		ArrayList<TokenRechangeHistory> deals = (ArrayList<TokenRechangeHistory>)rv;
		this.historyAdapter.setItems(deals);
		this.historyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fetches the current score balance in doInBackground and writes it into scoreAmountView in
	 * onPostExecuteImpl.
	 */
	public class TokenCountTask extends ProgressTask<String, Integer, DataFromServer>
  	{
  		public TokenCountTask(Context context)
  		{
  			super(context);
  		}

  		@SuppressWarnings("unchecked")
  		@Override
  		public void onPostExecuteImpl(Object result)
  		{
  			// The result is treated as rows of string columns. Row 0, column 0 holds
  			// current_token_count. With no rows, for example when the user has no record, the view
  			// shows "0".
  			Vector<Vector<String>> data = (Vector<Vector<String>>)result;
  			System.out.println("=========size:"+data.size());
      		if(data.size()>0)
      		{
      			String count = data.get(0).get(0);
      			System.out.println("=========count:"+count);
      			RechargeActivity.getScoreAmountView(RechargeActivity.this).setText(count);
      		}
      		else
      			RechargeActivity.getScoreAmountView(RechargeActivity.this).setText("0");
  		}

  		@Override
  		public DataFromServer doInBackground(String... params)
  		{
  			BaseApp _app = BaseApp.getApp(context);
  			// Skips the query and returns ShopDefaults' not-logged-in result.
  			if(!_app.isLoggedIn())
  				return ShopDefaults.getNotLoggedInResult();
  			// 单引号转义，避免拼接出的SQL被篡改
  			String uid = String.valueOf(_app.getToken()).replace("'", "''");
  			DataFromServer result = DataService.SqlHelper.executeQuery(_app.getHttpService(), "select current_token_count from token_user_token where user_uid = '"+uid+"'");
			return result;
  		}
  	}
	
	/**
	 * Each call builds a new task instance rather than reusing an earlier one.
	 */
	public void loadTokenCount()
  	{
  		new TokenCountTask(RechargeActivity.this).execute();
  	}

	@Override
	public void finish()
	{
		// -1 is the value of Activity.RESULT_OK, so the caller always receives OK, whatever
		// happened on this screen.
		this.setResult(-1);// ok
		super.finish();
	}
	
	/** 支付结果返回时调用 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// requestCode is ignored. Any result other than RESULT_OK, including a cancel, shows the
		// failure toast, and the balance is reloaded in both cases.
		if (resultCode == Activity.RESULT_OK)
			WidgetUtils.showToast(RechargeActivity.this, getResString(R.string.common_mall_recharge_score_pay_success), WidgetUtils.ToastType.INFO);
		else
			WidgetUtils.showToast(RechargeActivity.this, getResString(R.string.common_mall_recharge_score_pay_failure), WidgetUtils.ToastType.INFO);
		loadTokenCount();
	}
	
	@Override
	public void onBackPressed()
	{
		// Also reports OK when the screen is left with the back key.
		this.setResult(-1);// ok
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() 
	{
		this.stopService(new Intent(this, PayPalService.class));
		super.onDestroy();
	}
}
