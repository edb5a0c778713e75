/*
 * Holds direct references into the fragment_videosurfaceview layout: a FrameLayout root and the
 * SurfaceView inside it. inflate builds the layout and passes it to bind, which casts the root and
 * finds the SurfaceView by ID. A layout without that ID makes bind throw a NullPointerException
 * naming it, so a returned binding always has both fields set.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

public final class FragmentVideosurfaceviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, taken from the cast in bind.
   */
  @NonNull
  public final FrameLayout videoFragmentSurfaceview;

  @NonNull
  public final SurfaceView videoSurfaceView;

  private FragmentVideosurfaceviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout videoFragmentSurfaceview, @NonNull SurfaceView videoSurfaceView) {
    this.rootView = rootView;
    this.videoFragmentSurfaceview = videoFragmentSurfaceview;
    this.videoSurfaceView = videoSurfaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideosurfaceviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideosurfaceviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the FrameLayout root itself; parent only provides
    // LayoutParams unless attachToParent asks for the manual add.
    View root = inflater.inflate(R.layout.fragment_videosurfaceview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideosurfaceviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any ID is checked, so a non-FrameLayout root fails with
      // ClassCastException even if the SurfaceView exists.
      FrameLayout videoFragmentSurfaceview = (FrameLayout) rootView;

      id = R.id.videoSurfaceView;
      SurfaceView videoSurfaceView = rootView.findViewById(id);
      if (videoSurfaceView == null) {
        break missingId;
      }

      return new FragmentVideosurfaceviewBinding((FrameLayout) rootView, videoFragmentSurfaceview,
          videoSurfaceView);
    }
    // Only one ID is looked up, so reaching here always means R.id.videoSurfaceView was not found
    // under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
