/*
 * Gives typed access to the activity_decode_test layout, whose LinearLayout root holds one
 * AutoFitTextureView. inflate builds the tree from the layout resource and hands it to bind, which
 * looks up that view and stores it with the root in final fields.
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
import com.calrorel.carlink.decode.AutoFitTextureView;

public final class ActivityDecodeTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoFitTextureView testVideoView;

  private ActivityDecodeTestBinding(@NonNull LinearLayout rootView,
      @NonNull AutoFitTextureView testVideoView) {
    this.rootView = rootView;
    this.testVideoView = testVideoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDecodeTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDecodeTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and not parent; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_decode_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDecodeTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If testVideoView is absent, the break skips the return and id names it in the
      // NullPointerException below; a view of another class under this ID throws
      // ClassCastException instead.
      id = R.id.testVideoView;
      AutoFitTextureView testVideoView = rootView.findViewById(id);
      if (testVideoView == null) {
        break missingId;
      }

      // Requires the bound root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new ActivityDecodeTestBinding((LinearLayout) rootView, testVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
