/*
 * Gives typed access to the sixteen child views of the ma_activity_please_limit layout and to its
 * LinearLayout root. Both inflate overloads end in the three-argument one, which inflates the
 * layout and passes the root to bind. bind looks up each view by id in a fixed order and calls the
 * private constructor only when all of them were found. A binding therefore never holds a null
 * field, and it keeps references to these views for as long as the binding itself is held.
 */
package org.quavirix.free.databinding;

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

import com.base.widget.emptyview.MulLinearLayout;

import org.quavirix.free.R;

public final class MaActivityPleaseLimitBinding implements ViewBinding {
  /**
   * Outermost view of the layout, exposed through getRoot; bind casts the view it is given to
   * LinearLayout before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout agreeBookLay;

  @NonNull
  public final AppCompatTextView agreementAppnameTxt;

  @NonNull
  public final AppCompatTextView agreementLimitTxt;

  /**
   * Typed as the project's MulLinearLayout, so the cast in bind throws ClassCastException if the
   * layout declares a different view class under apply_mul_lay.
   */
  @NonNull
  public final MulLinearLayout applyMulLay;

  @NonNull
  public final RelativeLayout cardLay;

  @NonNull
  public final AppCompatTextView catAuthTxt;

  @NonNull
  public final AppCompatImageView catIm;

  @NonNull
  public final AppCompatTextView commitLimitTxt;

  @NonNull
  public final AppCompatImageView limitAgreeCheckedIm;

  @NonNull
  public final AppCompatTextView limitDesc;

  @NonNull
  public final LinearLayout pleaseLimitExplainLay;

  @NonNull
  public final RelativeLayout pleaseNextLay;

  @NonNull
  public final AppCompatTextView realIdentifyTxt;

  @NonNull
  public final AppCompatImageView realIm;

  @NonNull
  public final RelativeLayout realNameLay;

  @NonNull
  public final AppCompatTextView realStepTxt;

