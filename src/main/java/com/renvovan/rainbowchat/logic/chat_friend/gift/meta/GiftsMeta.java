/*
 * Holds the full gift catalog as a map from gift ident to Gift, and turns a gift's drawable name
 * into an image. loadDatas clears the map and rebuilds it from the server list, marking hasLoaded
 * only when the reply parses. getGift looks entries up by ident. The static helpers resolve
 * res_drawable_id names against this app's R package and draw them into an ImageView, as
 * GiftsPagerForSend's grid cells do.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.meta;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import app.service.FileUploadApi;
import app.framework.ui.DrawableLookup;
import app.util.ListMap;

import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.GiftsPagerForSend;

import java.util.Vector;

/**
 * 礼品数据。
 *
 */
public class GiftsMeta {
	private final static String TAG = GiftsMeta.class.getSimpleName();
	
	/** 全部礼品数据（key为gift_ident） */
	private ListMap<String, Gift> giftsData = new ListMap<String, Gift>();
	/** 本对象的数据是否已成功从RESTful服务端加载过 */
	private boolean hasLoaded = false;
	
	/**
	 * 通过礼品的属性"res_drawable_id"，算出对应的drawable图片资源id，以便通过
	 * getResources()获得资源。
	 *
	 * @param res_drawable_id_str
	 * @return 资源id，出错时返回-1
	 */
	public static int getGiftDrawableId(String res_drawable_id_str) {
		// Returns -1 when the lookup throws, and the exception is swallowed without logging.
		int xres_id = -1;
		try {
			DrawableLookup lookup = new DrawableLookup();
			lookup.setPackageName(R.class.getPackage().getName());
			xres_id = lookup.getDrawableId(res_drawable_id_str);
		}
		catch (Exception e) {
		}
			
		return xres_id;
	}
	
	/***
	 * 从服务器通过RESTful API方式获取礼品数据。
	 */
	private static DataFromServer queryGiftsData() {
		// jsonParam = {"gift_ident", "gift_name", "price", "res_drawable_id", "res_dialogue" }
		return FileUploadApi.queryGifts();
	}
	
	/**
	 * 根据礼品属性 res_drawable_id_str 显示对应的礼品图片。
	 *
	 * @param context
	 * @param viewImage
	 * @param res_drawable_id_str
	 */
	public static void showGiftDrawable(Context context, ImageView viewImage
			, String res_drawable_id_str) {
		// An id of -1 makes getDrawable throw a not-found exception, which the last catch logs,
		// leaving the view's previous image in place.
		try {
			viewImage.setImageDrawable(context.getResources()
					.getDrawable(getGiftDrawableId(res_drawable_id_str)));
		}
		// 图片过大出现OutOfMemory时，改为显示默认礼品图片
		catch (OutOfMemoryError e) {
			viewImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.gifts_1_default));
		}
		catch (Exception e) {
			Log.w(GiftsPagerForSend.class.getSimpleName(), e);
		}
	}
	
	public void clearAll(){
		giftsData.clear();
		hasLoaded = false;
	}
	
	/**
	 * 通过ident，查找出对应的礼品对象。
	 */
	public Gift getGift(String giftIdent) {
		if(giftIdent != null)
			return giftsData.get(giftIdent);
		
		return null;
	}
	
	public ListMap<String, Gift> getGiftsData() {
		return giftsData;
	}
	
	public boolean isHasLoaded() {
		return hasLoaded;
	}
	
	/**
	 * 从服务器加载礼品数据。
	 */
	public GiftsMeta loadDatas(){
		// Cleared first, so a failed query leaves the catalog empty and hasLoaded false.
		this.clearAll();
		
		DataFromServer dfs = queryGiftsData();
		if(dfs.isSuccess()) {
			Gson gson = new Gson();
			// Expects a JSON array of arrays as the String return value; a null parse leaves
			// hasLoaded false.
			Vector<Vector<String>> proto = gson.fromJson((String)dfs.getReturnValue(), new TypeToken<Vector<Vector>>(){}.getType());
			if(proto != null) {
				for(Vector<String> g_i : proto) {
					// jsonParam = {"gift_ident", "gift_name", "price", "res_drawable_id", "res_dialogue" }
					
					String gift_ident = g_i.get(0);
					// Read by position: each row needs five entries, the fifth being the dialogue
					// resource name.
					String gift_name = g_i.get(1);
					String price = g_i.get(2);
					String res_drawable_id = g_i.get(3);
					String res_dialogue = g_i.get(4);

					Gift g = new Gift();

					g.setGift_ident(gift_ident);
					g.setGift_name(gift_name);
					g.setPrice(price);
					g.setRes_drawable_id(res_drawable_id);
					g.setRes_dialogue(res_dialogue);

					// 注意：gift_ident是作为礼品的唯一id存在的，千万不要为空！
					if(gift_ident != null)
						giftsData.put(gift_ident, g);
				}
				
				// Set even when the list is empty or rows were dropped for lacking an ident.
				this.hasLoaded = true;
			}
		}
		else {
			Log.w(TAG, "礼品数据从服务端载入失败：" + dfs.getReturnValue());
		}
		
		return this;
	}
}
