/*
 * Shows the gifts in a package as a paged grid of 8 cells per page, and switches between a count
 * panel and an empty panel based on the total quantity. loadPackageGifts builds the items from
 * GiftInPackageMeta, pages them into SimpleGridViews and sets the pages and indicators. It then
 * sums quantities across every page's adapter and calls refreshGiftViews. receivedGiftObserver
 * reruns loadPackageGifts with the meta it is given, and each adapter's notifyDataSetChanged also
 * recomputes the total. Tapping a gift opens the gift history screen.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ActivityIntents;
import app.util.ListMap;
import app.util.StringUtils;

import com.selsatec.android.widget.SimpleGridView;
import com.selsatec.android.widget.SimpleViewPager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftInPackage;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * “礼物包”功能面模块。
 *
 */
public class GiftsPagerForPackage extends SimpleViewPager
{
	/**
	 * Kept to look up the local user and to start the history activity.
	 */
	public Activity activity = null;

	public GiftsPagerForPackage(final Activity context)
	{
		super(context, R.layout.chatting_gift_package_viewpager
			, R.id.chatting_gift_package_viewpager_layoutBottom
			, R.id.chatting_gift_package_viewpager_viewPager);
		this.activity = context;
	}

	/**
	 * 创建gridview的item点击监听器。
	 *
	 * @param context
	 * @param identId item上绑定的礼物对象
	 * @return
	 */
	public SimpleGridView.ItemClickListener createItemListener(final Activity context,Object identId)
	{
		// The listener is bound to the gift, and onItemClick receives that bound object back.
		return new SimpleGridView.ItemClickListener(identId)
		{
			/** 礼包table view中的item点击触发回调方法。 */
			@Override
			public void onItemClick(Object identId)
			{
				// Objects that are not GiftInPackage, including null, are ignored.
				if(identId != null && identId instanceof GiftInPackage)
				{
					GiftInPackage gft = (GiftInPackage)identId;
					openGiftSend(gft);
				}
			}
		};
	}
	
