/*
 * Binds the activity_stateshow layout: a LinearLayout root with two AdManagerAdView banners from
 * Google Mobile Ads and the stateTv text view. inflate creates the tree and bind resolves the
 * three ids in order. It builds the binding only when all three are found and otherwise throws
 * with the first missing id's name.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * Bindings for {@code R.layout.activity_stateshow}
 */
public final class ActivityStateshowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nothing in this class loads, configures or calls methods on either ad view; the binding only
     * stores the references.
     */
    @NonNull
    public final AdManagerAdView adView;

    @NonNull
    public final AdManagerAdView adView2;

    @NonNull
    public final TextView stateTv;

    private ActivityStateshowBinding(@NonNull LinearLayout rootView,
            @NonNull AdManagerAdView adView, @NonNull AdManagerAdView adView2,
            @NonNull TextView stateTv) {
        this.rootView = rootView;
        this.adView = adView;
        this.adView2 = adView2;
        this.stateTv = stateTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStateshowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStateshowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating this layout creates the AdManagerAdView instances from the XML, so the ads
        // library must be present at runtime before bind is reached.
        View root = inflater.inflate(R.layout.activity_stateshow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStateshowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order is ad_view, ad_view2, stateTv, and the first one missing is the one
            // reported.
            id = R.id.ad_view;
            AdManagerAdView adView = rootView.findViewById(id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.ad_view2;
            AdManagerAdView adView2 = rootView.findViewById(id);
            if (adView2 == null) {
                break missingId;
            }

            id = R.id.stateTv;
            TextView stateTv = rootView.findViewById(id);
            if (stateTv == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a LinearLayout throws
            // ClassCastException after all three lookups succeed.
            return new ActivityStateshowBinding((LinearLayout) rootView, adView, adView2, stateTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
