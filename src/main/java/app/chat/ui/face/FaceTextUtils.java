/*
 * Draws emoji strings into bitmaps and swaps the emoji inside message text for those bitmaps.
 * buildFaceSpannable scans the text once for each face from FaceManager.getFaceDescs. It covers
 * every occurrence with an ImageSpan holding a drawable from getFaceDrawable.
 */
package app.chat.ui.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 消息文本中表情的显示：把文本里的表情换成指定大小的图片.
 */
public class FaceTextUtils
{
	/** 表情desc绘制成的图片（宽w、高h）. */
	public static Drawable getFaceDrawable(Context context, String desc, int w, int h)
	{
		// Math.max(1, …) keeps a zero or negative size from failing in createBitmap, while
		// setBounds below still uses the raw w and h.
		Bitmap bm = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(h * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The baseline is shifted by half of (ascent + descent), which centers the glyph box on
		// h/2; e.g. ascent -60 and descent 15 put the baseline at h/2 + 22.5.
		canvas.drawText(desc == null ? "" : desc, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, paint);
		Drawable d = new BitmapDrawable(context.getResources(), bm);
		d.setBounds(0, 0, w, h);
		return d;
	}

	/**
	 * 把文本中的表情换成图片.
	 *
	 * @param verticalAlignment ImageSpan的对齐方式（{@link ImageSpan#ALIGN_BOTTOM}或{@link ImageSpan#ALIGN_BASELINE}）
	 */
	public static SpannableString buildFaceSpannable(Context context, String text, int w, int h, int verticalAlignment)
	{
		SpannableString sp = new SpannableString(text == null ? "" : text);
		if (text == null)
			return sp;
		for (String desc : FaceManager.getFaceDescs())
		{
			int from = 0, i;
			// Each search resumes after the end of the previous match, so a match is never covered
			// twice, and every match gets its own new drawable.
			while ((i = text.indexOf(desc, from)) >= 0)
			{
				sp.setSpan(new ImageSpan(getFaceDrawable(context, desc, w, h), verticalAlignment), i, i + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				from = i + desc.length();
			}
		}
		return sp;
	}
}
