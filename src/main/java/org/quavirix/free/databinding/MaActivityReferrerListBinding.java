/*
 * Gives typed access to eight child views of the ma_activity_referrer_list layout and to its
 * RelativeLayout root. inflate builds the view tree and calls bind, which finds the views by id in
 * declaration order. The private constructor runs only when all eight exist; otherwise a
 * NullPointerException names the first missing id.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

public final class MaActivityReferrerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView applyReceiveTxt;

  @NonNull
  public final LinearLayout bottomSubLay;

  /**
   * RoundedImageView comes from the imported roundedimageview library, so that library must be on
   * the classpath for this class to load.
   */
  @NonNull
  public final RoundedImageView reUserAvatarImg;

  @NonNull
  public final AppCompatTextView reUserAvatarTelTxt;

  @NonNull
  public final AppCompatTextView reUserAvatarTxt;

  @NonNull
  public final AppCompatTextView recoUserTxt;

  @NonNull
  public final BaseTitleBar referrerBar;

  @NonNull
  public final RecyclerView referrerRec;

  private MaActivityReferrerListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView applyReceiveTxt, @NonNull LinearLayout bottomSubLay,
      @NonNull RoundedImageView reUserAvatarImg, @NonNull AppCompatTextView reUserAvatarTelTxt,
      @NonNull AppCompatTextView reUserAvatarTxt, @NonNull AppCompatTextView recoUserTxt,
      @NonNull BaseTitleBar referrerBar, @NonNull RecyclerView referrerRec) {
    this.rootView = rootView;
    this.applyReceiveTxt = applyReceiveTxt;
    this.bottomSubLay = bottomSubLay;
    this.reUserAvatarImg = reUserAvatarImg;
    this.reUserAvatarTelTxt = reUserAvatarTelTxt;
    this.reUserAvatarTxt = reUserAvatarTxt;
    this.recoUserTxt = recoUserTxt;
    this.referrerBar = referrerBar;
    this.referrerRec = referrerRec;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityReferrerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityReferrerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's root; a true attachToParent then
    // adds it through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ma_activity_referrer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityReferrerListBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // The block is left either by the return at its end, when every view was found, or by a break,
    // after which id names the missing view.
    missingId: {
      id = R.id.apply_receive_txt;
      AppCompatTextView applyReceiveTxt = (AppCompatTextView) rootView.findViewById(id);
      if (applyReceiveTxt == null) {
        break missingId;
      }

      id = R.id.bottom_sub_lay;
      LinearLayout bottomSubLay = (LinearLayout) rootView.findViewById(id);
      if (bottomSubLay == null) {
        break missingId;
      }

      // As with every lookup, the cast runs before the null test, so a view of the wrong class
      // throws ClassCastException here.
      id = R.id.re_user_avatar_img;
      RoundedImageView reUserAvatarImg = (RoundedImageView) rootView.findViewById(id);
      if (reUserAvatarImg == null) {
        break missingId;
      }

      id = R.id.re_user_avatar_tel_txt;
      AppCompatTextView reUserAvatarTelTxt = (AppCompatTextView) rootView.findViewById(id);
      if (reUserAvatarTelTxt == null) {
        break missingId;
      }

      id = R.id.re_user_avatar_txt;
      AppCompatTextView reUserAvatarTxt = (AppCompatTextView) rootView.findViewById(id);
      if (reUserAvatarTxt == null) {
        break missingId;
      }

      id = R.id.reco_user_txt;
      AppCompatTextView recoUserTxt = (AppCompatTextView) rootView.findViewById(id);
      if (recoUserTxt == null) {
        break missingId;
      }

      id = R.id.referrer_bar;
      BaseTitleBar referrerBar = (BaseTitleBar) rootView.findViewById(id);
      if (referrerBar == null) {
        break missingId;
      }

      id = R.id.referrer_rec;
      RecyclerView referrerRec = (RecyclerView) rootView.findViewById(id);
      if (referrerRec == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout requires the inflated root, or any view passed to bind,
      // to be of that class.
      return new MaActivityReferrerListBinding((RelativeLayout) rootView, applyReceiveTxt,
          bottomSubLay, reUserAvatarImg, reUserAvatarTelTxt, reUserAvatarTxt, recoUserTxt,
          referrerBar, referrerRec);
    }
    // For example, with apply_receive_txt and bottom_sub_lay present but re_user_avatar_img
    // absent, the third break fires and the message ends in id/re_user_avatar_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
