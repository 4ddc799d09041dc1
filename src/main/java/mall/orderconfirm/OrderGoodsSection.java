/*
 * Shows the shop car's lines on the order confirmation screen, lets the user raise or lower a
 * quantity or delete a line, and reports the shop car's total price to a subclass through
 * onAmountChanged. The adapter takes its rows from the shop car details, and each row looks up its
 * Device through the app's device provider. The constructor reports the total once, and the
 * adapter reports it again on every notifyDataSetChanged, so quantity changes and deletions reach
 * the subclass the same way.
 */
package mall.orderconfirm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.shop.BaseApp;
import app.shop.ShopDefaults;
import app.ui.widget.DataCallback;
import app.ui.widget.ListDataAdapter;
import app.util.StringUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.SODetail;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;

/**
 * 订单确认页面中的订单商品区域.
 * 
 *  <p>
 *  此区域用于订单确认页面中商品列表的展示，包含商品数量调整，删除，以及总金额自动统计功能。
 */
public abstract class OrderGoodsSection
{	
	private Activity activity = null;
	//
	private ListView goodsListView = null;
	//
	private OrderGoodsAdapter adapter = null;
	
	/**
	 * 
	 * @param parentActivity
	 */
	public OrderGoodsSection(Activity parentActivity)
	{
		this.activity = parentActivity;
		
		// The list view must be in the activity's layout before the section is built.
		bindListView();
		
		// The constructor then reports the total through onAmountChanged; since that call runs
		// inside this superclass constructor, a subclass override runs before the subclass's own
		// fields are initialized.
		setupViews();
		
		// 计算订单金额
		onAmountChanged(BaseApp.getApp(parentActivity).getShopCar().getTotalPrice());
		// 
		onGoodsChanged();
	}
	
	/** UI方法 */
	private void bindListView()
	{
		this.goodsListView = (ListView)activity.findViewById(R.id.common_mall_shop_layout_order_confirm_goods_listView);
		this.adapter = new OrderGoodsAdapter(this.activity);
		this.goodsListView.setAdapter(this.adapter);
	}
	
	/** UI方法 */
	private void setupViews()
	{
	}

	/** UI方法 */
	private void onGoodsChanged()
	{
	}
	
	/**
	 * Called from the constructor and after each data change, with the shop car's total price.
	 */
	public abstract void onAmountChanged(double shopCartTotalPrice);
	
	public double getGoodsAmount()
	{
		// Read from the shop car, not summed from the adapter's rows.
		return BaseApp.getApp(activity).getShopCar().getTotalPrice();
	}
	
	public ArrayList<SODetail> getGoods()
	{
		return this.adapter.getItems();
	}
	
	public boolean hasGoods()
	{
		// True when the adapter holds at least one line.
		return (getGoods().size() > 0);
	}

	public static Activity activityOf(OrderGoodsSection goodsSection)
	{
		return goodsSection.activity;
	}
	
	public static void refreshGoods(OrderGoodsSection goodsSection)
	{
		goodsSection.onGoodsChanged();
	}
	
	/**
	 * 下单商品列表适配器Adapter（业务相关）.
	 * 
	 */
	public class OrderGoodsAdapter extends ListDataAdapter<SODetail>
	{
		/**
		 * Set by the last quantity click to the row it came from.
		 */
		private int selectedPosition;//当前操作的位置
		/**
		 * -1 means no row is selected; the value is only stored and read back.
		 */
		public int selectedIndex = -1;
		
		
		public OrderGoodsAdapter(Activity context) 
		{
			super(context, R.layout.common_mall_shop_layout_order_confirm_good_list_item);
		}

