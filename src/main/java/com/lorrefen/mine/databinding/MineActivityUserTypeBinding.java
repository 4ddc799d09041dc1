/*
 * Wraps the mine_activity_user_type layout, a RelativeLayout root with a MulRelativeLayout, a
 * BaseTitleBar and a NoSwipeViewPager, exposed as final typed fields. inflate creates the tree and
 * hands its root to bind. bind resolves the three children in order and throws with the name of
 * the first one missing, so only a full match reaches the private constructor.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.emptyview.MulRelativeLayout;
import com.lorrefen.mine.R;
import com.lorrefen.mine.widget.NoSwipeViewPager;

public final class MineActivityUserTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MulRelativeLayout identifyMulLay;

  @NonNull
  public final BaseTitleBar typeBar;

  @NonNull
  public final NoSwipeViewPager vp;

  private MineActivityUserTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull MulRelativeLayout identifyMulLay, @NonNull BaseTitleBar typeBar,
      @NonNull NoSwipeViewPager vp) {
    this.rootView = rootView;
    this.identifyMulLay = identifyMulLay;
    this.typeBar = typeBar;
    this.vp = vp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityUserTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent only provides layout params. The addView below attaches the
    // root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_user_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityUserTypeBinding bind(@NonNull View rootView) {
    // Binding stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Searched first, so when several views are absent, identify_mul_lay is the one named in the
      // exception.
      id = R.id.identify_mul_lay;
      MulRelativeLayout identifyMulLay = rootView.findViewById(id);
      if (identifyMulLay == null) {
        break missingId;
      }

      id = R.id.type_bar;
      BaseTitleBar typeBar = rootView.findViewById(id);
      if (typeBar == null) {
        break missingId;
      }

      id = R.id.vp;
      NoSwipeViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after every
      // lookup has succeeded.
      return new MineActivityUserTypeBinding((RelativeLayout) rootView, identifyMulLay, typeBar,
          vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
