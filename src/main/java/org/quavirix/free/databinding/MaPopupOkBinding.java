/*
 * Binds the popup layout that has a title, a content text and an OK button, giving typed access to
 * each view. Both inflate overloads inflate the layout and pass the result to bind. bind looks up
 * the three text views under the root in a fixed order and builds the holder only when all three
 * exist. Otherwise it throws, naming the first id it could not find. The holder keeps fixed
 * references to the views and nothing else.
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

public final class MaPopupOkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView popupOkBtn;

  @NonNull
  public final AppCompatTextView popupOkContentTxt;

  @NonNull
  public final AppCompatTextView popupOkTitleTxt;

  private MaPopupOkBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView popupOkBtn,
      @NonNull AppCompatTextView popupOkContentTxt, @NonNull AppCompatTextView popupOkTitleTxt) {
    this.rootView = rootView;
    this.popupOkBtn = popupOkBtn;
    this.popupOkContentTxt = popupOkContentTxt;
    this.popupOkTitleTxt = popupOkTitleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaPopupOkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaPopupOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only supplies layout
    // parameters; attaching is done by hand on the next lines, and a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ma_popup_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaPopupOkBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before the lookup, so breaking out of this block leaves the
    // id of the first view that was not found for the error below.
    missingId: {
      id = R.id.popup_ok_btn;
      AppCompatTextView popupOkBtn = (AppCompatTextView) rootView.findViewById(id);
      if (popupOkBtn == null) {
        break missingId;
      }

      id = R.id.popup_ok_content_txt;
      AppCompatTextView popupOkContentTxt = (AppCompatTextView) rootView.findViewById(id);
      if (popupOkContentTxt == null) {
        break missingId;
      }

      id = R.id.popup_ok_title_txt;
      AppCompatTextView popupOkTitleTxt = (AppCompatTextView) rootView.findViewById(id);
      if (popupOkTitleTxt == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new MaPopupOkBinding((RelativeLayout) rootView, popupOkBtn, popupOkContentTxt,
          popupOkTitleTxt);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message shows a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
