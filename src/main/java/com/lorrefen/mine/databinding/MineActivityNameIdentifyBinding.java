/*
 * Connects the layout mine_activity_name_identify to twenty typed fields: image views, edit texts,
 * text views, row layouts, a title bar, a scroll view and a MulRelativeLayout. The root is a
 * RelativeLayout. Inflation always passes through bind, which resolves every id in turn and stops
 * at the first one missing. The instance is built only after all lookups succeed, so callers can
 * read any field without null checks. Because the fields are final and public, a maintainer who
 * renames or removes a view in the layout must change the field, the constructor and bind
 * together.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.emptyview.MulRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.mine.R;

public final class MineActivityNameIdentifyBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot with its concrete RelativeLayout type, so callers
   * get layout-specific methods without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView bhImg;

  @NonNull
  public final RelativeLayout birthdayLay;

  @NonNull
  public final RoundedImageView cardFIm;

  @NonNull
  public final RelativeLayout cardFLay;

  @NonNull
  public final RoundedImageView cardZIm;

  @NonNull
  public final RelativeLayout cardZLay;

  @NonNull
  public final RelativeLayout cnLay;

  @NonNull
  public final AppCompatTextView commitIdentifyTxt;

  @NonNull
  public final RelativeLayout fnLay;

  @NonNull
  public final BaseTitleBar ideBar;

  /**
   * The three AppCompatEditText fields are the only editable views in this binding. The other text
   * fields are AppCompatTextView.
   */
  @NonNull
  public final AppCompatEditText identifyAddrTxt;

  @NonNull
  public final AppCompatEditText identifyName;

  @NonNull
  public final AppCompatEditText identifyNoTxt;

  @NonNull
  public final AppCompatTextView identifyTimeTxt;

  @NonNull
  public final RelativeLayout identifyTypeLay;

  @NonNull
  public final AppCompatTextView identifyTypeTxt;

  @NonNull
  public final AppCompatImageView phImg;

  @NonNull
  public final MulRelativeLayout realMulLay;

  @NonNull
  public final NestedScrollView realScroll;

  /**
   * Private, so only bind can create an instance. The argument order must match the call at the
   * end of bind. Several parameters share a type, so swapping two RelativeLayout or EditText
   * arguments would still compile but would wire the wrong views.
   */
  private MineActivityNameIdentifyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView bhImg, @NonNull RelativeLayout birthdayLay, @NonNull RoundedImageView cardFIm,
      @NonNull RelativeLayout cardFLay, @NonNull RoundedImageView cardZIm, @NonNull RelativeLayout cardZLay,
      @NonNull RelativeLayout cnLay, @NonNull AppCompatTextView commitIdentifyTxt, @NonNull RelativeLayout fnLay,
      @NonNull BaseTitleBar ideBar, @NonNull AppCompatEditText identifyAddrTxt, @NonNull AppCompatEditText identifyName,
      @NonNull AppCompatEditText identifyNoTxt, @NonNull AppCompatTextView identifyTimeTxt, @NonNull RelativeLayout identifyTypeLay,
      @NonNull AppCompatTextView identifyTypeTxt, @NonNull AppCompatImageView phImg,
      @NonNull MulRelativeLayout realMulLay, @NonNull NestedScrollView realScroll) {
    this.rootView = rootView;
    this.bhImg = bhImg;
    this.birthdayLay = birthdayLay;
    this.cardFIm = cardFIm;
    this.cardFLay = cardFLay;
    this.cardZIm = cardZIm;
    this.cardZLay = cardZLay;
    this.cnLay = cnLay;
    this.commitIdentifyTxt = commitIdentifyTxt;
    this.fnLay = fnLay;
    this.ideBar = ideBar;
    this.identifyAddrTxt = identifyAddrTxt;
    this.identifyName = identifyName;
    this.identifyNoTxt = identifyNoTxt;
    this.identifyTimeTxt = identifyTimeTxt;
    this.identifyTypeLay = identifyTypeLay;
    this.identifyTypeTxt = identifyTypeTxt;
    this.phImg = phImg;
    this.realMulLay = realMulLay;
    this.realScroll = realScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityNameIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityNameIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the RelativeLayout root but is not attached to here.
    // With attachToParent true, parent must be non-null, or the next line throws.
    View root = inflater.inflate(R.layout.mine_activity_name_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityNameIdentifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing from the layout.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. Each one assigns id before searching, so id
      // always holds the entry that was being looked for when a break happens.
      id = R.id.bh_img;
      // findViewById casts to the declared type without a check. If the view with this id has
      // another class, this assignment throws ClassCastException instead of reaching the null
      // check.
      AppCompatImageView bhImg = rootView.findViewById(id);
      if (bhImg == null) {
        break missingId;
      }

      id = R.id.birthday_lay;
      RelativeLayout birthdayLay = rootView.findViewById(id);
      if (birthdayLay == null) {
        break missingId;
      }

      // The card_f and card_z entries each come as a RoundedImageView plus a RelativeLayout, and
      // both halves of each pair are required.
      id = R.id.card_f_im;
      RoundedImageView cardFIm = rootView.findViewById(id);
      if (cardFIm == null) {
        break missingId;
      }

      id = R.id.card_f_lay;
      RelativeLayout cardFLay = rootView.findViewById(id);
      if (cardFLay == null) {
        break missingId;
      }

      id = R.id.card_z_im;
      RoundedImageView cardZIm = rootView.findViewById(id);
      if (cardZIm == null) {
        break missingId;
      }

      id = R.id.card_z_lay;
      RelativeLayout cardZLay = rootView.findViewById(id);
      if (cardZLay == null) {
        break missingId;
      }

      id = R.id.cn_lay;
      RelativeLayout cnLay = rootView.findViewById(id);
      if (cnLay == null) {
        break missingId;
      }

      id = R.id.commit_identify_txt;
      AppCompatTextView commitIdentifyTxt = rootView.findViewById(id);
      if (commitIdentifyTxt == null) {
        break missingId;
      }

      id = R.id.fn_lay;
      RelativeLayout fnLay = rootView.findViewById(id);
      if (fnLay == null) {
        break missingId;
      }

      id = R.id.ide_bar;
      BaseTitleBar ideBar = rootView.findViewById(id);
      if (ideBar == null) {
        break missingId;
      }

      id = R.id.identify_addr_txt;
      AppCompatEditText identifyAddrTxt = rootView.findViewById(id);
      if (identifyAddrTxt == null) {
        break missingId;
      }

      id = R.id.identify_name;
      AppCompatEditText identifyName = rootView.findViewById(id);
      if (identifyName == null) {
        break missingId;
      }

      id = R.id.identify_no_txt;
      AppCompatEditText identifyNoTxt = rootView.findViewById(id);
      if (identifyNoTxt == null) {
        break missingId;
      }

      id = R.id.identify_time_txt;
      AppCompatTextView identifyTimeTxt = rootView.findViewById(id);
      if (identifyTimeTxt == null) {
        break missingId;
      }

      id = R.id.identify_type_lay;
      RelativeLayout identifyTypeLay = rootView.findViewById(id);
      if (identifyTypeLay == null) {
        break missingId;
      }

      id = R.id.identify_type_txt;
      AppCompatTextView identifyTypeTxt = rootView.findViewById(id);
      if (identifyTypeTxt == null) {
        break missingId;
      }

      id = R.id.ph_img;
      AppCompatImageView phImg = rootView.findViewById(id);
      if (phImg == null) {
        break missingId;
      }

      // MulRelativeLayout comes from the shared widget package. The layout must declare this exact
      // class, or a subclass of it, under real_mul_lay.
      id = R.id.real_mul_lay;
      MulRelativeLayout realMulLay = rootView.findViewById(id);
      if (realMulLay == null) {
        break missingId;
      }

      id = R.id.real_scroll;
      NestedScrollView realScroll = rootView.findViewById(id);
      if (realScroll == null) {
        break missingId;
      }

      // Reached only when all nineteen child lookups returned non-null. The cast requires the
      // layout's root element to be a RelativeLayout.
      return new MineActivityNameIdentifyBinding((RelativeLayout) rootView, bhImg, birthdayLay, cardFIm,
          cardFLay, cardZIm, cardZLay, cnLay, commitIdentifyTxt, fnLay, ideBar, identifyAddrTxt, identifyName,
          identifyNoTxt, identifyTimeTxt, identifyTypeLay, identifyTypeTxt, phImg, realMulLay, realScroll);
    }
    // Suppose only identify_time_txt is missing: every earlier check passes, id is
    // R.id.identify_time_txt at the break, and its full resource name appears in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
