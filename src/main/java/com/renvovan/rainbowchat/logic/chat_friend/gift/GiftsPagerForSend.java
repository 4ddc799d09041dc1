/*
 * Abstract send tab of the gift popup: it lays gifts out in a grid whose cells show name, image
 * and price, asks for confirmation when one is picked, and leaves onGiftSent to subclasses. The
 * dialog's Yes button runs ConfirmSendListener, which starts SendGiftTask. That task and
 * BalanceRefreshObserver later reach back here through getToolsUIWrapper to update the shown
 * score. The GiftPopupContent given to the constructor is where those score updates are written.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.SimpleGridView;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;
import app.chat.gift.popup.GiftPopupContent;
import app.ui.dialog.CustomAlertDialog;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 礼品tab页面 - 发送礼品Tab。
 */
public abstract class GiftsPagerForSend extends GiftsPagerForRoot {
	
	/** 本对象所需要的外部UI组件对象封装实例 */
	private GiftPopupContent giftsToolsUIWrapper = null;
	
	public GiftsPagerForSend(Activity context, String friendUID
			, GiftPopupContent giftsToolsUIWraper) {
		super(context,friendUID
				, R.layout.widget_simple_viewpager
				, R.id.widget_simple_viewpager_layoutBottom
				, R.id.widget_simple_viewpager_viewPager);
		
		this.giftsToolsUIWrapper = giftsToolsUIWraper;
	}
	
	/**
	 * Static accessor through which SendGiftTask and BalanceRefreshObserver push score updates to
	 * the popup's private wrapper.
	 */
	public static GiftPopupContent getToolsUIWrapper(GiftsPagerForSend poster){
		return poster.giftsToolsUIWrapper;
	}
	
	/**
	 * Builds the grid for one page from the given item data, using the send-tab layouts for the
	 * grid, the cell, the name view and the image view.
	 */
	@Override
	public SimpleGridView createGridView(Activity context,
			ArrayList<SimpleGridView.GridItemData> pagerListDatas) {
		SimpleGridView gridView = new SimpleGridView(context
				, R.layout.chatting_gift_forsend_gridview
				, R.id.chatting_gift_forsend_gridview_id
				, R.layout.chatting_gift_forsend_gridview_item
				, R.id.chatting_gift_forsend_gridview_item_nameView
				, R.id.chatting_gift_forsend_gridview_item_imageView
				, pagerListDatas)
		{
			// Overrides the adapter factory so each cell is drawn by GiftGridItemAdapter, which
			// also fills a price view that it looks up by its own id.
			@Override
			public SimpleGridView.GridViewAdapter createGridViewAdapter(Activity context,
	    			final int maingridviewitem_layout_res_id,
	    			final int maingridviewitem_text_view_id,
	    			final int maingridviewitem_image_view_id,
	    			final ArrayList<SimpleGridView.GridItemData>  allDatas)
			{
				GiftGridItemAdapter adapter = new GiftGridItemAdapter(context
						, maingridviewitem_layout_res_id
						,maingridviewitem_text_view_id
						, maingridviewitem_image_view_id);
				
				adapter.setListData(allDatas);
				
				return adapter;
			}
	    };
		return gridView;
	}
	
	/**
	 * 当用户点击礼品进行发送前被调用。
	 *
	 * @param gift 被选中的礼品数据对象
	 */
	@Override
	public void onGiftSelected(Gift gift){
		// The prompt shows the price through MessageFormat. Yes (the neutral button) hands this
		// pager and the gift to ConfirmSendListener, while No has no listener, so nothing is sent.
		new CustomAlertDialog.Builder(this.activity)
			.setTitleId(R.string.general_prompt)
			.setMessage(MessageFormat.format(activity.getString(R.string.chatting_gift_before_send_hint)
					, gift.getPrice()))
			.setNeutralButtonId(R.string.general_yes, new ConfirmSendListener(this, gift))
			.setPositiveButton(activity.getString(R.string.general_no), null)
			.show2();
	}
	
	/**
	 * 当礼品被成功的发送之后，本方法被调用。
	 */
	public abstract void onGiftSent();

	/**
	 * 发送礼品网格中的列表项适配器。
	 */
	public class GiftGridItemAdapter extends SimpleGridView.GridViewAdapter
	{
		public GiftGridItemAdapter(
				Activity context,
				int maingridviewitem_layout_res_id,
				int maingridviewitem_text_view_id,
				int maingridviewitem_image_view_id)
		{
			super(context, maingridviewitem_layout_res_id
					, maingridviewitem_text_view_id
					, maingridviewitem_image_view_id);
		}

		@Override
		public View getView(final int position, final View convertView, ViewGroup parentViewGroup) 
		{
			View view = convertView;
			// 没有可复用的view时，需要新建
			boolean bindCacheToView = false;
			// A null convertView means there is no recycled cell, so one is inflated; otherwise
			// the recycled view is refilled in place.
			if (view == null) 
			{
				bindCacheToView = true;
			}
			
			SimpleGridView.GridItemData itemData = (SimpleGridView.GridItemData) items.get(position);
			// Each item's ident slot holds the Gift object itself, not an id string, so items
			// placed in this grid must carry a Gift there or the cast fails.
			Gift gift = (Gift)itemData.getIdentId();
			
			if (bindCacheToView) 
			{
				view = inflater.inflate(itemResId,
						null);
			}
			
			// 礼品名称
			TextView textView = ((TextView)view.findViewById(textViewResId));
			// 礼品图标
			ImageView imageView = ((ImageView)view.findViewById(imageViewResId));
			// 礼品价格
			TextView priceView = ((TextView)view.findViewById(R.id.chatting_gift_forsend_gridview_item_priceView));
			
			// 设置新的数据/内容
			textView.setText(gift.getGift_name());
			// Goes through GiftsMeta.showGiftDrawable, which falls back to a default image on
			// OutOfMemoryError.
			GiftsMeta.showGiftDrawable(this.context, imageView, gift.getRes_drawable_id());
			priceView.setText(String.valueOf(gift.getPrice()));
			
			return view;
		}
		
	}
}
