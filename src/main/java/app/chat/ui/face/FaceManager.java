/*
 * Builds the emoji faces for the chat panel from a fixed table of Unicode code points.
 * getFaceDescs turns each code point into its string, and getFaceList pairs each string with a
 * 96x96 bitmap drawn by FaceTextUtils. FaceTextUtils also calls getFaceDescs when scanning message
 * text, so the table's order is both the list order and the search order.
 */
package app.chat.ui.face;

import android.content.Context;

import com.renvovan.rainbowchat.logic.chat_root.meta.FaceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天表情的数据：表情就是Unicode的emoji字符（desc即插入到消息文本中的内容），图片由
 * {@link FaceTextUtils#getFaceDrawable(Context, String, int, int)}按字符绘制.
 */
public class FaceManager
{
	/** 全部表情（emoji码点） */
	private static final int[] FACE_CODE_POINTS = {
			0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
			0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F610, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618,
			0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625,
			0x1F628, 0x1F629, 0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635,
			0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F44C, 0x270C, 0x2764, 0x1F494,
			0x1F339, 0x1F381, 0x1F382, 0x1F389, 0x2615, 0x1F37A, 0x1F319, 0x2600, 0x1F525, 0x1F4A9};

	private final Context context;

	public FaceManager(Context context)
	{
		this.context = context;
	}

	/** 全部表情的desc（emoji字符串）. */
	public static List<String> getFaceDescs()
	{
		List<String> descs = new ArrayList<String>();
		for (int cp : FACE_CODE_POINTS)
			descs.add(new String(Character.toChars(cp)));
		return descs;
	}

	/** 表情列表（每次返回新的列表，调用者可以修改它）. */
	public List<FaceEntity> getFaceList()
	{
		List<FaceEntity> list = new ArrayList<FaceEntity>();
		for (String desc : getFaceDescs())
			list.add(new FaceEntity(desc, null, FaceTextUtils.getFaceDrawable(context, desc, 96, 96)));
		return list;
	}
}
