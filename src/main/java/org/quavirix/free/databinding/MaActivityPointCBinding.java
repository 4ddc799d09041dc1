/*
 * Gives typed access to twelve child views of the ma_activity_point_c layout and to its
 * LinearLayout root. The one-argument inflate passes a null parent and false to the three-argument
 * one, which inflates the layout and hands the root to bind. bind looks up the views in
 * declaration order and leaves its labelled block at the first id that is not found, then reports
 * that id. Otherwise it passes all twelve views to the private constructor.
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

import org.quavirix.free.R;

public final class MaActivityPointCBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout pointApplyLay;

  @NonNull
  public final AppCompatImageView pointAuditImg;

  @NonNull
  public final RelativeLayout pointAuthenticationLay;

  @NonNull
  public final AppCompatTextView pointAuthenticationTxt;

  @NonNull
  public final RelativeLayout pointBodyLay;

  @NonNull
  public final AppCompatTextView pointBodyTxt;

  /**
   * Declared as RelativeLayout despite the Txt suffix, matching the cast in bind; text methods
   * such as setText are not available on it directly.
   */
  @NonNull
  public final RelativeLayout pointCommitmentTxt;

  /**
   * A LinearLayout, unlike the other container fields here, which are RelativeLayouts.
   */
  @NonNull
  public final LinearLayout pointNextLay;

  @NonNull
  public final AppCompatTextView pointNextTxt;

  @NonNull
  public final RelativeLayout pointUserListLay;

  @NonNull
  public final RelativeLayout pointVerifiedLay;

  @NonNull
  public final AppCompatTextView pointVerifiedTxt;

  /**
   * Private, so only bind creates instances; the parameter order must stay in step with the
   * argument list in bind.
   */
  private MaActivityPointCBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout pointApplyLay, @NonNull AppCompatImageView pointAuditImg,
      @NonNull RelativeLayout pointAuthenticationLay,
      @NonNull AppCompatTextView pointAuthenticationTxt, @NonNull RelativeLayout pointBodyLay,
      @NonNull AppCompatTextView pointBodyTxt, @NonNull RelativeLayout pointCommitmentTxt,
      @NonNull LinearLayout pointNextLay, @NonNull AppCompatTextView pointNextTxt,
      @NonNull RelativeLayout pointUserListLay, @NonNull RelativeLayout pointVerifiedLay,
      @NonNull AppCompatTextView pointVerifiedTxt) {
    this.rootView = rootView;
    this.pointApplyLay = pointApplyLay;
    this.pointAuditImg = pointAuditImg;
    this.pointAuthenticationLay = pointAuthenticationLay;
    this.pointAuthenticationTxt = pointAuthenticationTxt;
    this.pointBodyLay = pointBodyLay;
    this.pointBodyTxt = pointBodyTxt;
    this.pointCommitmentTxt = pointCommitmentTxt;
    this.pointNextLay = pointNextLay;
    this.pointNextTxt = pointNextTxt;
    this.pointUserListLay = pointUserListLay;
    this.pointVerifiedLay = pointVerifiedLay;
    this.pointVerifiedTxt = pointVerifiedTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityPointCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityPointCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; the root is not attached, so bind always
    // receives the layout's own root view.
    View root = inflater.inflate(R.layout.ma_activity_point_c, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityPointCBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // Each check below either falls through to the next lookup or breaks out; the return at the
    // end of the block is the only successful exit.
    missingId: {
      // Assigned before the lookup so that the error path can name this id if the view is missing.
      id = R.id.point_apply_lay;
      RelativeLayout pointApplyLay = (RelativeLayout) rootView.findViewById(id);
      if (pointApplyLay == null) {
        break missingId;
      }

      id = R.id.point_audit_img;
      AppCompatImageView pointAuditImg = (AppCompatImageView) rootView.findViewById(id);
      if (pointAuditImg == null) {
        break missingId;
      }

      id = R.id.point_authentication_lay;
      RelativeLayout pointAuthenticationLay = (RelativeLayout) rootView.findViewById(id);
      if (pointAuthenticationLay == null) {
        break missingId;
      }

      id = R.id.point_authentication_txt;
      AppCompatTextView pointAuthenticationTxt = (AppCompatTextView) rootView.findViewById(id);
      if (pointAuthenticationTxt == null) {
        break missingId;
      }

      id = R.id.point_body_lay;
      RelativeLayout pointBodyLay = (RelativeLayout) rootView.findViewById(id);
      if (pointBodyLay == null) {
        break missingId;
      }

      id = R.id.point_body_txt;
      AppCompatTextView pointBodyTxt = (AppCompatTextView) rootView.findViewById(id);
      if (pointBodyTxt == null) {
        break missingId;
      }

      id = R.id.point_commitment_txt;
      // A cast mismatch throws ClassCastException before the null check runs, so the missing-view
      // message covers only absent ids, not views of the wrong type.
      RelativeLayout pointCommitmentTxt = (RelativeLayout) rootView.findViewById(id);
      if (pointCommitmentTxt == null) {
        break missingId;
      }

      id = R.id.point_next_lay;
      LinearLayout pointNextLay = (LinearLayout) rootView.findViewById(id);
      if (pointNextLay == null) {
        break missingId;
      }

      id = R.id.point_next_txt;
      AppCompatTextView pointNextTxt = (AppCompatTextView) rootView.findViewById(id);
      if (pointNextTxt == null) {
        break missingId;
      }

      id = R.id.point_user_list_lay;
      RelativeLayout pointUserListLay = (RelativeLayout) rootView.findViewById(id);
      if (pointUserListLay == null) {
        break missingId;
      }

      id = R.id.point_verified_lay;
      RelativeLayout pointVerifiedLay = (RelativeLayout) rootView.findViewById(id);
      if (pointVerifiedLay == null) {
        break missingId;
      }

      id = R.id.point_verified_txt;
      AppCompatTextView pointVerifiedTxt = (AppCompatTextView) rootView.findViewById(id);
      if (pointVerifiedTxt == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here, or the cast throws ClassCastException.
      return new MaActivityPointCBinding((LinearLayout) rootView, pointApplyLay, pointAuditImg,
          pointAuthenticationLay, pointAuthenticationTxt, pointBodyLay, pointBodyTxt,
          pointCommitmentTxt, pointNextLay, pointNextTxt, pointUserListLay, pointVerifiedLay,
          pointVerifiedTxt);
    }
    // getResourceName yields package:id/entry; for example, the name ends in id/point_apply_lay
    // when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
