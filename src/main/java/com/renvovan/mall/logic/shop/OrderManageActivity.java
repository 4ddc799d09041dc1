/*
 * Lists the user's orders, shows the shopping-cart count badge, and lets the user pay for or
 * review each order. On every onResume the badge is refreshed from the cart's goods count, and
 * LoadOrdersTask fetches the orders with the session token. The results go into OrderAdapter,
 * whose notifyDataSetChanged switches between the list and the empty-state layout. The PayPal
 * service is started in initViews and stopped in onDestroy. The pay and comment buttons store the
 * chosen order in the static currentOrder before launching the payment or detail screen.
 */
package com.renvovan.mall.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.shop.ActivityIntents;
import app.shop.BaseApp;
import app.shop.PayPalConfig;
import app.shop.SpinnerItems;
import app.ui.widget.ListDataAdapter;
import app.ui.widget.ProgressTask;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.paypal.android.sdk.payments.PayPalService;
import com.renvovan.mall.CommonPaymentActivity;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.mall.shop.dto.SODetail;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;

/**
 * 订单管理界面.
 */
public class OrderManageActivity extends DataLoadableActivity
{
	/**
	 * Static, so it is shared by all instances; it is written and read only in onResume.
	 */
	private static int orderCount;
	private View backButton = null;
	private Button shopCarButton = null;
	private TextView shopCarCountView = null;
	private ViewGroup noOrdersLayout = null;
	private ListView goodListView;
	private OrderAdapter orderAdapter;
	/**
	 * Static, so the chosen order outlives this activity instance and is available through the
	 * public getCurrentOrder.
	 */
	private static SO currentOrder;

	/**
	 * These static accessors take the instance explicitly; the adapter uses them to reach the
	 * activity's views.
	 */
	public static ViewGroup getNoOrdersLayout(OrderManageActivity activity)
	{
		return activity.noOrdersLayout;
	}

	public static ListView getGoodListView(OrderManageActivity activity)
	{
		return activity.goodListView;
	}

	public static SO getCurrentOrder()
	{
		return currentOrder;
	}

	public static SO setCurrentOrder(SO currentOrder)
	{
		return OrderManageActivity.currentOrder = currentOrder;
	}

	public static OrderAdapter getOrderAdapter(
			OrderManageActivity activity)
	{
		return activity.orderAdapter;
	}

