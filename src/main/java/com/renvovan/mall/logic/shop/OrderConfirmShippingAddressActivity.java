/*
 * Lets the user fill in a consignee (shipping) address while confirming an order and returns it to
 * the calling screen. initDataFromIntent stores any previously entered info in savedInfo, and
 * initViews binds the fields and starts loading the country items. populateForm copies savedInfo
 * into the form only after that load finishes, so the saved country id is set on a spinner that
 * already has items. Pressing the confirm button runs isValid, then buildConsigneeInfo, and hands
 * the result back with RESULT_OK before closing.
 */
package com.renvovan.mall.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.shop.ActivityIntents;
import app.shop.BaseApp;
import app.shop.ShopDefaults;
import app.shop.SpinnerItems;
import app.ui.widget.IdNameCollection;
import app.ui.widget.IdNameSpinnerAdapter;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.shop.dto.SOConsigneeInfo;
import com.renvovan.rainbowchat.R;

/**
 * 确认订单时的“收货地址”填写界面.
 */
public class OrderConfirmShippingAddressActivity extends DataLoadableActivity
{
	// ui
	private EditText surnameEdit;
	private EditText nameEdit;
	private Spinner countrySpinner;
	private EditText cityEdit;
	private EditText addressEdit;
	private EditText codeEdit;
	private EditText emailEdit;
	private EditText phoneEdit;
	private EditText appenderEdit;
	private Button sureButton;
	
