/*
 * Binds the request_user_activity layout: a LinearLayout root holding an included title bar and a
 * RecyclerView. Callers either inflate through one of the inflate overloads or wrap an existing
 * view with bind, and both routes end in bind. bind looks up each child by id and either returns a
 * binding holding every view or throws, naming the first id it could not find.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;

/**
 *
 * 申请连麦的用户列表
 *
 */
public final class RequestUserActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarBinding title;

    @NonNull
    public final RecyclerView userRec;

    private RequestUserActivityBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBarBinding title, @NonNull RecyclerView userRec) {
        this.rootView = rootView;
        this.title = title;
        this.userRec = userRec;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RequestUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RequestUserActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can produce layout params for the root;
        // attaching is left to the next step, so attachToParent set to true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.request_user_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RequestUserActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The title id points to an included layout, so its view is handed to
            // TitleBarBinding.bind, which throws on its own if iv_return or tv_title is absent
            // inside it.
            id = R.id.title;
            View title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            TitleBarBinding binding_title = TitleBarBinding.bind(title);

            id = R.id.user_rec;
            RecyclerView userRec = rootView.findViewById(id);
            if (userRec == null) {
                break missingId;
            }

            return new RequestUserActivityBinding((LinearLayout) rootView, binding_title, userRec);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
