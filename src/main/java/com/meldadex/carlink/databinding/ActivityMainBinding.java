/*
 * Binds the activity_main layout: a LinearLayout root that also serves as the container field,
 * plus a content FrameLayout, an AndroidX Toolbar and four top-menu views. inflate builds the tree
 * and calls bind, which looks up each child id, stops at the first one that is absent, and
 * otherwise passes every reference to the private constructor.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

/**
 * Bindings for {@code R.layout.activity_main}
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView: bind does not search for a container id but casts the root
     * itself, so container and getRoot() are interchangeable.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout mainContent;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView topMenuBluetooth;

    @NonNull
    public final ImageView topMenuBox;

    @NonNull
    public final TextView topMenuSetting;

    @NonNull
    public final ImageView topMenuWifi;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull FrameLayout mainContent, @NonNull Toolbar toolbar,
            @NonNull ImageView topMenuBluetooth, @NonNull ImageView topMenuBox,
            @NonNull TextView topMenuSetting, @NonNull ImageView topMenuWifi) {
        this.rootView = rootView;
        this.container = container;
        this.mainContent = mainContent;
        this.toolbar = toolbar;
        this.topMenuBluetooth = topMenuBluetooth;
        this.topMenuBox = topMenuBox;
        this.topMenuSetting = topMenuSetting;
        this.topMenuWifi = topMenuWifi;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root doubles as container, so this cast runs first, and a root that is not a
            // LinearLayout throws ClassCastException before any lookup; the later (LinearLayout)
            // rootView cast repeats the same conversion.
            LinearLayout container = (LinearLayout) rootView;

            // The resource ids use snake_case names while the fields are camelCase, so a missing
            // main_content produces a message ending in id/main_content, not mainContent.
            id = R.id.main_content;
            FrameLayout mainContent = rootView.findViewById(id);
            if (mainContent == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The field is the AndroidX Toolbar class, so a layout that declares the platform
            // android.widget.Toolbar under this id fails with ClassCastException at this
            // assignment.
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.top_menu_bluetooth;
            ImageView topMenuBluetooth = rootView.findViewById(id);
            if (topMenuBluetooth == null) {
                break missingId;
            }

            id = R.id.top_menu_box;
            ImageView topMenuBox = rootView.findViewById(id);
            if (topMenuBox == null) {
                break missingId;
            }

            id = R.id.top_menu_setting;
            TextView topMenuSetting = rootView.findViewById(id);
            if (topMenuSetting == null) {
                break missingId;
            }

            id = R.id.top_menu_wifi;
            ImageView topMenuWifi = rootView.findViewById(id);
            if (topMenuWifi == null) {
                break missingId;
            }

            return new ActivityMainBinding((LinearLayout) rootView, container, mainContent, toolbar,
                    topMenuBluetooth, topMenuBox, topMenuSetting, topMenuWifi);
        }
        // id holds the first absent id in the order main_content, toolbar, top_menu_bluetooth,
        // top_menu_box, top_menu_setting, top_menu_wifi.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
