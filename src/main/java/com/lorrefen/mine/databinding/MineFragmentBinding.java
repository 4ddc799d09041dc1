/*
 * Wraps the mine_fragment layout, whose root is a NestedScrollView, and exposes ten children as
 * final typed fields. They are an edit-info text, a rounded avatar, a sex icon, a RecyclerView,
 * name and count texts, two RoundTextView views and two LinearLayout containers. Either inflate
 * builds the tree and passes its root to bind. bind looks up the ten ids in a fixed order, leaves
 * at the first null and throws with that id's resource name. Otherwise it builds the binding,
 * whose getRoot returns the same scroll view.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.mine.R;

public final class MineFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView editMyInfo;

  @NonNull
  public final RoundedImageView face;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final RecyclerView mineRec;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final LinearLayout tagsLay;

  @NonNull
  public final RoundTextView tvIdentity;

  @NonNull
  public final RoundTextView tvPrecepts;

  @NonNull
  public final TextView userCount;

  @NonNull
  public final LinearLayout userTotalLay;

  /**
   * Reached only from bind, after each of the ten lookups returned non-null, which is what makes
   * the NonNull field annotations hold.
   */
  private MineFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView editMyInfo, @NonNull RoundedImageView face,
      @NonNull ImageView ivSex, @NonNull RecyclerView mineRec, @NonNull TextView nickName,
      @NonNull LinearLayout tagsLay, @NonNull RoundTextView tvIdentity,
      @NonNull RoundTextView tvPrecepts, @NonNull TextView userCount,
      @NonNull LinearLayout userTotalLay) {
    this.rootView = rootView;
    this.editMyInfo = editMyInfo;
    this.face = face;
    this.ivSex = ivSex;
    this.mineRec = mineRec;
    this.nickName = nickName;
    this.tagsLay = tagsLay;
    this.tvIdentity = tvIdentity;
    this.tvPrecepts = tvPrecepts;
    this.userCount = userCount;
    this.userTotalLay = userTotalLay;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root is added only through the addView below. A
    // non-null parent still lends its layout params, and attachToParent true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.mine_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentBinding bind(@NonNull View rootView) {
    // Binding stops at the first missing view and reports its id.
    int id;
    // id is overwritten before each lookup, so after a break it holds the failing one. Example: if
    // mine_rec is absent, the fourth lookup breaks, nick_name through user_total_lay are skipped,
    // and the message names mine_rec.
    missingId: {
      id = R.id.edit_my_info;
      AppCompatTextView editMyInfo = rootView.findViewById(id);
      if (editMyInfo == null) {
        break missingId;
      }

      id = R.id.face;
      RoundedImageView face = rootView.findViewById(id);
      if (face == null) {
        break missingId;
      }

      id = R.id.iv_sex;
      ImageView ivSex = rootView.findViewById(id);
      if (ivSex == null) {
        break missingId;
      }

      id = R.id.mine_rec;
      RecyclerView mineRec = rootView.findViewById(id);
      if (mineRec == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.tags_lay;
      LinearLayout tagsLay = rootView.findViewById(id);
      if (tagsLay == null) {
        break missingId;
      }

      id = R.id.tv_identity;
      RoundTextView tvIdentity = rootView.findViewById(id);
      if (tvIdentity == null) {
        break missingId;
      }

      id = R.id.tv_precepts;
      RoundTextView tvPrecepts = rootView.findViewById(id);
      if (tvPrecepts == null) {
        break missingId;
      }

      id = R.id.user_count;
      TextView userCount = rootView.findViewById(id);
      if (userCount == null) {
        break missingId;
      }

      id = R.id.user_total_lay;
      LinearLayout userTotalLay = rootView.findViewById(id);
      if (userTotalLay == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a NestedScrollView. The
      // arguments must follow the constructor's parameter order.
      return new MineFragmentBinding((NestedScrollView) rootView, editMyInfo, face, ivSex, mineRec,
          nickName, tagsLay, tvIdentity, tvPrecepts, userCount, userTotalLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
