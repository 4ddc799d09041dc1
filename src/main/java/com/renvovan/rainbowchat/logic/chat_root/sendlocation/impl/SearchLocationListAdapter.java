/*
 * Shows search results as rows without a check box, highlighting the search keyword in the title
 * and address. updateResults replaces both the list and the keyword and redraws every row; a row
 * click only passes its position to the CodeCallback, with no selection kept. highlightKeyword
 * HTML-escapes the text around and inside the first match and wraps the match in a colored font
 * tag, returning the plain string when there is no match or when an exception occurs.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.location.preview.CodeCallback;

import com.amap.api.services.core.PoiItem;
import com.renvovan.rainbowchat.R;

import java.util.List;

public class SearchLocationListAdapter extends RecyclerView.Adapter<SearchLocationListAdapter.PoiViewHolder> {
    private static final String TAG = SearchLocationListAdapter.class.getSimpleName();

    private Context context;

    private List<PoiItem> poiItems;

    // 点击监听，列表项被点击时回调onCode(...)方法
    private CodeCallback itemClickListener;

    /**
     * Starts empty, so the title is shown plain until updateResults supplies a keyword.
     */
    private String keyword = "";

    public SearchLocationListAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    @NonNull
    @Override
    public PoiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chatting_get_location_pio_item, parent, false);
        PoiViewHolder holder = new PoiViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PoiViewHolder holder, int position) {
        holder.itemView.setTag(position);

        PoiItem poiItem = poiItems.get(position);
        // Search rows never show the check box because this adapter keeps no selection.
        holder.checkBox.setVisibility(View.GONE);

        // 地址名字
        String titleStr = poiItem.getTitle();
        // An empty or null keyword leaves the title as plain text.
        if(TextUtils.isEmpty(keyword)) {
            holder.titleView.setText(titleStr);
        }
        else {
            holder.titleView.setText(highlightKeyword(titleStr, keyword));
        }

        // 地址详细信息
        String addressStr = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
        // The address always passes through highlightKeyword; with an empty keyword it matches at
        // index 0 with an empty colored part, so the text comes back escaped and parsed as HTML
        // rather than as the raw string.
        holder.messageView.setText(highlightKeyword(addressStr, keyword));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read back from the tag set during binding, so it matches the row
                // that was tapped.
                int tag = (int) v.getTag();
                if (itemClickListener != null)
                    itemClickListener.onCode(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return poiItems == null ? 0 : poiItems.size();
    }

    public static class PoiViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView messageView;
        public CheckBox checkBox;

        public PoiViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.chatting_get_location_pio_item_tv_title);
            messageView = view.findViewById(R.id.chatting_get_location_pio_item_tv_message);
            checkBox = view.findViewById(R.id.chatting_get_location_pio_item_checkBox);
        }
    }

    // 设置点击监听的函数
    public void setOnItemClickListener(CodeCallback onItemClickLisenter) { this.itemClickListener = onItemClickLisenter; }

    public void updateResults(List<PoiItem> results, String keyword) {
        this.keyword = keyword;
        // The caller's list is kept by reference, not copied, and replaces the one given to the
        // constructor.
        this.poiItems = results;
        notifyDataSetChanged();
    }

    // 关键字高亮变色
    // 变色的关健字(keyword)必须是searchText本身的子串
    private static CharSequence highlightKeyword(String searchText, String keyword) {
        CharSequence ss = searchText;
        // A null text is returned unchanged.
        if (searchText != null) {
            try {
                // Only the first occurrence is colored. Example: text A<B>park with keyword park
                // gives index 5, prefix A&lt;B&gt;, colored part park and an empty suffix, so the
                // text's own angle brackets are not read as tags.
                if (searchText.contains(keyword)) {
                    // 获取关键字的起始位置
                    int indexOfKeyword = searchText.indexOf(keyword);
                    // 非关键字前缀部分
                    String prefix = TextUtils.htmlEncode(searchText.substring(0, indexOfKeyword));
                    // 关键字长度
                    int lenOfKeyword = keyword.length();
                    // 後缀部分
                    String suffix = TextUtils.htmlEncode(searchText.substring(indexOfKeyword + lenOfKeyword, searchText.length()));

                    // 用HTML标签来构造变色字符串效果（文字部分先转义）
                    String coloured = TextUtils.htmlEncode(searchText.substring(indexOfKeyword, indexOfKeyword + lenOfKeyword));
                    String searchedText = prefix + "<font color=#c1342d>" + coloured + "</font>" + suffix;

                    ss = Html.fromHtml(searchedText);
                }
            } catch (Exception e) {
                // On any exception, for example a null keyword reaching contains, the text is
                // returned without highlighting.
                Log.w(TAG, e);
            }
        }

        return ss;
    }
}