	/**
	 * 创建一页礼物包的gridview。
	 *
	 * @return
	 */
	public SimpleGridView createGridView(Activity context, ArrayList<SimpleGridView.GridItemData> childListDatas)
	{
		// An anonymous grid subclass that makes every page use GiftPackageGridAdapter, which
		// getAllGiftsQuantity relies on when it casts each page's adapter.
		return new SimpleGridView(context, R.layout.chatting_gift_package_gridview
				   , R.id.chatting_gift_package_gridview_id
				   , R.layout.chatting_gift_package_gridview_item
				   , R.id.chatting_gift_package_gridview_item_nameView
				   , R.id.chatting_gift_package_gridview_item_imageView, childListDatas)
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
				// notifyDataSetChanged is overridden so a change on any one page recomputes the
				// total across all pages and updates the count and empty panels.
				GiftPackageGridAdapter gridViewAdapter = new GiftPackageGridAdapter(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id)
				{
					@Override
					public void notifyDataSetChanged()
					{
						super.notifyDataSetChanged();
						
						// 根据礼物总数刷新礼包界面
						final int allGiftQuantity = getAllGiftsQuantity();
						refreshGiftViews(allGiftQuantity); 
					}
				};
				gridViewAdapter.setListData(listDatas);
				return gridViewAdapter;
			}
		};
	}
	
	public void openGiftSend(GiftInPackage gift)
	{
		// Nothing opens when the gift is null or when no local user info is available.
		if(gift != null)
		{
			// 以本地用户的uid和该礼物的标识打开对应界面
			RosterElementEntity rootRee = MyApplication.from(this.activity).getUserManager().getLocalUserInfo();
			if (rootRee != null)
			{
				String _ownerUid = rootRee.getUser_uid();
				String _gift_ident = gift.getGift_ident();
				// The history intent receives the local user's uid followed by the gift's ident.
				this.activity.startActivity(ActivityIntents.buildGiftsHistoryIntent(this.activity, _ownerUid, _gift_ident));
			}
		}
	}
	
	/**
	 * 构建gridview中需要用到的完整列表数据。
	 *
	 * @param context
	 * @param packageMeta
	 * @return
	 */
	public ArrayList<SimpleGridView.GridItemData> buildGiftItems(final Activity context, GiftInPackageMeta packageMeta)
	{
		ArrayList<SimpleGridView.GridItemData> gift_list = new ArrayList<SimpleGridView.GridItemData>();
		ListMap<String, GiftInPackage> gifts = packageMeta.getGiftsInPackageData();
		for (String ident : gifts.getKeys())
		{
			GiftInPackage gift = gifts.get(ident);
			// Each item carries a listener bound to the gift and uses the gift name as its label;
			// the third argument is null.
			SimpleGridView.GridItemData pb = new SimpleGridView.GridItemData(createItemListener(context, gift)
					, gift.getGift_name()
					, null);
			gift_list.add(pb);
		}
		return gift_list;
	}
	
	public int getAllGiftsQuantity()
	{
		// The total is summed across every page. For example, pages with quantities 3+2 and 4 give
		// 9.
		int giftCount = 0;
		for(View v : this.getViews())
		{
			// 说明：本“礼物包”的SimpleGridView中必须使用GiftPackageGridAdapter这个adapter时本句代码有意义
			GiftPackageGridAdapter ga = (GiftPackageGridAdapter) ((SimpleGridView)v).getGridViewAdapter();
			giftCount += ga.getTotalQuantity();
		}
		
		return giftCount;
	}
	
	/** 收到礼物后的通知，主要用于应用UI层面变化 */
	private Observer receivedGiftObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data)
		{
			// The data must be an Object[] whose index 1 holds the new package meta. Index 0, the
			// sender uid, is read but not used, and the whole package is rebuilt.
			Object[] obj = (Object[])data;
			String from_uid = (String)obj[0];
			GiftInPackageMeta packageMeta = (GiftInPackageMeta)obj[1];
			
			loadPackageGifts(activity, packageMeta);
		}
	};
	
	/**
	 * The UI that delivers received gifts registers this observer so the package view reloads.
	 */
	public Observer getReceivedGiftObserverForGiftToolsUI()
	{
		return this.receivedGiftObserver;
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
		// One indicator is made for each page count returned by ceilDivide. This must match the
		// number of pages paginate builds, for example 17 items at 8 per page gives three pages.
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
					// The selected and unselected icons are swapped as the pager position changes.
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
			// A new page starts at every index divisible by num_per_page, and the page collected
			// so far is turned into a grid first. A num_per_page of 0 throws ArithmeticException.
			if (i1 % num_per_page == 0)
			{
				if (childListDatas != null){
					gridviews.add(createGridView(context, childListDatas));
				}
				childListDatas = new ArrayList<SimpleGridView.GridItemData>();
			}
			childListDatas.add((SimpleGridView.GridItemData)listDatas.get(i1));

			// The last page is flushed here because no further page start will emit it. For 17
			// items at 8 per page, the pages hold items 0–7, 8–15 and 16; an empty list yields no
			// pages.
			if (i1 == listDatas.size() - 1){
				gridviews.add(createGridView(context, childListDatas));
			}
		}
		return gridviews;
	}
	
	/**
	 * 加载礼物包数据并刷新界面。
	 *
	 * @param context
	 * @param packageMeta
	 */
	public void loadPackageGifts(Activity context, GiftInPackageMeta packageMeta)
	{
		// 构造GridView各item数据
		ArrayList<SimpleGridView.GridItemData> childDatas = buildGiftItems(context, packageMeta);
		// 分页构造GridView实例（不是构造它的item）及页面指示器
		setPages(this.paginate(context, childDatas, 8),
				this.createPageIndicators(context, childDatas.size(), 8));

		// 根据礼物总数刷新礼包界面
		int allGiftQuantity = getAllGiftsQuantity();
		// The total is read after setPages, so it sums the adapters of the newly built pages.
		refreshGiftViews(allGiftQuantity);
	}
	/**
	 * 礼物包gridview的adapter。
	 */
	public class GiftPackageGridAdapter extends SimpleGridView.GridViewAdapter
	{
		public GiftPackageGridAdapter(Activity context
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
			
			final SimpleGridView.GridItemData gvi = (SimpleGridView.GridItemData)items.get(position);
			// Each identId must be a GiftInPackage; the adapter reads its name, icon, price and
			// quantity from it.
			final GiftInPackage g = (GiftInPackage)gvi.getIdentId();
			
			if (isNew)
				convertView = inflater.inflate(itemResId, null);
				
			TextView nameView = (TextView)convertView.findViewById(textViewResId);
			ImageView imageView = (ImageView)convertView.findViewById(imageViewResId);
			// The price and count views are found by fixed ids, so the package item layout must
			// contain both.
			TextView priceView = (TextView)convertView.findViewById(R.id.chatting_gift_package_gridview_item_priceView); 
			TextView countView = (TextView)convertView.findViewById(R.id.chatting_gift_package_gridview_item_countView); 
			
			// 礼物名称
			nameView.setText(g.getGift_name());
			// 图标图片
			GiftsMeta.showGiftDrawable(context, imageView, g.getRes_drawable_id());
			// 礼物单价
			priceView.setText(String.valueOf(g.getPrice())); 
			// 礼物数量
			countView.setText(String.valueOf(g.getQuantity())); 
			
			return convertView;
		}
		
		public int getTotalQuantity()
		{
			// Null items are skipped, and an empty or null list gives 0. Quantities 2 and 5 on one
			// page give 7.
			int quantity = 0;
			
			ArrayList<SimpleGridView.GridItemData> items = this.items;
			if(items != null)
			{
				for(SimpleGridView.GridItemData i : items)
				{
					if(i != null)
					{
						quantity += ((GiftInPackage)i.getIdentId()).getQuantity(); 
					}
				}
			}
			
			return quantity;
		}
	}
	
	/**
	 * Called before the panels are switched, so an override sees the new total first.
	 */
	public void onGiftQuantityChanged(int allGiftQuantity)
	{
		// to be override
	}
	
	public void refreshGiftViews(int allGiftQuantity)
	{
		onGiftQuantityChanged(allGiftQuantity);
		
		// Both views are looked up in the pager's main view, so the package viewpager layout must
		// contain them.
		View giftsCountView = this.mainView.findViewById(R.id.chatting_gift_package_viewpager_rl);
		View noGiftsview = this.mainView.findViewById(R.id.chatting_gift_package_null_ll);
		
		// A total of zero or less shows the empty panel and hides the count panel.
		if(allGiftQuantity > 0)
		{
			giftsCountView.setVisibility(View.VISIBLE);
			noGiftsview.setVisibility(View.GONE);
		}
		else
		{
			giftsCountView.setVisibility(View.GONE);
			noGiftsview.setVisibility(View.VISIBLE);
		}
	}
}
