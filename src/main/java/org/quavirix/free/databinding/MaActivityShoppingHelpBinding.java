/*
 * Binds the layout ma_activity_shopping_help, whose LinearLayout root is stored with six child
 * views: a BaseTitleBar, an image view, a LinearLayout, a text view, a RecyclerView and a WebView.
 * Both inflate overloads build the tree and pass its root to bind, which finds each view by id in
 * declaration order and throws on the first absent one. The resulting references are final and
 * only read afterwards.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityShoppingHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTitleBar helpBar;

  @NonNull
  public final AppCompatImageView helpBlankImg;

  @NonNull
  public final LinearLayout helpBlankLay;

  @NonNull
  public final AppCompatTextView helpBlankTxt;

  @NonNull
  public final RecyclerView helpRec;

  @NonNull
  public final WebView helpWeb;

  private MaActivityShoppingHelpBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTitleBar helpBar, @NonNull AppCompatImageView helpBlankImg,
      @NonNull LinearLayout helpBlankLay, @NonNull AppCompatTextView helpBlankTxt,
      @NonNull RecyclerView helpRec, @NonNull WebView helpWeb) {
    this.rootView = rootView;
    this.helpBar = helpBar;
    this.helpBlankImg = helpBlankImg;
    this.helpBlankLay = helpBlankLay;
    this.helpBlankTxt = helpBlankTxt;
    this.helpRec = helpRec;
    this.helpWeb = helpWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityShoppingHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityShoppingHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching happens below, and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.ma_activity_shopping_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityShoppingHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.help_bar;
      // The result is cast to BaseTitleBar on assignment, so a help_bar view of another class
      // throws ClassCastException instead of being reported as not found.
      BaseTitleBar helpBar = rootView.findViewById(id);
      if (helpBar == null) {
        break missingId;
      }

      id = R.id.help_blank_img;
      AppCompatImageView helpBlankImg = rootView.findViewById(id);
      if (helpBlankImg == null) {
        break missingId;
      }

      id = R.id.help_blank_lay;
      LinearLayout helpBlankLay = rootView.findViewById(id);
      if (helpBlankLay == null) {
        break missingId;
      }

      id = R.id.help_blank_txt;
      AppCompatTextView helpBlankTxt = rootView.findViewById(id);
      if (helpBlankTxt == null) {
        break missingId;
      }

      id = R.id.help_rec;
      RecyclerView helpRec = rootView.findViewById(id);
      if (helpRec == null) {
        break missingId;
      }

      id = R.id.help_web;
      WebView helpWeb = rootView.findViewById(id);
      if (helpWeb == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; otherwise ClassCastException
      // is thrown.
      return new MaActivityShoppingHelpBinding((LinearLayout) rootView, helpBar, helpBlankImg,
          helpBlankLay, helpBlankTxt, helpRec, helpWeb);
    }
    // If help_web is the only absent view, all five earlier lookups pass and the message ends in
    // id/help_web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
