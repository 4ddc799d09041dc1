/*
 * Binds the ma_activity_new_apply_main_part layout, a RelativeLayout root, to nine typed fields:
 * an image, two LinearLayouts, five text views and a BaseTitleBar. inflate creates the tree from
 * the layout resource and always returns through bind, while bind can wrap any root that is
 * already inflated. bind resolves the views by id one after another and throws on the first absent
 * one, so a returned binding never holds a null field.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityNewApplyMainPartBinding implements ViewBinding {
  /**
   * The root view, exposed only through getRoot; the public fields are all descendants found under
   * it by bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView mainPartAgreeImg;

  @NonNull
  public final LinearLayout mainPartAgreeLay;

  @NonNull
  public final AppCompatTextView mainPartAgreeTxt;

  @NonNull
  public final AppCompatTextView mainPartChooseTxt;

  @NonNull
  public final AppCompatTextView mainPartHaveTxt;

  @NonNull
  public final AppCompatTextView mainPartNoHaveTxt;

  @NonNull
  public final AppCompatTextView mainPartSureTxt;

  @NonNull
  public final BaseTitleBar mainpartBar;

  @NonNull
  public final LinearLayout stateLay;

  /**
   * Reached only from bind after all nine lookups have succeeded, which is why every parameter can
   * be marked non-null.
   */
  private MaActivityNewApplyMainPartBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView mainPartAgreeImg, @NonNull LinearLayout mainPartAgreeLay,
      @NonNull AppCompatTextView mainPartAgreeTxt, @NonNull AppCompatTextView mainPartChooseTxt,
      @NonNull AppCompatTextView mainPartHaveTxt, @NonNull AppCompatTextView mainPartNoHaveTxt,
      @NonNull AppCompatTextView mainPartSureTxt, @NonNull BaseTitleBar mainpartBar,
      @NonNull LinearLayout stateLay) {
    this.rootView = rootView;
    this.mainPartAgreeImg = mainPartAgreeImg;
    this.mainPartAgreeLay = mainPartAgreeLay;
    this.mainPartAgreeTxt = mainPartAgreeTxt;
    this.mainPartChooseTxt = mainPartChooseTxt;
    this.mainPartHaveTxt = mainPartHaveTxt;
    this.mainPartNoHaveTxt = mainPartNoHaveTxt;
    this.mainPartSureTxt = mainPartSureTxt;
    this.mainpartBar = mainpartBar;
    this.stateLay = stateLay;
  }

  /**
   * Narrows the interface's return type to RelativeLayout for callers that need the concrete root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached, so the caller must add it to a window
   * or container.
   */
  @NonNull
  public static MaActivityNewApplyMainPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityNewApplyMainPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself rather than the parent, which
    // bind relies on. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.ma_activity_new_apply_main_part, parent, false);
    // Attaching happens here rather than in the inflater call, so parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityNewApplyMainPartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before searching, and a null result breaks out with that id still
    // set. For example, if mainpart_bar is absent, the seven views before it are resolved,
    // state_lay is never searched, and the exception names mainpart_bar.
    missingId: {
      id = R.id.main_part_agree_img;
      AppCompatImageView mainPartAgreeImg = rootView.findViewById(id);
      if (mainPartAgreeImg == null) {
        break missingId;
      }

      id = R.id.main_part_agree_lay;
      LinearLayout mainPartAgreeLay = rootView.findViewById(id);
      if (mainPartAgreeLay == null) {
        break missingId;
      }

      id = R.id.main_part_agree_txt;
      AppCompatTextView mainPartAgreeTxt = rootView.findViewById(id);
      if (mainPartAgreeTxt == null) {
        break missingId;
      }

      id = R.id.main_part_choose_txt;
      AppCompatTextView mainPartChooseTxt = rootView.findViewById(id);
      if (mainPartChooseTxt == null) {
        break missingId;
      }

      id = R.id.main_part_have_txt;
      AppCompatTextView mainPartHaveTxt = rootView.findViewById(id);
      if (mainPartHaveTxt == null) {
        break missingId;
      }

      id = R.id.main_part_no_have_txt;
      AppCompatTextView mainPartNoHaveTxt = rootView.findViewById(id);
      if (mainPartNoHaveTxt == null) {
        break missingId;
      }

      id = R.id.main_part_sure_txt;
      AppCompatTextView mainPartSureTxt = rootView.findViewById(id);
      if (mainPartSureTxt == null) {
        break missingId;
      }

      id = R.id.mainpart_bar;
      BaseTitleBar mainpartBar = rootView.findViewById(id);
      if (mainpartBar == null) {
        break missingId;
      }

      id = R.id.state_lay;
      LinearLayout stateLay = rootView.findViewById(id);
      if (stateLay == null) {
        break missingId;
      }

      // The cast holds only if the layout's root element is a RelativeLayout; otherwise
      // ClassCastException is thrown instead of the missing-view error.
      return new MaActivityNewApplyMainPartBinding((RelativeLayout) rootView, mainPartAgreeImg,
          mainPartAgreeLay, mainPartAgreeTxt, mainPartChooseTxt, mainPartHaveTxt, mainPartNoHaveTxt,
          mainPartSureTxt, mainpartBar, stateLay);
    }
    // Converts the id left by the break into its resource name for the exception message, and
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
