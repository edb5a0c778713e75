/*
 * Binds fragment_videoview, a FrameLayout root around a VideoRenderGLSurfaceView. inflate creates
 * the tree, bind casts the root and looks the GL surface up by ID, and the private constructor
 * stores both, so callers get the render surface without a findViewById call. If the ID is absent,
 * bind throws a NullPointerException naming it.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;
import com.syvilor.carlink.VideoRenderGLSurfaceView;

public final class FragmentVideoviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Points at the root FrameLayout itself, taken from the cast in bind rather than an ID lookup.
   */
  @NonNull
  public final FrameLayout autofitTextureVideoFragment;

  @NonNull
  public final VideoRenderGLSurfaceView videoSurface;

  private FragmentVideoviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout autofitTextureVideoFragment,
      @NonNull VideoRenderGLSurfaceView videoSurface) {
    this.rootView = rootView;
    this.autofitTextureVideoFragment = autofitTextureVideoFragment;
    this.videoSurface = videoSurface;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutParams come from parent while the returned
    // view stays the layout root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_videoview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Fails with ClassCastException before the ID check if the root is not a FrameLayout.
      FrameLayout autofitTextureVideoFragment = (FrameLayout) rootView;

      id = R.id.videoSurface;
      VideoRenderGLSurfaceView videoSurface = rootView.findViewById(id);
      if (videoSurface == null) {
        break missingId;
      }

      return new FragmentVideoviewBinding((FrameLayout) rootView, autofitTextureVideoFragment,
          videoSurface);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when R.id.videoSurface is missing, the sole lookup in this block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
