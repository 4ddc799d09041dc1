/*
 * ViewHolder that caches child views by id in a SparseArray, so each id is searched with
 * findViewById once per holder. Chained setters look up a child through that cache and apply text,
 * text color, an image or a background, then return the holder. The Context is kept to resolve
 * resource ids.
 */
package com.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description:        BaseRecyclerAdapter中的数据
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SparseArray<View> views;

    private BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Initial capacity of 8 cached child views.
        views = new SparseArray<>(8);
    }

    public static BaseRecyclerHolder getRecyclerHolder(Context context, View itemView) {
        return new BaseRecyclerHolder(context, itemView);
    }


    /**通过viewId获取控件*/
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View v = views.get(viewId);
        // A lookup that finds nothing stores null, which reads back as absent, so that id is
        // searched again on each call.
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        // Unchecked cast: the caller's target type must match the real view class or a
        // ClassCastException is thrown at the assignment.
        return (T) v;
    }

     /**获取Views的SparseArray数据*/
    public SparseArray<View> getViews(){
        return views;
    }

    /**
     * @Description:设置背景
     */
    public BaseRecyclerHolder setBackground(int viewId, int id) {
        View view = getView(viewId);
        // id is a drawable resource id, while viewId names the child view.
        view.setBackground(context.getResources().getDrawable(id));
        return this;
    }

    /**
     * @Description:按URL加载图片（空实现）
     */
    public BaseRecyclerHolder setImageByUrl(int viewId, String url) {

        return this;
    }

    /**
     * @Description:加载本地Bitmap图片
     */
    public BaseRecyclerHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);

        return this;
    }


    /**
     * @Description:加载本地drawable
     */
    public BaseRecyclerHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);

        return this;
    }


    /**
     * @Description:设置文本内容
     */
    public BaseRecyclerHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }



    /**
     * @Description:设置文本颜色
     */
    public BaseRecyclerHolder setTextColor(int viewId, int id) {
        TextView tv = getView(viewId);
        // id is a color resource id, resolved to a color value here.
        tv.setTextColor(context.getResources().getColor(id));
        return this;
    }


}
