/*
 * Builds the two Intents a PayPal payment needs from one shared production configuration. One
 * Intent starts the SDK service, and the other opens the payment screen with a sale-intent
 * payment. Both must carry the same configuration, which is why they read the single CONFIG field.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;

/**
 * 商城使用 PayPal Android SDK 付款的配置与 Intent 构造.
 * 商家的 PayPal 客户端id 不在代码中：没有它时 SDK 不接受付款（付款界面以 RESULT_EXTRAS_INVALID 返回，即未付款）.
 */
public class PayPalConfig
{
	/**
	 * Created once and never changed, so the service and every payment screen see the same
	 * environment settings.
	 */
	private static final PayPalConfiguration CONFIG = new PayPalConfiguration()
			.environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION);

	/** 启动 PayPalService 的 Intent（付款前启动，界面关闭时停止） */
	public static Intent createPayPalServiceIntent(Context context)
	{
		return new Intent(context, PayPalService.class).putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, CONFIG);
	}

	/**
	 * 打开 PayPal 付款界面的 Intent（以 startActivityForResult 启动，结果中的
	 * {@link PaymentActivity#EXTRA_RESULT_CONFIRMATION} 为付款确认）.
	 *
	 * @param amount 金额（如 "70.00"）
	 * @param currency 货币代码（如 "USD"）
	 * @param description 付款说明
	 */
	public static Intent createPaymentIntent(Context context, String amount, String currency, String description)
	{
		// The amount is trimmed and then parsed exactly as a BigDecimal, so " 70.00 " gives 70.00.
		// Text that is not a number throws NumberFormatException, and a null amount throws
		// NullPointerException.
		PayPalPayment payment = new PayPalPayment(new BigDecimal(amount.trim()), currency, description, PayPalPayment.PAYMENT_INTENT_SALE);
		return new Intent(context, PaymentActivity.class).putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, CONFIG)
				.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
	}
}
