/*
 * Resolves the ten views of the live room: the player, the interactive view, the chat panel, two
 * text views, two image views, a plain view and the included title bar. bind checks them in
 * alphabetical order of id and stops at the first one missing, throwing a NullPointerException
 * with its resource name, so only a complete set yields a binding. The fields are final, so a
 * rebuilt layout needs a new bind.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.valtenex.InterActiveView;
import com.valtenex.R;
import com.valtenex.widget.ChatMessage;

/**
 * Binds R.layout.activity_play: the live room with its player, interactive view and chat.
 */
public final class ActivityPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatMessage chatMsg;

  @NonNull
  public final InterActiveView interActive;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final IncludeScrollTxtBinding pBarLay;

  @NonNull
  public final TextView personNumTxt;

  /**
   * Held as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View playFadeView;

  @NonNull
  public final TextView requestInter;

  @NonNull
  public final ImageView screenBackImg;

  @NonNull
  public final SuperPlayerView txVideo;

  private ActivityPlayBinding(@NonNull LinearLayout rootView, @NonNull ChatMessage chatMsg,
      @NonNull InterActiveView interActive, @NonNull ImageView ivFull,
      @NonNull IncludeScrollTxtBinding pBarLay, @NonNull TextView personNumTxt,
      @NonNull View playFadeView, @NonNull TextView requestInter,
      @NonNull ImageView screenBackImg, @NonNull SuperPlayerView txVideo) {
    this.rootView = rootView;
    this.chatMsg = chatMsg;
    this.interActive = interActive;
    this.ivFull = ivFull;
    this.pBarLay = pBarLay;
    this.personNumTxt = personNumTxt;
    this.playFadeView = playFadeView;
    this.requestInter = requestInter;
    this.screenBackImg = screenBackImg;
    this.txVideo = txVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. false keeps the inflater from adding the view;
    // the next step adds it when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    int id;
    // break jumps past the return to the error code with id set to the failing lookup. For
    // example, if request_inter is absent, the message names request_inter, and screen_back_img
    // and tx_video are never searched.
    missingId: {
      id = R.id.chat_msg;
      ChatMessage chatMsg = rootView.findViewById(id);
      if (chatMsg == null) {
        break missingId;
      }

      id = R.id.inter_active;
      InterActiveView interActive = rootView.findViewById(id);
      if (interActive == null) {
        break missingId;
      }

      id = R.id.iv_full;
      ImageView ivFull = rootView.findViewById(id);
      if (ivFull == null) {
        break missingId;
      }

      id = R.id.p_bar_lay;
      View pBarLay = rootView.findViewById(id);
      if (pBarLay == null) {
        break missingId;
      }
      // A present p_bar_lay is not enough: IncludeScrollTxtBinding.bind then checks the included
      // layout's own views.
      IncludeScrollTxtBinding binding_pBarLay = IncludeScrollTxtBinding.bind(pBarLay);

      id = R.id.person_num_txt;
      TextView personNumTxt = rootView.findViewById(id);
      if (personNumTxt == null) {
        break missingId;
      }

      id = R.id.play_fade_view;
      View playFadeView = rootView.findViewById(id);
      if (playFadeView == null) {
        break missingId;
      }

      id = R.id.request_inter;
      TextView requestInter = rootView.findViewById(id);
      if (requestInter == null) {
        break missingId;
      }

      id = R.id.screen_back_img;
      ImageView screenBackImg = rootView.findViewById(id);
      if (screenBackImg == null) {
        break missingId;
      }

      id = R.id.tx_video;
      SuperPlayerView txVideo = rootView.findViewById(id);
      if (txVideo == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout. Any other root type fails here with
      // ClassCastException, after all lookups have succeeded.
      return new ActivityPlayBinding((LinearLayout) rootView, chatMsg, interActive, ivFull,
          binding_pBarLay, personNumTxt, playFadeView, requestInter, screenBackImg, txVideo);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
