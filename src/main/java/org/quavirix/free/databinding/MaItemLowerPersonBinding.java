/*
 * Binds one inflated row layout to six text views, held in public final fields so list code can
 * set their text directly. inflate builds R.layout.ma_item_lower_person and always finishes
 * through bind. bind looks up every child under the root before it constructs the object, so no
 * instance exists with a missing view. The single-argument inflate is shorthand for a detached
 * inflation with no parent. The three-argument form can also add the row to a given parent.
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

public final class MaItemLowerPersonBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; this only works because bind casts the root to that
   * type before construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemLowerAgreeTxt;

  @NonNull
  public final AppCompatTextView itemLowerNameTxt;

  @NonNull
  public final AppCompatTextView itemLowerRefuseTxt;

  @NonNull
  public final AppCompatTextView itemLowerTelTxt;

  @NonNull
  public final AppCompatTextView itemLowerUsernaneTxt;

  @NonNull
  public final AppCompatTextView itemLowerUsertelTxt;

  private MaItemLowerPersonBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemLowerAgreeTxt, @NonNull AppCompatTextView itemLowerNameTxt,
      @NonNull AppCompatTextView itemLowerRefuseTxt, @NonNull AppCompatTextView itemLowerTelTxt,
      @NonNull AppCompatTextView itemLowerUsernaneTxt,
      @NonNull AppCompatTextView itemLowerUsertelTxt) {
    this.rootView = rootView;
    this.itemLowerAgreeTxt = itemLowerAgreeTxt;
    this.itemLowerNameTxt = itemLowerNameTxt;
    this.itemLowerRefuseTxt = itemLowerRefuseTxt;
    this.itemLowerTelTxt = itemLowerTelTxt;
    this.itemLowerUsernaneTxt = itemLowerUsernaneTxt;
    this.itemLowerUsertelTxt = itemLowerUsertelTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemLowerPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-specific layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemLowerPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root matching layout params.
    // The inflater still returns the row root, which is what bind needs. The explicit addView then
    // does the attaching.
    View root = inflater.inflate(R.layout.ma_item_lower_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemLowerPersonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, if both the name and
    // tel views were absent, the agree lookup would succeed and the name lookup would break out.
    // The exception would then name item_lower_name_txt, and the tel view would never be checked.
    missingId: {
      id = R.id.item_lower_agree_txt;
      AppCompatTextView itemLowerAgreeTxt = rootView.findViewById(id);
      if (itemLowerAgreeTxt == null) {
        break missingId;
      }

      id = R.id.item_lower_name_txt;
      AppCompatTextView itemLowerNameTxt = rootView.findViewById(id);
      if (itemLowerNameTxt == null) {
        break missingId;
      }

      id = R.id.item_lower_refuse_txt;
      AppCompatTextView itemLowerRefuseTxt = rootView.findViewById(id);
      if (itemLowerRefuseTxt == null) {
        break missingId;
      }

      id = R.id.item_lower_tel_txt;
      AppCompatTextView itemLowerTelTxt = rootView.findViewById(id);
      if (itemLowerTelTxt == null) {
        break missingId;
      }

      id = R.id.item_lower_usernane_txt;
      AppCompatTextView itemLowerUsernaneTxt = rootView.findViewById(id);
      if (itemLowerUsernaneTxt == null) {
        break missingId;
      }

      id = R.id.item_lower_usertel_txt;
      AppCompatTextView itemLowerUsertelTxt = rootView.findViewById(id);
      if (itemLowerUsertelTxt == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast requires a RelativeLayout
      // root, or it throws ClassCastException.
      return new MaItemLowerPersonBinding((RelativeLayout) rootView, itemLowerAgreeTxt,
          itemLowerNameTxt, itemLowerRefuseTxt, itemLowerTelTxt, itemLowerUsernaneTxt,
          itemLowerUsertelTxt);
    }
    // id still holds the failing lookup's id, and getResourceName gives its readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
