/*
 * Shows the results of a friend search. initDataFromIntent reads the search key and type from the
 * intent, queryData sends them with the local user's uid to FileUploadApi.queryFindFriends, and
 * refreshToView parses the returned JSON into resultList and hands it to the adapter.
 * ResultAdapter binds each RosterElementEntity to a row, swaps between the list and an empty-state
 * layout, and loads cached avatars asynchronously. Tapping a row opens the friend info screen. The
 * title bar's refresh button asks for confirmation and then calls loadData again. The adapter and
 * click listener reach the activity's views and list through the static accessors at the end of
 * the class.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.AsyncImageLoader;
import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;
import app.chat.avatar.HeadIconUrls;
import app.service.FileUploadApi;
import app.ui.ActivityIntents;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;

/**
 * 查找结果页面.
 */
public class FindFriendResultActivity2 extends DataLoadableActivity
{
	/**
	 * Set by initDataFromIntent from positions 0 and 1 of the intent arguments, then sent
	 * unchanged to queryFindFriends on every load.
	 */
	private String searchKey = null;
	private String searchType = null;
	private RecyclerView recyclerView = null;
	private ResultAdapter adapter = null;
	private LinearLayout emptyLayout = null;
	/**
	 * Starts as an empty list, not null, so createItemList and the click listener have a list
	 * before any data arrives; refreshToView replaces the reference and never sets it to null.
	 */
	private ArrayList<RosterElementEntity> resultList = new ArrayList<RosterElementEntity>();
	/**
	 * Assigned in initViews and dereferenced in initListeners, so initListeners depends on
	 * initViews having run first.
	 */
	private Button refreshButton = null;


