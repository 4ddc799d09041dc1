/*
 * Binds the include_scroll_txt layout, a RelativeLayout root holding a back image, a user area, a
 * count label and a MarqueeTextView title. inflate creates the tree and passes it to bind, which
 * finds the children by id in order and throws a NullPointerException naming the first id not
 * found. Unlike the other fields, rlTitle is not looked up: it is the root view itself.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;
import com.valtenex.widget.MarqueeTextView;

public final class IncludeScrollTxtBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allUsers;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvPersonNum;

  @NonNull
  public final MarqueeTextView tvTitle;

  private IncludeScrollTxtBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout allUsers,
      @NonNull ImageView ivReturn, @NonNull RelativeLayout rlTitle, @NonNull TextView tvPersonNum,
      @NonNull MarqueeTextView tvTitle) {
    this.rootView = rootView;
    this.allUsers = allUsers;
    this.ivReturn = ivReturn;
    this.rlTitle = rlTitle;
    this.tvPersonNum = tvPersonNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeScrollTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeScrollTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root stays the inflated layout rather than parent; attaching, if
    // asked, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_scroll_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeScrollTxtBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Each lookup stores its id first, so on a break id names the view that was missing.
      id = R.id.all_users;
      LinearLayout allUsers = rootView.findViewById(id);
      if (allUsers == null) {
        break missingId;
      }

      id = R.id.iv_return;
      ImageView ivReturn = rootView.findViewById(id);
      if (ivReturn == null) {
        break missingId;
      }

      // rlTitle is the root itself, so rlTitle and getRoot() are the same object and no id check
      // is needed; if the root is not a RelativeLayout this cast throws ClassCastException before
      // the remaining lookups.
      RelativeLayout rlTitle = (RelativeLayout) rootView;

      id = R.id.tv_person_num;
      TextView tvPersonNum = rootView.findViewById(id);
      if (tvPersonNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The generic findViewById result is checked against MarqueeTextView on assignment, so a
      // view of another class under tv_title throws ClassCastException rather than reaching the
      // null check.
      MarqueeTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new IncludeScrollTxtBinding((RelativeLayout) rootView, allUsers, ivReturn, rlTitle,
          tvPersonNum, tvTitle);
    }
    // Reached only through a break, after which id holds the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
