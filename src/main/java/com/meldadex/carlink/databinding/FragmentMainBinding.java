/*
 * Wraps the inflated fragment_main layout. Both inflate overloads build the view tree and pass it
 * to bind, which looks up the ad view, three text views, the button and the connection-type text
 * view by ID, and the constructor keeps them in final fields, so callers read them directly
 * instead of calling findViewById. Because construction only happens at the end of bind, every
 * instance has all seven child references non-null and inside the same RelativeLayout root. A
 * layout lacking any of the looked-up IDs fails in bind with a NullPointerException naming that
 * ID.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdManagerAdView adView;

  @NonNull
  public final TextView btnConnectTips;

  @NonNull
  public final TextView btnConnectTips2;

  @NonNull
  public final Button btnConnectType;

  @NonNull
  public final TextView btnDeviceConnect;

  /**
   * Same object as rootView, since bind casts the root itself instead of looking this view up by
   * ID.
   */
  @NonNull
  public final RelativeLayout fragmentMain;

  @NonNull
  public final TextView txtConnectType;

  private FragmentMainBinding(@NonNull RelativeLayout rootView, @NonNull AdManagerAdView adView,
      @NonNull TextView btnConnectTips, @NonNull TextView btnConnectTips2,
      @NonNull Button btnConnectType, @NonNull TextView btnDeviceConnect,
      @NonNull RelativeLayout fragmentMain, @NonNull TextView txtConnectType) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnConnectTips = btnConnectTips;
    this.btnConnectTips2 = btnConnectTips2;
    this.btnConnectType = btnConnectType;
    this.btnDeviceConnect = btnDeviceConnect;
    this.fragmentMain = fragmentMain;
    this.txtConnectType = txtConnectType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not turned into LayoutParams and the
    // view comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root rather than
    // parent, while parent still supplies fitting LayoutParams; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first ID
    // that was not found, which the code after the block turns into the error message.
    missingId: {
      id = R.id.ad_view;
      AdManagerAdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnConnectTips;
      TextView btnConnectTips = rootView.findViewById(id);
      if (btnConnectTips == null) {
        break missingId;
      }

      id = R.id.btnConnectTips2;
      TextView btnConnectTips2 = rootView.findViewById(id);
      if (btnConnectTips2 == null) {
        break missingId;
      }

      id = R.id.btnConnectType;
      Button btnConnectType = rootView.findViewById(id);
      if (btnConnectType == null) {
        break missingId;
      }

      id = R.id.btnDeviceConnect;
      TextView btnDeviceConnect = rootView.findViewById(id);
      if (btnDeviceConnect == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a RelativeLayout; no ID check
      // covers this.
      RelativeLayout fragmentMain = (RelativeLayout) rootView;

      id = R.id.txtConnectType;
      TextView txtConnectType = rootView.findViewById(id);
      if (txtConnectType == null) {
        break missingId;
      }

      return new FragmentMainBinding((RelativeLayout) rootView, adView, btnConnectTips,
          btnConnectTips2, btnConnectType, btnDeviceConnect, fragmentMain, txtConnectType);
    }
    // Example: if btnConnectTips2 is absent, the break happens with id set to
    // R.id.btnConnectTips2, and the message ends with its full resource name of the form
    // package:id/btnConnectTips2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
