/*
 * Keeps typed references to the twenty child views of the mine_fragment_id_next layout, plus its
 * LinearLayout root, so callers can use them without repeated lookups. Both inflate overloads
 * build the view tree and hand its root to bind. bind looks up each child by id in a fixed order.
 * It either throws, naming the first child that is absent, or passes all of them to the private
 * constructor. Every reference is final and set once, so a binding always points into the tree it
 * was built from.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.mine.R;

/**
 * Implementing ViewBinding lets code that knows only that interface reach the root through
 * getRoot.
 */
public final class MineFragmentIdNextBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, so the root is read only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView bhImg;

  @NonNull
  public final RelativeLayout descFLay;

  @NonNull
  public final RelativeLayout descZLay;

  @NonNull
  public final AppCompatTextView idNextOneTxt;

  /**
   * bind casts to RoundedImageView from the roundedimageview library, so the layout must declare
   * this class or a subclass for this id.
   */
  @NonNull
  public final RoundedImageView identifyFImg;

  @NonNull
  public final RelativeLayout identifyFLay;

  @NonNull
  public final AppCompatTextView identifyQuitTxt;

  /**
   * This field and identifyTempleNameTxt are AppCompatEditText and accept typed input; the other
   * text fields in this binding are AppCompatTextView.
   */
  @NonNull
  public final AppCompatEditText identifyTecNameTxt;

  @NonNull
  public final AppCompatTextView identifyTecTxt;

  @NonNull
  public final AppCompatEditText identifyTempleNameTxt;

  @NonNull
  public final AppCompatTextView identifyTempleTxt;

  @NonNull
  public final AppCompatTextView identifyTimeTxt;

  @NonNull
  public final RoundedImageView identifyZImg;

  @NonNull
  public final RelativeLayout identifyZLay;

  @NonNull
  public final AppCompatTextView identyType;

  @NonNull
  public final AppCompatImageView phImage;

  @NonNull
  public final RelativeLayout quitLay;

  @NonNull
  public final AppCompatTextView quitTxt;

  @NonNull
  public final RelativeLayout timeLay;

  @NonNull
  public final AppCompatTextView timeTxt;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   * Several neighbouring parameters share a type, so the argument order in bind must match this
   * list exactly: a swap would still compile but would wire the wrong view to a field.
   */
  private MineFragmentIdNextBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView bhImg, @NonNull RelativeLayout descFLay,
      @NonNull RelativeLayout descZLay, @NonNull AppCompatTextView idNextOneTxt,
      @NonNull RoundedImageView identifyFImg, @NonNull RelativeLayout identifyFLay,
      @NonNull AppCompatTextView identifyQuitTxt, @NonNull AppCompatEditText identifyTecNameTxt,
      @NonNull AppCompatTextView identifyTecTxt, @NonNull AppCompatEditText identifyTempleNameTxt,
      @NonNull AppCompatTextView identifyTempleTxt, @NonNull AppCompatTextView identifyTimeTxt,
      @NonNull RoundedImageView identifyZImg, @NonNull RelativeLayout identifyZLay,
      @NonNull AppCompatTextView identyType, @NonNull AppCompatImageView phImg,
      @NonNull RelativeLayout quitLay, @NonNull AppCompatTextView quitTxt,
      @NonNull RelativeLayout timeLay, @NonNull AppCompatTextView timeTxt) {
    this.rootView = rootView;
    this.bhImg = bhImg;
    this.descFLay = descFLay;
    this.descZLay = descZLay;
    this.idNextOneTxt = idNextOneTxt;
    this.identifyFImg = identifyFImg;
    this.identifyFLay = identifyFLay;
    this.identifyQuitTxt = identifyQuitTxt;
    this.identifyTecNameTxt = identifyTecNameTxt;
    this.identifyTecTxt = identifyTecTxt;
    this.identifyTempleNameTxt = identifyTempleNameTxt;
    this.identifyTempleTxt = identifyTempleTxt;
    this.identifyTimeTxt = identifyTimeTxt;
    this.identifyZImg = identifyZImg;
    this.identifyZLay = identifyZLay;
    this.identyType = identyType;
    this.phImage = phImg;
    this.quitLay = quitLay;
    this.quitTxt = quitTxt;
    this.timeLay = timeLay;
    this.timeTxt = timeTxt;
  }

  /**
   * Returns the same LinearLayout on every call; this is the view to place on screen or add to a
   * container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no container to become layout
   * params for; use the three-argument form when the parent is known.
   */
  @NonNull
  public static MineFragmentIdNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentIdNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes turn into params for it. attachToRoot
    // stays false so inflate returns the layout's own root rather than the parent, which is the
    // view bind expects; attaching is done by hand below.
    View root = inflater.inflate(R.layout.mine_fragment_id_next, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws here; callers that
      // attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree. findViewById searches the root and all its descendants, so
   * each id may sit at any depth. A view of the wrong class makes its cast throw
   * ClassCastException rather than the missing-view error below.
   */
  @NonNull
  public static MineFragmentIdNextBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in 'id'.
    int id;
    // Lookups run in a fixed order, so when several views are absent the message names the
    // earliest one. For example, if desc_f_lay and time_txt are both missing, the break fires at
    // desc_f_lay while id still holds its value, and time_txt is never looked up.
    missingId: {
      id = R.id.bh_img;
      AppCompatImageView bhImg = (AppCompatImageView) rootView.findViewById(id);
      if (bhImg == null) {
        break missingId;
      }

      id = R.id.desc_f_lay;
      RelativeLayout descFLay = (RelativeLayout) rootView.findViewById(id);
      if (descFLay == null) {
        break missingId;
      }

      id = R.id.desc_z_lay;
      RelativeLayout descZLay = (RelativeLayout) rootView.findViewById(id);
      if (descZLay == null) {
        break missingId;
      }

      id = R.id.id_next_one_txt;
      AppCompatTextView idNextOneTxt = (AppCompatTextView) rootView.findViewById(id);
      if (idNextOneTxt == null) {
        break missingId;
      }

      id = R.id.identify_f_img;
      RoundedImageView identifyFImg = (RoundedImageView) rootView.findViewById(id);
      if (identifyFImg == null) {
        break missingId;
      }

      id = R.id.identify_f_lay;
      RelativeLayout identifyFLay = (RelativeLayout) rootView.findViewById(id);
      if (identifyFLay == null) {
        break missingId;
      }

      id = R.id.identify_quit_txt;
      AppCompatTextView identifyQuitTxt = (AppCompatTextView) rootView.findViewById(id);
      if (identifyQuitTxt == null) {
        break missingId;
      }

      id = R.id.identify_tec_name_txt;
      AppCompatEditText identifyTecNameTxt = (AppCompatEditText) rootView.findViewById(id);
      if (identifyTecNameTxt == null) {
        break missingId;
      }

      id = R.id.identify_tec_txt;
      AppCompatTextView identifyTecTxt = (AppCompatTextView) rootView.findViewById(id);
      if (identifyTecTxt == null) {
        break missingId;
      }

      id = R.id.identify_temple_name_txt;
      AppCompatEditText identifyTempleNameTxt = (AppCompatEditText) rootView.findViewById(id);
      if (identifyTempleNameTxt == null) {
        break missingId;
      }

      id = R.id.identify_temple_txt;
      AppCompatTextView identifyTempleTxt = (AppCompatTextView) rootView.findViewById(id);
      if (identifyTempleTxt == null) {
        break missingId;
      }

      id = R.id.identify_time_txt;
      AppCompatTextView identifyTimeTxt = (AppCompatTextView) rootView.findViewById(id);
      if (identifyTimeTxt == null) {
        break missingId;
      }

      id = R.id.identify_z_img;
      RoundedImageView identifyZImg = (RoundedImageView) rootView.findViewById(id);
      if (identifyZImg == null) {
        break missingId;
      }

      id = R.id.identify_z_lay;
      RelativeLayout identifyZLay = (RelativeLayout) rootView.findViewById(id);
      if (identifyZLay == null) {
        break missingId;
      }

      id = R.id.identy_type;
      AppCompatTextView identyType = (AppCompatTextView) rootView.findViewById(id);
      if (identyType == null) {
        break missingId;
      }

      id = R.id.ph_img;
      AppCompatImageView phImage = (AppCompatImageView) rootView.findViewById(id);
      if (phImage == null) {
        break missingId;
      }

      id = R.id.quit_lay;
      RelativeLayout quitLay = (RelativeLayout) rootView.findViewById(id);
      if (quitLay == null) {
        break missingId;
      }

      id = R.id.quit_txt;
      AppCompatTextView quitTxt = (AppCompatTextView) rootView.findViewById(id);
      if (quitTxt == null) {
        break missingId;
      }

      id = R.id.time_lay;
      RelativeLayout timeLay = (RelativeLayout) rootView.findViewById(id);
      if (timeLay == null) {
        break missingId;
      }

      id = R.id.time_txt;
      AppCompatTextView timeTxt = (AppCompatTextView) rootView.findViewById(id);
      if (timeTxt == null) {
        break missingId;
      }

      // Reached only after all twenty lookups found a view. The root cast throws
      // ClassCastException if the layout's top view is not a LinearLayout.
      return new MineFragmentIdNextBinding((LinearLayout) rootView, bhImg, descFLay, descZLay,
          idNextOneTxt, identifyFImg, identifyFLay, identifyQuitTxt, identifyTecNameTxt,
          identifyTecTxt, identifyTempleNameTxt, identifyTempleTxt, identifyTimeTxt, identifyZImg,
          identifyZLay, identyType, phImage, quitLay, quitTxt, timeLay, timeTxt);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, for the
    // message. getResourceName throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException matches the null that findViewById returned, and its message tells
    // the caller which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
