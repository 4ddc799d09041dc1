/*
 * Binds four views of the ma_activity_apply_user_info layout, a title bar, two LinearLayouts and a
 * text view, under a RelativeLayout root. Both inflate overloads inflate the layout and hand the
 * root to bind, which looks the views up in a fixed order and throws on the first one missing. A
 * returned binding therefore has every field set to a non-null view, and getRoot returns the
 * RelativeLayout itself.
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
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityApplyUserInfoBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout here, unlike the LinearLayout roots of the other apply screens,
   * and getRoot returns that narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTitleBar applyInfoBar;

  @NonNull
  public final LinearLayout infoLay;

  @NonNull
  public final LinearLayout statusLay;

  @NonNull
  public final AppCompatTextView userinfoNextTxt;

  /**
   * Private, so instances exist only when bind has found all four views.
   */
  private MaActivityApplyUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTitleBar applyInfoBar, @NonNull LinearLayout infoLay,
      @NonNull LinearLayout statusLay, @NonNull AppCompatTextView userinfoNextTxt) {
    this.rootView = rootView;
    this.applyInfoBar = applyInfoBar;
    this.infoLay = infoLay;
    this.statusLay = statusLay;
    this.userinfoNextTxt = userinfoNextTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityApplyUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityApplyUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent's layout params apply without attaching; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.ma_activity_apply_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityApplyUserInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order decides which id the exception names: if info_lay and status_lay are both
    // absent, info_lay is reported because it is checked first.
    missingId: {
      id = R.id.apply_info_bar;
      BaseTitleBar applyInfoBar = rootView.findViewById(id);
      if (applyInfoBar == null) {
        break missingId;
      }

      id = R.id.info_lay;
      LinearLayout infoLay = rootView.findViewById(id);
      if (infoLay == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = rootView.findViewById(id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.userinfo_next_txt;
      AppCompatTextView userinfoNextTxt = rootView.findViewById(id);
      if (userinfoNextTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a RelativeLayout.
      return new MaActivityApplyUserInfoBinding((RelativeLayout) rootView, applyInfoBar, infoLay,
          statusLay, userinfoNextTxt);
    }
    // id is the value assigned just before the failing lookup, resolved to a name such as
    // package:id/status_lay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
