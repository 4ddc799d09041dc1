/*
 * Keeps the user's gift package as a map from gift ident to GiftInPackage. loadDatas clears the
 * map and refills it from the server list for the logged-in user, setting hasLoaded only when the
 * reply parses to a non-null list. receivedNewGift then adds gifts locally by raising counts. A
 * failed or user-less load leaves the map empty with hasLoaded false.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.meta;

import android.content.Context;
import android.util.Log;

import app.service.FileUploadApi;
import app.util.ListMap;
import app.util.StringUtils;

import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.Vector;

/**
 * 礼包中的礼品数据。
 *
 */
public class GiftInPackageMeta {
	private final static String TAG = GiftInPackageMeta.class.getSimpleName();
	
	/** 礼包中的礼品数据（key为gift_ident） */
	private ListMap<String, GiftInPackage> giftsInPackageData = new ListMap<String, GiftInPackage>();
	/** 本对象的数据是否已成功从RESTful服务端加载过 */
	private boolean hasLoaded = false;
	
	/***
	 * 从服务器通过RESTful API方式获取礼包中礼品数据。
	 */
	private static DataFromServer queryGiftsInPackageData(Context context) {
		RosterElementEntity localUserInfo = MyApplication.from(context).getUserManager().getLocalUserInfo();
		
		// With no logged-in user, returns a failed result, so loadDatas takes its failure branch
		// and logs.
		if(localUserInfo == null)
			return new DataFromServer().setSuccess(false);

		// jsonParam = {"gift_ident", "gift_name", "price", "res_drawable_id", "quantity" }
		return FileUploadApi.queryGiftsInPackage(localUserInfo.getUser_uid());

	}
	
	public GiftInPackageMeta clearAll(){
		giftsInPackageData.clear();
		hasLoaded = false;
		return this;
	}
	
	/**
	 * 通过ident，查找出在礼品包中对应的礼品对象。
	 */
	public GiftInPackage getGiftInPackage(String giftIdent) {
		if(giftIdent != null)
			return giftsInPackageData.get(giftIdent);
		
		return null;
	}
	
	public ListMap<String, GiftInPackage> getGiftsInPackageData() {
		return giftsInPackageData;
	}
	
	public boolean isHasLoaded() {
		return hasLoaded;
	}
	
	/**
	 * 从服务器加载礼品数据。
	 */
	public GiftInPackageMeta loadDatas(Context context){
		// Clearing first means a failed load leaves an empty map rather than stale entries.
		this.clearAll();
		
		DataFromServer dfs = queryGiftsInPackageData(context);
		if(dfs.isSuccess()) {
			Gson gson = new Gson();
			// The return value is cast to String and must be a JSON array of arrays; a null parse
			// skips the loop and leaves hasLoaded false.
			Vector<Vector<String>> proto = gson.fromJson((String)dfs.getReturnValue(), new TypeToken<Vector<Vector>>(){}.getType());
			if(proto != null) {
				for(Vector<String> g_i : proto) {
					// jsonParam = {"gift_ident", "gift_name", "price", "res_drawable_id", "quantity" }
					
					String gift_ident = g_i.get(0);
					// Fields are read by position, so each row needs at least five entries: ident,
					// name, price, drawable name and quantity.
					String gift_name = g_i.get(1);
					String price = g_i.get(2);
					String res_drawable_id = g_i.get(3);
					String quantity = g_i.get(4);

					GiftInPackage g = new GiftInPackage();

					g.setGift_ident(gift_ident);
					g.setGift_name(gift_name);
					g.setPrice(price);
					g.setRes_drawable_id(res_drawable_id);
					g.setQuantity(StringUtils.toInt(quantity));

					// 注意：gift_ident是作为礼品的唯一ID存在的，千万不要为空！
					if(gift_ident != null)
						giftsInPackageData.put(gift_ident, g);
				}
				
				// Set even when the list is empty or every row lacked an ident.
				this.hasLoaded = true;
			}
		}
		else {
			Log.w(TAG, "礼品数据从服务端载入失败：" + dfs.getReturnValue());
		}
		
		return this;
	}
	
	/**
	 * 收到一个新（送）的礼品时，调用本方法将其计入礼包。
	 *
	 * @param g 最新收到的礼品
	 */
	public void receivedNewGift(Gift g) {
		// A null gift or ident is ignored. A new ident is stored as a clone with quantity 1, and
		// receiving the same gift again raises it to 2, then 3.
		if(g != null && g.getGift_ident() != null) {
			GiftInPackage gfp = this.getGiftInPackage(g.getGift_ident());
			// 此礼品在礼包中还没找到时，要先克隆并放入礼包中
			if(gfp == null) {
				gfp = GiftInPackage.cloneFromGift(g);
				gfp.setQuantity(1);
				
				this.giftsInPackageData.put(g.getGift_ident(), gfp);
			}
			else {
				// 对应礼品的数量加1
				gfp.setQuantity(gfp.getQuantity()+1);
			}
		}
	}
}
