/*
 * Shows a list of LocalMedia as a grid of picture cells, followed by one add cell while fewer than
 * selectMax items are held. Binding chooses a server, compressed or real path per item and loads
 * it with Glide, and the delete icon or delete() removes items and notifies the view. The adapter
 * keeps the very list passed to setList and changes it in place, and GridItemTouchHelper reorders
 * that same list through getData. clickEnabled gates only the add cell and the delete icon, not
 * item clicks or long clicks.
 */
package com.lorrefen.mine.adpter.imagehelper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.common.net.HttpApi;
import com.lorrefen.mine.R;

import java.util.ArrayList;
import java.util.List;

/**
 *   图片网格RecycleView适配器，末尾为添加按钮
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * TYPE_ADD为添加图片按钮
     */
    public static final int TYPE_ADD = 1;
    /**
     * View type for a cell that shows one picture from the list.
     */
    public static final int TYPE_PIC = 2;
    private LayoutInflater inflater;
    /**
     * 图片数据
     */
    private List<LocalMedia> list = new ArrayList<>();

    /**
     * 选择图片最大数
     */
    private int selectMax = 9;
    /**
     * When false, taps on the add cell and the delete icon do nothing; item and long-click
     * listeners still fire.
     */
    private boolean clickEnabled = true;
    private final AddPicClickListener addPicClickListener;

    /**
     * Keeps the caller's list object without notifying, so the caller must refresh the view; the
     * list must not be null, because the counting and binding code call size() on it unchecked.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * Removes without notifying the view; positions at or past the end are ignored, but a negative
     * position throws.
     */
    public void remove(int position) {
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    public interface AddPicClickListener {

        void onAddPicClick();
    }

    public GridImageAdapter(Context context, AddPicClickListener mOnAddPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void switchClick(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public List<LocalMedia> getData() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Gives one path per item in list order, the compress path when it is non-empty, otherwise the
     * real path, which may itself be null.
     */
    public List<String> getImgList() {
        List<String> imgList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCompressPath() != null && !list.get(i).getCompressPath().isEmpty()) {
                    imgList.add(list.get(i).getCompressPath());
                } else {
                    imgList.add(list.get(i).getRealPath());
                }
            }
        }
        return imgList;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the add button while below the limit: with selectMax 9 and 4 items
        // there are 5 cells, the last one the add cell; with 9 items there are 9 cells and no add
        // cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is the position equal to list.size(), which exists only when getItemCount
        // added the extra cell.
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // the last item is used to add photo
            viewHolder.itemView.setOnClickListener(v -> {
                if (clickEnabled) {
                    addPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the cell's layout the same size as picture cells.
            viewHolder.delImage.setVisibility(View.INVISIBLE);
            viewHolder.placeholderLayout.setVisibility(View.VISIBLE);
        } else {
            // other items display the selected photos
            viewHolder.placeholderLayout.setVisibility(View.INVISIBLE);
            viewHolder.delImage.setVisibility(View.VISIBLE);
            viewHolder.delImage.setOnClickListener(view -> onDeleteClick(viewHolder, view));
            LocalMedia media = list.get(position);
            // A null item, or one with both paths empty, is left without an image load or click
            // listeners.
            if (media == null || TextUtils.isEmpty(media.getRealPath()) && TextUtils.isEmpty(media.getCompressPath())) {
                return;
            }
            String path = "";
            // A compress path containing HttpApi.IMG_URL is taken as a server address; otherwise
            // compressed media uses the compress path and all other media the real path.
            if (media.getCompressPath() != null && media.getCompressPath().contains(HttpApi.IMG_URL)) {
                //服务器获取的地址
                path = media.getCompressPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                path = media.getCompressPath();
            } else {
                path = media.getRealPath();
            }
            RequestOptions hRequestOptions = new RequestOptions()
                    .placeholder(R.mipmap.mine_img_place)
                    .error(R.mipmap.mine_img_place)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // Only a content-scheme path of media that is neither cut nor compressed is parsed to
            // a Uri; every other path goes to Glide as a String.
            Glide.with(viewHolder.itemView.getContext())
                    .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                    .centerCrop().apply(hRequestOptions)
                    .into(viewHolder.patImage);
            // Click listeners are attached only if set before binding; one set later applies only
            // to cells bound afterwards.
            if (onItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(view -> onItemClicked(viewHolder, view));
            }
            if (onItemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(view -> onItemLongClicked(viewHolder, view));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.mine_item_img, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView patImage;
        public ImageView delImage;
        public RelativeLayout placeholderLayout;

        public ViewHolder(View view) {
            super(view);
            patImage = view.findViewById(R.id.item_pat_im);
            delImage = view.findViewById(R.id.item_del_im);
            placeholderLayout = view.findViewById(R.id.item_place_lay);
        }
    }

    private boolean isShowAddItem(int position) {
        int size = list.size();
        return position == size;
    }

    private void onItemClicked(final ViewHolder viewHolder, View view) {
        // The position is read at click time rather than captured at bind, so it follows later
        // moves and deletions, and it can be RecyclerView.NO_POSITION.
        int position = viewHolder.getAdapterPosition();
        onItemClickListener.onItemClick(view, position);
    }

    private boolean onItemLongClicked(final ViewHolder viewHolder, View view) {
        int position = viewHolder.getAdapterPosition();
        onItemLongClickListener.onItemLongClick(viewHolder, position, view);
        // Returning true consumes the long press so no ordinary click follows it.
        return true;
    }

    /**
     * Uses the live position so a cell moved by dragging deletes the right item; for example with
     * 3 items, deleting position 1 leaves 2, notifies removal at 1 and a range change from 1 over
     * 2 items so later cells rebind.
     */
    private void onDeleteClick(final ViewHolder viewHolder, View view) {
        if (clickEnabled) {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        }
    }

    /**
     * Same removal as the delete icon but not gated by clickEnabled; any exception is printed and
     * swallowed, so a bad position leaves the list unchanged.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View v);
    }

    private ItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Listener type from the picture library, receiving the clicked view and its live adapter
     * position.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
