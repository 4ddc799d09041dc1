/*
 * Shows the current user's recent conversations and system alarms from AlarmsProvider in a
 * ListView. The adapter keeps no copy: it reads the provider's shared observable list on every
 * call, and an Observer registered in onCreateView and removed in onDestroyView triggers redraws.
 * A tap opens the matching chat or request screen and clears that entry's unread count. A long
 * press offers pin or unpin and remove. Every path goes through refresh, which also toggles the
 * empty-state text.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.alarm.AlarmsProvider;
import app.alarm.message.AlarmMessageDto;
import app.ui.ActivityIntents;
import app.util.StringUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.selsatec.android.ArrayListObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * "消息"列表：当前登录用户的最近会话与系统提醒（{@link AlarmsProvider}），点一条打开对应的聊天/好友请求界面，
 * 长按可置顶或删除.
 */
public class AlarmsFragment extends Fragment
{
	private ListView listView = null;
	private TextView emptyView = null;
	/**
	 * A single adapter instance lives as long as the fragment, so the list view can be rebuilt
	 * without losing it.
	 */
	private final AlarmsAdapter adapter = new AlarmsAdapter();

	/** 列表数据变化时（可能不在UI线程）刷新界面 */
	private final Observer dataObserver = new Observer()
	{
		@Override
		public void update(Observable o, Object arg)
		{
			// Data changes may arrive on any thread. When the fragment is detached getActivity is
			// null, and the update is dropped instead of posted.
			Activity a = getActivity();
			if (a != null)
				a.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						refresh();
					}
				});
		}
	};

	/**
	 * requireContext throws when the fragment is not attached, so this and getAlarms may only run
	 * while it is attached.
	 */
	private AlarmsProvider getProvider()
	{
		return MyApplication.from(requireContext()).getUserManager().getAlarmsProvider();
	}

	private ArrayListObservable<AlarmMessageDto> getAlarms()
	{
		return getProvider().getAlarmsData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.main_alarms_fragment, container, false);
		listView = (ListView) root.findViewById(R.id.main_alarms_list_view);
		emptyView = (TextView) root.findViewById(R.id.main_alarms_empty_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				openAlarm(adapter.getItem(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				showAlarmMenu(position);
				return true;
			}
		});
		// The observer is registered here and removed in onDestroyView, so the shared list never
		// keeps a destroyed view alive.
		getAlarms().addDataObserver(dataObserver);
		return root;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Redraws on every return to the screen, which catches changes missed while the observer's
		// posts were dropped.
		refresh();
	}

	@Override
	public void onDestroyView()
	{
		getAlarms().removeDataObserver(dataObserver);
		super.onDestroyView();
	}

	private void refresh()
	{
		// Skips updates that arrive before the views exist or after detach, because emptyView
		// would be null or the adapter would have no context.
		if (listView == null || getContext() == null)
			return;
		adapter.notifyDataSetChanged();
		// getCount is 0 both for an empty list and when detached, so the empty text shows in both
		// cases.
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** 打开一条提醒对应的界面（好友请求由请求列表界面自己清零未读数，其它的在此清零）. */
	private void openAlarm(AlarmMessageDto d)
	{
		// Each alarm type maps to one target screen, using the alarm's data id (a uid or gid) and,
		// for temp and group chats, its title as the display name.
		Context ctx = requireContext();
		Intent intent = null;
		switch (d.getAlarmType())
		{
			case AlarmsProvider.TYPE_FRIEND_REQUEST:
				intent = ActivityIntents.buildVerificationsIntent(ctx);
				break;
			case AlarmsProvider.TYPE_FRIEND_ADDED:
			case AlarmsProvider.TYPE_FRIEND_CHAT:
				intent = ActivityIntents.buildFriendChatIntent(ctx, d.getDataId());
				break;
			case AlarmsProvider.TYPE_TEMP_CHAT:
				intent = ActivityIntents.buildTempChatIntent(ctx, d.getDataId(), d.getTitle());
				break;
			case AlarmsProvider.TYPE_GROUP_CHAT:
				intent = ActivityIntents.buildGroupChatIntent(ctx, d.getDataId(), d.getTitle());
				break;
			// Types such as friend-rejected and system alarms open nothing. They still have their
			// unread count cleared below.
			default:
				break;
		}
		// Friend requests are skipped because the verification screen clears its own count. Every
		// other type is reset to 0 here, even when no screen opens.
		if (d.getAlarmType() != AlarmsProvider.TYPE_FRIEND_REQUEST)
			getProvider().resetFlagNum(d.getAlarmType(), d.getDataId(), 0, true);
		if (intent != null)
			startActivity(intent);
	}

	private void showAlarmMenu(final int position)
	{
		// The alarm object is captured now, so the dialog's actions act on this entry even if the
		// list changes while the dialog is open.
		final AlarmMessageDto d = adapter.getItem(position);
		// Item 0 toggles the pin and its label reflects the current state. Item 1 removes.
		String[] items = {getString(d.isAlwaysTop() ? R.string.main_alarms_cancel_top : R.string.main_alarms_set_top)
				, getString(R.string.main_alarms_remove)};
		new AlertDialog.Builder(requireContext()).setTitle(d.getTitle()).setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Removal looks up the captured alarm's current index in the list instead of
				// reusing position, because the list may have shifted since the dialog opened.
				if (which == 0)
					getProvider().setAlarmAlwaysTop(requireContext(), !d.isAlwaysTop(), d);
				else
					getProvider().removeAlarm(requireContext(), getAlarms().getDataList().indexOf(d), true, true, false);
				// Redraws at once after either action instead of waiting for the observer
				// callback.
				refresh();
			}
		}).show();
	}

	/**
	 * Picks the list icon by alarm type, and any unknown type gets the system message icon.
	 */
	private static int getIconResId(int alarmType)
	{
		switch (alarmType)
		{
			case AlarmsProvider.TYPE_FRIEND_REQUEST:
				return R.drawable.main_alarms_sns_addfriendrequest_message_icon;
			case AlarmsProvider.TYPE_FRIEND_ADDED:
				return R.drawable.main_alarms_sns_addfriendok_message_icon;
			case AlarmsProvider.TYPE_FRIEND_REJECTED:
				return R.drawable.main_alarms_sns_addfriendreject2r_message_icon;
			case AlarmsProvider.TYPE_FRIEND_CHAT:
				return R.drawable.main_alarms_chat_message_icon;
			case AlarmsProvider.TYPE_TEMP_CHAT:
				return R.drawable.main_alarms_tenpchat_message_icon;
			case AlarmsProvider.TYPE_GROUP_CHAT:
				return R.drawable.main_alarms_bbschat_message_icon;
			default:
				return R.drawable.main_alarms_system_message_icon;
		}
	}

	private class AlarmsAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// Reports 0 when detached, because getAlarms would throw without a context.
			return getContext() == null ? 0 : getAlarms().size();
		}

		@Override
		public AlarmMessageDto getItem(int position)
		{
			return getAlarms().get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id, because the backing list exposes no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses the recycled row when the ListView offers one and inflates only otherwise.
			View v = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.main_alarms_list_item, parent, false);
			AlarmMessageDto d = getItem(position);
			((ImageView) v.findViewById(R.id.main_alarms_list_item_icon)).setImageResource(getIconResId(d.getAlarmType()));
			((TextView) v.findViewById(R.id.main_alarms_list_item_title)).setText(d.getTitle());
			((TextView) v.findViewById(R.id.main_alarms_list_item_content)).setText(d.getAlarmContent());
			((TextView) v.findViewById(R.id.main_alarms_list_item_date)).setText(d.getDate() > 0 ? d.getDateString() : "");
			// The unread count is stored as text and converted through StringUtils.toInt with 0 as
			// the fallback.
			int flag = StringUtils.toInt(d.getFlagNum(), 0);
			TextView flagView = (TextView) v.findViewById(R.id.main_alarms_list_item_flag);
			// The count is capped for display: 5 shows "5", 150 shows "99+", and 0 hides the badge
			// on the next line.
			flagView.setText(flag > 99 ? "99+" : String.valueOf(flag));
			flagView.setVisibility(flag > 0 ? View.VISIBLE : View.GONE);
			// Pinned rows get a different background colour from unpinned rows. Both colours are
			// always set, so recycled rows don't keep a stale tint.
			v.setBackgroundColor(d.isAlwaysTop() ? 0xFFF3F3F3 : 0xFFFFFFFF);
			return v;
		}
	}
}
