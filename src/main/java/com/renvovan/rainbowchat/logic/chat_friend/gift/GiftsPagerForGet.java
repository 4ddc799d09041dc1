/*
 * Shows a paged grid of gifts that, when tapped, sends the friend a message asking for that gift.
 * GiftsPagerForRoot builds the items and pages and calls createGridView once per page. Its item
 * listener calls onGiftSelected, which sends the request through ChatMessageSender and calls
 * onGiftSent when the sender notifies its observer. Each grid cell uses GiftGridAdapter, which
 * reads the Gift stored on the item to show its name, icon and a hint line.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.incoming.ChatMessageSender;

import com.selsatec.android.widget.SimpleGridView;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * “索要礼物”功能面模块。
 *
 */
public class GiftsPagerForGet extends GiftsPagerForRoot
{

	public GiftsPagerForGet(final Activity context, String friendUID)
	{
		// Uses the generic simple view pager layout with its indicator row and pager ids, and
		// stores the friend uid for the request message.
		super(context, friendUID, R.layout.widget_simple_viewpager, R.id.widget_simple_viewpager_layoutBottom, R.id.widget_simple_viewpager_viewPager);
	}

	/**
	 * 创建一页礼物的gridview。
	 *
	 * @param context
	 * @param childListDatas 本页的item数据
	 * @return
	 */
	@Override
	public SimpleGridView createGridView(Activity context,ArrayList<SimpleGridView.GridItemData> childListDatas)
	{
		// An anonymous SimpleGridView subclass that overrides adapter creation, so every page of
		// this pager uses GiftGridAdapter and can fill the extra hint view.
		return new SimpleGridView(context, R.layout.chatting_gift_forget_gridview
				   , R.id.chatting_gift_forget_gridview_id
				   , R.layout.chatting_gift_forget_gridview_item
				   , R.id.chatting_gift_forget_gridview_item_nameView
				   , R.id.chatting_gift_forget_gridview_item_imageView, childListDatas)
		{
			/**
			 * “礼物”功能面(即物品菜单)中的gridview中的所有item所共用的adapter的创建。
			 */
			@Override
			public SimpleGridView.GridViewAdapter createGridViewAdapter(Activity context
					, final int maingridviewitem_layout_res_id
					, final int maingridviewitem_text_view_id
					, final int maingridviewitem_image_view_id
					, ArrayList<SimpleGridView.GridItemData> listDatas)
			{
				// The layout and view ids from SimpleGridView are passed through unchanged, so the
				// adapter inflates the forget grid item layout set above.
				GiftGridAdapter gridViewAdapter = new GiftGridAdapter(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
				gridViewAdapter.setListData(listDatas);
				return gridViewAdapter;
			}
		};
	}

	/**
	 * 点击礼物的回调。
	 *
	 * @param gift 被点击礼物项中携带的对应的自定义对象，类型可能是{@link Gift}的子类
	 */
	@Override
	public void onGiftSelected(final Gift gift)
	{
		// 发送索要该礼物的消息给好友
		ChatMessageSender.sendGiftForGetMessage(activity, this.friendUID, gift.getGift_ident(), new Observer() {
			@Override
			public void update(Observable o, Object arg)
			{
				// This runs from the send observer, not at tap time. The base onGiftSent does
				// nothing, so a subclass must override it to react after the message is sent.
				onGiftSent(gift);
			}
		});
	}
	
	/**
	 * 礼物gridview的adapter。
	 */
	public class GiftGridAdapter extends SimpleGridView.GridViewAdapter
	{
		public GiftGridAdapter(Activity context
				, int maingridviewitem_layout_res_id
				, int maingridviewitem_text_view_id
				, int maingridviewitem_image_view_id)
		{
			super(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
		}  
		
		@Override
		public View getView(final int position
				, View convertView
				, ViewGroup parent)
		{
			final boolean isNew = (convertView == null);
			
			// Each item's identId must be a Gift, which is what buildGiftItems in the base class
			// attaches; anything else throws ClassCastException.
			final SimpleGridView.GridItemData gvi = (SimpleGridView.GridItemData)items.get(position);
			final Gift g = (Gift)gvi.getIdentId();
			
			// A new cell is inflated only when no recycled view is supplied; the text and image
			// are reset on every call.
			if (isNew)
				convertView = inflater.inflate(itemResId, null);
				
			TextView textView = (TextView)convertView.findViewById(textViewResId);
			ImageView imageView = (ImageView)convertView.findViewById(imageViewResId);
			// The hint view is found by a fixed id, so the item layout must contain it.
			TextView hintView = (TextView)convertView.findViewById(R.id.chatting_gift_forget_gridview_item_hintView);
			
			textView.setText(g.getGift_name());
			// 图表图片
			GiftsMeta.showGiftDrawable(context, imageView, g.getRes_drawable_id());
			
			// 提示信息
			hintView.setText("我想要 "+g.getGift_name()); 
			
			// For a gift named "Rose", the cell shows "Rose" as its name and "我想要 Rose" as its
			// hint.
			return convertView;
		}
	}
}
