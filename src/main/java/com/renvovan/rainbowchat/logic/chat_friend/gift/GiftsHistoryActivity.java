/*
 * Shows a list of gift records fetched from the server for two ids taken from the launching
 * intent. initDataFromIntent stores the ids in ownerUid and friendUid, and queryData passes them
 * to FileUploadApi.queryGiftsHistory. refreshToView turns the returned JSON string into
 * GiftHistory objects and gives them to the inner adapter, which binds one list row per record.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.service.FileUploadApi;
import app.ui.ActivityIntents;
import app.ui.widget.ListDataAdapter;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftHistory;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;

import java.util.ArrayList;
import java.util.Vector;

public class GiftsHistoryActivity extends DataLoadableActivity
{
    private ListView listView = null;
	/**
	 * Created empty in initViews; refreshToView fills it on each successful load.
	 */
	private GiftHistoryAdapter historyAdapter = null;
	
	/**
	 * Set from index 0 of the intent arguments; queryData sends it as the first query argument.
	 */
	private String ownerUid = null;
	/**
	 * Set from index 1 of the intent arguments; queryData sends it as the second query argument.
	 */
	private String friendUid = null;
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.chatting_gift_history_titleBar;
		setContentView(R.layout.chatting_gift_history);
		setTitle(R.string.chatting_gift_history_title);
		
		listView = (ListView)findViewById(R.id.chatting_gift_history_list_view);
		// The adapter starts with no rows, so the list stays blank until refreshToView runs.
		historyAdapter = new GiftHistoryAdapter(this);
		listView.setAdapter(historyAdapter);
	}
	
	@Override
	public DataFromServer queryData(String... params)
	{
		// ownerUid and friendUid are still null until initDataFromIntent has set them.
		return FileUploadApi.queryGiftsHistory(ownerUid, friendUid);
	}
	
	/**
	 * The payload arrives as a JSON string that Gson parses into a vector of row vectors. Each row
	 * is read by position, columns 0 to 9, and every column is cast to String. A row with fewer
	 * than ten entries throws IndexOutOfBounds, and a non-string value throws ClassCastException.
	 */
	@Override
	public void refreshToView(Object dataFromServer)
	{
		// 服务端返回的json数据原始是Vector类型1
		Vector vetcorArr = new Gson().fromJson((String)dataFromServer, new TypeToken<Vector<Vector>>(){}.getType());

		// A new list is built on every refresh, and only the rows in this response are handed to
		// the adapter.
		ArrayList<GiftHistory> list = new ArrayList<GiftHistory>();
		
		// 将返回的json还原为Vector类型1的过程中，里面的数据其实是Vector类型2
		if(vetcorArr.size() > 0)
		{
			for(Vector vctor : (Vector<Vector>)vetcorArr)
			{
				GiftHistory m = new GiftHistory();
				
				m.setMy_gift_rec_id((String)vctor.get(0));
				m.setUser_uid((String)vctor.get(1));
				m.setFrom_user_uid((String)vctor.get(2));
				// Column 3 is stored but never shown; the row view formats column 4 (get_time2)
				// instead.
				m.setGet_time((String)vctor.get(3));
				m.setGet_time2((String)vctor.get(4));
				m.setSrc_consume_id((String)vctor.get(5));
				m.setGift_ident((String)vctor.get(6));
				m.setFriendNickName((String)vctor.get(7));
				m.setPrice((String)vctor.get(8));
				m.setRes_drawable_id((String)vctor.get(9));
				list.add(m);				
			}
		}
		
		// setItems alone does not redraw the ListView; notifyDataSetChanged makes it rebind the
		// visible rows.
		historyAdapter.setItems(list);
		historyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * When the query returns nothing, the current rows are left as they are.
	 */
	@Override
	public void onNoData()
	{
		// 本界面暂时什么都不要干
	}
	
	@Override
	public void initDataFromIntent()
	{
		// The list must hold at least two entries, or the get(1) below throws.
		ArrayList<String> args = ActivityIntents.extractGiftHistoryArgs(this.getIntent());
		this.ownerUid = args.get(0);
		this.friendUid = args.get(1);
	}

	public class GiftHistoryAdapter extends ListDataAdapter<GiftHistory>
	{
		public GiftHistoryAdapter(Activity context)
		{
			super(context, R.layout.chatting_gift_history_list_item);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row already has the inflated layout, so only its content is rebound
			// below.
			final boolean isNew = (convertView == null);
			
			final GiftHistory item = (GiftHistory)this.items.get(position);
			
			if (isNew)
				convertView = inflater.inflate(this.itemResId, null);
			
			// Child views are looked up again on every bind because no holder is cached on the
			// row.
			ImageView giftImageView = (ImageView)convertView.findViewById(R.id.chatting_gift_history_list_item_imageView);
			TextView nickNameView = (TextView)convertView.findViewById(R.id.chatting_gift_history_list_item_nickname);
			TextView giveTimeView = (TextView)convertView.findViewById(R.id.chatting_gift_history_list_item_givetime);
			TextView giveDescView = (TextView)convertView.findViewById(R.id.chatting_gift_history_list_item_desc);
			
			// 图表图片
			GiftsMeta.showGiftDrawable(context, giftImageView, item.getRes_drawable_id());
			
			nickNameView.setText(item.getFriendNickName());
			// get_time2 is treated as a timestamp and formatted in the device's default time zone
			// with the pattern shown.
			giveTimeView.setText(TimeToolKit.convertTimstampToDefaultTimeZone(item.getGet_time2(), "yyyy-MM-dd HH:mm:ss"));
			// The description text shows the record's price string.
			giveDescView.setText(item.getPrice());
			
			return convertView;
		}
	}
}
