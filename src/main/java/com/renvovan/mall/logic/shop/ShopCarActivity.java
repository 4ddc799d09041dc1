/*
 * Shows the shopping cart held by the app object as a list of detail rows, with a running total
 * and either a goods layout or an empty-cart layout. initViews binds the views, attaches a
 * CartAdapter whose rows come from the cart's details, and shows the total; initListeners wires
 * the checkout and back controls. Each adapter notifyDataSetChanged refreshes the total and
 * toggles the two layouts and the delete-all button, so quantity changes and removals keep the
 * footer in step. queryData returns null and refreshToView is empty.
 */
package com.renvovan.mall.logic.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.StringUtils;
import app.ui.widget.DataCallback;
import app.ui.widget.ListDataAdapter;
import app.shop.ActivityIntents;
import app.shop.BaseApp;
import app.shop.ShopDefaults;
import app.shop.SpinnerItems;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.SODetail;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;

/**
 * 购物车.
 */
public class ShopCarActivity extends DataLoadableActivity
{
	private static final String TAG = ShopCarActivity.class.getSimpleName();

	private CartAdapter adapter;
	private TextView amountCurrencyView = null;
	private TextView amountView = null;
	private Button settlementButton = null;
	private ViewGroup noGoodsLayout = null;
	private ViewGroup goodsLayout = null;
	private Button deleteButton = null;
	private ListView listView;
	private View backView = null;


	/**
	 * Static accessors that CartAdapter.notifyDataSetChanged uses to toggle visibility on the
	 * enclosing activity's views.
	 */
	public static ViewGroup getNoGoodsLayout(ShopCarActivity _this)
	{
		return _this.noGoodsLayout;
	}

	public static ViewGroup getGoodsLayout(ShopCarActivity _this)
	{
		return _this.goodsLayout;
	}

	public static Button getDeleteButton(ShopCarActivity _this)
	{
		return _this.deleteButton;
	}

