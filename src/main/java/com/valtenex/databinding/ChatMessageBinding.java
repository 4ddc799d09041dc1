/*
 * Finds the chat panel's five views: the message column, the scroll container, the bottom row, the
 * talk text view and the send button. The root is a RelativeLayout, unlike the other bindings
 * here, and getRoot returns it with that type. bind works on content inflated elsewhere; inflate
 * does the inflation first and then calls bind.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;

/**
 * Binds R.layout.chat_message: the scrolling message list and the input row of the live room.
 */
public final class ChatMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chatItem;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ScrollView msgScroll;

  @NonNull
  public final Button sendOk;

  @NonNull
  public final AppCompatTextView tvTalkTxt;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ChatMessageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout chatItem,
      @NonNull LinearLayout llBottom, @NonNull ScrollView msgScroll, @NonNull Button sendOk,
      @NonNull AppCompatTextView tvTalkTxt) {
    this.rootView = rootView;
    this.chatItem = chatItem;
    this.llBottom = llBottom;
    this.msgScroll = msgScroll;
    this.sendOk = sendOk;
    this.tvTalkTxt = tvTalkTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching. With attachToParent true the root is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a break leaves the block, the id of the
    // missing view is still at hand.
    missingId: {
      id = R.id.chat_item;
      LinearLayout chatItem = rootView.findViewById(id);
      if (chatItem == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.msg_scroll;
      ScrollView msgScroll = rootView.findViewById(id);
      if (msgScroll == null) {
        break missingId;
      }

      id = R.id.send_ok;
      Button sendOk = rootView.findViewById(id);
      if (sendOk == null) {
        break missingId;
      }

      id = R.id.tv_talk_txt;
      AppCompatTextView tvTalkTxt = rootView.findViewById(id);
      if (tvTalkTxt == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout for this cast to succeed.
      return new ChatMessageBinding((RelativeLayout) rootView, chatItem, llBottom, msgScroll,
          sendOk, tvTalkTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
