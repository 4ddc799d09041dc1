/*
 * Holds the root and three text views of one chat row: a message and two name labels. inflate
 * creates the row layout and passes it to bind. bind finds each view by id and fails fast on the
 * first absent one. A view that is already inflated can go to bind directly.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;

/**
 * Binds R.layout.chat_list_item: the two name labels and the message bubble.
 */
public final class ChatListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView otherName;

  @NonNull
  public final TextView theName;

  private ChatListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView otherName, @NonNull TextView theName) {
    this.rootView = rootView;
    this.message = message;
    this.otherName = otherName;
    this.theName = theName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as from the one-argument inflate, the root gets no parent layout
    // parameters.
    View root = inflater.inflate(R.layout.chat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is message, other_name, the_name; the first missing id ends the block and is
    // the one reported.
    missingId: {
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.other_name;
      TextView otherName = rootView.findViewById(id);
      if (otherName == null) {
        break missingId;
      }

      id = R.id.the_name;
      TextView theName = rootView.findViewById(id);
      if (theName == null) {
        break missingId;
      }

      return new ChatListItemBinding((LinearLayout) rootView, message, otherName, theName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a returned binding always holds all three views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
