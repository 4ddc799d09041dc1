/*
 * Confirmation screen shown after an order is created: it reads the SO from the "SO" intent extra,
 * shows its id, currency symbol and total, and offers a pay button and a link to order management.
 * The PayPal service is started when the views are built and stopped in onDestroy, so it runs for
 * as long as this screen exists.
 */
package com.renvovan.mall.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.shop.ActivityIntents;
import app.shop.PayPalConfig;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.paypal.android.sdk.payments.PayPalService;
import com.renvovan.mall.CommonPaymentActivity;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.rainbowchat.R;

/**
 * 创建订单后一结果显示页面。
 */
public class OrderConfirmResultActivity extends DataLoadableActivity
{
	private SO order = null;
	private TextView orderIdView;
	private TextView currencyView;
	private TextView amountView;
	private TextView noteView;
	private Button payButton;
	private Button checkButton;

	@Override
	public void initListeners()
	{
		payButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The payment screen is started for a result with request code 0; its outcome
				// arrives in onActivityResult.
				OrderConfirmResultActivity.this.startActivityForResult(ActivityIntents.createCommonPaymentIntent(OrderConfirmResultActivity.this, getOrder(OrderConfirmResultActivity.this), null, CommonPaymentActivity.DEVICE_PAY_TYPE), 0);
			}
		});

		checkButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(OrderConfirmResultActivity.this, OrderManageActivity.class);
				OrderConfirmResultActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.common_score_layout_confirm_result_titleBar;
		setContentView(R.layout.common_mall_shop_layout_order_confirm_result);

		setTitle(R.string.common_mall_shop_order_confirm_result_title);

		this.orderIdView = (TextView)findViewById(R.id.common_mall_shop_order_confirm_result_order_id);
		this.currencyView = (TextView)findViewById(R.id.common_mall_shop_order_confirm_result_order_currency);
		this.amountView = (TextView)findViewById(R.id.common_mall_shop_order_confirm_result_order_amount);
		this.noteView = (TextView)findViewById(R.id.common_mall_shop_order_confirm_result_note);
		this.payButton = (Button)findViewById(R.id.common_mall_shop_order_confirm_result_to_pay);
		this.checkButton = (Button)findViewById(R.id.common_mall_shop_order_confirm_result_to_check);

		// 显示文字说明
		this.noteView.setText(Html.fromHtml(getResString(R.string.common_mall_shop_order_confirm_result_tip)));

		// The extra is the order returned by the server in OrderComfirmActivity; it must be
		// present, since its fields are read at once.
		this.order = (SO)getIntent().getSerializableExtra("SO");

		// 信息显示
		this.orderIdView.setText(this.order.getOrder_id());
		// Currency code "0" shows a dollar sign; any other code shows the alternative symbol.
		this.currencyView.setText(this.order.getOrder_currency().equals("0")?"$":"\uffe5");
		this.amountView.setText(this.order.getOrder_total());

		// 启动paypal后台服务
		startService(PayPalConfig.createPayPalServiceIntent(this));
	}

	@Override
	public DataFromServer queryData(String... arg0)
	{
		return null;
	}

	@Override
	public void refreshToView(Object arg0)
	{}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request code is not checked, so any RESULT_OK counts as a paid order and hides the
		// pay button, and anything else, including a cancel, shows the failure toast.
		if (resultCode == Activity.RESULT_OK)
		{
			Toast.makeText(this, R.string.common_mall_shop_order_confirm_result_pay_success, Toast.LENGTH_LONG).show();
			this.payButton.setVisibility(View.GONE);
		}
		else
		{
			Toast.makeText(this, R.string.common_mall_shop_order_confirm_result_pay_faliure, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy()
	{
		// Stop service when done.
		stopService(new Intent(this, PayPalService.class));

		super.onDestroy();
	}

	public static SO getOrder(OrderConfirmResultActivity me)
	{
		return me.order;
	}
}
