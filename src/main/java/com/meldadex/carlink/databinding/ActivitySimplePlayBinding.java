/*
 * Binds the activity_simple_play layout, whose RelativeLayout root holds a Button named ivPlay and
 * a SurfaceView, and hands both to callers as final fields. Both inflate overloads end in bind,
 * which checks the two ids in turn and builds the object only when both exist.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

/**
 * Bindings for {@code R.layout.activity_simple_play}
 */
public final class ActivitySimplePlayBinding implements ViewBinding {
    /**
     * Typed RelativeLayout, unlike the LinearLayout roots of the other bindings here, so getRoot
     * returns that type and bind casts the root to it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button ivPlay;

    @NonNull
    public final SurfaceView surfaceView;

    private ActivitySimplePlayBinding(@NonNull RelativeLayout rootView, @NonNull Button ivPlay,
            @NonNull SurfaceView surfaceView) {
        this.rootView = rootView;
        this.ivPlay = ivPlay;
        this.surfaceView = surfaceView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySimplePlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimplePlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent with a null parent throws NullPointerException at addView below.
        View root = inflater.inflate(R.layout.activity_simple_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimplePlayBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivPlay;
            Button ivPlay = rootView.findViewById(id);
            if (ivPlay == null) {
                break missingId;
            }

            // The resource id is surface_view while the field is surfaceView; error messages use
            // the resource form.
            id = R.id.surface_view;
            SurfaceView surfaceView = rootView.findViewById(id);
            if (surfaceView == null) {
                break missingId;
            }

            return new ActivitySimplePlayBinding((RelativeLayout) rootView, ivPlay, surfaceView);
        }
        // Names ivPlay or surface_view, whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
