/*
 * Inflates the ma_item_banner_text layout and binds its LinearLayout root to a single TextView.
 * The inflate overloads hand the inflated view to bind, which alone constructs an instance and
 * does so only after the text view is found.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemBannerTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainBannerText;

  private MaItemBannerTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mainBannerText) {
    this.rootView = rootView;
    this.mainBannerText = mainBannerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemBannerTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and its layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemBannerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it when requested, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.ma_item_banner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemBannerTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.main_banner_text;
      TextView mainBannerText = rootView.findViewById(id);
      if (mainBannerText == null) {
        break missingId;
      }

      return new MaItemBannerTextBinding((LinearLayout) rootView, mainBannerText);
    }
    // With one lookup, this path is reached only when main_banner_text is absent from the inflated
    // tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
