/*
 * Binds mine_activity_setting, a LinearLayout root holding a version text, two LinearLayout rows,
 * a RoundTextView and a RecyclerView, to public final fields. inflate creates the tree and passes
 * it to bind. bind resolves five ids in field order and builds the instance only when all are
 * present, so no field is ever null. The binding holds views only and sets no text, listeners or
 * adapters.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.lorrefen.mine.R;

public final class MineActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView appVersionTxt;

  @NonNull
  public final LinearLayout browserLay;

  @NonNull
  public final RoundTextView loginOutTxt;

  @NonNull
  public final RecyclerView testRec;

  @NonNull
  public final LinearLayout versionLay;

  /**
   * Private, so bind is the only way to build an instance. browserLay and versionLay share a type,
   * so swapping them in the call would compile but cross the fields.
   */
  private MineActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView appVersionTxt,
      @NonNull LinearLayout browserLay, @NonNull RoundTextView loginOutTxt, @NonNull RecyclerView testRec,
      @NonNull LinearLayout versionLay) {
    this.rootView = rootView;
    this.appVersionTxt = appVersionTxt;
    this.browserLay = browserLay;
    this.loginOutTxt = loginOutTxt;
    this.testRec = testRec;
    this.versionLay = versionLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false. The root is returned detached, with default layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView below needs a non-null parent. The parent passed here
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.mine_activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivitySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing from the layout.
    int id;
    missingId: {
      // Each check stores id first, so whichever lookup fails leaves id naming the missing view
      // for the exception below.
      id = R.id.app_version_txt;
      AppCompatTextView appVersionTxt = rootView.findViewById(id);
      if (appVersionTxt == null) {
        break missingId;
      }

      id = R.id.browser_lay;
      LinearLayout browserLay = rootView.findViewById(id);
      if (browserLay == null) {
        break missingId;
      }

      id = R.id.login_out_txt;
      RoundTextView loginOutTxt = rootView.findViewById(id);
      if (loginOutTxt == null) {
        break missingId;
      }

      id = R.id.test_rec;
      // The view under test_rec must be a RecyclerView. Otherwise the unchecked cast throws
      // ClassCastException before the null test.
      RecyclerView testRec = rootView.findViewById(id);
      if (testRec == null) {
        break missingId;
      }

      id = R.id.version_lay;
      LinearLayout versionLay = rootView.findViewById(id);
      if (versionLay == null) {
        break missingId;
      }

      // Reached only when all five children were found. The root element must be a LinearLayout
      // for this cast.
      return new MineActivitySettingBinding((LinearLayout) rootView, appVersionTxt, browserLay, loginOutTxt, testRec, versionLay);
    }
    // For example, if only version_lay is absent, the first four checks pass, id is
    // R.id.version_lay, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
