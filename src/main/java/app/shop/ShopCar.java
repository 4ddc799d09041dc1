/*
 * Keeps the cart lines in one mutable list that screens edit directly. Counts and totals are
 * worked out from the lines' text fields each time they are asked for. changeQuantity finds a line
 * by product and color, creating or removing it as needed.
 */
package app.shop;

import android.app.Activity;

import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.SODetail;

import java.util.ArrayList;

/**
 * 本地购物车：每行是一个“商品id + 颜色id”的 {@link SODetail}（购买数量、单价、颜色）.
 * 购物车界面和订单确认界面直接在 {@link #getDetails()} 这个列表上增删改.
 */
public class ShopCar
{
	private final ArrayList<SODetail> details = new ArrayList<SODetail>();

	public ArrayList<SODetail> getDetails()
	{
		return details;
	}

	/** 购物车中商品的总件数（各行数量之和） */
	public int getGoodsCount()
	{
		int count = 0;
		for (SODetail d : details)
			count += (int) toNumber(d.getPurchase_quantity());
		return count;
	}

	/** 购物车中商品的总金额（各行 单价 x 数量 之和，保留2位小数） */
	public double getTotalPrice()
	{
		double total = 0;
		for (SODetail d : details)
			total += toNumber(d.getPurchase_price()) * toNumber(d.getPurchase_quantity());
		// Rounds to cents: 19.99 x 3 gives 59.97, and 0.1 + 0.2 becomes 0.3.
		return Math.round(total * 100) / 100.0;
	}

	/**
	 * 把“商品id + 颜色id”那一行的数量加上 deltaQuantity（没有这一行时新建，单价取自已加载的商品列表），
	 * 数量不大于0时去掉这一行.
	 *
	 * @return 这一行变更后的数量
	 */
	public int changeQuantity(Activity activity, String deviceId, String colorId, String colorDesc, int deltaQuantity)
	{
		SODetail line = null;
		for (SODetail d : details)
		{
			// colorId is compared as text, so two null ids match because "null" equals "null".
			// deviceId must not be null.
			if (deviceId.equals(d.getDevice_id()) && String.valueOf(colorId).equals(String.valueOf(d.getColor_id())))
			{
				line = d;
				break;
			}
		}
		if (line == null)
		{
			Device device = BaseApp.getApp(activity).getDeviceProvider().findDevice(deviceId);
			line = new SODetail();
			line.setDevice_id(deviceId);
			line.setColor_id(colorId);
			line.setColor_desc(colorDesc);
			line.setPurchase_quantity("0");
			// The price comes from the loaded product list; a product that is not found gets a
			// price of "0".
			line.setPurchase_price(device != null ? device.getSale_price() : "0");
			details.add(line);
		}
		// For example, a line at quantity 2 with delta -3 gives -1, so the line is removed and 0
		// is returned.
		int quantity = (int) toNumber(line.getPurchase_quantity()) + deltaQuantity;
		if (quantity > 0)
			line.setPurchase_quantity(String.valueOf(quantity));
		else
		{
			details.remove(line);
			quantity = 0;
		}
		return quantity;
	}

	public void clear()
	{
		details.clear();
	}

	private static double toNumber(String s)
	{
		try
		{
			// Null or non-numeric text falls into the catch and counts as 0.
			return Double.parseDouble(s.trim());
		} catch (Exception e)
		{
			return 0;
		}
	}
}
