/*
 * Binds the popup_chat_release layout, a LinearLayout with a send Button and an EditText, to typed
 * final fields. inflate builds the tree and calls bind, which looks up both children and throws a
 * NullPointerException naming the first id not found.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;

public final class PopupChatReleaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button chatSendBtn;

  /**
   * Typed as EditText so callers can read and clear the typed message without casting.
   */
  @NonNull
  public final EditText chatSendTxt;

  private PopupChatReleaseBinding(@NonNull LinearLayout rootView, @NonNull Button chatSendBtn,
      @NonNull EditText chatSendTxt) {
    this.rootView = rootView;
    this.chatSendBtn = chatSendBtn;
    this.chatSendTxt = chatSendTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChatReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChatReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned view the inflated root, not parent; the optional
    // attach is done after.
    View root = inflater.inflate(R.layout.popup_chat_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChatReleaseBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The button is checked before the text field, so if both are absent only chat_send_btn is
      // named.
      id = R.id.chat_send_btn;
      Button chatSendBtn = rootView.findViewById(id);
      if (chatSendBtn == null) {
        break missingId;
      }

      id = R.id.chat_send_txt;
      EditText chatSendTxt = rootView.findViewById(id);
      if (chatSendTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PopupChatReleaseBinding((LinearLayout) rootView, chatSendBtn, chatSendTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