	@Override
	public void initListeners()
	{
		shopCarButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OrderManageActivity.this.startActivity(ActivityIntents.createShopCarIntent(OrderManageActivity.this));
			}
		});
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.common_mall_shop_layout_order_manage);
		goodListView = (ListView) findViewById(R.id.common_mall_shop_layout_order_manage_good_listView);
		orderAdapter = new OrderAdapter(this);
		goodListView.setAdapter(orderAdapter);
		shopCarButton = (Button) findViewById(R.id.common_mall_shop_layout_order_manage_good_shopcar);
		shopCarCountView = (TextView) findViewById(R.id.common_mall_shop_layout_order_manage_good_shopcar_count);
		backButton = findViewById(R.id.common_mall_shop_layout_order_manage_good_backBtn);
		noOrdersLayout = (ViewGroup) findViewById(R.id.common_mall_shop_layout_order_manage_good_listView_noOrdersLL);
		
		// 启动支付服务
		Intent serviceIntent = PayPalConfig.createPayPalServiceIntent(this);
		// Started here and stopped in onDestroy, which ties the service's run time to this
		// activity.
		startService(serviceIntent);
	}

	/**
	 * 支付返回结果.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is ignored. Any result other than RESULT_OK, including a cancel, shows the
		// failure toast. The list is reloaded afterwards because onResume follows on return.
		if (resultCode == Activity.RESULT_OK)
		{
			Toast.makeText(this,
					R.string.common_mall_shop_order_confirm_result_pay_success,
					Toast.LENGTH_LONG).show();
		} else
		{
			Toast.makeText(this,
					R.string.common_mall_shop_order_confirm_result_pay_faliure,
					Toast.LENGTH_LONG).show();
		}
	}

    // 取消支付服务
	@Override
	public void onDestroy()
	{

		// 关闭paypal支付服务
		Intent intent = new Intent(this, PayPalService.class);
		// The stop intent names the service class directly, so it matches the intent that started
		// it.
		stopService(intent);
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		// 获得购物车角标上显示的数量
		orderCount = BaseApp.getApp(this).getShopCar().getGoodsCount();
		// A count of 0 hides the badge; a count of 3 shows "3". Orders are reloaded on every
		// resume, so payments made on other screens are reflected when the user returns.
		if (orderCount == 0)
		{
			// 数量为0时隐藏角标
			shopCarCountView.setVisibility(View.GONE);
		} else
		{
			shopCarCountView.setVisibility(View.VISIBLE);
			shopCarCountView.setText(orderCount + "");
		}
		// 启动异步任务去 加载订单
		new LoadOrdersTask().execute();

		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	public void refreshToView(Object dataToView)
	{

	}

	/**
	 * 异步任务加载订单列表.
	 * 
	 */
	public class LoadOrdersTask
			extends
			ProgressTask<String, Integer, DataFromServer>
	{
		public LoadOrdersTask()
		{
			super(OrderManageActivity.this, OrderManageActivity.this.getResString(R.string.common_mall_main_entrance_loading_data));
		}

		@Override
		public void onPostExecuteImpl(Object dataToView)
		{
			// The object handed over by ProgressTask is cast to a raw ArrayList of SO. Calling
			// notifyDataSetChanged afterwards also runs the overridden empty-state toggle.
			ArrayList list = (ArrayList) dataToView;
			getOrderAdapter(OrderManageActivity.this).setItems(list);
			getOrderAdapter(OrderManageActivity.this)
					.notifyDataSetChanged(); // 刷新数据
		}

		@Override
		public DataFromServer doInBackground(String... params)
		{
			// Sends one request with fixed processor, job and action ids, passing the app token as
			// the new data.
			return BaseApp.getApp(OrderManageActivity.this).getHttpService()
					.sendToServer(DataFromClient.newInstance().setProcessorId(8002)
							.setJobDispatchId(1)
							.setActionId(8)
							.setNewData(BaseApp.getApp(OrderManageActivity.this).getToken()));
		}
	}

	public class OrderAdapter
			extends ListDataAdapter<SO>
	{
		/**
		 * Holds -1 until setSelectedIndex is called.
		 */
		public int selectedIndex = -1;

		public OrderAdapter(Activity c)
		{
			super(c, R.layout.common_mall_shop_layout_order_manage_good_list_item);
		}

		private ArrayList getList()
		{
			return items;
		}

		/**
		 * Determine whether all goods have been evaluated in that order.
		 * <p>
		 * Check if "isEvaludated()" is true for each "SODetail", if
		 * so, it means it has been commented and then return the value of true.
		 * 
		 * @param so 订单
		 * @return true means that all the order has been evaluated
		 */
		private boolean isAllEvaluated(SO so)
		{
			// Starts true and drops to false at the first detail that is not evaluated. An order
			// with no details therefore counts as fully evaluated, and its comment button is
			// hidden.
			boolean b = true;
			// 循环该订单的详情记录
			for (SODetail rs : so.getSoDetails())
			{
				if (rs.isEvaludated())
				{
				} else
				{
					b = false;
					break;
				}
			}
			return b;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			// Recycled rows keep the listeners attached when they were created; only their
			// positions are updated below.
			final boolean newView = convertView == null;
			SO so = items.get(position);
			if (newView)
			{
				convertView = inflater.inflate(itemResId, null);
			}
			TextView index = (TextView) convertView
					.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_no);
			TextView orderID = (TextView) convertView
					.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_id);
			TextView orderDate = (TextView) convertView
					.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_date);
			TextView currency = (TextView) convertView
					.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goodPriceCurrency);
			TextView total = (TextView) convertView
					.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goodPrice);
			TextView status = (TextView) convertView
					.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_status);

			Button payBtn = (Button) convertView
					.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goPayBtn);
			Button evalueBtn = (Button) convertView
					.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goCommentBtn);

			PayClickListener pcl = null;
			CommentClickListener ccl = null;
			// Listeners are created once per inflated row and stored as view tags, so recycled
			// rows can retrieve them later in getView.
			if (newView)
			{
				// 为对应按钮添加事件监听
				pcl = new PayClickListener();
				ccl = new CommentClickListener();
				payBtn.setOnClickListener(pcl);
				payBtn.setTag(pcl);
				evalueBtn.setOnClickListener(ccl);
				evalueBtn.setTag(ccl);
			}

			// Positions are zero-based, so the first row shows "1.".
			index.setText((position + 1) + ".");
			orderID.setText(so.getOrder_id());
			orderDate.setText(so.getCreate_time());

			// 设置货币符号 RMB：￥ USD:$
			currency.setText(so.getOrder_currency().equals("0") ? "$" : "￥");
			total.setText(so.getOrder_total());
			// 判断状态来决定是否显示支付按钮
			if ("0".equals(so.getOrder_status()))
			{
				// Only status "0" shows the pay button. Every other status must hide it
				// explicitly, because a recycled row may still show it from an earlier order.
				payBtn.setVisibility(View.VISIBLE);
			} else
				payBtn.setVisibility(View.GONE);
			// 只有状态为"3"的订单才可能显示评论按钮,
			// 当订单的所有货物均被评论之后不显示评论按钮;
			if ("3".equals(so.getOrder_status()))
			{
				// With status "3" and two details of which one is unevaluated, isAllEvaluated
				// returns false and the button is shown.
				if (isAllEvaluated(so))
				{
					evalueBtn.setVisibility(View.GONE);
				} else
				{
					evalueBtn.setVisibility(View.VISIBLE);
				}
			} else
			{
				evalueBtn.setVisibility(View.GONE);
			}
			// 根据订单的状态码获取该状态码对应的状态描述
			status.setText(String.valueOf(SpinnerItems.getShippingStatusItems(
					OrderManageActivity.this).getNameOrId(so.getOrder_status())));
			// 记录一下位置 预备支付按钮和跳转按钮使用
			pcl = (PayClickListener) payBtn.getTag();
			// The position must be reset on every bind; otherwise a recycled row's listener would
			// act on the order it showed before.
			pcl.setPosition(position);
			ccl = (CommentClickListener) evalueBtn.getTag();
			ccl.setPosition(position);
			return convertView;
		}

		public int getSelectedIndex()
		{
			return selectedIndex;
		}

		public void setSelectedIndex(int selectedListViewIndex)
		{
			selectedIndex = selectedListViewIndex;
		}

		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			// When there are zero items, the empty-state layout replaces the list; otherwise the
			// list is shown and the empty layout hidden.
			if (this.getCount() <= 0)
			{
				OrderManageActivity.getNoOrdersLayout(OrderManageActivity.this).setVisibility(View.VISIBLE);
				OrderManageActivity.getGoodListView(OrderManageActivity.this).setVisibility(View.GONE);
			} else
			{
				OrderManageActivity.getNoOrdersLayout(OrderManageActivity.this).setVisibility(View.GONE);
				OrderManageActivity.getGoodListView(OrderManageActivity.this).setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 支付按钮监听器.
		 */
		public class PayClickListener
				implements View.OnClickListener
		{
			public int position = 0;

			public void setPosition(int index)
			{
				position = index;
			}

			public void onClick(View v)
			{
				// 获取点击位置对应的订单
				SO so = (SO) getList()
						.get(position);
				// The chosen order is stored statically before the payment screen starts with
				// request code 0. Its result comes back to onActivityResult.
				setCurrentOrder(so);
				OrderManageActivity.this.startActivityForResult(ActivityIntents.createCommonPaymentIntent(OrderManageActivity.this, getCurrentOrder(), null, CommonPaymentActivity.DEVICE_PAY_TYPE), 0);
			}
		}

		/**
		 * 评论点击监听器.
		 */
		public class CommentClickListener
				implements View.OnClickListener
		{
			public int position = 0;

			public void setPosition(int index)
			{
				position = index;
			}

			public void onClick(View v)
			{
				// getItem reads the same items list that the pay listener reads through getList.
				setCurrentOrder((SO) getItem(position));
				// 跳转到订单详情界面
				OrderManageActivity.this.startActivity(ActivityIntents.createOrderDetailIntent(OrderManageActivity.this, getCurrentOrder()));
			}
		}
	}
}
