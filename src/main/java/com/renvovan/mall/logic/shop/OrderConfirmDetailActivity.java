/*
 * Shows one order: header fields come from the SO passed in the intent, and the goods list starts
 * from an empty adapter and is then filled with the detail list the server returns for the order
 * id. Each row can open the comment screen for its item; when that screen returns RESULT_OK, the
 * chosen item in the order's own detail list is marked as reviewed and the list is redrawn.
 * selectedIndex and selectedDetail carry the chosen row from the click to that result.
 */
package com.renvovan.mall.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.widget.ListDataAdapter;
import app.shop.ActivityIntents;
import app.shop.BaseApp;
import app.shop.ShopDefaults;
import app.shop.SpinnerItems;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.mall.shop.dto.SODetail;
import com.renvovan.rainbowchat.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个订单详情页面。
 */
public class OrderConfirmDetailActivity extends DataLoadableActivity
{
	public static final int REQUEST_COMMENT = 999;

	private SO order = null;
	private SODetail selectedDetail = null;

	private TextView orderIdView = null;
	private TextView sumView = null;
	private TextView statusView = null;
	private TextView currencyView = null;
	private TextView totalView = null;
	private TextView addressView = null;
	private TextView consigneeNameView = null;
	private TextView createTimeView = null;
	private TextView transferView = null;
	private ListView detailList = null;
	private OrderDetailAdapter adapter = null;

	/**
	 * Row index of the item last sent for commenting; onActivityResult uses it to index
	 * order.getSoDetails().
	 */
	private int selectedIndex = 0;

	@Override
	public void initDataFromIntent()
	{
		// 获取传过来的订单信息
		this.order = ActivityIntents.getSo(getIntent());
	}

	@Override
	public void initListeners()
	{}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.common_mall_shop_layout_order_confirm_detail_titleBar;
		setContentView(R.layout.common_mall_shop_layout_order_confirm_detail);

