/*
 * Wraps the activity_test layout, which exposes no child views, so the binding holds only its
 * LinearLayout root.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

/**
 * Bindings for {@code R.layout.activity_test}
 */
public final class ActivityTestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityTestBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View rootView) {
        // With no findViewById call, nothing else here would dereference rootView, and casting
        // null succeeds. This explicit check is what stops a binding with a null root from being
        // created.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        return new ActivityTestBinding((LinearLayout) rootView);
    }
}
