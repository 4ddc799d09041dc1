/*
 * Abstract base for paged gift grids tied to one friend uid. loadGiftsData makes one grid item per
 * gift in a GiftsMeta and gives each a listener that calls onGiftSelected when its bound object is
 * a Gift. paginate then splits the items into pages of 8 and calls the subclass's createGridView
 * for each page. The pages and one indicator per page go to SimpleViewPager.setPages. Subclasses
 * supply createGridView and onGiftSelected, and may override the empty onGiftSent hook.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;

import app.util.ListMap;
import app.util.StringUtils;

import com.selsatec.android.widget.SimpleGridView;
import com.selsatec.android.widget.SimpleViewPager;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;

import java.util.ArrayList;

/**
 * "礼物赠送/礼物领取"功能面模块。
 *
 */
public abstract class GiftsPagerForRoot extends SimpleViewPager
{
	/**
	 * Kept for subclasses, which use it as the recipient when sending gift messages.
	 */
	public String friendUID = null;
	
	/**
	 * The hosting activity, kept for subclasses that need a context, for example when sending
	 * messages.
	 */
	public Activity activity = null;
	
	public GiftsPagerForRoot(final Activity context, String friendUID, int main_layout_res_id, int indicator_parent_res_id, int pager_res_id)
	{
		super(context, main_layout_res_id, indicator_parent_res_id, pager_res_id);
		this.activity = context;
		this.friendUID = friendUID;
	}

	/**
	 * 创建gridview的item点击监听器。
	 *
	 * @param context
	 * @param identId item上绑定的礼物对象
	 * @return gridview的item按下监听器的实例
	 */
	public SimpleGridView.ItemClickListener createItemListener(final Activity context, Object identId)
	{
		// The listener is bound to the gift, and onItemClick receives that object back to decide
		// what to do.
		return new SimpleGridView.ItemClickListener(identId)
		{
			/**
			 * 点击gridview的item项时的回调。
			 *
			 * @param identId 当前点击item上绑定的自定义的标识对象
			 */
			@Override
			public void onItemClick(Object identId)
			{
				// 点击礼物
				if(identId != null && identId instanceof Gift)
				{
					// The cast runs only after the instanceof check, so taps on items bound to
					// other types are ignored.
					Gift gift = (Gift)identId;
					onGiftSelected(gift);
				}
			}
		};
	}
	
	/**
	 * Called on every tap of a Gift item; subclasses decide what the tap does.
	 */
	public abstract void onGiftSelected(Gift gift);
	
	/**
	 * Empty by default; subclasses call and override it to react once a gift has been sent.
	 */
	public void onGiftSent(Gift gift)
	{
		// to be override
	}

	/**
	 * 创建一页礼物的gridview，由子类实现。
	 *
	 * @return
	 */
	public abstract SimpleGridView createGridView(Activity context, ArrayList<SimpleGridView.GridItemData> childListDatas);
	
	/**
	 * 构建gridview中需要用到的完整列表数据。
	 *
	 * @param context
	 * @param scenceMeta
	 * @return
	 */
	public ArrayList<SimpleGridView.GridItemData> buildGiftItems(final Activity context, GiftsMeta scenceMeta)
	{
		ArrayList<SimpleGridView.GridItemData> gift_list = new ArrayList<SimpleGridView.GridItemData>();
		// One item is built per key in the meta's gift map, labelled with the gift name and
		// carrying a listener bound to that gift.
		ListMap<String, Gift> gifts = scenceMeta.getGiftsData();
		for (String ident : gifts.getKeys())
		{
			Gift gift = gifts.get(ident);
			SimpleGridView.GridItemData pb = new SimpleGridView.GridItemData(createItemListener(context, gift)
					, gift.getGift_name()
					, null);
			gift_list.add(pb);
		}
		return gift_list;
	}
	
	/**
	 * 创建indicator view。
	 * 如果想自己自定这个view可重写本方法。注意：目前只支持ImageView类型的经典样式，为了后续
	 * 方便，也就是一个空心圆点和一个实心圆点就行了。
	 *
	 * @return
	 */
	public ArrayList<PagerIndicator> createPageIndicators(final Activity context, int allFaceCount, int num_per_page)
	{
		ArrayList<PagerIndicator> pagerIndicators = new ArrayList<PagerIndicator>();
		// The indicator count must equal the page count from paginate. For example, 16 gifts at 8
		// per page gives two indicators and two pages.
		int pageCounts = StringUtils.ceilDivide(allFaceCount, num_per_page);
		for(int i = 0; i < pageCounts;i++)
		{
			pagerIndicators.add(new DefaultPaggerIndicatorImageView(context)
			{
				/**
				 * 根据indicator的选中状态来定制indicator视图样子。
				 * <p>
				 * 开发者可根据此方法自行定制需要的indicator的选中样式。
				 * 注意：要考虑到选中和未选中两种状态的视觉效果才能给用户看得舒服。
				 *
				 * @param selected true表示indicator被选中
				 */
				@Override
				public void setIndicatorSelected(boolean selected)
				{
					// Only the selected indicator shows the filled icon; all the others show the
					// unselected icon.
					if(selected)
						this.setImageResource(R.drawable.chatting_morefunc_pager_indicator_selected_icon);
					else
						this.setImageResource(R.drawable.chatting_morefunc_pager_indicator_unselected_icon);
				}
			});
		}
		
		return pagerIndicators;
	}

	/**
	 * 将大列表数据进行分页处理。
	 *
	 * @param context
	 * @param listDatas 真实数据集合
	 * @param num_per_page 每页下的item数量
	 * @return
	 */
	public ArrayList<View> paginate(Activity context
			, ArrayList<SimpleGridView.GridItemData> listDatas, int num_per_page)
	{
		ArrayList<View> gridviews = new ArrayList<View>();
		// 当前页的列表数据引用
		ArrayList<SimpleGridView.GridItemData> childListDatas = null;
		for (int i1 = 0; i1 < listDatas.size(); i1++)
		{
			// Each index divisible by num_per_page starts a new page, and the pending page is
			// turned into a grid first.
			if (i1 % num_per_page == 0)
			{
				if (childListDatas != null){
					gridviews.add(createGridView(context, childListDatas));
				}
				childListDatas = new ArrayList<SimpleGridView.GridItemData>();
			}
			childListDatas.add(listDatas.get(i1));

			// The final, possibly partial page is emitted at the last index. For 16 items at 8 per
			// page, the second page is emitted here at index 15; an empty list returns no pages.
			if (i1 == listDatas.size() - 1){
				gridviews.add(createGridView(context, childListDatas));
			}
		}
		return gridviews;
	}
	
	/**
	 * 加载礼物数据：构造各页GridView(不是构造它的item)及页面指示器。
	 *
	 * @param context
	 * @param scenceMeta
	 */
	public void loadGiftsData(Activity context, GiftsMeta scenceMeta)
	{
		// 构造GridView各item数据
		ArrayList<SimpleGridView.GridItemData> childDatas = buildGiftItems(context, scenceMeta);
		// 分页构造GridView实例（不是构造它的item）及页面指示器
		this.setPages(paginate(context, childDatas, 8),
				this.createPageIndicators(context, childDatas.size(), 8));
	}
}