        // 初始化组件
        this.orderIdView = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_order_id);
        this.sumView = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_sum);
        this.statusView = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_status);
        this.currencyView = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_currency);
        this.totalView = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_total);
        this.addressView = (TextView)findViewById(R.id.common_mall_shop_order_confirm_detail_consignee_address);
        this.consigneeNameView = (TextView)findViewById(R.id.common_mall_shop_order_confirm_detail_consignee_name);
        this.createTimeView = (TextView)findViewById(R.id.common_mall_shop_order_confirm_detail_create_time);
        this.transferView = (TextView)findViewById(R.id.common_mall_shop_order_confirm_detail_transfer_info);
        this.detailList = (ListView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_listview);

        this.adapter = new OrderDetailAdapter(this);
        this.detailList.setAdapter(this.adapter);
        // Resizes the list after its adapter is set, as the list sits inside a scroll view;
        // refreshToView does the same after new data.
        ShopDefaults.adjustListViewHeight(this.detailList);// fix ScrollView and listview 

		// 标题栏标题
		setTitle(R.string.common_mall_shop_order_confirm_detail_title);

		// 首次显示信息&数据
		this.orderIdView.setText(this.order.getOrder_id());
		// The item count is the sum of quantities in the order's own details, e.g. quantities "2"
		// and "3" show 5.
		this.sumView.setText(MessageFormat.format(getResString(R.string.common_mall_shop_order_confirm_detail_sum), computeTotalQuantity()));
		this.statusView.setText(String.valueOf(SpinnerItems.getShippingStatusItems(this).getNameOrId(this.order.getOrder_status())));
		this.currencyView.setText(String.valueOf(SpinnerItems.getCurrencyItems().getNameOrId(this.order.getOrder_currency())));
		this.totalView.setText(this.order.getOrder_total());
		this.addressView.setText(this.order.getSoConsigneeInfo().getAddr_of_consignee());
		this.consigneeNameView.setText(this.order.getSoConsigneeInfo().getConsignee_name());
		this.createTimeView.setText(this.order.getCreate_time());
		// Only transfer id "1" has a carrier name; any other id shows a fixed placeholder text.
		this.transferView.setText(this.order.getTransfer_id().equals("1")?"UPS":"Unknow Transfer");
	}

	@Override
	public DataFromServer queryData(String... arg0)
	{
		// Asks the server, with action id 22, for the detail rows of this order id; the reply must
		// be an ArrayList of SODetail, as refreshToView casts it.
		return BaseApp.getApp(this).getHttpService()
	             .sendToServer(DataFromClient.newInstance().setProcessorId(8002)
	                     .setJobDispatchId(1)
	                     .setActionId(22)// 请告诉java后台，客户端需要得到指定order_id订单的商品详情！
	                     .setNewData(order.getOrder_id()));
	}

	@Override
	public void refreshToView(Object dataToView)
	{
		ArrayList<SODetail> detailList = (ArrayList<SODetail>)dataToView;

		// Replaces the adapter's items with the server list, then resizes the list to fit them.
		this.adapter.setItems(detailList);
        this.adapter.notifyDataSetChanged();
        ShopDefaults.adjustListViewHeight(this.detailList);// fix ScrollView and listview 
	}

	/**
	 * 订单商品列表适配器。
	 */
	public class OrderDetailAdapter extends ListDataAdapter<SODetail>
	{
		public int selectedPosition = -1; // 选中的位置

		public OrderDetailAdapter(Activity context)
		{
			super(context, R.layout.common_mall_shop_layout_order_confirm_detail_list_item);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled: a view is inflated and given one CommentClickListener, stored as
			// the button's tag, only when convertView is null; on reuse that listener is fetched
			// from the tag and re-pointed at the current position.
			boolean needInit = (convertView == null);

			final SODetail pool = this.items.get(position);

			if(needInit)
			{  
				convertView = this.inflater.inflate(this.itemResId, null);  
			}

            TextView goodItemNameView = (TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_product_name);
            TextView goodItemCurrencyView = (TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_good_currency);
            TextView goodItemPriceView = (TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_good_price);
            TextView goodItemCountView = (TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_count);
            Button goodItemToCommentView = (Button)convertView.findViewById(R.id.common_mall_shop_order_confirm_detail_to_comment);

			if(needInit)
			{
				CommentClickListener commentClickListener = new CommentClickListener();
				goodItemToCommentView.setOnClickListener(commentClickListener);
				goodItemToCommentView.setTag(commentClickListener);
			}

            goodItemNameView.setText(pool.getDevice_id());
            // Currency comes from the order, not the row, so every row shows the same currency.
            goodItemCurrencyView.setText(String.valueOf(SpinnerItems.getCurrencyItems().getNameOrId(getOrder(OrderConfirmDetailActivity.this).getOrder_currency())));
            goodItemPriceView.setText(pool.getPurchase_price());
            goodItemCountView.setText(MessageFormat.format(OrderConfirmDetailActivity.this.getResString(R.string.common_mall_shop_order_confirm_comment_count), pool.getPurchase_quantity()));

            // 订单状态为"3"且商品未评论时才显示"去评论"按钮
            if("3".equals(getOrder(OrderConfirmDetailActivity.this).getOrder_status()) && !pool.isEvaludated())
            	goodItemToCommentView.setVisibility(View.VISIBLE);
            else
            	goodItemToCommentView.setVisibility(View.GONE);

			// Updating the position on every bind keeps a recycled row's button from opening the
			// comment screen for the item it showed before.
			CommentClickListener commentClickListener = (CommentClickListener)goodItemToCommentView.getTag();
			commentClickListener.setPosition(position);

			return convertView;
		}

		private class CommentClickListener implements View.OnClickListener 
	    {
	        public int position = 0;
	        
	        public void setPosition(int position)
	        {
	        	this.position = position;
	        }
	        
			@Override
			public void onClick(View v)
			{
				// Records both the item and its index before launching, since the result callback
				// has only selectedIndex to find the item again.
				setSelectedDetail(getOuterActivity(), getItem(position));
				selectedIndex = position;

				OrderConfirmDetailActivity.this.startActivityForResult(ActivityIntents.createOrderCommentIntent(OrderConfirmDetailActivity.this, getSelectedDetail(OrderConfirmDetailActivity.this)), REQUEST_COMMENT);
			}
	    }
		
		public int getSelectedPosition()
		{
			return selectedPosition;
		}

		public void setSelectedPosition(int selectedListViewIndex)
		{
			this.selectedPosition = selectedListViewIndex;
		}

		final OrderConfirmDetailActivity getOuterActivity()
		{
			return OrderConfirmDetailActivity.this;
		}
	}
	
	private int computeTotalQuantity()
	{
		int quantity = 0;
		if(this.order != null)
		{
			List<SODetail> dl = this.order.getSoDetails();
			for(SODetail d : dl)
			{
				// Quantities are text, so parseInt throws on any non-integer value; a null order
				// yields 0.
				quantity += Integer.parseInt(d.getPurchase_quantity());
			}
		}
		return quantity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful return from the comment screen is handled; cancels and other request
		// codes are ignored.
		if(requestCode == REQUEST_COMMENT && resultCode == Activity.RESULT_OK)
		{
			System.out.println("============BACK");
			// The row is looked up in order.getSoDetails() and the adapter is then pointed back at
			// that same list, so the hidden button reflects the change.
			this.order.getSoDetails().get(this.selectedIndex).setIs_evaluate("1");// 设置已评论了商品，即更新订单详情中的“去评论”按钮
			adapter.setItems(this.order.getSoDetails());
			adapter.notifyDataSetChanged();

			Toast.makeText(this, R.string.common_mall_shop_order_confirm_detail_comment_success, Toast.LENGTH_LONG).show();
		}
	}

	public static SODetail getSelectedDetail(OrderConfirmDetailActivity me)
	{
		return me.selectedDetail;
	}

	public static SODetail setSelectedDetail(OrderConfirmDetailActivity me, SODetail selectedDetail)
	{
		me.selectedDetail = selectedDetail;
		return selectedDetail;
	}
	
	public static SO getOrder(OrderConfirmDetailActivity me)
	{
		return me.order;
	}
}
