/*
 * Binds a list of PoiItem results to rows with a title, a detail line and a check box, and tracks
 * one selected row. A row click stores its position as the selection, redraws the whole list so
 * only that row is checked, calls the onSelectionChanged hook and then passes the position to the
 * CodeCallback. getSelectedLocationMeta turns the selected item into a LocationMeta, clamping an
 * out-of-range selection. The list is kept by reference, so the owner can refill it and then have
 * the adapter redraw.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.location.preview.CodeCallback;

import app.util.StringUtils;

import com.amap.api.services.core.PoiItem;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;

import java.util.List;

public class GetLocationPOIListAdapter extends RecyclerView.Adapter<GetLocationPOIListAdapter.PoiViewHolder> {
    private static final String TAG = GetLocationPOIListAdapter.class.getSimpleName();

    private Context context;

    private List<PoiItem> poiItems;

    // 点击监听，列表项被点击时回调onCode(...)方法
    private CodeCallback itemClickListener;

    /**
     * -1 means nothing is selected; rows then all bind unchecked, while getSelectedLocationMeta
     * falls back to the first item.
     */
    private int selectedPosition = -1;

    public GetLocationPOIListAdapter(Context context, List<PoiItem> poiItems) {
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
        // The position is stored on the row view so the shared click handler can read which item
        // was hit; it is set on every bind because recycled views are reused for other positions.
        holder.itemView.setTag(position);

        PoiItem poiItem = poiItems.get(position);

        if (position == getSelectedPosition())
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        holder.titleView.setText(poiItem.getTitle());

        String messageStr = null;
        if(poiItem instanceof GetLocationPOIEntity) {
            messageStr = ((GetLocationPOIEntity) poiItem).getContent();
        }
        else {
            // Plain PoiItems carry no content, so the detail line joins province, city, ad name
            // and snippet in that order.
            messageStr = ( poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        }

        // When the detail text is empty, the coordinates are shown instead, for example 经度：116.4
        // 纬度：39.9 for longitude 116.4 and latitude 39.9.
        if(StringUtils.isEmpty(messageStr, true)) {
            messageStr = "经度：" + poiItem.getLatLonPoint().getLongitude() + " 纬度：" + poiItem.getLatLonPoint().getLatitude();
        }
        holder.messageView.setText(messageStr);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // The selection is stored before the callback runs, so the listener already sees
                // the new position through getSelectedPosition.
                setSelectedPosition(tag);
                if (itemClickListener != null)
                    itemClickListener.onCode(tag);
            }
        });
    }

    @Override
    public int getItemCount() { return poiItems == null ? 0 : poiItems.size(); }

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

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        // The full redraw is what unchecks the previously selected row, since onBindViewHolder
        // compares each position with the stored selection.
        super.notifyDataSetChanged();

        onSelectionChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Empty hook called after each selection change; GetLocationPOIListUIWrapper overrides it to
     * forward the change.
     */
    public void onSelectionChanged() {  }

    public LocationMeta getSelectedLocationMeta() {
        LocationMeta lm = null;
        if (poiItems != null && poiItems.size() > 0) {
            int p = getSelectedPosition();
            // Clamping example: with 3 items, -1 becomes 0 and 5 becomes 2, so a non-empty list
            // always yields a LocationMeta; a null or empty list yields null.
            if (p < 0)
                p = 0;
            else if (p >= poiItems.size())
                p = poiItems.size() - 1;

            PoiItem poiItem = poiItems.get(p);

            lm = new LocationMeta();
            lm.setLocationTitle(poiItem.getTitle());
            lm.setLatitude(poiItem.getLatLonPoint().getLatitude());
            lm.setLongitude(poiItem.getLatLonPoint().getLongitude());

            // The content follows the same rule as the row's detail line, but without the
            // coordinate fallback, so it may be empty.
            if(poiItem instanceof GetLocationPOIEntity)
                lm.setLocationContent(((GetLocationPOIEntity)poiItem).getContent());
            else
                lm.setLocationContent(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        }
        return lm;
    }

    /**
     * 将选中项重置为尚未选中任何一项的状态.
     */
    public void clearSelection() {
        setSelectedPosition(-1);
        super.notifyDataSetChanged();
    }
}
