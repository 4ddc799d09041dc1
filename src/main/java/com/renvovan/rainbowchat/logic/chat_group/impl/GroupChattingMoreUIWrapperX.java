/*
 * Supplies the group chat's "more" send panel with six function buttons: photo, take photo, large
 * file, short video, business card and location. Each button gets an integer id from 1 to 6, a
 * listener built by the inherited createItemListener from the activity and that id, a label and a
 * selector drawable. The class is abstract, so only a subclass can be instantiated.
 * isFunctionPanelEnabled reports false for this panel.
 */
package com.renvovan.rainbowchat.logic.chat_group.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.selsatec.android.widget.SimpleGridView;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper;

import java.util.ArrayList;

/**
 * 群聊界面中“更多”界面下的发送功能面板类。
 *  <p>
 *  此类的职责主要包括：
 *  	<ul>
 *  		<li>管理“更多”发功能面板下的各功能按钮响应动作</li>
 *      </ul>
 *
 * @see com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper
 */
abstract public class GroupChattingMoreUIWrapperX extends AbstractMoreUIWrapper {

    /**
     * 照片按钮的id。
     */
    final public static int FUNC_IMAGE = 0x01;

    /**
     * 拍照按钮的id。
     */
    final public static int FUNC_PHOTO = 0x02;

    /**
     * 文件按钮的id。
     */
    final public static int FUNC_FILE = FUNC_PHOTO + 1;

    /**
     * 短视频按钮的id。
     */
    final public static int FUNC_SHORT_VIDEO = FUNC_FILE + 1;

    /**
     * 名片按钮的id。
     */
    final public static int FUNC_CONTACT = FUNC_SHORT_VIDEO + 1;

    /**
     * 位置按钮的id。
     */
    final public static int FUNC_LOCATION = FUNC_CONTACT + 1;

    /**
     * 此组件的构造函数。
     *
     * @param context 上下文
     */
    public GroupChattingMoreUIWrapperX(final Activity context, final FrameLayout layoutbottomContent) {
        // The activity and the bottom container go straight to AbstractMoreUIWrapper; this class
        // keeps no state of its own.
        super(context, layoutbottomContent);
    }

    @Override
    public ArrayList<SimpleGridView.GridItemData> getFunctionItems() {
        // A new list is built on every call, so callers get fresh listener and drawable objects
        // each time.
        ArrayList<SimpleGridView.GridItemData> items = new ArrayList<>();

        // Items are added in id order, so item n carries id n+1. For example, the fourth item is
        // the short video button with id 4, because FUNC_SHORT_VIDEO = FUNC_FILE + 1 = 3 + 1.
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_IMAGE),  "照片" , activity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_PHOTO),  "拍照" , activity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_FILE),  "大文件" , activity.getResources().getDrawable(R.drawable.chat_plus_func_file_selector)));
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_SHORT_VIDEO),  "短视频" , activity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_CONTACT),  "名片" , activity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));
        // Location is the last button and has the highest id, 6. A new button placed after it
        // would take FUNC_LOCATION + 1 under the same chaining.
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_LOCATION),  "位置" , activity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));

        return items;
    }

    /**
     * The method is not final, so a subclass can return true instead of this fixed false.
     */
    public boolean isFunctionPanelEnabled() {
        return false;
    }

}
