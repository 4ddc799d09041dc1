/*
 * Builds the six-button "more" send panel: photo, take photo, large file, short video, business
 * card and location. Each button gets an integer id from 1 to 6, a listener from the inherited
 * createItemListener, a label and a selector drawable. The class is abstract, and its constructor
 * only passes the activity and the bottom container to AbstractMoreUIWrapper. Unlike the group
 * chat panel, it declares no isFunctionPanelEnabled of its own.
 */
package com.renvovan.rainbowchat.logic.chat_guest;

import android.app.Activity;
import android.widget.FrameLayout;

import com.selsatec.android.widget.SimpleGridView;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.impl.AbstractMoreUIWrapper;

import java.util.ArrayList;

/**
 * “更多”界面下的发送功能面板类。
 *  此类的职责主要包括：
 *  <ul>
 *  		<li>管理“更多”发功能面板下的各功能按钮响应动作</li>
 *      </ul>
 */
abstract public class TMoreUIWrapperX extends AbstractMoreUIWrapper {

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
    public TMoreUIWrapperX(final Activity context, final FrameLayout layoutbottomContent) {
        // The superclass receives the activity and the container; no fields are set here.
        super(context, layoutbottomContent);
    }

    @Override
    public ArrayList<SimpleGridView.GridItemData> getFunctionItems() {
        // The list is rebuilt on each call, so every call returns new GridItemData instances.
        ArrayList<SimpleGridView.GridItemData> items = new ArrayList<SimpleGridView.GridItemData>();

        // The id passed to createItemListener is the only per-button input besides the activity,
        // so it has to match the button's label. Here the photo item uses FUNC_IMAGE, which is 1.
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_IMAGE),  "照片" , activity.getResources().getDrawable(R.drawable.chat_plus_func_image_selector)));
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_PHOTO),  "拍照" , activity.getResources().getDrawable(R.drawable.chat_plus_func_photo_selector)));
        // FUNC_FILE is FUNC_PHOTO + 1, which is 3, and its label reads "large file".
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_FILE),  "大文件" , activity.getResources().getDrawable(R.drawable.chat_plus_func_file_selector)));
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_SHORT_VIDEO),  "短视频" , activity.getResources().getDrawable(R.drawable.chat_plus_func_shortvideo_selector)));
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_CONTACT),  "名片" , activity.getResources().getDrawable(R.drawable.chat_plus_func_contact_selector)));
        // The final item, location, has id 6, reached by chaining +1 from FUNC_PHOTO = 2 four
        // times.
        items.add(new SimpleGridView.GridItemData(createItemListener(activity, FUNC_LOCATION),  "位置" , activity.getResources().getDrawable(R.drawable.chat_plus_func_location_selector)));

        // The list holds six items in id order.
        return items;
    }


}
