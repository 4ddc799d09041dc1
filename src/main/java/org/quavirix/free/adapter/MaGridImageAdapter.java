/*
 * Shows picked media in a RecyclerView grid, with one extra "add" cell at the end while the list
 * holds fewer than selectMax items. getItemCount counts that extra slot, getItemViewType marks the
 * slot at position list.size() as TYPE_CAMERA, and onBindViewHolder either wires it to the
 * AddPicClickListener or loads the item's image with Glide and wires delete, click and long-click.
 * The list is shared by reference through setList and getData, and the delete paths change it in
 * place. getImgList turns the current list into path strings.
 */
package org.quavirix.free.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.common.net.HttpApi;

import java.util.ArrayList;
import java.util.List;

import org.quavirix.free.R;

public class MaGridImageAdapter extends RecyclerView.Adapter<MaGridImageAdapter.MaGridViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Starts empty, but setList swaps in the caller's list object, so later removals here are
     * visible to whoever holds that list.
     */
    private List<LocalMedia> list = new ArrayList<>();

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    /**
     * Cap on real items. With the default 9, eight items give nine cells (eight plus the add
     * cell), and nine items give nine cells with no add cell.
     */
    private int selectMax = 9;

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final AddPicClickListener mOnAddPicClickListener;
    /**
     * When false, taps on the add cell and on delete icons do nothing. Item click and long-click
     * still fire.
     */
    private boolean tagClick = true;

    public MaGridImageAdapter(Context context, AddPicClickListener l) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = l;
    }

    public void switchClick(boolean check) {
        this.tagClick = check;
    }

    @NonNull
    @Override
    public MaGridViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        view = mInflater.inflate(R.layout.ma_item_img, viewGroup, false);
        return new MaGridViewHolder(view);
    }

    /**
     * True only for the slot just past the last item: with 3 items, position 3. Once the list
     * reaches selectMax, getItemCount leaves this slot out, so it is never bound.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final MaGridViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_CAMERA) {
            viewHolder.itemView.setOnClickListener(v -> {
                if (tagClick) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // Both visibilities are set in each branch because holders are recycled between add
            // cells and picture cells.
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);
            viewHolder.placeLay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.placeLay.setVisibility(View.INVISIBLE);
            viewHolder.mIvDel.setVisibility(View.VISIBLE);
            viewHolder.mIvDel.setOnClickListener(v -> {
                if (tagClick) {
                    // Reads the holder's current position at tap time, not the bound position,
                    // because earlier removals shift the items after it.
                    int index = viewHolder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION && list.size() > index) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds from the removed index onward so that the following cells pick
                        // up their new positions.
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });
            LocalMedia media = list.get(position);
            // With no real or compressed path, binding stops here, before the image load and
            // before the click and long-click listeners are attached.
            if (media == null
                    || TextUtils.isEmpty(media.getRealPath()) && TextUtils.isEmpty(media.getCompressPath())) {
                return;
            }
            String path;
            // A compressed path containing HttpApi.IMG_URL is used as is. Otherwise the compressed
            // path is used only when isCompressed is true; in effect the isCut clause never
            // changes the outcome. In all other cases the real path is used.
            if (media.getCompressPath() == null || !media.getCompressPath().contains(HttpApi.IMG_URL)) {
                if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                    path = media.getCompressPath();
                } else {
                    path = media.getRealPath();
                }

            } else {
                path = media.getCompressPath();
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ma_img_place)
                    .error(R.mipmap.ma_img_place)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // An untouched item whose path is a content path is loaded as a Uri. Cut or compressed
            // items are loaded from the path string.
            Glide.with(viewHolder.itemView.getContext()).load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ?
                    Uri.parse(path) : path).centerCrop()
                    .apply(options)
                    .into(viewHolder.mImg);
            // Listeners are attached only if they were set before this bind, so setting one later
            // affects only cells bound afterwards.
            if (mItemClickListener != null) {
                //条目单击事件
                viewHolder.itemView.setOnClickListener(v -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(v, adapterPosition);
                });
            }
            if (mItemLongClickListener != null) {
                //条目长按事件
                viewHolder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemLongClickListener.onItemLongClick(viewHolder, adapterPosition, v);
                    return true;
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public static class MaGridViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView mImg;
        public ImageView mIvDel;
        public RelativeLayout placeLay;

        public MaGridViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.item_pat_im);
            mIvDel = itemView.findViewById(R.id.item_del_im);
            placeLay = itemView.findViewById(R.id.item_place_lay);
        }
    }

    /**
     * 删除图片
     *
     * @param index index
     */
    public void delete(int index) {
        try {
            if (index != RecyclerView.NO_POSITION && list.size() > index) {
                list.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     *
     * @param mItemClickListener listener
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public void setItemLongClickListener(OnItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }


    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public List<LocalMedia> getData() {
        // Returns the live list, not a copy. A fresh empty list comes back only when list is null.
        return list == null ? new ArrayList<>() : list;
    }

    public interface AddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
    }

    public void remove(int position) {
        // Sends no notify call, so the caller must refresh the adapter itself.
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    public List<String> getImgList() {
        // Prefers a non-empty compressed path, otherwise the real path, which may be null. Unlike
        // binding, this does not look at isCompressed or IMG_URL.
        List<String> stringList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCompressPath() != null && !list.get(i).getCompressPath().isEmpty()) {
                    stringList.add(list.get(i).getCompressPath());
                } else {
                    stringList.add(list.get(i).getRealPath());
                }
            }
        }
        return stringList;
    }
}
