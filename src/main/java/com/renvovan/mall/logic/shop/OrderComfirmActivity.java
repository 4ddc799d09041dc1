/*
 * Order confirmation screen: it sets up panels for consignee, transfer fare, goods and totals,
 * checks them when submit is pressed, then builds an SO from the panels and sends it to the server
 * in a background task. The goods and fare panels push amount changes into the totals panel
 * through overridden callbacks, and the total text is later copied into the order. A non-null
 * server reply is treated as the saved order: the cart is cleared and the result screen opens with
 * it.
 */
package com.renvovan.mall.logic.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.ui.widget.ProgressTask;
import app.shop.BaseApp;
import mall.orderconfirm.ConsigneeInfoPanel;
import mall.orderconfirm.OrderAmountPanel;
import mall.orderconfirm.OrderGoodsSection;
import mall.orderconfirm.TransferFarePanel;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.rainbowchat.R;

/**
 * 生成一个购买订单的页面。
 */
public class OrderComfirmActivity extends DataLoadableActivity
{
	public static final int REQUEST_CODE = 990;
	public static final String CONSIGNEE_INFO_KEY = "__consignee$info$dto__";

	private Button submitButton = null;

	private ConsigneeInfoPanel consigneeView = null;
	private TransferFarePanel fareView = null;
	private OrderGoodsSection goodsView = null;
	private OrderAmountPanel totalView = null;

	/**
	 * Last order built by SubmitOrderTask, set on the background thread just before it is sent.
	 */
	private SO order;

