/*
 * Pairs an image view and a text view from one inflated row layout with a LinearLayout root.
 * inflate creates R.layout.ma_item_mine, optionally adds it to a parent, and then calls bind. bind
 * finds both children by id before building the object, and it throws if either is missing.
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
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView maItemMineImg;

  @NonNull
  public final AppCompatTextView maItemMineTxt;

  private MaItemMineBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView maItemMineImg, @NonNull AppCompatTextView maItemMineTxt) {
    this.rootView = rootView;
    this.maItemMineImg = maItemMineImg;
    this.maItemMineTxt = maItemMineTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached root that the caller places
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attach stays false so that the inflater returns the
    // row root rather than the parent, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.ma_item_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemMineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found. The
    // image is checked first, so it is the one reported when both are absent.
    missingId: {
      id = R.id.ma_item_mine_img;
      AppCompatImageView maItemMineImg = rootView.findViewById(id);
      if (maItemMineImg == null) {
        break missingId;
      }

      id = R.id.ma_item_mine_txt;
      AppCompatTextView maItemMineTxt = rootView.findViewById(id);
      if (maItemMineTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MaItemMineBinding((LinearLayout) rootView, maItemMineImg, maItemMineTxt);
    }
    // The failing id becomes its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
