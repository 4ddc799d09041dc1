/*
 * Keeps typed references to the twenty-four child views of the mine_fragment_legal_name layout,
 * plus its LinearLayout root. The inflate overloads create the tree from that layout and pass its
 * root to bind. bind resolves every child by id in declaration order and builds the binding only
 * when all of them are present. Otherwise it throws with the resource name of the first one it
 * could not find. The fields are final, so each binding stays tied to the single tree it was built
 * from.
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
 * Being a ViewBinding, an instance can be handled through the interface, which exposes only
 * getRoot.
 */
public final class MineFragmentLegalNameBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot, which returns it with its
   * LinearLayout type.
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
  public final AppCompatTextView idNextTxt;

  @NonNull
  public final RoundedImageView identifyFImg;

  @NonNull
  public final RelativeLayout identifyFLay;

  @NonNull
  public final AppCompatTextView identifyQuitTxt;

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

  /**
   * One of four AppCompatEditText fields in this binding, with identifyTecNameTxt,
   * identifyTempleNameTxt and userNameTxt; these accept typed input, while the other text fields
   * are AppCompatTextView.
   */
  @NonNull
  public final AppCompatEditText templeNameTxt;

  @NonNull
  public final RelativeLayout timeLay;

  @NonNull
  public final AppCompatTextView timeTxt;

  @NonNull
  public final RelativeLayout typeLay;

  @NonNull
  public final AppCompatTextView typeTxt;

  @NonNull
  public final AppCompatEditText userNameTxt;

  /**
   * Only bind calls this constructor, after a non-null check on each view. Many parameters share a
   * type, such as the RelativeLayout and AppCompatTextView runs, so the argument order in bind
   * must follow this list exactly or views land in the wrong fields without any compile error.
   */
  private MineFragmentLegalNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView bhImg, @NonNull RelativeLayout descFLay,
      @NonNull RelativeLayout descZLay, @NonNull AppCompatTextView idNextTxt,
      @NonNull RoundedImageView identifyFImg, @NonNull RelativeLayout identifyFLay,
      @NonNull AppCompatTextView identifyQuitTxt, @NonNull AppCompatEditText identifyTecNameTxt,
      @NonNull AppCompatTextView identifyTecTxt, @NonNull AppCompatEditText identifyTempleNameTxt,
      @NonNull AppCompatTextView identifyTempleTxt, @NonNull AppCompatTextView identifyTimeTxt,
      @NonNull RoundedImageView identifyZImg, @NonNull RelativeLayout identifyZLay,
      @NonNull AppCompatTextView identyType, @NonNull AppCompatImageView phImg,
      @NonNull RelativeLayout quitLay, @NonNull AppCompatTextView quitTxt,
      @NonNull AppCompatEditText templeNameTxt, @NonNull RelativeLayout timeLay,
      @NonNull AppCompatTextView timeTxt, @NonNull RelativeLayout typeLay,
      @NonNull AppCompatTextView typeTxt, @NonNull AppCompatEditText userNameTxt) {
    this.rootView = rootView;
    this.bhImg = bhImg;
    this.descFLay = descFLay;
    this.descZLay = descZLay;
    this.idNextTxt = idNextTxt;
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
    this.templeNameTxt = templeNameTxt;
    this.timeLay = timeLay;
    this.timeTxt = timeTxt;
    this.typeLay = typeLay;
    this.typeTxt = typeTxt;
    this.userNameTxt = userNameTxt;
  }

  /**
   * Gives back the LinearLayout found to be the top of the tree in bind, the same instance every
   * time.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's own layout attributes are not
   * turned into layout params.
   */
  @NonNull
  public static MineFragmentLegalNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentLegalNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false makes the root's layout attributes into
    // params for that parent, yet inflate still returns the root itself rather than the parent.
    // bind needs exactly that root.
    View root = inflater.inflate(R.layout.mine_fragment_legal_name, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be the top of a tree holding all twenty-four ids, at any depth, because
   * findViewById searches the whole subtree. Each found view is cast to its field's class, so a
   * class mismatch throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static MineFragmentLegalNameBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in 'id'.
    int id;
    // The order of lookups fixes which id gets reported. If only type_lay and user_name_txt are
    // missing, id holds the value for type_lay when the block is left, and the message names
    // type_lay.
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

      id = R.id.id_next_txt;
      AppCompatTextView idNextTxt = (AppCompatTextView) rootView.findViewById(id);
      if (idNextTxt == null) {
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

      // From here on come the lookups this layout adds beyond those it shares with
      // mine_fragment_id_next: temple_name_txt, then type_lay, type_txt and user_name_txt after
      // the time views.
      id = R.id.temple_name_txt;
      AppCompatEditText templeNameTxt = (AppCompatEditText) rootView.findViewById(id);
      if (templeNameTxt == null) {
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

      id = R.id.type_lay;
      RelativeLayout typeLay = (RelativeLayout) rootView.findViewById(id);
      if (typeLay == null) {
        break missingId;
      }

      id = R.id.type_txt;
      AppCompatTextView typeTxt = (AppCompatTextView) rootView.findViewById(id);
      if (typeTxt == null) {
        break missingId;
      }

      id = R.id.user_name_txt;
      AppCompatEditText userNameTxt = (AppCompatEditText) rootView.findViewById(id);
      if (userNameTxt == null) {
        break missingId;
      }

      // All twenty-four views were found. The root cast to LinearLayout still throws
      // ClassCastException if the layout's top view has another class.
      return new MineFragmentLegalNameBinding((LinearLayout) rootView, bhImg, descFLay, descZLay,
          idNextTxt, identifyFImg, identifyFLay, identifyQuitTxt, identifyTecNameTxt,
          identifyTecTxt, identifyTempleNameTxt, identifyTempleTxt, identifyTimeTxt, identifyZImg,
          identifyZLay, identyType, phImage, quitLay, quitTxt, templeNameTxt, timeLay, timeTxt,
          typeLay, typeTxt, userNameTxt);
    }
    // getResourceName gives the full package:type/entry name for the id left over from the failed
    // lookup, and it throws Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException, matching the null from findViewById, with the missing view's
    // resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
