/*
 * Builds the grid of function tiles for the chat screen's "more" panel. Each tile pairs a click
 * listener from the inherited createItemListener with a label and a selector drawable. The integer
 * constants are passed into createItemListener so the listener can tell which tile was tapped,
 * which is why each ID has to stay distinct. The class is abstract, so it is only used through a
 * subclass.
 */
package com.renvovan.rainbowchat.logic.chat_friend.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.selsatec.android.widget.SimpleGridView;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper;

import java.util.ArrayList;

/**
 * 聊天界面中的"功能面板+"包装器。
 *
 */
public abstract class MoreUIWrapperX extends AbstractMoreUIWrapper
{
	/** "显示图像"功能ID，注意次ID不要多项功能ID重复 */
	public final static int FUNC_IMAGE = 1;
	/** "拍照"功能ID，注意次ID不要多项功能ID重复 */
	public final static int FUNC_PHOTO = 2;

	/** "语音聊天"功能ID，注意次ID不要多项功能ID重复 */
	public final static int FUNC_AUDIO = 3;

	/** "视频聊天"功能ID，注意次ID不要多项功能ID重复 */
	public final static int FUNC_VIDEO = 4;

    /** "发送礼物"功能ID，注意次ID不要多项功能ID重复 */
    public final static int FUNC_GIFT = 5;
	
	/** "大文件功能"功能ID，注意次ID不要多项功能ID重复 */
	public final static int FUNC_FILE = 6;


	/** "短视频消息"功能ID，注意次ID不要多项功能ID重复 */
	public final static int FUNC_SHORT_VIDEO = 7;

	/** "名片消息"功能ID，注意次ID不要多项功能ID重复 */
	public final static int FUNC_CONTACT = 8;

	/** "位置消息"功能ID，注意次ID不要多项功能ID重复 */
	public final static int FUNC_LOCATION = 9;

	/**
	 * 默认构造方法。
	 * 
	 * @param context
	 * @param layoutbottomContent
	 */
	public MoreUIWrapperX(final Activity context, final FrameLayout layoutbottomContent)
	{
		// The activity field read in getFunctionItems is not declared here; it is inherited from
		// the parent, which receives the activity in this call.
		super(context, layoutbottomContent);
	}
	
	/**
	 * Builds a new list on every call. Tiles appear in the order they are added: image, photo,
	 * audio, video, file, short video, contact, location, gift. The gift tile comes last even
	 * though its ID (5) sits between video and file, because the grid follows add order, not ID
	 * order.
	 */
	@Override
	public ArrayList<SimpleGridView.GridItemData> getFunctionItems()
	{
		// Local list, filled in display order and returned to the caller; nothing is cached
		// between calls.
		ArrayList<SimpleGridView.GridItemData> fis = new ArrayList<SimpleGridView.GridItemData>();
		
		/**************************************************************
		 * 下面是标准功能项：
		 ***************************************************************/
		//----> 创建“照片”标准功能项
		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_IMAGE), 
			"照片",
			activity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));
		
		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_PHOTO),
			"拍照",
			activity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));
		
		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_AUDIO),
				"语音聊天",
				activity.getResources().getDrawable(R.drawable.chat_plus_func_audio_selector)));

		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_VIDEO),
				"视频聊天",
				activity.getResources().getDrawable(R.drawable.chat_plus_func_video_selector)));

		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_FILE),
				"大文件",
				activity.getResources().getDrawable(R.drawable.chat_plus_func_file_selector)));

		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_SHORT_VIDEO),
				"短视频",
				activity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));

		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_CONTACT),
				"名片",
				activity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));

		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_LOCATION),
				"位置",
				activity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));

		// To insert a tile elsewhere in the grid, move its add call; changing the ID constant does
		// not reorder anything.
		fis.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_GIFT),
				"发送礼物",
				activity.getResources().getDrawable(R.drawable.chat_plus_func_gift_selector)));

		return fis;
	}
}
