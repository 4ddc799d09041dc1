/*
 * View binding for the ma_activity_all_order layout. It holds a LinearLayout root, a BaseTitleBar,
 * a SlidingTabLayout and a ViewPager. inflate passes the inflated root to bind, which looks up the
 * three children in a fixed order and throws a NullPointerException naming the first one missing.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.base.widget.BaseTitleBar;
import com.base.widget.tablayout.SlidingTabLayout;

import org.quavirix.free.R;

public final class MaActivityAllOrderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BaseTitleBar orderBar;

    @NonNull
    public final SlidingTabLayout orderTab;

    @NonNull
    public final ViewPager vp;

    private MaActivityAllOrderBinding(@NonNull LinearLayout rootView,
            @NonNull BaseTitleBar orderBar, @NonNull SlidingTabLayout orderTab,
            @NonNull ViewPager vp) {
        this.rootView = rootView;
        this.orderBar = orderBar;
        this.orderTab = orderTab;
        this.vp = vp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaActivityAllOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the root comes back with no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaActivityAllOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to the parent separately when attachToParent is true, and that case
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.ma_activity_all_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaActivityAllOrderBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path with id still
        // naming that view.
        missingId: {
            id = R.id.order_bar;
            BaseTitleBar orderBar = rootView.findViewById(id);
            if (orderBar == null) {
                break missingId;
            }

            id = R.id.order_tab;
            SlidingTabLayout orderTab = rootView.findViewById(id);
            if (orderTab == null) {
                break missingId;
            }

            id = R.id.vp;
            ViewPager vp = rootView.findViewById(id);
            if (vp == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new MaActivityAllOrderBinding((LinearLayout) rootView, orderBar, orderTab, vp);
        }
        // The message uses the resource name of the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
