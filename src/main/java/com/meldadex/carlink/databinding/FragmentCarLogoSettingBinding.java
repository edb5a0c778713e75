/*
 * Binds the fragment_car_logo_setting layout, a RelativeLayout root holding a FlexboxLayout from
 * the flexbox library, into one object. inflate builds the tree detached, adds it to a parent only
 * on request, and hands it to bind. bind checks for car_logo_flexboxLayout and throws a
 * NullPointerException naming that id when it is absent.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;
import com.google.android.flexbox.FlexboxLayout;

public final class FragmentCarLogoSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FlexboxLayout carLogoFlexboxLayout;

  private FragmentCarLogoSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout carLogoFlexboxLayout) {
    this.rootView = rootView;
    this.carLogoFlexboxLayout = carLogoFlexboxLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarLogoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has nothing to base the root's layout params on; the
    // three-argument form supplies one when the view will sit in a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarLogoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_car_logo_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarLogoSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.car_logo_flexboxLayout;
      FlexboxLayout carLogoFlexboxLayout = rootView.findViewById(id);
      if (carLogoFlexboxLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after the lookup succeeds, so a wrong root type
      // shows up as ClassCastException rather than a missing-view error.
      return new FragmentCarLogoSettingBinding((RelativeLayout) rootView, carLogoFlexboxLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
