/*
 * Shows the chosen transfer method, currency and fare on the order confirmation screen.
 * TransferFare carries a transfer id, name and fare amount. setTransferFare stores the value and,
 * when it is non-null, fills the views and passes the amount to the abstract onFareChanged so a
 * subclass can forward it, for example to an amount panel. hasTransferFare is true only when a
 * fare with a non-blank id is set.
 */
package mall.orderconfirm;

import android.app.Activity;
import android.widget.TextView;

import app.shop.ShopDefaults;

import com.renvovan.rainbowchat.R;

/**
 * 订单确认页面中的运输费显示面板.
 * 
 *  <p>
 *  此面板包括：运输方式、运输货币币种、运输费金额信息的显示。
 */
public abstract class TransferFarePanel
{
	private Activity activity = null;
	//
	private TransferFare transferFare = null;
	//
	private TextView transferNameView = null;
	private TextView fareCurrencyView = null;
	private TextView fareAmountView = null;
	
	/**
	 * 运输费用相关数据封装DTO类.
	 */
	public static class TransferFare
	{
		private String transferId = null;
		private String transferName = null;
		/**
		 * Stays 0.0 unless the constructor or setFareAmount sets it.
		 */
		private double fareAmount = 0.0;
		
		public TransferFare(String transferId, String transferName
				, double fareAmount)
		{
			this.transferId = transferId;
			this.transferName = transferName;
			this.fareAmount = fareAmount;
		}
		
		public double getFareAmount()
		{
			return fareAmount;
		}
		public String getTransferId()
		{
			return transferId;
		}
		public String getTransferName()
		{
			return transferName;
		}
		
		public void setFareAmount(double fareAmount)
		{
			this.fareAmount = fareAmount;
		}
		public void setTransferId(String transferId)
		{
			this.transferId = transferId;
		}
		public void setTransferName(String transferName)
		{
			this.transferName = transferName;
		}
	}
	
	/**
	 * 
	 * @param parentActivity
	 */
	public TransferFarePanel(Activity parentActivity)
	{
		this.activity = parentActivity;
		
		// The views must be found before any fare is bound.
		bindViews();
		
		setupListeners();
	}
	
	private boolean isNotBlank(String str)
	{
		return (str != null && str.trim().length() > 0);
	}
	
	private void bindViews()
	{
		this.transferNameView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_transfer_nameView);
		this.fareCurrencyView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_transfer_fareAmountCurrencyView);
		this.fareAmountView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_transfer_fareAmountView);
	}
	
	private void setupListeners()
	{
	}
	
	private void bindTransferFare()
	{
		// A null fare leaves the views showing whatever they showed before and does not call
		// onFareChanged.
		if(this.transferFare != null)
		{
			/**  显示运输方式相关信息  */
			this.transferNameView.setText(this.transferFare.getTransferName());
			/**  显示运输费金额  */
			// 显示币种信息
			this.fareCurrencyView.setText(ShopDefaults.CURRENCY);
			// 显示金额
			this.fareAmountView.setText(String.valueOf(this.transferFare.getFareAmount()));
			
			// 已完成订单金额的变更，通知子类处理
			onFareChanged(this.transferFare.getFareAmount());
		}
	}

	/**
	 * Called after the views are filled, with the same amount that is shown.
	 */
	public abstract void onFareChanged(double fare);
	
	/**
	 * 获得运输方式相关数据封装对象.
	 * 
	 * @return
	 */
	public TransferFare getTransferFare()
	{
		return this.transferFare;
	}
	
	public boolean hasTransferFare()
	{
		if(this.transferFare != null)
		{
			// An id that is null, empty or only spaces counts as no fare.
			return this.isNotBlank(transferFare.getTransferId());
		}
		return false;
	}

	public void setTransferFare(TransferFare tf)
	{
		this.transferFare = tf;
		
		bindTransferFare();
	}
}
