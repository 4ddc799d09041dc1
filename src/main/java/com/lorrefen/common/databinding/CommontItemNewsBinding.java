/*
 * Inflates the commont_item_news layout, or wraps a given root, and exposes its rounded icon plus
 * its mark, time and title texts as typed fields. Both inflate overloads end in bind, which looks
 * up the four children in turn and builds the holder only when all are present. The root must be a
 * RelativeLayout.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.common.R;

public final class CommontItemNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView itemNewsIcon;

  @NonNull
  public final AppCompatTextView itemNewsMark;

  @NonNull
  public final AppCompatTextView itemNewsTime;

  @NonNull
  public final AppCompatTextView itemNewsTitle;

  private CommontItemNewsBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView itemNewsIcon, @NonNull AppCompatTextView itemNewsMark,
      @NonNull AppCompatTextView itemNewsTime, @NonNull AppCompatTextView itemNewsTitle) {
    this.rootView = rootView;
    this.itemNewsIcon = itemNewsIcon;
    this.itemNewsMark = itemNewsMark;
    this.itemNewsTime = itemNewsTime;
    this.itemNewsTitle = itemNewsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommontItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommontItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, so inflate returns the item's own root, which bind
    // needs.
    View root = inflater.inflate(R.layout.commont_item_news, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommontItemNewsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in the order icon, mark, time, title; if several are missing, only the first
      // of these is named in the exception.
      id = R.id.item_news_icon;
      RoundedImageView itemNewsIcon = rootView.findViewById(id);
      if (itemNewsIcon == null) {
        break missingId;
      }

      id = R.id.item_news_mark;
      AppCompatTextView itemNewsMark = rootView.findViewById(id);
      if (itemNewsMark == null) {
        break missingId;
      }

      id = R.id.item_news_time;
      AppCompatTextView itemNewsTime = rootView.findViewById(id);
      if (itemNewsTime == null) {
        break missingId;
      }

      id = R.id.item_news_title;
      AppCompatTextView itemNewsTitle = rootView.findViewById(id);
      if (itemNewsTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout passes all four lookups but throws ClassCastException
      // at this cast.
      return new CommontItemNewsBinding((RelativeLayout) rootView, itemNewsIcon, itemNewsMark,
          itemNewsTime, itemNewsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, of the form package:id/item_news_time when the
    // time view is the one missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
