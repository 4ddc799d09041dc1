/*
 * Shows the goods amount, transfer fare and their total on the order confirmation screen, each
 * labelled with the default currency. One text watcher on the goods and fare views recomputes the
 * total whenever either text changes, so setGoodsAmount and setTransferFare update the total as a
 * side effect. The total is both texts parsed as doubles, added, then formatted with two decimals.
 */
package mall.orderconfirm;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.shop.ShopDefaults;
import app.util.StringUtils;

import com.renvovan.rainbowchat.R;

/**
 * 订单确认页面中的订单金额统计区域.
 * 
 * <p>
 * 此区域包含：商品总金额、运输费金额、总金额及其币种的UI显示。
 */
public class OrderAmountPanel
{
	private Activity activity = null;
	private TextView goodsAmountCurrencyView = null;
	private TextView goodsAmountView = null;
	private TextView transferFareCurrencyView = null;
	private TextView transferFareView = null;
	private TextView totalAmountCurrencyView = null;
	private TextView totalAmountView = null;
	
	public OrderAmountPanel(Activity parentActivity)
	{
		this.activity = parentActivity;
		
		bindViews();
		// Watchers are added only after bindViews has found the views they attach to.
		bindWatchers();
	}
	
	private void bindViews()
	{
		this.goodsAmountCurrencyView = (TextView)activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_goodsAmountCurrencyView);
		this.goodsAmountView = (TextView)activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_goodsAmountView);
		this.transferFareCurrencyView = (TextView)activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_transferFareCurrencyView);
		this.transferFareView = (TextView)activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_transferFareView);
		this.totalAmountCurrencyView = (TextView)activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_totalAmountCurrencyView);
		this.totalAmountView = (TextView)activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_totalAmountView);
		
		this.goodsAmountCurrencyView.setText(ShopDefaults.CURRENCY);
		this.transferFareCurrencyView.setText(ShopDefaults.CURRENCY);
		this.totalAmountCurrencyView.setText(ShopDefaults.CURRENCY);
	}
	
	private void bindWatchers()
	{
		TextWatcher watcher = new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// Each edit to either watched view recomputes the total from the current texts of
				// both.
				refreshTotal(OrderAmountPanel.this);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}
		};
		
		this.goodsAmountView.addTextChangedListener(watcher);
		this.transferFareView.addTextChangedListener(watcher);
	}
	
	public static void refreshTotal(OrderAmountPanel oap)
	{
		oap.updateTotal();
	}
	
	private void updateTotal()
	{
		// The texts are read back from the views, so the total matches what is shown; "120.5" and
		// "15.0" add to 135.5 before formatting to two decimals.
		double goodsAmount = ShopDefaults.toDouble(this.goodsAmountView.getText().toString());
		double transferFare = ShopDefaults.toDouble(this.transferFareView.getText().toString());
		
		this.totalAmountView.setText(
				ShopDefaults.formatNumber(goodsAmount+transferFare, 2, false));
	}
	
	/**
	 * 
	 * @return
	 */
	public String getTotalAmountText()
	{
		// This is the displayed text, not a number, as of the last recompute.
		return this.totalAmountView.getText().toString();
	}
	
	public void setGoodsAmount(double goodsAmount)
	{
		// String.valueOf writes 99 as "99.0"; setting the text fires the watcher and refreshes the
		// total.
		this.goodsAmountView.setText(String.valueOf(goodsAmount));
	}
	
	public void setTransferFare(double transferFare)
	{
		this.transferFareView.setText(String.valueOf(transferFare));
	}

}
