/*
 * Binds the popup layout that holds a reason list, cancel and confirm texts and an image, under a
 * LinearLayout root. Inflation goes through bind, which looks up the four children in a fixed
 * order: the list, cancel, confirm, then the image. When every child is found, the views go into
 * one immutable holder for callers to wire up. The first child that is missing stops the lookup,
 * and an exception names its id.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaPopupReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView reasonRec;

  @NonNull
  public final AppCompatTextView resCancelTxt;

  @NonNull
  public final AppCompatTextView resConfirmTxt;

  @NonNull
  public final AppCompatImageView resDefaultImg;

  private MaPopupReasonBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView reasonRec,
      @NonNull AppCompatTextView resCancelTxt, @NonNull AppCompatTextView resConfirmTxt,
      @NonNull AppCompatImageView resDefaultImg) {
    this.rootView = rootView;
    this.reasonRec = reasonRec;
    this.resCancelTxt = resCancelTxt;
    this.resConfirmTxt = resConfirmTxt;
    this.resDefaultImg = resDefaultImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaPopupReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaPopupReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached, then added to the parent only when
    // attachToParent is true, so the parent is read only in that case.
    View root = inflater.inflate(R.layout.ma_popup_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaPopupReasonBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as an early exit: each null result breaks out, and id still holds the id
    // that failed.
    missingId: {
      id = R.id.reason_rec;
      RecyclerView reasonRec = (RecyclerView) rootView.findViewById(id);
      if (reasonRec == null) {
        break missingId;
      }

      id = R.id.res_cancel_txt;
      AppCompatTextView resCancelTxt = (AppCompatTextView) rootView.findViewById(id);
      if (resCancelTxt == null) {
        break missingId;
      }

      id = R.id.res_confirm_txt;
      AppCompatTextView resConfirmTxt = (AppCompatTextView) rootView.findViewById(id);
      if (resConfirmTxt == null) {
        break missingId;
      }

      // Unlike the other three children, this one is an image view, so a text view carrying this
      // id would make the cast throw.
      id = R.id.res_default_img;
      AppCompatImageView resDefaultImg = (AppCompatImageView) rootView.findViewById(id);
      if (resDefaultImg == null) {
        break missingId;
      }

      // This point is reached only after all four lookups return non-null; the root itself must be
      // a LinearLayout or the cast throws.
      return new MaPopupReasonBinding((LinearLayout) rootView, reasonRec, resCancelTxt,
          resConfirmTxt, resDefaultImg);
    }
    // If several children are missing, only the first one in lookup order is reported, because the
    // block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
