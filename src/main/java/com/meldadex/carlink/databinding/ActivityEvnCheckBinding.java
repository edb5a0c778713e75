/*
 * Wraps the activity_evn_check layout, a LinearLayout root that holds the stateTv text view and
 * the timeLoading progress bar, and exposes both as fields. Callers inflate through either
 * overload or bind an existing tree. bind is the only route to the private constructor, so a
 * returned object has all three references non-null.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

/**
 * Bindings for {@code R.layout.activity_evn_check}
 */
public final class ActivityEvnCheckBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView stateTv;

    @NonNull
    public final ProgressBar timeLoading;

    private ActivityEvnCheckBinding(@NonNull LinearLayout rootView, @NonNull TextView stateTv,
            @NonNull ProgressBar timeLoading) {
        this.rootView = rootView;
        this.stateTv = stateTv;
        this.timeLoading = timeLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEvnCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEvnCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here, while addView below decides attachment;
        // a true attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_evn_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEvnCheckBinding bind(@NonNull View rootView) {
        int id;
        // stateTv is looked up before timeLoading, so if both are absent the exception names
        // stateTv.
        missingId: {
            id = R.id.stateTv;
            TextView stateTv = rootView.findViewById(id);
            if (stateTv == null) {
                break missingId;
            }

            id = R.id.timeLoading;
            ProgressBar timeLoading = rootView.findViewById(id);
            if (timeLoading == null) {
                break missingId;
            }

            // The LinearLayout cast comes last, so a root of another class fails with
            // ClassCastException only after both ids are found.
            return new ActivityEvnCheckBinding((LinearLayout) rootView, stateTv, timeLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
