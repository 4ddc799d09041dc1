/*
 * Wraps the co_chat_message layout so callers reach its eight child views through typed final
 * fields instead of repeated lookups. Instances come only from the static methods. inflate builds
 * the view tree and hands it to bind, and bind finds each child by id or throws a
 * NullPointerException naming the first id it could not find. getRoot returns the bound
 * RelativeLayout, which the caller places on screen.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;
import com.valtenex.widget.TipImageView;

public final class CoChatMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView callActive;

  @NonNull
  public final TipImageView callPerson;

  @NonNull
  public final LinearLayout chatItem;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ScrollView msgScroll;

  @NonNull
  public final ImageView screenShare;

  @NonNull
  public final Button sendOk;

  @NonNull
  public final AppCompatTextView tvTalkTxt;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked against null.
   */
  private CoChatMessageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView callActive,
      @NonNull TipImageView callPerson, @NonNull LinearLayout chatItem,
      @NonNull LinearLayout llBottom, @NonNull ScrollView msgScroll,
      @NonNull ImageView screenShare, @NonNull Button sendOk,
      @NonNull AppCompatTextView tvTalkTxt) {
    this.rootView = rootView;
    this.callActive = callActive;
    this.callPerson = callPerson;
    this.chatItem = chatItem;
    this.llBottom = llBottom;
    this.msgScroll = msgScroll;
    this.screenShare = screenShare;
    this.sendOk = sendOk;
    this.tvTalkTxt = tvTalkTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses parent only for the root's layout params and
    // returns the inflated root itself; with true it would return parent instead.
    View root = inflater.inflate(R.layout.co_chat_message, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so a caller asking to attach must pass a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoChatMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Children are checked in this fixed order, so if several are absent only the first is
    // reported. For example, if call_active and call_person resolve but chat_item does not, id
    // holds R.id.chat_item when the break runs.
    missingId: {
      id = R.id.call_active;
      ImageView callActive = rootView.findViewById(id);
      if (callActive == null) {
        break missingId;
      }

      id = R.id.call_person;
      TipImageView callPerson = rootView.findViewById(id);
      if (callPerson == null) {
        break missingId;
      }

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

      id = R.id.screen_share;
      ImageView screenShare = rootView.findViewById(id);
      if (screenShare == null) {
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

      // The cast requires the layout root to be a RelativeLayout; any other root fails here with
      // ClassCastException after every child was found.
      return new CoChatMessageBinding((RelativeLayout) rootView, callActive, callPerson, chatItem,
          llBottom, msgScroll, screenShare, sendOk, tvTalkTxt);
    }
    // getResourceName gives the package:type/entry form, for example com.valtenex:id/chat_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
