/*
 * Shows the chat emoji panel as a swipeable set of 7-column grid pages with a dot indicator per
 * page. initData loads the shared static face list and pads it with blank entries to a multiple of
 * PAGE_SIZE (27). initViews then sizes the ViewPager, slices the list into one GridView per page
 * and wires the clicks to the listener set through setFaceListener. initViews reads both faceList
 * and activity, so it depends on initData and createContentView having run first.
 */
package com.renvovan.rainbowchat.logic.chat_root.face;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chat.ui.face.FaceGridAdapter;
import app.ui.CommonUtils;

import com.selsatec.android.widget.AFragment;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.FaceEntity;

import java.util.List;

/**
 * 聊天的输入框旁边真正表情展示的地方
 */
public class EmojiPageFragment extends AFragment
{
    // ******************************************* 静态常量定义 BEGIN
    // ******************************************/
    /**
     * 表情页面每页展示的行数.
     */
    public static final int ROWS = 4;
    /**
     * 表情页面每页展示的列数.
     */
    public static final int COLUMNS = 7;
    /**
     * 表情页面每页展示的数据数（余出1个位置用于“删除”项）.
     */
    public static final int PAGE_SIZE = ROWS * COLUMNS-1;
    // ******************************************* 静态常量定义 END
    // ******************************************/

    /**
     * 表情的数据.
     */
    private static List<FaceEntity> faceList;

    /**
     * Holds one RadioButton dot per page, added in initViews in page order so that index i matches
     * page i.
     */
    private LinearLayout pointLayout;
    /**
     * 放置表情的 view
     */
    private ViewPager viewPager;
    /**
     * 每页表情的GridView集合
     */
    private GridView[] gridViews;
    /**
     * 点的集合
     */
    private RadioButton[] points;
    /**
     * 用于创建表情页和指示点的Activity
     */
    private Activity activity;
    /**
     * 输入事件
     */
    private FaceBoardView.FaceOperationListener operationListener;


    /**
     * 重算faceList，使表情总数为 PAGE_SIZE 的整数倍（不足部分以空表情补位）.
     */
    private static void padFaceList()
    {
        // 如果总的表情数不是 PAGE_SIZE 的整数倍，则在最后一页补位
        if (faceList.size() % PAGE_SIZE != 0)
        {
            // 计算最后一页需要补位的表情个数
            int paddingCount = PAGE_SIZE - (faceList.size() - (faceList.size() / PAGE_SIZE) * PAGE_SIZE);

            // Example: 60 faces give 60 % 27 = 6 on the last page, so 27 - 6 = 21 blanks are
            // added, making 81 entries, or exactly 3 pages. When the size is already a multiple
            // (including an empty list), nothing is added.
            for (int index = 0; index < paddingCount; index++)
            {
                // Blank entries have an empty desc, which the click handler uses to ignore them.
                faceList.add(new FaceEntity("", "", null));
            }
        }
    }

    /**
     * The count includes the blank padding entries and only reflects the list after initData has
     * run.
     */
    public static int getFaceCount()
    {
        return faceList.size();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept for initViews, which builds the grids and dots with this Activity as their context.
        this.activity = getActivity();

        View convertView = inflater.inflate(R.layout.chatting_face_emojipage_fragment, null);

        return convertView;
    }

    @Override
    public void initData()
    {
        super.initData();

        // 获取表情数据
        faceList = MyApplication.getInstance().getUserManager().getFaceManager().getFaceList();

        // 补齐最后一页，使其在分页展示时每页数量一致
        padFaceList();
    }

    @Override
    public void initViews(View rootView)
    {
        super.initViews(rootView);

        viewPager = (ViewPager) rootView.findViewById(R.id.frag_pager_face);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.frag_point);

        // ***************************************************** 计算表情页面的显示高度
        DisplayMetrics dm = rootView.getContext().getResources().getDisplayMetrics();
        int maxRowsCount = ROWS;//此值定义为页面行数，目前为4
        int screenWidth = dm.widthPixels;
        int desiredHeight = 120;//期望的像素点高度
        // 按屏幕宽度算出每个表情图标的宽度，若小于期望的高度则以其为准
        if (screenWidth / COLUMNS < desiredHeight)
        {
            // Caps each row's height at one column's width so the 7 columns stay roughly square.
            // For example, a 720 px wide screen gives 720 / 7 = 102 px, which is used instead of
            // 120, while 1080 / 7 = 154 keeps 120.
            desiredHeight = screenWidth / COLUMNS;
        }
        int padTopHeight = 15;
        // Total pager height is the top padding plus ROWS rows. For 720 px that is 15 + 102 * 4 =
        // 423 px, and for 1080 px it is 15 + 120 * 4 = 495 px.
        int heightPerItem_px = padTopHeight + desiredHeight * maxRowsCount;
        System.out.println("表情页面尺寸(像素), 手机屏幕=" + dm.heightPixels + "*" + dm.widthPixels + ", 表情页面高度=" + heightPerItem_px);
        // ***************************************************** 计算表情页面的显示高度 END

