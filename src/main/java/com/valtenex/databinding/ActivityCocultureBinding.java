/*
 * Looks up the four required views of the co-practice screen once and keeps them as final fields,
 * so callers reach them without repeated findViewById. inflate builds the layout and hands it to
 * bind. bind can also wrap a view inflated elsewhere, such as by setContentView. Any absent id
 * makes bind throw rather than return a half-filled binding.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;
import com.valtenex.ValteNexView;
import com.valtenex.widget.MedChatMessage;

/**
 * Binds R.layout.activity_coculture: the co-practice video windows, the title bar and the chat.
 */
public final class ActivityCocultureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeScrollTxtBinding barLay;

  @NonNull
  public final MedChatMessage chatMsg;

  @NonNull
  public final ValteNexView cocultureView;

  @NonNull
  public final ImageView ivFull;

  private ActivityCocultureBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeScrollTxtBinding barLay, @NonNull MedChatMessage chatMsg,
      @NonNull ValteNexView cocultureView, @NonNull ImageView ivFull) {
    this.rootView = rootView;
    this.barLay = barLay;
    this.chatMsg = chatMsg;
    this.cocultureView = cocultureView;
    this.ivFull = ivFull;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCocultureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCocultureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets the parent's layout parameters.
    // Attaching happens below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_coculture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCocultureBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block ends at the first missing view. id still holds that view's id, so the
    // error below names exactly which one is absent.
    missingId: {
      id = R.id.bar_lay;
      View barLay = rootView.findViewById(id);
      if (barLay == null) {
        break missingId;
      }
      // The included title bar gets its own binding, whose bind checks that layout's children in
      // turn.
      IncludeScrollTxtBinding binding_barLay = IncludeScrollTxtBinding.bind(barLay);

      id = R.id.chat_msg;
      MedChatMessage chatMsg = rootView.findViewById(id);
      if (chatMsg == null) {
        break missingId;
      }

      id = R.id.coculture_view;
      ValteNexView cocultureView = rootView.findViewById(id);
      if (cocultureView == null) {
        break missingId;
      }

      id = R.id.iv_full;
      ImageView ivFull = rootView.findViewById(id);
      if (ivFull == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, matching the type getRoot returns.
      return new ActivityCocultureBinding((LinearLayout) rootView, binding_barLay, chatMsg,
          cocultureView, ivFull);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
