/*
 * Keeps a count of unread new messages and mirrors it on a view found by id. The view shows the
 * count when it is a TextView and is visible only while the count is above zero. A click clears
 * the count before the subclass's onBadgeClick runs.
 */
package app.chat.ui.revoke;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 聊天界面上的“新消息”气泡：列表没有滚动到底部时，新到的消息数显示在此，点击后由子类处理（一般是滚动到底部）.
 */
public abstract class UnreadBadge
{
	private final View badgeView;
	private int unreadCount = 0;

	public UnreadBadge(Activity activity, int badgeViewId)
	{
		this.badgeView = activity.findViewById(badgeViewId);
		if (badgeView != null)
		{
			badgeView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					clearUnreadCount();
					onBadgeClick();
				}
			});
		}
		// Runs once at construction so a zero count hides the badge from the start; a missing view
		// turns every refresh into a no-op.
		refresh();
	}

	/** 点击气泡时调用. */
	public abstract void onBadgeClick();

	public void addUnreadCount(int count)
	{
		unreadCount += count;
		refresh();
	}

	public void clearUnreadCount()
	{
		unreadCount = 0;
		refresh();
	}

	public int getUnreadCount()
	{
		return unreadCount;
	}

	private void refresh()
	{
		if (badgeView == null)
			return;
		if (badgeView instanceof TextView)
			((TextView) badgeView).setText(unreadCount + "条新消息");
		badgeView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
	}
}
