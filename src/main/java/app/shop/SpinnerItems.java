/*
 * Maps the mall's stored ids to display names for currency, order status, gender and country, in
 * the form that IdNameSpinnerAdapter shows in a drop-down. Most lists are built fresh on each call
 * from string resources. The country list is built once and shared. Filling a spinner takes two
 * steps: bindCountrySpinner finds the widget, then a SpinnerItemsTask subclass loads the items off
 * the main thread and sets the adapter in onPostExecute.
 */
package app.shop;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import app.ui.widget.IdNameCollection;
import app.ui.widget.IdNameSpinnerAdapter;

import com.renvovan.rainbowchat.R;

import java.util.Locale;

/**
 * 商城中 id 与显示名称的对照表（币种、订单状态、适用性别、国家），可直接作为下拉框的数据.
 */
public class SpinnerItems
{
	/**
	 * Lazily built country list. Every caller gets the same instance, so callers should not modify
	 * it.
	 */
	private static IdNameCollection countryItems = null;

	/** 币种："0" 美元，"1" 人民币 */
	public static IdNameCollection getCurrencyItems()
	{
		// These ids are what the server stores. Only the display symbol differs per id, and
		// neither side depends on the locale.
		return new IdNameCollection().add("0", "$").add("1", "\uffe5");
	}

	/** 订单状态："0" 待付款，"1" 已付款，"2" 已发货，"3" 已收货 */
	public static IdNameCollection getShippingStatusItems(Context context)
	{
		return new IdNameCollection()
				.add("0", context.getString(R.string.common_mall_shipping_status_unpaid))
				.add("1", context.getString(R.string.common_mall_shipping_status_paid))
				.add("2", context.getString(R.string.common_mall_shipping_status_shipped))
				.add("3", context.getString(R.string.common_mall_shipping_status_received));
	}

	/** 商品的适用性别："1" 男，"0" 女 */
	public static IdNameCollection getGenderItems(Context context)
	{
		// Male is added before female, so it is listed first in the drop-down.
		return new IdNameCollection().add("1", context.getString(R.string.common_general_male))
				.add("0", context.getString(R.string.common_general_female));
	}

	/** 国家：id 为 ISO 3166 两字母代码，名称为其英文名（按系统的国家表） */
	public static synchronized IdNameCollection getCountryItems(Context context)
	{
		// The method is synchronized on the class, so two threads cannot both see null here and
		// each build the list. After the first call the cached list is returned without
		// rebuilding.
		if (countryItems == null)
		{
			IdNameCollection items = new IdNameCollection();
			// Each ISO 3166 alpha-2 code becomes the id, and its name comes from an empty-language
			// Locale rendered in English. For example, "FR" gives "France" whatever the device
			// language is.
			for (String code : Locale.getISOCountries())
				items.add(code, new Locale("", code).getDisplayCountry(Locale.ENGLISH));
			countryItems = items;
		}
		return countryItems;
	}

	/** 取得界面中的国家下拉框（数据由 {@link SpinnerItemsTask} 载入） */
	public static Spinner bindCountrySpinner(Activity activity, int spinnerResId)
	{
		// The id must name a Spinner in the activity's current layout. Otherwise findViewById
		// returns null and setPrompt throws.
		Spinner spinner = (Spinner) activity.findViewById(spinnerResId);
		spinner.setPrompt("Country");
		return spinner;
	}

	/**
	 * 在后台载入下拉框的数据（{@link #loadItems()}），完成后把它设为下拉框的 {@link IdNameSpinnerAdapter}.
	 */
	public static abstract class SpinnerItemsTask extends AsyncTask<Object, Integer, IdNameCollection>
	{
		private final Activity activity;
		private final Spinner spinner;

		public SpinnerItemsTask(Activity activity, Spinner spinner)
		{
			this.activity = activity;
			this.spinner = spinner;
		}

		public abstract IdNameCollection loadItems();

		@Override
		protected IdNameCollection doInBackground(Object... params)
		{
			// Runs on AsyncTask's worker thread, so loadItems may block, for example on a server
			// query, but must not touch views.
			return loadItems();
		}

		@Override
		public void onPostExecute(IdNameCollection items)
		{
			// Runs on the main thread. A null result leaves the spinner's current adapter
			// unchanged.
			if (items != null)
				spinner.setAdapter(new IdNameSpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item, items, spinner));
		}
	}
}
