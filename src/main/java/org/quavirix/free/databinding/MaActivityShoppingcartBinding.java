/*
 * Holds direct references to the fifteen views of the ma_activity_shoppingcart layout, whose root
 * is a RelativeLayout, so a screen can reach them without repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up every required id under the
 * root in a fixed order and only then calls the private constructor. A binding therefore exists
 * only when all fifteen views were found, and a failed lookup ends in an exception instead of a
 * partly filled object.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.quavirix.free.R;

/**
 * The public fields are final and set once in the constructor, so each keeps pointing at the same
 * view for the life of the binding; a freshly inflated tree needs a new binding from bind.
 */
public final class MaActivityShoppingcartBinding implements ViewBinding {
  /**
   * Root of the bound layout, kept private and exposed through getRoot(); bind casts the incoming
   * view to RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView bottomAllIm;

  @NonNull
  public final RelativeLayout bottomSelectAllLay;

  @NonNull
  public final AppCompatTextView buyTxt;

  @NonNull
  public final AppCompatTextView combinedTxt;

  @NonNull
  public final AppCompatTextView moneyTxt;

  @NonNull
  public final RelativeLayout selectAllLay;

  @NonNull
  public final AppCompatTextView selectDelTxt;

  @NonNull
  public final RelativeLayout shoppingBottomLay;

  @NonNull
  public final RecyclerView shoppingCartGoodsRec;

  @NonNull
  public final ClassicsHeader shoppingHeader;

  @NonNull
  public final LinearLayout shoppingNogoodsLay;

  @NonNull
  public final SmartRefreshLayout shoppingRefresh;

  @NonNull
  public final BaseTitleBar shoppingcartBar;

  @NonNull
  public final AppCompatImageView topAllIm;

  @NonNull
  public final RelativeLayout topSelectAllLay;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private MaActivityShoppingcartBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView bottomAllIm, @NonNull RelativeLayout bottomSelectAllLay,
      @NonNull AppCompatTextView buyTxt, @NonNull AppCompatTextView combinedTxt,
      @NonNull AppCompatTextView moneyTxt, @NonNull RelativeLayout selectAllLay,
      @NonNull AppCompatTextView selectDelTxt, @NonNull RelativeLayout shoppingBottomLay,
      @NonNull RecyclerView shoppingCartGoodsRec, @NonNull ClassicsHeader shoppingHeader,
      @NonNull LinearLayout shoppingNogoodsLay, @NonNull SmartRefreshLayout shoppingRefresh,
      @NonNull BaseTitleBar shoppingcartBar, @NonNull AppCompatImageView topAllIm,
      @NonNull RelativeLayout topSelectAllLay) {
    this.rootView = rootView;
    this.bottomAllIm = bottomAllIm;
    this.bottomSelectAllLay = bottomSelectAllLay;
    this.buyTxt = buyTxt;
    this.combinedTxt = combinedTxt;
    this.moneyTxt = moneyTxt;
    this.selectAllLay = selectAllLay;
    this.selectDelTxt = selectDelTxt;
    this.shoppingBottomLay = shoppingBottomLay;
    this.shoppingCartGoodsRec = shoppingCartGoodsRec;
    this.shoppingHeader = shoppingHeader;
    this.shoppingNogoodsLay = shoppingNogoodsLay;
    this.shoppingRefresh = shoppingRefresh;
    this.shoppingcartBar = shoppingcartBar;
    this.topAllIm = topAllIm;
    this.topSelectAllLay = topSelectAllLay;
  }

  /**
   * Returns the same root object that was passed to bind, the one to attach or set as content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no layout params from a container; use the
   * three-argument form when the view will sit inside a known parent.
   */
  @NonNull
  public static MaActivityShoppingcartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityShoppingcartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attachment stays
    // false and is done by hand below; this keeps the returned View the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.ma_activity_shoppingcart, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly; a null parent then fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityShoppingcartBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step sets id before searching, and any miss breaks out of this block to the error path
    // after it; reaching the end of the block means every view was found, so the return inside is
    // the only successful exit.
    missingId: {
      id = R.id.bottom_all_im;
      AppCompatImageView bottomAllIm = rootView.findViewById(id);
      if (bottomAllIm == null) {
        break missingId;
      }

      id = R.id.bottom_select_all_lay;
      RelativeLayout bottomSelectAllLay = rootView.findViewById(id);
      if (bottomSelectAllLay == null) {
        break missingId;
      }

      id = R.id.buy_txt;
      AppCompatTextView buyTxt = rootView.findViewById(id);
      if (buyTxt == null) {
        break missingId;
      }

      id = R.id.combined_txt;
      AppCompatTextView combinedTxt = rootView.findViewById(id);
      if (combinedTxt == null) {
        break missingId;
      }

      id = R.id.money_txt;
      AppCompatTextView moneyTxt = rootView.findViewById(id);
      if (moneyTxt == null) {
        break missingId;
      }

      id = R.id.select_all_lay;
      RelativeLayout selectAllLay = rootView.findViewById(id);
      if (selectAllLay == null) {
        break missingId;
      }

      id = R.id.select_del_txt;
      AppCompatTextView selectDelTxt = rootView.findViewById(id);
      if (selectDelTxt == null) {
        break missingId;
      }

      id = R.id.shopping_bottom_lay;
      RelativeLayout shoppingBottomLay = rootView.findViewById(id);
      if (shoppingBottomLay == null) {
        break missingId;
      }

      id = R.id.shopping_cart_goods_rec;
      RecyclerView shoppingCartGoodsRec = rootView.findViewById(id);
      if (shoppingCartGoodsRec == null) {
        break missingId;
      }

      id = R.id.shopping_header;
      ClassicsHeader shoppingHeader = rootView.findViewById(id);
      if (shoppingHeader == null) {
        break missingId;
      }

      id = R.id.shopping_nogoods_lay;
      LinearLayout shoppingNogoodsLay = rootView.findViewById(id);
      if (shoppingNogoodsLay == null) {
        break missingId;
      }

      id = R.id.shopping_refresh;
      SmartRefreshLayout shoppingRefresh = rootView.findViewById(id);
      if (shoppingRefresh == null) {
        break missingId;
      }

      id = R.id.shoppingcart_bar;
      BaseTitleBar shoppingcartBar = rootView.findViewById(id);
      if (shoppingcartBar == null) {
        break missingId;
      }

      id = R.id.top_all_im;
      AppCompatImageView topAllIm = rootView.findViewById(id);
      if (topAllIm == null) {
        break missingId;
      }

      id = R.id.top_select_all_lay;
      RelativeLayout topSelectAllLay = rootView.findViewById(id);
      if (topSelectAllLay == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of another type fails here
      // with ClassCastException even after all lookups succeed.
      return new MaActivityShoppingcartBinding((RelativeLayout) rootView, bottomAllIm,
          bottomSelectAllLay, buyTxt, combinedTxt, moneyTxt, selectAllLay, selectDelTxt,
          shoppingBottomLay, shoppingCartGoodsRec, shoppingHeader, shoppingNogoodsLay,
          shoppingRefresh, shoppingcartBar, topAllIm, topSelectAllLay);
    }
    // Only the first missing view is reported: if buy_txt were absent, the two earlier lookups
    // succeed, id is R.id.buy_txt, the message ends in org.quavirix.free:id/buy_txt, and later
    // views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
