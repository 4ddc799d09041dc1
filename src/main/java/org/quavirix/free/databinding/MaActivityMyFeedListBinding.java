/*
 * Wraps the ma_activity_my_feed_list layout, whose root is a RelativeLayout, exposing its feed
 * RecyclerView and its BaseTitleBar as non-null fields. inflate builds the view tree and always
 * finishes in bind, which can also be called directly on an existing root. bind checks each
 * required view by id in order and throws on the first one it cannot find.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityMyFeedListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView feedRec;

  @NonNull
  public final BaseTitleBar myFeedBar;

  private MaActivityMyFeedListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView feedRec, @NonNull BaseTitleBar myFeedBar) {
    this.rootView = rootView;
    this.feedRec = feedRec;
    this.myFeedBar = myFeedBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityMyFeedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityMyFeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the layout root bind expects.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ma_activity_my_feed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityMyFeedListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks feed_rec and then my_feed_bar. Breaking on the first null leaves id at that view, so
    // only one missing id is ever reported.
    missingId: {
      id = R.id.feed_rec;
      RecyclerView feedRec = rootView.findViewById(id);
      if (feedRec == null) {
        break missingId;
      }

      id = R.id.my_feed_bar;
      BaseTitleBar myFeedBar = rootView.findViewById(id);
      if (myFeedBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new MaActivityMyFeedListBinding((RelativeLayout) rootView, feedRec, myFeedBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
