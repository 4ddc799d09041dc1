/*
 * Binds the three views of the ma_activity_apply_complete layout, a title bar and two text views,
 * to final fields so callers reach them without looking them up again. Both inflate overloads end
 * in bind, the only path to the private constructor. bind checks each id in a fixed order and
 * throws on the first one absent, so a returned binding never holds a null view. The layout root
 * must be a LinearLayout, or the cast in bind fails.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityApplyCompleteBinding implements ViewBinding {
  /**
   * The view the layout was inflated to or bound from; it is private and reached only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTitleBar mainpartBar;

  @NonNull
  public final AppCompatTextView recommendTxt;

  @NonNull
  public final AppCompatTextView sureBackTxt;

  /**
   * Private, so a binding is built only in bind, after every required view has been found.
   */
  private MaActivityApplyCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTitleBar mainpartBar, @NonNull AppCompatTextView recommendTxt,
      @NonNull AppCompatTextView sureBackTxt) {
    this.rootView = rootView;
    this.mainpartBar = mainpartBar;
    this.recommendTxt = recommendTxt;
    this.sureBackTxt = sureBackTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityApplyCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no parent-derived layout params and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityApplyCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, and the view is added by hand when attachToParent is
    // true, so a true flag needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.ma_activity_apply_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityApplyCompleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mainpart_bar;
      BaseTitleBar mainpartBar = rootView.findViewById(id);
      if (mainpartBar == null) {
        break missingId;
      }

      id = R.id.recommend_txt;
      AppCompatTextView recommendTxt = rootView.findViewById(id);
      if (recommendTxt == null) {
        break missingId;
      }

      id = R.id.sure_back_txt;
      AppCompatTextView sureBackTxt = rootView.findViewById(id);
      if (sureBackTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a LinearLayout.
      return new MaActivityApplyCompleteBinding((LinearLayout) rootView, mainpartBar, recommendTxt,
          sureBackTxt);
    }
    // id still holds the last id tried; if recommend_txt is absent but mainpart_bar exists, the
    // message ends with the full resource name, of the form package:id/recommend_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