  /**
   * Private, so bind is the only way to get an instance, and the non-null guarantee on every field
   * holds.
   */
  private MaActivityPleaseLimitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout agreeBookLay, @NonNull AppCompatTextView agreementAppnameTxt,
      @NonNull AppCompatTextView agreementLimitTxt, @NonNull MulLinearLayout applyMulLay,
      @NonNull RelativeLayout cardLay, @NonNull AppCompatTextView catAuthTxt,
      @NonNull AppCompatImageView catIm, @NonNull AppCompatTextView commitLimitTxt,
      @NonNull AppCompatImageView limitAgreeCheckedIm, @NonNull AppCompatTextView limitDesc,
      @NonNull LinearLayout pleaseLimitExplainLay, @NonNull RelativeLayout pleaseNextLay,
      @NonNull AppCompatTextView realIdentifyTxt, @NonNull AppCompatImageView realIm,
      @NonNull RelativeLayout realNameLay, @NonNull AppCompatTextView realStepTxt) {
    this.rootView = rootView;
    this.agreeBookLay = agreeBookLay;
    this.agreementAppnameTxt = agreementAppnameTxt;
    this.agreementLimitTxt = agreementLimitTxt;
    this.applyMulLay = applyMulLay;
    this.cardLay = cardLay;
    this.catAuthTxt = catAuthTxt;
    this.catIm = catIm;
    this.commitLimitTxt = commitLimitTxt;
    this.limitAgreeCheckedIm = limitAgreeCheckedIm;
    this.limitDesc = limitDesc;
    this.pleaseLimitExplainLay = pleaseLimitExplainLay;
    this.pleaseNextLay = pleaseNextLay;
    this.realIdentifyTxt = realIdentifyTxt;
    this.realIm = realIm;
    this.realNameLay = realNameLay;
    this.realStepTxt = realStepTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityPleaseLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the code calls parent.addView on it;
   * true with a null parent ends in a NullPointerException before bind runs.
   */
  @NonNull
  public static MaActivityPleaseLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent; a given parent only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.ma_activity_please_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityPleaseLimitBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // Success returns from inside the block, so the code after its closing brace is reached only
    // through a break, that is, only when a lookup came back null.
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found.
      id = R.id.agree_book_lay;
      // findViewById searches rootView and all of its descendants, so these views may sit at any
      // depth in the layout.
      LinearLayout agreeBookLay = (LinearLayout) rootView.findViewById(id);
      if (agreeBookLay == null) {
        break missingId;
      }

      id = R.id.agreement_appname_txt;
      AppCompatTextView agreementAppnameTxt = (AppCompatTextView) rootView.findViewById(id);
      if (agreementAppnameTxt == null) {
        break missingId;
      }

      id = R.id.agreement_limit_txt;
      AppCompatTextView agreementLimitTxt = (AppCompatTextView) rootView.findViewById(id);
      if (agreementLimitTxt == null) {
        break missingId;
      }

      id = R.id.apply_mul_lay;
      MulLinearLayout applyMulLay = (MulLinearLayout) rootView.findViewById(id);
      if (applyMulLay == null) {
        break missingId;
      }

      id = R.id.card_lay;
      RelativeLayout cardLay = (RelativeLayout) rootView.findViewById(id);
      if (cardLay == null) {
        break missingId;
      }

      id = R.id.cat_auth_txt;
      AppCompatTextView catAuthTxt = (AppCompatTextView) rootView.findViewById(id);
      if (catAuthTxt == null) {
        break missingId;
      }

      id = R.id.cat_im;
      AppCompatImageView catIm = (AppCompatImageView) rootView.findViewById(id);
      if (catIm == null) {
        break missingId;
      }

      id = R.id.commit_limit_txt;
      AppCompatTextView commitLimitTxt = (AppCompatTextView) rootView.findViewById(id);
      if (commitLimitTxt == null) {
        break missingId;
      }

      id = R.id.limit_agree_checked_im;
      AppCompatImageView limitAgreeCheckedIm = (AppCompatImageView) rootView.findViewById(id);
      if (limitAgreeCheckedIm == null) {
        break missingId;
      }

      id = R.id.limit_desc;
      AppCompatTextView limitDesc = (AppCompatTextView) rootView.findViewById(id);
      if (limitDesc == null) {
        break missingId;
      }

      id = R.id.please_limit_explain_lay;
      LinearLayout pleaseLimitExplainLay = (LinearLayout) rootView.findViewById(id);
      if (pleaseLimitExplainLay == null) {
        break missingId;
      }

      id = R.id.please_next_lay;
      RelativeLayout pleaseNextLay = (RelativeLayout) rootView.findViewById(id);
      if (pleaseNextLay == null) {
        break missingId;
      }

      id = R.id.real_identify_txt;
      AppCompatTextView realIdentifyTxt = (AppCompatTextView) rootView.findViewById(id);
      if (realIdentifyTxt == null) {
        break missingId;
      }

      id = R.id.real_im;
      AppCompatImageView realIm = (AppCompatImageView) rootView.findViewById(id);
      if (realIm == null) {
        break missingId;
      }

      id = R.id.real_name_lay;
      RelativeLayout realNameLay = (RelativeLayout) rootView.findViewById(id);
      if (realNameLay == null) {
        break missingId;
      }

      id = R.id.real_step_txt;
      AppCompatTextView realStepTxt = (AppCompatTextView) rootView.findViewById(id);
      if (realStepTxt == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have succeeded.
      return new MaActivityPleaseLimitBinding((LinearLayout) rootView, agreeBookLay,
          agreementAppnameTxt, agreementLimitTxt, applyMulLay, cardLay, catAuthTxt, catIm,
          commitLimitTxt, limitAgreeCheckedIm, limitDesc, pleaseLimitExplainLay, pleaseNextLay,
          realIdentifyTxt, realIm, realNameLay, realStepTxt);
    }
    // Turns the integer id into its full resource name of the form package:id/entry, so a failure
    // on the first lookup yields a message ending in id/agree_book_lay.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; other views that are absent at the
    // same time show up one at a time on later runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
