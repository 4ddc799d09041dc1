/*
 * Binds the help type item layout, a RelativeLayout root with a line view and a text view, to
 * typed fields. inflate builds the tree and passes it to bind, which returns a binding only when
 * both children are found by id and throws naming the first one missing.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemHelpTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View itemHelpLine;

  @NonNull
  public final AppCompatTextView itemHelpTxt;

  private MaItemHelpTypeBinding(@NonNull RelativeLayout rootView, @NonNull View itemHelpLine,
      @NonNull AppCompatTextView itemHelpTxt) {
    this.rootView = rootView;
    this.itemHelpLine = itemHelpLine;
    this.itemHelpTxt = itemHelpTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemHelpTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemHelpTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than the inflater. A true attachToParent with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.ma_item_help_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemHelpTypeBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the view that was not found.
    int id;
    // The line view is checked before the text view, so if both are absent the message names
    // item_help_line.
    missingId: {
      id = R.id.item_help_line;
      View itemHelpLine = rootView.findViewById(id);
      if (itemHelpLine == null) {
        break missingId;
      }

      id = R.id.item_help_txt;
      AppCompatTextView itemHelpTxt = rootView.findViewById(id);
      if (itemHelpTxt == null) {
        break missingId;
      }

      // Cast only after both lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException.
      return new MaItemHelpTypeBinding((RelativeLayout) rootView, itemHelpLine, itemHelpTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
