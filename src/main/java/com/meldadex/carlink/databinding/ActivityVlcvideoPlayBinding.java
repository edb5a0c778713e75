/*
 * Binds the activity_vlcvideo_play layout, whose RelativeLayout root holds a Button and a
 * SurfaceView, into one object with a non-null field for each. The inflate methods inflate the
 * layout and pass it to bind. bind looks up ivPlay first and vlc_view second, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

public final class ActivityVlcvideoPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button ivPlay;

  /**
   * Filled from the id vlc_view; the field name is the camel-case form of that layout id.
   */
  @NonNull
  public final SurfaceView vlcView;

  private ActivityVlcvideoPlayBinding(@NonNull RelativeLayout rootView, @NonNull Button ivPlay,
      @NonNull SurfaceView vlcView) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.vlcView = vlcView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVlcvideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVlcvideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a true attachToParent adds the root to parent afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_vlcvideo_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVlcvideoPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivPlay;
      Button ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.vlc_view;
      SurfaceView vlcView = rootView.findViewById(id);
      if (vlcView == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after both lookups succeed, so a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new ActivityVlcvideoPlayBinding((RelativeLayout) rootView, ivPlay, vlcView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
