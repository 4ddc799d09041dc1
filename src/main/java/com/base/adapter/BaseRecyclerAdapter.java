/*
 * Generic RecyclerView adapter over a caller-supplied list that inflates one item layout per row
 * and hands each row to the subclass's convert. Click and long-click handlers are set on every
 * bind and look up the row's current position through the attached RecyclerView when tapped, so
 * they fire only while attached. With scroll tracking, a listener registered on attach sets
 * isScrolling and rebinds all rows when scrolling stops. Mutation methods edit the held list in
 * place and then call notifyDataSetChanged, and selectPosition disables one row's item view.
 */
package com.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.util.OnMulClickListener;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private Context context;
    private List<T> list;
    private LayoutInflater inflater;
    private int itemLayoutId;
    private OnItemClickListener<T> listener;
    private OnItemLongClickListener longClickListener;
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; the click handlers need it to map a
     * tapped view to its adapter position.
     */
    private RecyclerView recyclerView;
    /**
     * True while the scroll state is not idle and passed to convert on each bind; it changes only
     * when the scroll-tracking constructor created the listener.
     */
    private boolean isScrolling;
    /**滚动监听，绑定RecyclerView时注册*/
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Position of the row whose item view is disabled; -1 matches no row because adapter positions
     * are never negative.
     */
    private int selectPosition = -1;

    /**
     * 创建新View，被LayoutManager所调用
     *
     * @return 返回Holder对象
     */
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while parent is still
        // passed so the item root's layout params are applied.
        View view = inflater.inflate(itemLayoutId, parent, false);
        return BaseRecyclerHolder.getRecyclerHolder(context, view);
    }

    /**
     * View数据绑定，被LayoutManager所调用
     */
    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        holder.itemView.setOnClickListener(new OnMulClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (listener != null && v != null && recyclerView != null) {
                    // The position is resolved when the click happens rather than captured from
                    // the bind, since items can move after binding without a rebind.
                    int p = recyclerView.getChildAdapterPosition(v);
                    // NO_POSITION means the view no longer maps to an adapter item, so the click
                    // is dropped.
                    if (p == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onItemClick(recyclerView, v, list.get(p), p);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null && v != null && recyclerView != null) {
                    int p = recyclerView.getChildAdapterPosition(v);
                    if (p == RecyclerView.NO_POSITION) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                    // The listener's boolean result is ignored; once dispatched the press is
                    // always reported as consumed.
                    longClickListener.onItemLongClick(recyclerView, v, list.get(p), p);
                    return true;
                }
                return false;
            }
        });
        // isScrolling is read at bind time, so a row bound during a fling gets true until the
        // idle-state rebind.
        convert(holder, list.get(position), position, isScrolling);
        // Holders are recycled, so this is reset on every bind; after setSinglePosition(2), row 2
        // is disabled and every other row enabled.
        holder.itemView.setEnabled(selectPosition != position);
    }

    /**
     * 设置数据项总个数
     */
    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * The list is stored as given, so initData, updateData, delete and insert change the caller's
     * list object, which must be mutable.
     */
    public BaseRecyclerAdapter(Context context, List<T> list, int itemlayoutId) {
        this.context = context;
        this.list = list;
        this.itemLayoutId = itemlayoutId;
        this.inflater = LayoutInflater.from(context);
    }

    /**是否追踪滚动*/
    public BaseRecyclerAdapter(Context context, List<T> list, int itemlayoutId, boolean isScroll) {
        this.context = context;
        this.list = list;
        this.itemLayoutId = itemlayoutId;
        this.inflater = LayoutInflater.from(context);

        // The listener exists only when isScroll is true; otherwise isScrolling stays false for
        // every bind.
        if (isScroll){
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
                    if(!isScrolling){
                        // Rebinding every row once scrolling stops lets convert run again with
                        // isScrolling false.
                        notifyDataSetChanged();
                    }
                }
            };
        }


    }


    public void initData(List<T> list) {
        // The held list is cleared in place; a null argument leaves it empty, and the selection is
        // reset to none.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        selectPosition = -1;
        notifyDataSetChanged();
    }

    //更新数据
    public void updateData(List<T> list) {
        // Elements equal to any incoming one are removed and the incoming ones appended, e.g. held
        // [a, b, c] updated with [b, d] becomes [a, c, b, d].
        this.list.removeAll(list);
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    /**
     * 数据项绑定
     *
     * @param holder           数据持有者
     * @param listData         相应数据项
     * @param position         位于第几项
     * @param isScrolling      是否正在滚动
     */
    public abstract void convert(BaseRecyclerHolder holder, T listData, int position, boolean isScrolling);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so click handlers can resolve positions; the scroll listener is added here and
        // removed on detach.
        this.recyclerView = recyclerView;
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = null;
    }


    //删除指定数据
    public void delete(int position) {
        // position must be within the list bounds; the whole list is rebound rather than one
        // removal notified.
        list.remove(position);
        notifyDataSetChanged();
    }

    //添加数据
    public void insert(T data, int position) {
        list.add(position,data);
        notifyDataSetChanged();
    }

    public void setSinglePosition(int selectPosition) {
        // Skipping an unchanged position avoids a needless full rebind.
        if(this.selectPosition==selectPosition){
            return;
        }
        this.selectPosition=selectPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * item点击
     *
     * @param <T> 泛型对象
     */
    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView parent, View view, T t, int position);
    }

    /**
     * item长按
     *
     * @param <T> 泛型对象
     */
    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(RecyclerView parent, View view, T t, int position);
    }
}
