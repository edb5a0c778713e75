/*
 * Binds layout_wifi_setpassword, a LinearLayout holding the title text view txtInputTitle, the
 * EditText edPassword and two buttons, btnCancel and btnWIFIConn. inflate creates the tree and
 * defers to bind, which checks the four IDs in order and builds the binding only when all are
 * found; otherwise it throws a NullPointerException naming the first missing ID. Callers read the
 * typed fields directly instead of searching the hierarchy themselves.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

public final class LayoutWifiSetpasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnWIFIConn;

  /**
   * Typed as EditText, so the view with this ID must be an EditText or subclass, or the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final EditText edPassword;

  @NonNull
  public final TextView txtInputTitle;

  private LayoutWifiSetpasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnWIFIConn, @NonNull EditText edPassword, @NonNull TextView txtInputTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnWIFIConn = btnWIFIConn;
    this.edPassword = edPassword;
    this.txtInputTitle = txtInputTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWifiSetpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWifiSetpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the LinearLayout root itself; attaching is done
    // afterwards by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_wifi_setpassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWifiSetpasswordBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order btnCancel, btnWIFIConn, edPassword, txtInputTitle; each sets id
    // first so the error reports the exact ID that broke the chain.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnWIFIConn;
      Button btnWIFIConn = rootView.findViewById(id);
      if (btnWIFIConn == null) {
        break missingId;
      }

      id = R.id.edPassword;
      EditText edPassword = rootView.findViewById(id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.txtInputTitle;
      TextView txtInputTitle = rootView.findViewById(id);
      if (txtInputTitle == null) {
        break missingId;
      }

      return new LayoutWifiSetpasswordBinding((LinearLayout) rootView, btnCancel, btnWIFIConn,
          edPassword, txtInputTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