        // ***************************************************** 设置小表情切换页
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPerItem_px);
        viewPager.setLayoutParams(linearParams);
        //为 viewPager 设置顶部 padding
        viewPager.setPadding(0, padTopHeight, 0, 0);//表情图标与上编辑栏贴得太近
        // ***************************************************** 设置小表情切换页 END

        int pageSize = (faceList.size() / PAGE_SIZE) + (faceList.size() % PAGE_SIZE == 0 ? 0 : 1);
        // Ceiling division of the face count by PAGE_SIZE. After padding the division is exact, so
        // 81 entries give 3 pages and 0 entries give no pages or dots.
        gridViews = new GridView[pageSize];
        points = new RadioButton[pageSize];

        // 每页的表情及切换页面的底部指示器
        for (int i = 0; i < pageSize; i++)
        {
            int pageStart = i * PAGE_SIZE;
            // 数据结束点
            int pageCount = pageStart + PAGE_SIZE > faceList.size() ? faceList.size() : pageStart + PAGE_SIZE;
            // subList returns a view backed by faceList, so each page holds positions pageStart to
            // pageStart + 26 of the padded list.
            final List<FaceEntity> pageData = faceList.subList(pageStart, pageCount);

            // 表情集合
            final GridView view = new GridView(activity);
            // The page index is stored as the tag so the click handler can find this page's first
            // position in faceList.
            view.setTag(i);
            FaceGridAdapter faceGridAdapter = new FaceGridAdapter(view.getContext(), pageData, pageStart);
            view.setNumColumns(COLUMNS);// 设置每行7个
            // 设置gridview的属性
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(2, 0, 2, 0);
            view.setBackgroundResource(android.R.color.transparent);
            view.setSelector(android.R.color.transparent);
            view.setVerticalScrollBarEnabled(false);// 设置是否显示滚动条,
            // false：不显示
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            view.setAdapter(faceGridAdapter);

            // 单击表情事件
            view.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                // Position PAGE_SIZE (the 28th cell, index 27) counts as delete, as does any
                // position past the end of faceList. Both call onDelete instead of selecting a
                // face, so the index never reaches pageData.get.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // 正在展示页面的第一个表情的位置：正在展示的是第几页下标*每页表情大小
                    int currEmojiStartPos = ((int) parent.getTag()) * PAGE_SIZE;
                    // 表情总数
                    int emojiCountInCurrentEmojiPage = faceList.size();
                    // 点击的是“删除”项或超出表情总数的位置
                    if (position == PAGE_SIZE || (currEmojiStartPos + position >= emojiCountInCurrentEmojiPage))
                    {
                        if (operationListener != null)
                        {
                            operationListener.onDelete();
                        }
                        return;
                    }

                    // Position here is below PAGE_SIZE, so it indexes into this page's 27-item
                    // slice. Blank padding entries are skipped because their desc is empty.
                    FaceEntity selectedFace = pageData.get(position);
                    if (!TextUtils.isEmpty(selectedFace.getDesc()) && operationListener != null)
                    {
                        operationListener.onFaceSelected(selectedFace);
                    }
                }
            });
            gridViews[i] = view;

            // 小圆点指示器
            RadioButton point = new RadioButton(activity);
            point.setBackgroundResource(R.drawable.selector_chat_face_pager_indicator);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(CommonUtils.dpToPx(activity, 5.0F), CommonUtils.dpToPx(activity, 5.0F));
            // Every dot after the first gets a 6 dp left gap, so the dots sit 6 dp apart with no
            // leading space.
            if (i != 0)
            {
                params.leftMargin = CommonUtils.dpToPx(activity, 6.0F);
            }
            pointLayout.addView(point, params);
            // The first page shows first, so its dot starts checked.
            if (i == 0)
            {
                point.setChecked(true);
            }
            points[i] = point;
        }
        FacePagerAdapter pageAdapter = new FacePagerAdapter(gridViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int arg0)
            {
                // Checks the dot whose index matches the newly shown page. Dots and pages share
                // indices because both arrays were filled in the same loop.
                points[arg0].setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
    }

    /**
     * 设置表情输入事件的监听
     *
     * @param l
     */
    public void setFaceListener(FaceBoardView.FaceOperationListener l)
    {
        this.operationListener = l;
    }

    /**
     * Serves the prebuilt GridViews to the ViewPager. Each page view is also its own key object,
     * which is why isViewFromObject compares by identity.
     */
    public static class FacePagerAdapter extends PagerAdapter
    {
        private final GridView[] pages;

        public FacePagerAdapter(GridView[] pages)
        {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2)
        {
            ((ViewPager) arg0).removeView(pages[arg1]);
        }

        @Override
        public int getCount()
        {
            return pages.length;
        }

        @Override
        public int getItemPosition(Object object)
        {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        /**
         * Attaches the prebuilt page to the pager and returns that same view as the key.
         * destroyItem later removes it by position.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1)
        {
            ((ViewPager) arg0).addView(pages[arg1]);
            return pages[arg1];
        }
    }
}
