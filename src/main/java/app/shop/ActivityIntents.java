/*
 * Pairs each shop screen's Intent builder with a reader that pulls the same extras back out. The
 * key strings in a create method and its get method must therefore stay identical. Objects travel
 * as serializable extras and are cast back when read; a missing extra reads as null.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;

import com.renvovan.mall.CommonPaymentActivity;
import com.renvovan.mall.WebPostActivity;
import com.renvovan.mall.logic.shop.GoodDetailActivity;
import com.renvovan.mall.logic.shop.OrderComfirmActivity;
import com.renvovan.mall.logic.shop.OrderConfirmCommentActivity;
import com.renvovan.mall.logic.shop.OrderConfirmDetailActivity;
import com.renvovan.mall.logic.shop.OrderConfirmShippingAddressActivity;
import com.renvovan.mall.logic.shop.ShopCarActivity;
import com.renvovan.mall.score.dto.TokenRechangeHistory;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.mall.shop.dto.SODetail;
import com.renvovan.mall.shop.dto.SOConsigneeInfo;

import java.util.ArrayList;

/**
 * 商城各界面的 Intent 构造及其参数的读取.
 */
public class ActivityIntents
{
	public static Intent createGoodDetailIntent(Context context, Device device)
	{
		// getGoodInfo reads this back under the same key, "device".
		return new Intent(context, GoodDetailActivity.class).putExtra("device", device);
	}

	public static Device getGoodInfo(Intent intent)
	{
		// getSerializableExtra returns null when the extra is absent, and the cast passes null
		// through.
		return (Device) intent.getSerializableExtra("device");
	}

	public static Intent createShopCarIntent(Context context)
	{
		return new Intent(context, ShopCarActivity.class);
	}

	public static Intent createOrderConfirmIntent(Context context)
	{
		return new Intent(context, OrderComfirmActivity.class);
	}

	public static Intent createOrderCommentIntent(Context context, SODetail soDetail)
	{
		// getSoDetail reads this back under "soDetail"; createOrderDetailIntent uses a different
		// key, "so".
		return new Intent(context, OrderConfirmCommentActivity.class).putExtra("soDetail", soDetail);
	}

	public static SODetail getSoDetail(Intent intent)
	{
		return (SODetail) intent.getSerializableExtra("soDetail");
	}

	public static Intent createOrderDetailIntent(Context context, SO order)
	{
		return new Intent(context, OrderConfirmDetailActivity.class).putExtra("so", order);
	}

	public static SO getSo(Intent intent)
	{
		return (SO) intent.getSerializableExtra("so");
	}

	/**
	 * @param order 要支付的订单（支付类型为 {@link CommonPaymentActivity#DEVICE_PAY_TYPE} 时）
	 * @param rechargeHistory 要支付的充值（支付类型为 {@link CommonPaymentActivity#INTEGRAL_PAY_TYPE} 时）
	 */
	public static Intent createCommonPaymentIntent(Context context, SO order, TokenRechangeHistory rechargeHistory, String payType)
	{
		// order and rechargeHistory are both always put, so whichever one payType does not use is
		// stored as null.
		return new Intent(context, CommonPaymentActivity.class).putExtra("order", order)
				.putExtra("rechargeHistory", rechargeHistory).putExtra("payType", payType);
	}

	/** @return 依次为：订单、充值记录、支付类型 */
	public static ArrayList<Object> getPaymentExtras(Intent intent)
	{
		// The positions are fixed: 0 is the order, 1 the recharge history, 2 the pay type. Callers
		// cast each element, and either of the first two may be null.
		ArrayList<Object> extras = new ArrayList<Object>();
		extras.add(intent.getSerializableExtra("order"));
		extras.add(intent.getSerializableExtra("rechargeHistory"));
		extras.add(intent.getStringExtra("payType"));
		return extras;
	}

	public static Intent createWebPostIntent(Context context, String url, String postData)
	{
		// getWebPostExtras reads url and postData back as indexes 0 and 1.
		return new Intent(context, WebPostActivity.class).putExtra("url", url).putExtra("postData", postData);
	}

	/** @return 依次为：url、POST 数据 */
	public static ArrayList<String> getWebPostExtras(Intent intent)
	{
		ArrayList<String> extras = new ArrayList<String>();
		extras.add(intent.getStringExtra("url"));
		extras.add(intent.getStringExtra("postData"));
		return extras;
	}

	public static Intent createShippingAddressIntent(Context context, SOConsigneeInfo consigneeInfo)
	{
		// getShippingInfo reads this back under "consigneeInfo".
		return new Intent(context, OrderConfirmShippingAddressActivity.class).putExtra("consigneeInfo", consigneeInfo);
	}

	public static SOConsigneeInfo getShippingInfo(Intent intent)
	{
		return (SOConsigneeInfo) intent.getSerializableExtra("consigneeInfo");
	}
}
