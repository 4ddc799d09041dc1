/*
 * Binds the request_user_item layout, a LinearLayout row with a name TextView, an agree TextView,
 * a RoundedImageView avatar and a close image. The two inflate overloads create the row from the
 * layout and then call bind, while bind alone wraps a row that already exists, so every instance
 * comes from bind. bind checks the four child ids in a fixed order and throws on the first one it
 * cannot find.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 *
 * 申请连麦用户的item
 *
 */
public final class RequestUserItemBinding implements ViewBinding {
    /**
     * Held privately and handed out through getRoot, so callers can place the row view in a list
     * or parent.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView requestUserAgree;

    @NonNull
    public final RoundedImageView requestUserAvatar;

    @NonNull
    public final AppCompatImageView requestUserClose;

    @NonNull
    public final TextView requestUserName;

    private RequestUserItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView requestUserAgree, @NonNull RoundedImageView requestUserAvatar,
            @NonNull AppCompatImageView requestUserClose, @NonNull TextView requestUserName) {
        this.rootView = rootView;
        this.requestUserAgree = requestUserAgree;
        this.requestUserAvatar = requestUserAvatar;
        this.requestUserClose = requestUserClose;
        this.requestUserName = requestUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RequestUserItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RequestUserItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately means the row is attached only when
        // attachToParent is true; a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.request_user_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RequestUserItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out of this block with id still holding that lookup's value,
        // so the message below names exactly the missing view; a layout lacking
        // request_user_close, for instance, leaves id at R.id.request_user_close.
        missingId: {
            id = R.id.request_user_agree;
            TextView requestUserAgree = rootView.findViewById(id);
            if (requestUserAgree == null) {
                break missingId;
            }

            id = R.id.request_user_avatar;
            RoundedImageView requestUserAvatar = rootView.findViewById(id);
            if (requestUserAvatar == null) {
                break missingId;
            }

            id = R.id.request_user_close;
            AppCompatImageView requestUserClose = rootView.findViewById(id);
            if (requestUserClose == null) {
                break missingId;
            }

            id = R.id.request_user_name;
            TextView requestUserName = rootView.findViewById(id);
            if (requestUserName == null) {
                break missingId;
            }

            return new RequestUserItemBinding((LinearLayout) rootView, requestUserAgree,
                    requestUserAvatar, requestUserClose, requestUserName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
