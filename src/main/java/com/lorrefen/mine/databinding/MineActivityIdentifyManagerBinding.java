/*
 * Binds the mine_activity_identify_manager layout to typed fields. The layout is a LinearLayout
 * root with three RelativeLayout containers, three AppCompatTextViews and three
 * AppCompatImageViews. inflate loads the layout and gives the root to bind. bind resolves the nine
 * IDs in alphabetical order of their names and either returns a binding holding them or throws
 * with the resource name of the first ID not found.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MineActivityIdentifyManagerBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once by the constructor, so it keeps pointing at the
   * view found during bind even if the hierarchy changes later.
   */
  @NonNull
  public final RelativeLayout cardLay;

  @NonNull
  public final AppCompatTextView catAuthTxt;

  @NonNull
  public final AppCompatImageView catIm;

  @NonNull
  public final RelativeLayout mainLay;

  @NonNull
  public final AppCompatTextView realIdentifyTxt;

  @NonNull
  public final AppCompatImageView realIm;

  @NonNull
  public final RelativeLayout realNameLay;

  @NonNull
  public final AppCompatTextView subAuthTxt;

  @NonNull
  public final AppCompatImageView subIm;

  private MineActivityIdentifyManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cardLay, @NonNull AppCompatTextView catAuthTxt,
      @NonNull AppCompatImageView catIm, @NonNull RelativeLayout mainLay,
      @NonNull AppCompatTextView realIdentifyTxt, @NonNull AppCompatImageView realIm,
      @NonNull RelativeLayout realNameLay, @NonNull AppCompatTextView subAuthTxt,
      @NonNull AppCompatImageView subIm) {
    this.rootView = rootView;
    this.cardLay = cardLay;
    this.catAuthTxt = catAuthTxt;
    this.catIm = catIm;
    this.mainLay = mainLay;
    this.realIdentifyTxt = realIdentifyTxt;
    this.realIm = realIm;
    this.realNameLay = realNameLay;
    this.subAuthTxt = subAuthTxt;
    this.subIm = subIm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityIdentifyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityIdentifyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root params from the parent but returns the
    // root itself, which bind needs. The addView below then attaches it and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.mine_activity_identify_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityIdentifyManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the whole hierarchy under rootView, so these views may sit at any
      // depth, for example inside cardLay, mainLay or realNameLay; the binding records no
      // parent-child relation.
      id = R.id.card_lay;
      RelativeLayout cardLay = rootView.findViewById(id);
      if (cardLay == null) {
        break missingId;
      }

      id = R.id.cat_auth_txt;
      AppCompatTextView catAuthTxt = rootView.findViewById(id);
      if (catAuthTxt == null) {
        break missingId;
      }

      // A view with this ID but another class makes the assignment throw ClassCastException rather
      // than reach the missing-view error.
      id = R.id.cat_im;
      AppCompatImageView catIm = rootView.findViewById(id);
      if (catIm == null) {
        break missingId;
      }

      id = R.id.main_lay;
      RelativeLayout mainLay = rootView.findViewById(id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.real_identify_txt;
      AppCompatTextView realIdentifyTxt = rootView.findViewById(id);
      if (realIdentifyTxt == null) {
        break missingId;
      }

      id = R.id.real_im;
      AppCompatImageView realIm = rootView.findViewById(id);
      if (realIm == null) {
        break missingId;
      }

      id = R.id.real_name_lay;
      RelativeLayout realNameLay = rootView.findViewById(id);
      if (realNameLay == null) {
        break missingId;
      }

      id = R.id.sub_auth_txt;
      AppCompatTextView subAuthTxt = rootView.findViewById(id);
      if (subAuthTxt == null) {
        break missingId;
      }

      id = R.id.sub_im;
      AppCompatImageView subIm = rootView.findViewById(id);
      if (subIm == null) {
        break missingId;
      }

      // The root cast is deferred until every lookup has passed; a root that is not a LinearLayout
      // throws ClassCastException here, not the missing-view error.
      return new MineActivityIdentifyManagerBinding((LinearLayout) rootView, cardLay, catAuthTxt,
          catIm, mainLay, realIdentifyTxt, realIm, realNameLay, subAuthTxt, subIm);
    }
    // getResourceName maps the ID left in id at the break to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
