/*
 * View binding for the ma_activity_address layout. It holds a RelativeLayout root, a text view, a
 * RecyclerView and a BaseTitleBar. inflate delegates to bind, which resolves all three children by
 * id in order and fails on the first one that is absent.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityAddressBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView addAddressTxt;

    @NonNull
    public final RecyclerView addressRec;

    @NonNull
    public final BaseTitleBar adsBa;

    private MaActivityAddressBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView addAddressTxt, @NonNull RecyclerView addressRec,
            @NonNull BaseTitleBar adsBa) {
        this.rootView = rootView;
        this.addAddressTxt = addAddressTxt;
        this.addressRec = addressRec;
        this.adsBa = adsBa;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root to the parent only on request. That
        // request needs a non-null parent.
        View root = inflater.inflate(R.layout.ma_activity_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaActivityAddressBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress, so after a break it names the missing
        // view for the error.
        missingId: {
            id = R.id.add_address_txt;
            AppCompatTextView addAddressTxt = rootView.findViewById(id);
            if (addAddressTxt == null) {
                break missingId;
            }

            id = R.id.address_rec;
            RecyclerView addressRec = rootView.findViewById(id);
            if (addressRec == null) {
                break missingId;
            }

            id = R.id.ads_ba;
            BaseTitleBar adsBa = rootView.findViewById(id);
            if (adsBa == null) {
                break missingId;
            }

            // Succeeds only when all three children are found and the root is a RelativeLayout.
            // Otherwise the cast fails.
            return new MaActivityAddressBinding((RelativeLayout) rootView, addAddressTxt,
                    addressRec, adsBa);
        }
        // Reached only through a break, and reports the missing id by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
