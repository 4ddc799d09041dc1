/*
 * Wraps the mine_activity_user_sex layout: a LinearLayout root with a BaseTitleBar, two
 * RelativeLayout containers and two AppCompatImageView views, all exposed as final typed fields.
 * inflate turns the layout into views and passes the root to bind. bind searches the tree for five
 * ids in order and stops at the first missing one, throwing with its name; otherwise it builds the
 * binding through the private constructor. getRoot returns the same LinearLayout that bind cast.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.lorrefen.mine.R;

public final class MineActivityUserSexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTitleBar sexBar;

  @NonNull
  public final AppCompatImageView sexBoyImg;

  @NonNull
  public final RelativeLayout sexBoyLay;

  @NonNull
  public final AppCompatImageView sexGirlImg;

  @NonNull
  public final RelativeLayout sexGirlLay;

  /**
   * Only bind reaches this constructor, so each field it stores has already been checked for null.
   */
  private MineActivityUserSexBinding(@NonNull LinearLayout rootView, @NonNull BaseTitleBar sexBar,
      @NonNull AppCompatImageView sexBoyImg, @NonNull RelativeLayout sexBoyLay,
      @NonNull AppCompatImageView sexGirlImg, @NonNull RelativeLayout sexGirlLay) {
    this.rootView = rootView;
    this.sexBar = sexBar;
    this.sexBoyImg = sexBoyImg;
    this.sexBoyLay = sexBoyLay;
    this.sexGirlImg = sexGirlImg;
    this.sexGirlLay = sexGirlLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityUserSexBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityUserSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater never attaches. attachToParent is honoured by the addView
    // below, which fails with a null parent.
    View root = inflater.inflate(R.layout.mine_activity_user_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityUserSexBinding bind(@NonNull View rootView) {
    // Binding stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The title bar is looked up first, so if it and any later view are both missing, sex_bar is
      // the id reported.
      id = R.id.sex_bar;
      BaseTitleBar sexBar = rootView.findViewById(id);
      if (sexBar == null) {
        break missingId;
      }

      id = R.id.sex_boy_img;
      AppCompatImageView sexBoyImg = rootView.findViewById(id);
      if (sexBoyImg == null) {
        break missingId;
      }

      id = R.id.sex_boy_lay;
      RelativeLayout sexBoyLay = rootView.findViewById(id);
      if (sexBoyLay == null) {
        break missingId;
      }

      id = R.id.sex_girl_img;
      AppCompatImageView sexGirlImg = rootView.findViewById(id);
      if (sexGirlImg == null) {
        break missingId;
      }

      id = R.id.sex_girl_lay;
      RelativeLayout sexGirlLay = rootView.findViewById(id);
      if (sexGirlLay == null) {
        break missingId;
      }

      // Casting throws ClassCastException when the inflated root is not a LinearLayout, even
      // though all five children were found.
      return new MineActivityUserSexBinding((LinearLayout) rootView, sexBar, sexBoyImg, sexBoyLay,
          sexGirlImg, sexGirlLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
