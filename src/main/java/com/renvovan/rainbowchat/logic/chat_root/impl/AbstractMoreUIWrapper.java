/*
 * Builds the paged "more functions" panel and places it inside a given FrameLayout. A subclass
 * provides the items through getFunctionItems and handles taps in onFunctionSelected. The
 * constructor calls loadFunctions, which cuts the items into 4-column grid pages of 8 plus one
 * indicator per page and passes both to setPages. The wrapper then adds itself to bottomContent,
 * whose visibility alone decides whether the panel is shown.
 */
package com.renvovan.rainbowchat.logic.chat_root.impl;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.CommonUtils;
import app.util.StringUtils;

import com.selsatec.android.widget.SimpleGridView;
import com.selsatec.android.widget.SimpleViewPager;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;

/**
 * 功能描述：在聊天页面右边有个更多功能按钮（“＋”号），点击此按钮会弹出一个gallery效果的子页面来展示各项功能。
 * 此类就是实现此子页面展示的util类。<br>
 * <br>
 * 复用说明：此类写入类似微信的界面特定的逻辑，通用性请转到com.eva.android.widget.
 * SimpleViewPager.java类中。
 */
public abstract class AbstractMoreUIWrapper extends SimpleViewPager {

    public Activity activity = null;
    public FrameLayout bottomContent = null;