    /**
     * {@link RecyclerView}初始化.
     */
    private void initRecyclerView()
    {
        // Tells the RecyclerView that adapter content changes do not change its own size, letting
        // it skip relayout of itself on updates.
        recyclerView.setHasFixedSize(true);

        // 添加自定义的分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.sns_find_friend_result_recyclerview_divider2));
        recyclerView.addItemDecoration(divider);

        // 设置RecyclerView的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置适配器到RecyclerView
        this.adapter = new ResultAdapter(this, new ARecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                RosterElementEntity rosterItem = (RosterElementEntity) getResultList(FindFriendResultActivity2.this).get(position);
                // Null entries in the list are skipped instead of opening the info screen.
                if(rosterItem != null)
                {
                    // 进入好友信息界面
                    startActivity(ActivityIntents.buildFriendInfoIntent(FindFriendResultActivity2.this, rosterItem));
                }
            }
        });

        recyclerView.setAdapter(this.adapter);

        this.adapter.notifyDataSetChanged();
    }


    /**
     * Caches the row's child views once when the row is created, so binding a recycled row does
     * not repeat the findViewById lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nicknameView = null;
        private TextView uidView = null;
        private ImageView avatarView = null;
        private TextView uidLabelView = null;
        private TextView manFlagView = null;
        private TextView womanFlagView = null;
        private TextView onlineFlagView = null;
        private TextView offlineFlagView = null;

        public ItemViewHolder(View itemView)
        {
            super(itemView);

            // 获得界面ui的引用
            this.nicknameView = itemView.findViewById(R.id.sns_friend_list_form_item_nickname);
            this.uidView = itemView.findViewById(R.id.sns_friend_list_form_item_uid);
            this.avatarView = itemView.findViewById(R.id.sns_friend_list_form_item_nickname_imageView);
            this.uidLabelView = itemView.findViewById(R.id.sns_friend_list_form_item_uidLabel);

            this.manFlagView = itemView.findViewById(R.id.sns_friend_list_form_item_sexManFlagView);
            this.womanFlagView = itemView.findViewById(R.id.sns_friend_list_form_item_sexWomanFlagView);
            this.onlineFlagView = itemView.findViewById(R.id.sns_friend_list_form_item_statusOnlineFlagView);
            this.offlineFlagView = itemView.findViewById(R.id.sns_friend_list_form_item_statusOfflineFlagView);
        }

        public TextView getNicknameView() {
            return nicknameView;
        }

        public TextView getUidLabelView()
        {
            return uidLabelView;
        }

        public TextView getUidView() {
            return uidView;
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getOnlineFlagView() {
            return onlineFlagView;
        }

        public TextView getOfflineFlagView() {
            return offlineFlagView;
        }

        public TextView getManFlagView() {
            return manFlagView;
        }

        public TextView getWomanFlagView() {
            return womanFlagView;
        }
    }


    /**
     * Non-static inner class so it can reach the enclosing activity's list and views through
     * FindFriendResultActivity2.this.
     */
    public class ResultAdapter extends ARecyclerViewAdapter<RosterElementEntity>
    {
        private AsyncImageLoader imageLoader = null;

        /**
         * 构造方法.
         *
         * @param context
         *            上下文对象
         * @param clickListener
         *            子项点击事件监听器
         */
        public ResultAdapter(Activity context, OnItemClickListener clickListener)
        {
            super(context, R.layout.sns_friend_result_list_item2, clickListener);

            // The trailing slash lets avatar file names be appended directly to the saved-avatar
            // directory path.
            this.imageLoader = new AsyncImageLoader(HeadIconUrls.getAvatarSavedDir(context) + "/");
        }

        @Override
        public ArrayList<RosterElementEntity> createItemList()
        {
            return FindFriendResultActivity2.getResultList(FindFriendResultActivity2.this);
        }

        @Override
        public void onDataChanged()
        {
            // 当表格数据为空的时候，应当提示“空表”之类的
            if(getItemCount() <= 0)
            {
                FindFriendResultActivity2.getEmptyLayout(FindFriendResultActivity2.this).setVisibility(View.VISIBLE);
                FindFriendResultActivity2.getRecyclerView(FindFriendResultActivity2.this).setVisibility(View.GONE);
            }
            else
            {
                FindFriendResultActivity2.getEmptyLayout(FindFriendResultActivity2.this).setVisibility(View.GONE);
                FindFriendResultActivity2.getRecyclerView(FindFriendResultActivity2.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            super.onBindViewHolder(holder, position);

            ItemViewHolder mHolder = (ItemViewHolder) holder;

            RosterElementEntity re = this.items.get(position);
            mHolder.getNicknameView().setText(re.getNickNameWithRemark());
            // A user with a non-empty whatsUp shows that text in the uid view and hides the uid
            // label; otherwise the label is shown and the view shows the uid.
            if(!StringUtils.isEmpty(re.getWhatsUp(), true))
            {
                mHolder.getUidLabelView().setVisibility(View.GONE);
                mHolder.getUidView().setText(re.getWhatsUp());
            }
            else
            {
                mHolder.getUidLabelView().setVisibility(View.VISIBLE);
                mHolder.getUidView().setText(re.getUser_uid());
            }
            // Resets to the default avatar first, because rows are recycled and a reused row could
            // otherwise keep the previous user's picture until a load finishes.
            mHolder.getAvatarView().setImageResource(R.drawable.default_avatar_yuan_50_3x);
            // Each pair of flags is mutually exclusive: an online user shows only the online flag,
            // and isMan false shows the woman flag.
            mHolder.getOnlineFlagView().setVisibility(re.isOnline()?View.VISIBLE:View.GONE);
            mHolder.getOfflineFlagView().setVisibility(re.isOnline()?View.GONE:View.VISIBLE);
            mHolder.getManFlagView().setVisibility(re.isMan()?View.VISIBLE:View.GONE);
            mHolder.getWomanFlagView().setVisibility(re.isMan()?View.GONE:View.VISIBLE);

            // 读取用户自己手机上缓存的头像（如果有的话）
            String rosterLocalAvatarName = re.getUserAvatarFileName();
            // Only entities with a non-empty avatar file name trigger a load; the rest keep the
            // default avatar set above.
            if(!StringUtils.isEmpty(rosterLocalAvatarName, true))
            {
                // The download URL is built from the user's uid and the image is requested at 140
                // by 140. When the image arrives later, the callback sets it on the passed
                // ImageView and then refreshes the whole adapter, which rebinds every visible row.
                Bitmap bitmap = imageLoader .loadImage(mHolder.getAvatarView()
                        , HeadIconUrls.getAvatarDownloadUrl(this.context, re.getUser_uid())
                        , rosterLocalAvatarName
                        , new AsyncImageLoader.ImageLoadCallback()
                        {
                            @Override
                            public void onLoaded(ImageView imageView, Bitmap imageBitmap)
                            {
                                imageView.setImageBitmap(imageBitmap);
                                ResultAdapter.this.notifyDataSetChanged();
                            }
                        }
                        , 140, 140);

                // 本地有头像时：直接显示本地缓存的图片
                if(bitmap != null)
                {
                    mHolder.getAvatarView().setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Passing the parent with attach false gives the row the parent's layout params while
            // leaving RecyclerView to add the view itself.
            return new ItemViewHolder(this.inflater.inflate(this.itemResId, parent, false));
        }
    }


	@Override
	public void initViews(Bundle savedInstanceState)
	{
		// The title bar id is assigned before getTitleBar() is called below to fetch the
		// right-hand button.
		this.titleBarResId = R.id.sns_friend_list_form_titleBar;
		this.setContentView(R.layout.sns_friend_result_list2);

		this.setTitle(R.string.sns_friend_list_form_title);

		// 右侧按钮作为刷新按钮
        this.refreshButton = (Button)this.getTitleBar().getRightGeneralButton();
		this.refreshButton.setVisibility(View.VISIBLE);
        // The button's text is cleared and a refresh icon is set as its background, so it acts as
        // an icon-only refresh button.
        this.refreshButton.setText("");
        this.refreshButton.setBackgroundResource(R.drawable.common_title_btn_refresh_t);
		
		// Both views must be found before initRecyclerView runs, because it uses recyclerView and
		// the adapter's onDataChanged toggles both.
		this.emptyLayout = (LinearLayout)findViewById(R.id.sns_friend_list_form_noAlarmsLL);

		this.recyclerView = (RecyclerView)findViewById(R.id.sns_friend_list_form_listView);

		this.initRecyclerView();
	}

	@Override
	public void initListeners()
	{
		this.refreshButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only the neutral button, labelled OK, reloads the data. The positive button
                // carries the cancel label and has no listener.
                new CustomAlertDialog.Builder(FindFriendResultActivity2.this)
                        .setTitle2(FindFriendResultActivity2.this.getResString(R.string.general_prompt))
                        .setMessage(FindFriendResultActivity2.this.getResString(R.string.find_result_refresh))
                        .setNeutralButton(FindFriendResultActivity2.this.getResString(R.string.general_ok),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // 重新加载
                                            FindFriendResultActivity2.this.loadData();
                                        }
                                    })
                        .setPositiveButton(FindFriendResultActivity2.this.getResString(R.string.general_cancel)
                                , null).show2();
            }
        });
	}

	@Override
	public void initDataFromIntent()
	{
		// The extracted list must hold the search key at index 0 and the search type at index 1,
		// both as Strings, or the casts below fail.
		ArrayList data = ActivityIntents.extractFindFriendResultArgs(this.getIntent());
		this.searchKey = (String)data.get(0);
		this.searchType = (String)data.get(1);
	}

	@Override
	public DataFromServer queryData(String... params)
	{
		// The local user's uid is sent along with the type and key.
		return FileUploadApi.queryFindFriends(MyApplication.from(this).getUserManager().getLocalUserInfo().getUser_uid()
				, this.searchType, this.searchKey);
	}

	@Override
	public void refreshToView(Object jsonOfResultToView)
	{
		// A null result shows a no-result dialog and leaves the current list unchanged.
		if(jsonOfResultToView != null)
		{
			ArrayList<RosterElementEntity> list = FileUploadApi.parseRosterList((String)jsonOfResultToView);
			// A null parse result becomes an empty list, so the adapter never receives null and
			// the empty-state layout is shown instead.
			this.resultList = list == null?new ArrayList<RosterElementEntity>():list;
			this.adapter.setItems(this.resultList);

			this.adapter.notifyDataSetChanged();
		}
		else
		{
			new CustomAlertDialog.Builder(this).setTitle2(getResources().getString(R.string.general_prompt))
					.setMessage(getResString(R.string.fint_result_no_result))
					.setNeutralButton(getResString(R.string.general_ok),
                            null)
					.show2();
		}
	}

    /**
     * These static accessors expose private state to the adapter and click listener. getResultList
     * returns a raw ArrayList, so callers must cast its elements.
     */
    public static ArrayList getResultList(FindFriendResultActivity2 context)
    {
        return context.resultList;
    }

    public static RecyclerView getRecyclerView(FindFriendResultActivity2 context)
    {
        return context.recyclerView;
    }

    public static LinearLayout getEmptyLayout(FindFriendResultActivity2 context)
    {
        return context.emptyLayout;
    }
}