		@Override
		public ArrayList<SODetail> createList() 
		{
			// The rows are the shop car's detail list.
			return BaseApp.getApp(activityOf(OrderGoodsSection.this)).getShopCar().getDetails();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			boolean isCreateConvertView = (convertView == null);
		
	        SODetail sodElement = items.get(position);
			View v = isCreateConvertView?
					inflater.inflate(itemResId, null):convertView;
			
			ImageView good_pic = (ImageView) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPicView); //产品图片	
			TextView good_name = (TextView) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodNameView);	//名称	
			TextView gender = (TextView) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_forSexView);	//适用对象	
			TextView good_desc = (TextView) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodDescView);	//描述		
			EditText count = (EditText) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityEdit);	//货物数量			
			TextView price_cny = (TextView) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPriceCurrencyView);	//货物单价币种
			TextView price_coord = (TextView) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPriceView);	//货物单价
			TextView color = (TextView) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodColorDescView);//货物颜色
			
			View addBtn = (View) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityPlusBtn); //增加预购数量				
			View subBtn = (View) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityReduceBtn);
			Button inCartBtn = (Button) v.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_delBtn);			
			
			// Listeners are created and stored as tags only for new views; a reused view keeps its
			// listeners, and only their positions are changed below.
			if(isCreateConvertView)
			{
				QuantityChangeListener listenerAdd = new QuantityChangeListener(count ,1); //按钮1：增加数量	
				addBtn.setOnClickListener(listenerAdd);				
				addBtn.setTag(listenerAdd);
				
				QuantityChangeListener listenerSub = new QuantityChangeListener(count, -1); //按钮2：减少数量	
				subBtn.setOnClickListener(listenerSub);
				subBtn.setTag(listenerSub);
				
				DeleteItemListener listener = new DeleteItemListener(); //按钮3：删除商品
				inCartBtn.setOnClickListener(listener);
				inCartBtn.setTag(listener);
			}			

			// findDevice returns null for an unknown id and the lines below use the device, so the
			// provider must hold every device that appears in the cart.
			Device device = BaseApp.getApp(activityOf(OrderGoodsSection.this)).getDeviceProvider()
					.findDevice(sodElement.getDevice_id());
			
			good_pic.setImageResource(ShopDefaults.getDeviceImageResource(device.getDevice_short_name()));//货物图片
			good_name.setText(device.getDevice_short_name());
			// For_sex "1" shows the male string; any other value shows the female string.
			gender.setText(device.getFor_sex().equals("1")?R.string.common_general_male : R.string.common_general_female);
			good_desc.setText(device.getDevice_desc());
			
			count.setText(sodElement.getPurchase_quantity());
			price_cny.setText(ShopDefaults.CURRENCY);
			price_coord.setText(sodElement.getPurchase_price());
			color.setText(sodElement.getColor_desc());
			
			((QuantityChangeListener)subBtn.getTag()).setPosition(position);
			((QuantityChangeListener)addBtn.getTag()).setPosition(position);
			((DeleteItemListener)inCartBtn.getTag()).setPosition(position);
			
			return v;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			// The list is refreshed first, then the total is reported again and the goods hook
			// runs.
			super.notifyDataSetChanged();
			
			// 当商品数据更新时，重新计算合计金额
			OrderGoodsSection.this.onAmountChanged(BaseApp.getApp(activityOf(OrderGoodsSection.this)).getShopCar().getTotalPrice());
			// 
			refreshGoods(OrderGoodsSection.this);
		}
		
		/**
		 * 
		 * @return
		 */
		public int getSelectedIndex()
		{
			return selectedIndex;
		}
		
		/**
		 * 
		 * @param selectedListViewIndex
		 */
		public void setSelectedIndex(int selectedListViewIndex)
		{
			selectedIndex = selectedListViewIndex;
		}
		
		/**
		 * 商品数量调整事件监听器对象.
		 * 通过点击“调整商品数量的+1和-1按钮”时触发
		 */
		public class QuantityChangeListener implements View.OnClickListener
		{
			/**
			 * Updated on each bind, so a reused view acts on the row it now shows.
			 */
			private int position = 0;
			
			private int changeAmount = 0; // 数量变化
			private EditText quantityEdit;
			
			public QuantityChangeListener(EditText editNumber, int changeSl)
			{
				changeAmount = changeSl;
				quantityEdit = editNumber;
			}
			
			public void setPosition(int position)
			{
				this.position = position;
			}
			
			public void onClick(View view)
			{
				selectedPosition = position;
				
				// The new quantity comes from the row's edit text plus the step; "3" with -1 gives
				// 2 and is stored, while "1" with -1 gives 0 and is refused with an error toast,
				// so the buttons never take a quantity below 1.
				int newSl = StringUtils.toInt(quantityEdit.getText().toString()) + changeAmount;
				if(newSl > 0)
				{
					// The quantity is written back to the row's item, then the adapter is told so
					// the rows redraw and the total is reported again.
					items.get(selectedPosition).setPurchase_quantity(String.valueOf(newSl));
					OrderGoodsAdapter.this.notifyDataSetChanged();
				}
				else
				{
					WidgetUtils.showToast(inflater.getContext(), activityOf(OrderGoodsSection.this).getString(R.string.common_mall_shop_order_confirm_good_list_count_validate), WidgetUtils.ToastType.ERROR);
				}
			}
		}
		
		/**
		 * “删除此商品”按钮的事件监听器对象.
		 * 通过点击每个商品Item项中的“删除此商品”按钮时触发
		 */
		public class DeleteItemListener implements View.OnClickListener
		{
			/**
			 * Set on each bind, like the quantity listeners' position.
			 */
			public int position = 0;
			
			/**
			 * Private, so these listeners are made only inside the adapter.
			 */
			private DeleteItemListener()
			{
			}
			
			public void setPosition(int position)
			{
				this.position = position;
			}
			
			@Override
			public void onClick(View v)
			{
				// 确认对话框
				WidgetUtils.showConfirmDialog(inflater.getContext()
						, activityOf(OrderGoodsSection.this).getString(R.string.common_mall_shop_shop_car_sure_delete), null
						, new DataCallback()// 执行用户点击“是”时的回调代码
						{
							@Override
							public void onResult(Object result) 
							{
								// Removal runs only in the callback given for the confirming
								// choice.
								OrderGoodsAdapter.this.removeItem(position);
							}
						}, null);
			}
		}	
	}
}