	// The main data to be loaded.
	private SOConsigneeInfo savedInfo = null;
	/**
	 * Rebuilt from the current field values on each successful confirm; savedInfo is never changed
	 * by this screen.
	 */
	private SOConsigneeInfo resultInfo = null;
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing only that field's
	 * toast. For example, with the surname filled and the name blank, the name toast appears and
	 * nothing after it is checked. Blank checks run before the format check, so an empty email
	 * gets the "is null" message rather than the format message.
	 */
	private boolean isValid()
	{
		if(isBlank(surnameEdit))
		{
			Toast.makeText(this, R.string.common_mall_consignee_info_address_suname_validate, Toast.LENGTH_LONG).show();
			return false;
		}
		else if(isBlank(nameEdit))
		{
			Toast.makeText(this, R.string.common_mall_consignee_info_address_name_validate, Toast.LENGTH_LONG).show();
			return false;
		}
		else if(isBlank(cityEdit))
		{
			Toast.makeText(this, R.string.common_mall_consignee_info_address_city_validate, Toast.LENGTH_LONG).show();
			return false;
		}
		else if(isBlank(addressEdit))
		{
			Toast.makeText(this, R.string.common_mall_consignee_info_address_addr_validate, Toast.LENGTH_LONG).show();
			return false;
		}
		else if(isBlank(codeEdit))
		{
			Toast.makeText(this, R.string.common_mall_consignee_info_address_code_validate, Toast.LENGTH_LONG).show();
			return false;
		}
		else if(isBlank(emailEdit))
		{
			Toast.makeText(this, R.string.common_mall_consignee_info_address_mail_validate_isnull, Toast.LENGTH_LONG).show();
			return false;
		}
		else if(isBlank(phoneEdit))
		{
			Toast.makeText(this, R.string.common_mall_consignee_info_address_phone_validate, Toast.LENGTH_LONG).show();
			return false;
		}
		else if(!ShopDefaults.isValidEmail(emailEdit.getText().toString()))
		{
			Toast.makeText(this, R.string.common_mall_consignee_info_address_mail_validate_isok, Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Trimming makes whitespace-only input count as blank: "   " becomes "" and returns true.
	 */
	private boolean isBlank(EditText editText)
	{
		return editText.getText() == null || "".equals(editText.getText().toString().trim());
	}
	
	/**
	 * Text is copied untrimmed. The country is stored as the string form of the spinner adapter's
	 * selected id, so a selected id must exist when this runs.
	 */
	private SOConsigneeInfo buildConsigneeInfo()
	{
		resultInfo = new SOConsigneeInfo();
		resultInfo.setConsignee_surname(surnameEdit.getText().toString());
		resultInfo.setConsignee_name(nameEdit.getText().toString());
		resultInfo.setCountry_of_consignee(((IdNameSpinnerAdapter)countrySpinner.getAdapter()).getSelectedId().toString());
		resultInfo.setCity_of_consignee(cityEdit.getText().toString());
		resultInfo.setAddr_of_consignee(addressEdit.getText().toString());
		resultInfo.setMail_of_consignee(emailEdit.getText().toString());
		resultInfo.setCode_of_consignee(codeEdit.getText().toString());
		resultInfo.setPhone_of_consignee(phoneEdit.getText().toString());
		resultInfo.setAppender(appenderEdit.getText().toString());
		return resultInfo;
	}
	
	/**
	 * Does nothing when the launching intent carried no info. It must run after the country items
	 * are loaded, because setSelectedId needs the spinner's items to be present.
	 */
	private void populateForm()
	{
		SOConsigneeInfo info = savedInfo;
		if(info != null)
		{
			surnameEdit.setText(info.getConsignee_surname());
			nameEdit.setText(savedInfo.getConsignee_name());
			((IdNameSpinnerAdapter)countrySpinner.getAdapter()).setSelectedId(savedInfo.getCountry_of_consignee());
			cityEdit.setText(savedInfo.getCity_of_consignee());
			addressEdit.setText(savedInfo.getAddr_of_consignee());
			emailEdit.setText(savedInfo.getMail_of_consignee());
			codeEdit.setText(savedInfo.getCode_of_consignee());
			phoneEdit.setText(savedInfo.getPhone_of_consignee());
			appenderEdit.setText(savedInfo.getAppender());
		}
	}
	
	@Override
	public void initListeners() 
	{
		sureButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// If validation fails, the screen stays open; isValid has already shown the
				// reason.
				if(isValid())
				{
					Intent data = new Intent();
					// The caller has to read the result with this same extra key.
					data.putExtra("__consignee$info$dto__", buildConsigneeInfo());
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
	}
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.common_mall_shop_layout_shipping_address_titleBar;
		setContentView(R.layout.common_mall_shop_layout_shipping_address);
		setTitle(R.string.common_mall_consignee_info_title);
		
		surnameEdit = (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_suname);
		nameEdit = (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_name);
		cityEdit = (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_city);
		addressEdit = (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_address);
		codeEdit = (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_code);
		emailEdit = (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_email);
		phoneEdit = (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_phone);
		this.appenderEdit = (EditText)findViewById(R.id.common_mall_shop_layout_shipping_address_appender);
		// The country spinner is bound through the SpinnerItems helper, and its items come from
		// the task below.
		this.countrySpinner = SpinnerItems.bindCountrySpinner(this
				, R.id.common_mall_shop_layout_shipping_address_country);

		sureButton = (Button)findViewById(R.id.common_mall_shop_layout_shipping_address_sureBtn);
		
		// This is only an initial default; populateForm later overwrites it when saved info
		// exists.
		emailEdit.setText(BaseApp.getApp(this).getServiceName());// 最初的默认邮箱地址值
		
		// loadItems supplies the country collection. onPostExecute calls super first so the base
		// task handles the loaded items before the form is filled.
		new SpinnerItems.SpinnerItemsTask(this, countrySpinner)
		{
			@Override
			public IdNameCollection loadItems()
			{
				return SpinnerItems.getCountryItems(OrderConfirmShippingAddressActivity.this);
			}

			@Override
			public void onPostExecute(IdNameCollection dr)
			{
				super.onPostExecute(dr);

				// 国家列表加载完成后再回填已有的收货信息
				populateForm();
			}
		}.execute();
	}

	@Override
	public DataFromServer queryData(String... params)
	{
		// Nothing is fetched from the server; the only input is the info passed in through the
		// intent.
		return null;
	}

	@Override
	public void refreshToView(Object dataToView)
	{
	}
	
	/**
	 * savedInfo may stay null, and then the form keeps only the default email.
	 */
	@Override
	public void initDataFromIntent()
	{
		// 读取前一个Activity传入的收货信息
		savedInfo = ActivityIntents.getShippingInfo(getIntent());
	}

}
