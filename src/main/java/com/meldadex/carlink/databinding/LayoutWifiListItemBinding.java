/*
 * Binds layout_wifi_list_item, a LinearLayout root with the text views txtBSSID, txtSSID and
 * txtSignal. inflate builds the tree and calls bind, which looks each text view up in turn and
 * stops at the first one missing, so a returned binding has all three set.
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

public final class LayoutWifiListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtBSSID;

  @NonNull
  public final TextView txtSSID;

  @NonNull
  public final TextView txtSignal;

  private LayoutWifiListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView txtBSSID,
      @NonNull TextView txtSSID, @NonNull TextView txtSignal) {
    this.rootView = rootView;
    this.txtBSSID = txtBSSID;
    this.txtSSID = txtSSID;
    this.txtSignal = txtSignal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the tree is returned unattached and without LayoutParams derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWifiListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order txtBSSID, txtSSID, txtSignal, and id keeps the last ID tried, so
    // only the first missing one is reported; if txtSSID and txtSignal are both absent, the
    // message names txtSSID.
    missingId: {
      id = R.id.txtBSSID;
      TextView txtBSSID = rootView.findViewById(id);
      if (txtBSSID == null) {
        break missingId;
      }

      id = R.id.txtSSID;
      TextView txtSSID = rootView.findViewById(id);
      if (txtSSID == null) {
        break missingId;
      }

      id = R.id.txtSignal;
      TextView txtSignal = rootView.findViewById(id);
      if (txtSignal == null) {
        break missingId;
      }

      // Cast after all three lookups succeed; a non-LinearLayout root throws ClassCastException.
      return new LayoutWifiListItemBinding((LinearLayout) rootView, txtBSSID, txtSSID, txtSignal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