    /**
     * @param c
     * @param layoutbottomContent 放置本功能页面的父布局
     */
    public AbstractMoreUIWrapper(final Activity c, final FrameLayout layoutbottomContent)
    {
        super(c, R.layout.chatting_plus_functions_viewpager, R.id.chatting_plus_functions_viewpager_layoutBottom, R.id.chatting_plus_functions_viewpager_viewPager);

        this.activity = c;
        this.bottomContent = layoutbottomContent;

        // Runs from the superclass-side constructor, so the subclass's getFunctionItems executes
        // before the subclass's own field initializers. Only activity and bottomContent are set by
        // this point.
        loadFunctions();

        // Fills the whole bottomContent container. Showing and hiding then only flip that
        // container's visibility.
        this.bottomContent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Anything other than VISIBLE, including INVISIBLE, counts as hidden here, so the toggle shows
     * the panel and a later toggle sets it GONE.
     */
    public void toggleBottomContent() {
        if (isBottomContentVisible()) {
            hideBottomContent();
        } else {
            showBottomContent();
        }
    }

    public abstract ArrayList<SimpleGridView.GridItemData> getFunctionItems();

    /**
     * GirdView item被点击后要执行的回调方法.
     *
     * @param position
     */
    public abstract void onFunctionSelected(int position);

    /**
     * GirdView中的项目被点击时的效果.
     *
     * @param context
     * @param position gridview数据(arrayList)里的哪个下标项即数据被点击了
     * @return
     */
    public SimpleGridView.ItemClickListener createItemListener(final Activity context, final int position) {
        // The tag passed to the click is ignored. The callback receives the position captured when
        // this listener was created.
        return new SimpleGridView.ItemClickListener(position) {
            @Override
            public void onItemClick(Object tag) {
                onFunctionSelected(position);
            }
        };
    }

    /**
     * 生成一个GridView给ViewPager用的一页数据.
     *
     * @param context
     * @param childListDatas 将用于生成GridView的数据列表
     * @return
     */
    public SimpleGridView createGridView(final Activity context, ArrayList<SimpleGridView.GridItemData> childListDatas) {
        SimpleGridView eva_gv = new SimpleGridView(context, R.layout.chatting_plus_functions_gridview, R.id.chatting_plus_functions_gridview_id, R.layout.chatting_plus_functions_gridview_item, R.id.chatting_plus_functions_gridview_item_nameView, R.id.chatting_plus_functions_gridview_item_imageView, childListDatas);
        eva_gv.getGridview().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Four columns with 8 items per page, as set in loadFunctions, give two rows per page.
        eva_gv.getGridview().setNumColumns(4);// 设置GirdView显示列数为4

        return eva_gv;
    }

    /**
     * 根据内容长度自动生成每页的指示图标.
     *
     * @param context
     * @param allFaceCount 数据总数
     * @param num_per_page 每页数据个数
     * @return
     */
    public ArrayList<SimpleViewPager.PagerIndicator> createPageIndicators(final Activity context, int allFaceCount, int num_per_page) {
        ArrayList al = new ArrayList<>();

        // The indicator count comes from StringUtils.ceilDivide with the same total and page size
        // that splitIntoPages uses.
        int pageCount = StringUtils.ceilDivide(allFaceCount, num_per_page);

        for (int i = 0; i < pageCount; i++) {
            // 用ImageView同时实现效果与容器
            ImageView iv = new DefaultPaggerIndicatorImageView(context) {
                @Override
                public void setIndicatorSelected(boolean selected) {
                    if (selected)
                        setImageResource(R.drawable.chatting_morefunc_pager_indicator_selected_icon);
                    else
                        setImageResource(R.drawable.chatting_morefunc_pager_indicator_unselected_icon);
                }
            };

            // 指示图标左右各留5dp间距
            iv.setPadding(CommonUtils.dpToPx(context, 5.0F), CommonUtils.dpToPx(context, 0.0F), CommonUtils.dpToPx(context, 5.0F), CommonUtils.dpToPx(context, 0.0F));

            al.add(iv);
        }
        return al;
    }

    /**
     * 将数据列表按规定大小拆分，每段生成一个GridView页面.
     *
     * @param context
     * @param listDatas  全部数据
     * @param num_per_page 指定的分页数据大小（本方法就会根据此大小来拆分）
     * @return 每页一个GridView的列表
     */
    public ArrayList<View> splitIntoPages(final Activity context, ArrayList<SimpleGridView.GridItemData> listDatas, int num_per_page) {
        ArrayList<View> result = new ArrayList<View>();

        ArrayList<SimpleGridView.GridItemData> itemData = null;

        // Starts a new chunk at each multiple of num_per_page and flushes the previous one. The
        // last item flushes the final, possibly partial chunk. With 10 items and 8 per page, i = 8
        // emits items 0 to 7 and i = 9 emits items 8 and 9, giving 2 pages. An empty list gives no
        // pages.
        for (int i = 0; i < listDatas.size(); i++) {
            // 说明：item要开始一小段新数据咯
            if (i % num_per_page == 0) {
                // 上一段数据已满，先生成它的页面
                if (itemData != null)
                    result.add(createGridView(context, itemData));

                // 又可以开始累积新的一段满负荷可显示的数据了
                itemData = new ArrayList<SimpleGridView.GridItemData>();
            }

            // 小段形成过程
            itemData.add(listDatas.get(i));

            // 最后一段小数据，结束之
            if (i == (listDatas.size() - 1)) {
                result.add(createGridView(context, itemData));
            }
        }

        return result;
    }

    public void hideBottomContent() {
        bottomContent.setVisibility(View.GONE);
    }

    public boolean isBottomContentVisible() {
        return bottomContent.getVisibility() == View.VISIBLE;
    }

    public void loadFunctions() {
        //GridView数据（整个分页前）
        ArrayList<SimpleGridView.GridItemData> golbalCDs = getFunctionItems();

        // 每页放8个功能项
        ArrayList<View> pages = splitIntoPages(activity, golbalCDs, 8);
        // Uses the same per-page size 8 as the split above, so indicator and page counts come from
        // the same numbers.
        ArrayList<SimpleViewPager.PagerIndicator> indicators = createPageIndicators(activity, golbalCDs.size(), 8);

        setPages(pages, indicators);
    }


    /**
     * 显示要展示实际功能的视图（被包括在了viewpager中）.
     */
    public void showBottomContent() {
        bottomContent.setVisibility(View.VISIBLE);
    }
}
