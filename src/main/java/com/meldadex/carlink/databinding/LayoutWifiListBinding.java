/*
 * Binds layout_wifi_list, a LinearLayout root holding the ListView listViewWIFISelect. inflate
 * creates the view tree and passes it to bind, which finds the ListView by ID and casts the root,
 * so a returned binding exposes both non-null; a layout lacking the ListView makes bind throw a
 * NullPointerException with its resource name.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

public final class LayoutWifiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewWIFISelect;

  private LayoutWifiListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewWIFISelect) {
    this.rootView = rootView;
    this.listViewWIFISelect = listViewWIFISelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the LinearLayout root; with attachToParent true
    // the root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWifiListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listViewWIFISelect;
      ListView listViewWIFISelect = rootView.findViewById(id);
      if (listViewWIFISelect == null) {
        break missingId;
      }

      // The root is cast only after the ListView is found, so a wrong root type shows up as a
      // ClassCastException here rather than as a missing-ID error.
      return new LayoutWifiListBinding((LinearLayout) rootView, listViewWIFISelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
