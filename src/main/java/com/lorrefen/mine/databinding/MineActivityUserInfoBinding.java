/*
 * Wraps the mine_activity_user_info layout so code can reach its fifteen children through final
 * typed fields. These are seven LinearLayout rows (avatar, email, nickname, phone, precept, sex
 * and identity), a rounded avatar image and seven text views. Callers go through inflate or bind,
 * and inflate builds the tree and passes its root to bind. bind resolves all fifteen ids in a
 * fixed order and only then calls the private constructor. The root must be a LinearLayout,
 * because bind casts it before constructing.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.mine.R;

public final class MineActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatarLay;

  @NonNull
  public final LinearLayout emailLay;

  @NonNull
  public final LinearLayout nickNameLay;

  @NonNull
  public final LinearLayout phoneLay;

  @NonNull
  public final LinearLayout preceptLay;

  @NonNull
  public final LinearLayout sexLay;

  @NonNull
  public final RoundedImageView userAvatarImg;

  @NonNull
  public final AppCompatTextView userCountTxt;

  @NonNull
  public final AppCompatTextView userEmailTxt;

  @NonNull
  public final LinearLayout userIdentityLay;

  @NonNull
  public final AppCompatTextView userIdentityTxt;

  @NonNull
  public final AppCompatTextView userNameTxt;

  @NonNull
  public final AppCompatTextView userPhoneTxt;

  /**
   * Declared as a plain TextView, unlike the AppCompatTextView fields beside it, so only TextView
   * members are reachable without a cast.
   */
  @NonNull
  public final TextView userPreceptsTxt;

  @NonNull
  public final AppCompatTextView userSexTxt;

  /**
   * Private, so every instance comes from bind, and all fifteen references are non-null by the
   * time it returns.
   */
  private MineActivityUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avatarLay, @NonNull LinearLayout emailLay,
      @NonNull LinearLayout nickNameLay, @NonNull LinearLayout phoneLay,
      @NonNull LinearLayout preceptLay, @NonNull LinearLayout sexLay,
      @NonNull RoundedImageView userAvatarImg, @NonNull AppCompatTextView userCountTxt,
      @NonNull AppCompatTextView userEmailTxt, @NonNull LinearLayout userIdentityLay,
      @NonNull AppCompatTextView userIdentityTxt, @NonNull AppCompatTextView userNameTxt,
      @NonNull AppCompatTextView userPhoneTxt, @NonNull TextView userPreceptsTxt,
      @NonNull AppCompatTextView userSexTxt) {
    this.rootView = rootView;
    this.avatarLay = avatarLay;
    this.emailLay = emailLay;
    this.nickNameLay = nickNameLay;
    this.phoneLay = phoneLay;
    this.preceptLay = preceptLay;
    this.sexLay = sexLay;
    this.userAvatarImg = userAvatarImg;
    this.userCountTxt = userCountTxt;
    this.userEmailTxt = userEmailTxt;
    this.userIdentityLay = userIdentityLay;
    this.userIdentityTxt = userIdentityTxt;
    this.userNameTxt = userNameTxt;
    this.userPhoneTxt = userPhoneTxt;
    this.userPreceptsTxt = userPreceptsTxt;
    this.userSexTxt = userSexTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A given parent only supplies layout params, and the
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityUserInfoBinding bind(@NonNull View rootView) {
    // Binding stops at the first missing view and reports its id.
    int id;
    // The labeled block lets any failed lookup jump past the constructor with id still naming the
    // view that was not found. For example, if user_email_txt is absent, the block exits after the
    // ninth lookup, and the six lookups after it are never tried.
    missingId: {
      id = R.id.avatar_lay;
      LinearLayout avatarLay = rootView.findViewById(id);
      if (avatarLay == null) {
        break missingId;
      }

      id = R.id.email_lay;
      LinearLayout emailLay = rootView.findViewById(id);
      if (emailLay == null) {
        break missingId;
      }

      id = R.id.nick_name_lay;
      LinearLayout nickNameLay = rootView.findViewById(id);
      if (nickNameLay == null) {
        break missingId;
      }

      id = R.id.phone_lay;
      LinearLayout phoneLay = rootView.findViewById(id);
      if (phoneLay == null) {
        break missingId;
      }

      id = R.id.precept_lay;
      LinearLayout preceptLay = rootView.findViewById(id);
      if (preceptLay == null) {
        break missingId;
      }

      id = R.id.sex_lay;
      LinearLayout sexLay = rootView.findViewById(id);
      if (sexLay == null) {
        break missingId;
      }

      id = R.id.user_avatar_img;
      RoundedImageView userAvatarImg = rootView.findViewById(id);
      if (userAvatarImg == null) {
        break missingId;
      }

      id = R.id.user_count_txt;
      AppCompatTextView userCountTxt = rootView.findViewById(id);
      if (userCountTxt == null) {
        break missingId;
      }

      id = R.id.user_email_txt;
      AppCompatTextView userEmailTxt = rootView.findViewById(id);
      if (userEmailTxt == null) {
        break missingId;
      }

      id = R.id.user_identity_lay;
      LinearLayout userIdentityLay = rootView.findViewById(id);
      if (userIdentityLay == null) {
        break missingId;
      }

      id = R.id.user_identity_txt;
      AppCompatTextView userIdentityTxt = rootView.findViewById(id);
      if (userIdentityTxt == null) {
        break missingId;
      }

      id = R.id.user_name_txt;
      AppCompatTextView userNameTxt = rootView.findViewById(id);
      if (userNameTxt == null) {
        break missingId;
      }

      id = R.id.user_phone_txt;
      AppCompatTextView userPhoneTxt = rootView.findViewById(id);
      if (userPhoneTxt == null) {
        break missingId;
      }

      id = R.id.user_precepts_txt;
      TextView userPreceptsTxt = rootView.findViewById(id);
      if (userPreceptsTxt == null) {
        break missingId;
      }

      id = R.id.user_sex_txt;
      AppCompatTextView userSexTxt = rootView.findViewById(id);
      if (userSexTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout. Argument
      // order must match the constructor's parameter list, since many arguments share a type and a
      // swap would still compile.
      return new MineActivityUserInfoBinding((LinearLayout) rootView, avatarLay, emailLay,
          nickNameLay, phoneLay, preceptLay, sexLay, userAvatarImg, userCountTxt, userEmailTxt,
          userIdentityLay, userIdentityTxt, userNameTxt, userPhoneTxt, userPreceptsTxt, userSexTxt);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