	@Override
	public void initListeners()
	{
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks run in this order and stop at the first failure: a logged-out user has
				// this screen closed, an empty goods list or missing fare shows a toast, and
				// incomplete consignee data clicks the panel's own confirm button instead.
				if(!BaseApp.getApp(OrderComfirmActivity.this).isLoggedIn())
					BaseApp.getApp(OrderComfirmActivity.this).closeActivity(OrderComfirmActivity.this);
				else
				{
					if(!goodsView.hasGoods())
					{
						WidgetUtils.showToast(OrderComfirmActivity.this, getResString(R.string.common_mall_shop_order_confirm_good_list_validate), WidgetUtils.ToastType.INFO);
						return;
					}

					if(!consigneeView.isComplete())
					{
						consigneeView.getConfirmButton().performClick();
						return;
					}

					if(!fareView.hasTransferFare())
					{
						WidgetUtils.showToast(OrderComfirmActivity.this, getResString(R.string.common_mall_shop_order_confirm_transfer_fare_validate), WidgetUtils.ToastType.INFO);
						return;
					}

					new SubmitOrderTask().execute();
				}
			}
		});
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.common_mall_shop_layout_order_confirm_titleBar;
		setContentView(R.layout.common_mall_shop_layout_order_confirm);
        
        // 初始化组件
        submitButton = (Button)findViewById(R.id.common_mall_shop_layout_order_confirm_genSOBtn);

        // 标题栏
        setTitle(R.string.common_mall_shop_order_confirm_title);
		setLoadDataOnCreate(false);

		// Created before the fare and goods panels so their callbacks, which go through
		// getTotalView, find it set.
		totalView = new OrderAmountPanel(this);

		consigneeView = new ConsigneeInfoPanel(this);

		fareView = new TransferFarePanel(this)
		{
			@Override
			public void onFareChanged(double newAmount)
			{
				getTotalView(OrderComfirmActivity.this).setTransferFare(newAmount);
			}
		};
		// 填充硬数据
		TransferFarePanel.TransferFare fare = new TransferFarePanel.TransferFare("1", "UPS DHL FedEx", 35.00d);
		// A single fixed fare option with id "1" and amount 35.00 is installed; buildOrder later
		// reads its id and amount back.
		fareView.setTransferFare(fare);

		goodsView = new OrderGoodsSection(this)
		{
			@Override
			public void onAmountChanged(double newAmount)
			{
				getTotalView(OrderComfirmActivity.this).setGoodsAmount(newAmount);
			}
		};
	}

	@Override
	public DataFromServer queryData(String... params)
	{
		// 本实现没用
		return null;
	}

	@Override
	public void refreshToView(Object dateToView)
	{
		// 本实现没用
	}

	/**
	 * 本类中暂不需要本父类中的菜单功能，所以设置为不需要菜单。
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result, whatever its request code, is handed to the consignee panel unfiltered.
		this.consigneeView.onConsigneeResult(requestCode, resultCode, data);
	}

	public class SubmitOrderTask extends ProgressTask<String, Integer, DataFromServer>
	{
		public SubmitOrderTask()
		{
			super(OrderComfirmActivity.this, OrderComfirmActivity.this.getResString(R.string.common_mall_shop_order_confirm_submit_data));
		}

		@Override
		public DataFromServer doInBackground(String... params)
		{
			// The order is built and stored on the activity, then read back through getOrder as
			// the payload sent with processor 8002, dispatch 1 and action 0.
			SO order = buildOrderFor(OrderComfirmActivity.this);
			setOrder(OrderComfirmActivity.this, order);

			return BaseApp.getApp(context).getHttpService()
			       .sendToServer(DataFromClient.newInstance().setProcessorId(8002)
			               .setJobDispatchId(1)
			               .setActionId(0)
			               .setNewData(getOrder(OrderComfirmActivity.this)));
		}

		@Override
		public void onPostExecuteImpl(Object dataToView)
		{
			int message;
			// A non-null result is cast straight to SO and passed on under the "SO" extra that
			// OrderConfirmResultActivity reads; the cart is emptied only on this path. A toast
			// follows in both cases, and on failure the user stays here to retry.
			if(dataToView != null)
			{
				SO order = (SO)dataToView;
				message = R.string.common_mall_shop_order_confirm_submit_success;
				BaseApp.getApp(context).getShopCar().clear();

				Intent intent = new Intent(OrderComfirmActivity.this, OrderConfirmResultActivity.class);
				intent.putExtra("SO", order);
				OrderComfirmActivity.this.startActivity(intent);
				OrderComfirmActivity.this.finish();
			}
			else
			{
				message = R.string.common_mall_shop_order_confirm_submit_failure;
			}

			Toast.makeText(OrderComfirmActivity.this, message, Toast.LENGTH_LONG).show();
		}
	}

	public static SO setOrder(OrderComfirmActivity me, SO order)
	{
		me.order = order;
		return order;
	}

	public static SO getOrder(OrderComfirmActivity me)
	{
		return me.order;
	}

	public static SO buildOrderFor(OrderComfirmActivity me)
	{
		return me.buildOrder();
	}

	private SO buildOrder()
	{
		// Status, currency and pay type are written as "0" and order type as "1"; goods, consignee
		// and fare come from the panels as they stand at submit time.
		SO order = new SO();
		order.setOrder_status("0");
		order.setOrder_currency("0");

		// 商品清单
		order.setSoDetails(goodsView.getGoods());

		// 收货地址信息
		order.setSoConsigneeInfo(consigneeView.getConsigneeInfo());

		// 支付方式
		order.setPay_type("0");
		// 所属用户
		order.setFor_user_uid(BaseApp.getApp(this).getToken());

		order.setOrder_type("1");

		// 运费
		order.setTransfer_id(fareView.getTransferFare().getTransferId());
		// Amounts go through String.valueOf, so the 35.00 fare becomes "35.0", while the total is
		// the totals panel's display text as is.
		order.setFare_amount(String.valueOf(fareView.getTransferFare().getFareAmount()));

		order.setOrder_amount(String.valueOf(goodsView.getGoodsAmount()));
		order.setOrder_total(totalView.getTotalAmountText());

		return order;
	}

	/**
	 * These static accessors take the activity explicitly; the panel callbacks use getTotalView to
	 * reach the totals panel.
	 */
	public static OrderAmountPanel getTotalView(OrderComfirmActivity me)
	{
		return me.totalView;
	}

	public static OrderGoodsSection getGoodsView(OrderComfirmActivity me)
	{
		return me.goodsView;
	}

	public static ConsigneeInfoPanel getConsigneeView(OrderComfirmActivity me)
	{
		return me.consigneeView;
	}

	public static TransferFarePanel getFareView(OrderComfirmActivity me)
	{
		return me.fareView;
	}
}
