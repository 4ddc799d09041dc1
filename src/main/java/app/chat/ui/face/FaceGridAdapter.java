/*
 * Supplies one page of the emoji panel's grid. Each cell is a 40dp-tall ImageView showing a face
 * from pageData, and the cell at index PAGE_SIZE shows the system delete icon. Cells past the end
 * of pageData, as on a short last page, get no image. Item ids continue from pageStart, so they
 * are positions in the whole face list.
 */
package app.chat.ui.face;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.ui.CommonUtils;

import com.renvovan.rainbowchat.logic.chat_root.face.EmojiPageFragment;
import com.renvovan.rainbowchat.logic.chat_root.meta.FaceEntity;

import java.util.List;

/**
 * 表情面板中一页表情的适配器：PAGE_SIZE个表情之后是一个“删除”格.
 */
public class FaceGridAdapter extends BaseAdapter
{
	private final Context context;
	private final List<FaceEntity> pageData;
	/** 本页第一个表情在全部表情中的位置 */
	private final int pageStart;

	public FaceGridAdapter(Context context, List<FaceEntity> pageData, int pageStart)
	{
		this.context = context;
		this.pageData = pageData;
		this.pageStart = pageStart;
	}

	@Override
	public int getCount()
	{
		// Always PAGE_SIZE + 1 cells, even when pageData is shorter, so every page keeps the
		// delete cell in the same slot.
		return EmojiPageFragment.PAGE_SIZE + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return position < pageData.size() ? pageData.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Example: with pageStart 20, cell 3 has id 23.
		return pageStart + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view is reused only if it is an ImageView, and its size, scale and padding
		// are reapplied on every call.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = CommonUtils.dpToPx(context, 40);
		iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		int pad = CommonUtils.dpToPx(context, 6);
		iv.setPadding(pad, pad, pad, pad);
		if (position == EmojiPageFragment.PAGE_SIZE)
			iv.setImageResource(android.R.drawable.ic_input_delete);
		else
		{
			FaceEntity face = (FaceEntity) getItem(position);
			iv.setImageDrawable(face == null ? null : face.getImage());
		}
		return iv;
	}
}
