/*
 * Binds the room_list_item layout, a LinearLayout row with title, model, start time, end time,
 * state, repeat and enter-room text views plus two ImageViews. inflate builds the row from the
 * layout and passes it to bind. bind resolves nine child views by id in a fixed order, reuses the
 * root itself as listItem, and builds the binding only after every lookup succeeds. A failed
 * lookup ends in a NullPointerException naming the missing id.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;

/**
 *
 * 房间列表的item
 *
 */
public final class RoomListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView enterRoom;

    @NonNull
    public final ImageView ivCouse;

    @NonNull
    public final ImageView ivState;

    /**
     * Same object as the root returned by getRoot, because bind casts the root into this field
     * instead of searching for a child.
     */
    @NonNull
    public final LinearLayout listItem;

    @NonNull
    public final TextView tvCouseRepeat;

    @NonNull
    public final TextView tvEndTime;

    @NonNull
    public final TextView tvModel;

    @NonNull
    public final TextView tvStartTime;

    @NonNull
    public final TextView tvState;

    @NonNull
    public final TextView tvTitle;

    private RoomListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView enterRoom,
            @NonNull ImageView ivCouse, @NonNull ImageView ivState,
            @NonNull LinearLayout listItem, @NonNull TextView tvCouseRepeat,
            @NonNull TextView tvEndTime, @NonNull TextView tvModel, @NonNull TextView tvStartTime,
            @NonNull TextView tvState, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.enterRoom = enterRoom;
        this.ivCouse = ivCouse;
        this.ivState = ivState;
        this.listItem = listItem;
        this.tvCouseRepeat = tvCouseRepeat;
        this.tvEndTime = tvEndTime;
        this.tvModel = tvModel;
        this.tvStartTime = tvStartTime;
        this.tvState = tvState;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; attachment happens below when
        // asked for, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.room_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomListItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is reassigned before every lookup so that, when a break leaves this block, it still
        // names the view that was not found.
        missingId: {
            id = R.id.enter_room;
            TextView enterRoom = rootView.findViewById(id);
            if (enterRoom == null) {
                break missingId;
            }

            id = R.id.iv_couse;
            ImageView ivCouse = rootView.findViewById(id);
            if (ivCouse == null) {
                break missingId;
            }

            id = R.id.iv_state;
            ImageView ivState = rootView.findViewById(id);
            if (ivState == null) {
                break missingId;
            }

            // No lookup and no break here: the row root is itself the list item, so this cast
            // succeeds whenever the root is a LinearLayout and otherwise throws
            // ClassCastException.
            LinearLayout listItem = (LinearLayout) rootView;

            id = R.id.tv_couse_repeat;
            TextView tvCouseRepeat = rootView.findViewById(id);
            if (tvCouseRepeat == null) {
                break missingId;
            }

            id = R.id.tv_end_time;
            TextView tvEndTime = rootView.findViewById(id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.tv_model;
            TextView tvModel = rootView.findViewById(id);
            if (tvModel == null) {
                break missingId;
            }

            id = R.id.tv_start_time;
            TextView tvStartTime = rootView.findViewById(id);
            if (tvStartTime == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned views, so every @NonNull field of the
            // binding is filled.
            return new RoomListItemBinding((LinearLayout) rootView, enterRoom, ivCouse, ivState,
                    listItem, tvCouseRepeat, tvEndTime, tvModel, tvStartTime, tvState, tvTitle);
        }
        // getResourceName turns the numeric id into its resource name, for example the entry for
        // tv_end_time when that view is missing, giving a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
