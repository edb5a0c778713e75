/*
 * Lets the user pick a car logo from the image views inside a flexbox in the host activity's
 * layout. onViewCreated calls init, which attaches one shared click listener to every child of
 * that flexbox. A click dims the chosen image and sends the image's tag string in a set-parameter
 * broadcast through CarLinkBroadcast. The only state kept is the currently dimmed image, so a
 * second pick restores the previous one to full opacity.
 */
package com.syvilor.carlink.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldadex.carlink.R;
import com.google.android.flexbox.FlexboxLayout;
import com.syvilor.carlink.CarLinkBroadcast;

public class FragmentCarLogoSetting extends Fragment {
    private static final String TAG = "FragmentCarLogoSetting";
    private ImageView selectedLogo;

    public FragmentCarLogoSetting() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_logo_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // The flexbox is found through the activity, not the fragment's own view, so it must
        // already be attached by onViewCreated. Every child is cast to ImageView.
        FlexboxLayout flexboxLayout = getActivity().findViewById(R.id.car_logo_flexboxLayout);
        int logoCount = flexboxLayout.getChildCount();
        for(int i = 0; i < logoCount; ++i) {
            ImageView logo = (ImageView) flexboxLayout.getChildAt(i);
            logo.setOnClickListener(settingCarLogo);
        }
    }

    View.OnClickListener settingCarLogo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            updateHighLight(view);
            // The tag on each logo, turned into a string, is the name that gets broadcast.
            sendCarLogoSetting(view.getTag().toString());
        }
    };

    private void sendCarLogoSetting(String carLogoName) {
        Bundle bd = new Bundle();
        // The bundle carries a fixed paramId of 1 and an intParam of 0; only stringParam changes
        // with the chosen logo.
        bd.putInt("paramId", 1);
        bd.putString("stringParam", carLogoName);
        bd.putInt("intParam", 0);
        CarLinkBroadcast.sendBroadcast(getContext(), "com.syvilor.carlink.broadcast.action.carlink.set_param", bd);
    }

    private void updatePreference(String carLogoName) {
        Context context = getContext();
        // Writes the name under the key carLogo in a private preferences file also named carLogo.
        // commit writes synchronously before it returns.
        SharedPreferences sharedPreferences = context.getSharedPreferences("carLogo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("carLogo", carLogoName);
        editor.commit();
    }

    private void updateHighLight(View view) {
        if (view == null)
            return;
        //标记目前选中的view
        if (selectedLogo != null) {
            // Alpha 255 is fully opaque and 60 out of 255 is faint, so the chosen logo is the
            // dimmed one. Restoring the old logo first keeps at most one logo dimmed at a time.
            selectedLogo.setImageAlpha(255);
        }
        selectedLogo = (ImageView)view;
        selectedLogo.setImageAlpha(60);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