	@Override
	public void initListeners()
	{
		settlementButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(ActivityIntents.createOrderConfirmIntent(ShopCarActivity.this));
			}
		});

		backView.setOnClickListener(new View.OnClickListener()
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
		setContentView(R.layout.common_mall_shop_layout_shop_car);

		deleteButton = (Button) findViewById(R.id.common_mall_shopcar_delbtn);
		backView = findViewById(R.id.common_mall_shop_car_back);
		amountCurrencyView = findViewById(R.id.common_mall_layout_shopcar_amountCurrentcyView);
		amountView = findViewById(R.id.common_mall_layout_shopcar_amountView);
		settlementButton = findViewById(R.id.common_mall_layout_shopcar_settlementBtn);
		listView = findViewById(R.id.common_mall_layout_shopcar_listView);

		noGoodsLayout = findViewById(R.id.common_mall_shop_layout_shop_car_noGoodsLL);
		goodsLayout = findViewById(R.id.common_mall_shop_layout_shop_car_goodsLL);

		// The adapter is created only after every view lookup, because its notifyDataSetChanged
		// (called just below) writes amountView and toggles noGoodsLayout, goodsLayout and
		// deleteButton, which would still be null if looked up later.
		adapter = new CartAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		loadData(false);


		amountCurrencyView.setText(ShopDefaults.CURRENCY);
		showGoodsAmount(BaseApp.getApp(this).getShopCar().getTotalPrice());
	}

	/**
	 * String.valueOf on a double keeps at least one decimal, e.g. 37.5 shows "37.5" and 10 shows
	 * "10.0".
	 */
	public void showGoodsAmount(double amount)
	{
		amountView.setText(String.valueOf(amount));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Redraws the rows and the total from the cart each time the screen comes back, e.g. after
		// returning from order confirmation.
		adapter.notifyDataSetChanged();
	}

	@Override
	public DataFromServer queryData(String... params)
	{
		return null;
	}
	@Override
	public void refreshToView(Object dateToView)
	{
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}


	/**
	 * Row adapter for the cart; each row's plus, minus and delete buttons carry their listener in
	 * the view tag, so recycled rows only need their position updated.
	 */
	public class CartAdapter extends ListDataAdapter<SODetail>
	{
		/**
		 * -1 means no row is selected; this adapter only stores the value through the getter and
		 * setter.
		 */
		public int selectedIndex = -1;

		public CartAdapter(Activity context)
		{
			super(context,R.layout.common_mall_shop_layout_shop_car_list_item);
		}

		@Override
		public ArrayList<SODetail> createList()
		{
			// Rows are the detail list returned by the app's shop car.
			return BaseApp.getApp(context).getShopCar().getDetails();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			boolean newView = false;
			SODetail row = items.get(position);
			int resource = itemResId;

			if (convertView == null)
				newView = true;
			else
				newView = false;

			View rowView = convertView;

			if (newView)
			{
				// Inflated with a null parent; only fresh rows reach this line, recycled ones
				// reuse convertView.
				rowView = inflater.inflate(resource, null);
			}

			ImageView goodPicView =  rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodPicView);
			TextView goodNameView = (TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodNameView);
			TextView goodDescView = (TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodDescView);
			EditText quantityEdit = (EditText)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityEdit);
			TextView priceCurrencyView = (TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceCurrencyView);
			TextView priceView = (TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceView);
			TextView amountCurrencyView = (TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_amountCurrencyView);
			TextView amountView = (TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_amountView);
			TextView colorDescView = (TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_colorDescView);
			View quantityPlusBtn =  rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityPlusBtn);
			View quantityReduceBtn =  rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityReduceBtn);
			Button delBtn =  rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_delBtn);
			TextView forSexView = (TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_forSexView);

			// Listeners are built once per inflated row and kept in the buttons' tags; a recycled
			// row skips this block, so the tag casts below rely on the row having first been
			// inflated by this method.
			if(newView) {
				QuantityListener quantityReduceL = new QuantityListener(quantityEdit, -1);
				quantityReduceBtn.setOnClickListener(quantityReduceL);
				quantityReduceBtn.setTag(quantityReduceL);

				QuantityListener quantityPlusL = new QuantityListener(quantityEdit, +1);
				quantityPlusBtn.setOnClickListener(quantityPlusL);
				quantityPlusBtn.setTag(quantityPlusL);

				DeleteListener delL = new DeleteListener();
				delBtn.setOnClickListener(delL);
				delBtn.setTag(delL);
			}


			// The device found by the row's device id supplies the picture, name, description and
			// gender label; the row itself supplies quantity, price, amount and colour.
			Device d = BaseApp.getApp(context).getDeviceProvider().findDevice(row.getDevice_id());
			goodPicView.setImageResource(ShopDefaults.getDeviceImageResource(d.getDevice_short_name()));
			goodNameView.setText((d.getDevice_short_name()));
			goodDescView.setText((d.getDevice_desc()));
			quantityEdit.setText((row.getPurchase_quantity()));
			String currency = ShopDefaults.CURRENCY;
			priceCurrencyView.setText(currency);
			priceView.setText((row.getPurchase_price()));
			amountCurrencyView.setText(currency);
			// The line amount is computed by SODetail.getPurchase_amount from the stored price and
			// quantity strings.
			amountView.setText((row.getPurchase_amount()));
			colorDescView.setText((row.getColor_desc()));
			// Concatenating with "" turns the value returned by getNameOrId for the device's
			// for_sex into text.
			forSexView.setText(""+ SpinnerItems.getGenderItems(ShopCarActivity.this).getNameOrId(d.getFor_sex()));

			// 行视图被复用时，更新各监听器对应的行位置
			((QuantityListener)quantityReduceBtn.getTag()).setPosition(position);
			((QuantityListener)quantityPlusBtn.getTag()).setPosition(position);
			((DeleteListener)delBtn.getTag()).setPosition(position);

			return rowView;
		}

		/**
		 * Remembers which row it serves; a click asks for confirmation and only then removes that
		 * row.
		 */
		public class DeleteListener implements View.OnClickListener
		{
			public int position = 0;

			public void setPosition(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View v)
			{
				WidgetUtils.showConfirmDialog(inflater.getContext(), getResString(R.string.common_mall_shop_shop_car_sure_delete), null, new DataCallback()
				{
					@Override
					public void onResult(Object returnValue)
					{
						// position is read when the dialog confirms, so it is whatever getView
						// last set for this row.
						removeItem(position);
					}
				}, null);
			}
		}

		/**
		 * Bound to one row's quantity field and a step of -1 or +1, set when the row is inflated.
		 */
		public class QuantityListener implements View.OnClickListener
		{
			private int position = 0;
			private int changeStep = 0;
			private EditText editText;

			public QuantityListener(EditText editNumber, int changeSl)
			{
				this.changeStep = changeSl;
				this.editText = editNumber;
			}

			public void setPosition(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View v)
			{
				// Records the clicked row in the adapter-wide editPosition, which the rest of this
				// method then indexes by.
				editPosition = position;

				// The base is the number currently shown in the field, not the stored quantity.
				// Example: field shows 3, step -1 gives 2, stored as "2"; field shows 1, step -1
				// gives 0, which fails the test and shows an error toast, leaving the quantity
				// unchanged.
				int editNumber = StringUtils.toInt(editText.getText().toString());
				int r = editNumber + changeStep;
				if(r > 0) {
					((SODetail)items.get(editPosition)).setPurchase_quantity(String.valueOf(r));
					// Redraws the rows so the field and line amount show the new quantity, and
					// refreshes the cart total.
					notifyDataSetChanged();
				}
				else
					WidgetUtils.showToast(inflater.getContext() , getResString(R.string.common_mall_shop_shop_car_good_list_count_validate), WidgetUtils.ToastType.ERROR);
			}
		}

		/**
		 * Shared by every QuantityListener; holds the row index of the latest quantity click.
		 */
		private int editPosition;

		@Override
		public void notifyDataSetChanged()
		{
			// After the base refresh, the total is recomputed from the cart and the layouts are
			// switched on the row count.
			super.notifyDataSetChanged();

			showGoodsAmount(BaseApp.getApp(context).getShopCar().getTotalPrice());

			// Zero rows: show the empty-cart layout and hide the goods list and the delete-all
			// button.
			if (this.getCount() <= 0)
			{
				getNoGoodsLayout(ShopCarActivity.this).setVisibility(View.VISIBLE);
				getGoodsLayout(ShopCarActivity.this).setVisibility(View.GONE);

				getDeleteButton(ShopCarActivity.this).setVisibility(View.GONE);
			}
			else
			{
				getDeleteButton(ShopCarActivity.this).setVisibility(View.VISIBLE);

				getNoGoodsLayout(ShopCarActivity.this).setVisibility(View.GONE);
				getGoodsLayout(ShopCarActivity.this).setVisibility(View.VISIBLE);

				// Set again on every refresh with rows present, replacing the previous delete-all
				// listener.
				getDeleteButton(ShopCarActivity.this).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						WidgetUtils.showConfirmDialog(inflater.getContext(), getResString(R.string.common_mall_shop_shop_car_sure_delete_all), null, new DataCallback()
						{
							@Override
							public void onResult(Object returnValue)
							{
								// Walks indices from size-1 down to 0, so every index passed to
								// removeItem stays below the list's current size as rows are
								// removed.
								for (int i = items.size() - 1; i > -1; i--)
								{
									removeItem(i);
								}
							}
						}, null);
					}
				});
			}
		}

		public int getSelectedIndex()
		{
			return selectedIndex;
		}

		public void setSelectedIndex(int selectedListViewIndex)
		{
			this.selectedIndex = selectedListViewIndex;
		}
	}
}
