/*
 * Runs the consignee area of the order confirmation screen: it finds its views in the given
 * activity, starts with only the "no shipping info" hint visible, and wires a button that opens a
 * shipping-address screen with request code 990. The host activity must forward its activity
 * results to onConsigneeResult; a 990 result with RESULT_OK shows the detail views and stores the
 * returned consignee. Storing a consignee fills name and address at once and the country-and-city
 * line after a background load of the country list. isComplete reports whether every required
 * field is filled.
 */
package mall.orderconfirm;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.shop.ActivityIntents;
import app.shop.BaseApp;
import app.shop.SpinnerItems;
import app.ui.widget.IdNameCollection;

import com.renvovan.mall.shop.dto.SOConsigneeInfo;
import com.renvovan.rainbowchat.R;

/**
 * 收件人信息显示区域.
 * 
 *  <p>
 *  此区域包括：订单的收件人姓名、地址等信息的显示，以及操作收件信息的按钮。
 */
public class ConsigneeInfoPanel
{
	private Activity activity = null;
	//
	private SOConsigneeInfo consigneeInfo = null;
	//
	private TextView shippingInfoEmptyView = null;
	private TextView nameView = null;
	private TextView countryAndCityView = null;
	private TextView addressView = null;
	private Button confirmButton = null;
	private ViewGroup container = null;
	
	/**
	 * 
	 * @param parentActivity 不可为null
	 */
	public ConsigneeInfoPanel(Activity parentActivity)
	{
		this.activity = parentActivity;
		
		// bindViews must run first, because bindListeners sets the click listener on the button
		// that bindViews finds.
		bindViews();
		
		bindListeners();
	}
	
	/**
	 * Null, empty and whitespace-only strings all count as blank; "  " trims to length 0 and gives
	 * false.
	 */
	private boolean isNotBlank(String str)
	{
		return (str != null && str.trim().length() > 0);
	}
	
	private void bindViews()
	{
		// The views are looked up on the activity, so its layout must already be set when the
		// panel is built.
		this.shippingInfoEmptyView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_shipping_info_null);
		this.nameView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_nameView);
		this.countryAndCityView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_countryAndCityView);
		this.addressView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_addrView);
		this.container = (ViewGroup)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_LL);
		this.confirmButton = (Button)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_btn);
		
		// 收件人信息为空提示——可见
		this.shippingInfoEmptyView.setVisibility(View.VISIBLE);
		// 各项具体信息——不可见
		this.nameView.setVisibility(View.GONE);
		this.countryAndCityView.setVisibility(View.GONE);
		this.addressView.setVisibility(View.GONE);
	}
	
	private void bindListeners()
	{
		this.confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A user who is not logged in gets the host activity closed instead of the address
				// editor.
				if(!BaseApp.getApp(activityOf(ConsigneeInfoPanel.this)).isLoggedIn())
				{
					BaseApp.getApp(activityOf(ConsigneeInfoPanel.this)).closeActivity((ConsigneeInfoPanel.activityOf(ConsigneeInfoPanel.this)));
				}
				else
				{
					// 990：编辑收件人信息的请求码
					ConsigneeInfoPanel.activityOf(ConsigneeInfoPanel.this).startActivityForResult(
							ActivityIntents.createShippingAddressIntent(ConsigneeInfoPanel.activityOf(ConsigneeInfoPanel.this)
									, ConsigneeInfoPanel.consigneeOf(ConsigneeInfoPanel.this))
							, 990);
				}
			}
		});
	}
	
	/**
	 * Nothing is shown while the consignee is null; otherwise the name is surname, a space, then
	 * name, so "Li" and "Wei" give "Li Wei".
	 */
	private void showConsignee()
	{
		if(this.consigneeInfo != null)
		{
			this.nameView.setText(this.consigneeInfo.getConsignee_surname()
					+" "+this.consigneeInfo.getConsignee_name());
			this.addressView.setText(this.consigneeInfo.getAddr_of_consignee());
			
			// 异步获取国家列表，以显示国家名称
			new AsyncTask<Object, Integer, IdNameCollection>()
			{
				public IdNameCollection doInBackground(Object... params)
				{
					// The country list is loaded on a background thread; the country-and-city line
					// is set only in onPostExecute.
					return SpinnerItems.getCountryItems(activityOf(ConsigneeInfoPanel.this));
				}
				
				@Override
				public void onPostExecute(IdNameCollection render)
				{
					// If the list could not be loaded, the country-and-city line keeps its old
					// text. The consignee is read again here, so the value set most recently is
					// the one shown.
					if(render != null)
					{
						countryViewOf(ConsigneeInfoPanel.this).setText(
								render.getNameOrId(consigneeOf(ConsigneeInfoPanel.this).getCountry_of_consignee())
								+", "+consigneeOf(ConsigneeInfoPanel.this).getCity_of_consignee());
					}
				}
			}.execute();
		}
	}

	public SOConsigneeInfo getConsigneeInfo()
	{
		return consigneeInfo;
	}
	
	public Button getConfirmButton()
	{
		return confirmButton;
	}

	public ViewGroup getContainer()
	{
		return this.container;
	}
	
	/**
	 * False when no consignee is set or when any of the eight fields is null or blank.
	 */
	public boolean isComplete()
	{
		return (this.consigneeInfo != null)
				&& isNotBlank(this.consigneeInfo.getConsignee_surname())
				&& isNotBlank(this.consigneeInfo.getConsignee_name())
				&& isNotBlank(this.consigneeInfo.getCity_of_consignee())
				&& isNotBlank(this.consigneeInfo.getAddr_of_consignee())
				&& isNotBlank(this.consigneeInfo.getCode_of_consignee())
				&& isNotBlank(this.consigneeInfo.getMail_of_consignee())
				&& isNotBlank(this.consigneeInfo.getPhone_of_consignee())
				&& isNotBlank(this.consigneeInfo.getCountry_of_consignee());
	}

	/**
	 * Other request codes and results are ignored, so the host can forward every result. On a
	 * match, data must carry extras holding the consignee under this key.
	 */
	public void onConsigneeResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 990 && resultCode == Activity.RESULT_OK)
		{
			// 收件人信息为空提示——不可见
			this.shippingInfoEmptyView.setVisibility(View.GONE);
			// 各项具体信息——可见
			this.nameView.setVisibility(View.VISIBLE);
			this.countryAndCityView.setVisibility(View.VISIBLE);
			this.addressView.setVisibility(View.VISIBLE);
			//
			SOConsigneeInfo scl = (SOConsigneeInfo)data.getExtras().getSerializable("__consignee$info$dto__");
			setConsigneeInfo(scl);
		}
	}
	
	/**
	 * Unlike onConsigneeResult, this does not change visibility, so a consignee set directly fills
	 * views that may still be hidden.
	 */
	public void setConsigneeInfo(SOConsigneeInfo consigneeInfo)
	{
		this.consigneeInfo = consigneeInfo;
		
		showConsignee();
	}
	
	/**
	 * These static accessors let the anonymous listener and task reach the panel's private fields.
	 */
	public static Activity activityOf(ConsigneeInfoPanel consigneeInfoPanel)
	{
		return consigneeInfoPanel.activity;
	}
	
	public static TextView countryViewOf(ConsigneeInfoPanel panel)
	{
		return panel.countryAndCityView;
	}
	
	public static SOConsigneeInfo consigneeOf(ConsigneeInfoPanel panel)
	{
		return panel.consigneeInfo;
	}
}
