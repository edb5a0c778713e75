/*
 * Binds the autofit_texture_view_layout layout, inflated straight into a required parent, to an
 * AutoFitTextureView and a SurfaceView. inflate attaches the layout's views to the parent and
 * binds the parent, so getRoot returns the parent and the lookups run over everything under it.
 * bind checks autofit_texture_view first, then surface_view, and throws a NullPointerException
 * naming the first id not found.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;
import com.calrorel.carlink.decode.AutoFitTextureView;

public final class AutofitTextureViewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoFitTextureView autofitTextureView;

  @NonNull
  public final SurfaceView surfaceView;

  private AutofitTextureViewLayoutBinding(@NonNull View rootView,
      @NonNull AutoFitTextureView autofitTextureView, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.autofitTextureView = autofitTextureView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AutofitTextureViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.autofit_texture_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AutofitTextureViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.autofit_texture_view;
      // A view of some other class under this id fails with ClassCastException at this assignment,
      // not with the missing-view error.
      AutoFitTextureView autofitTextureView = rootView.findViewById(id);
      if (autofitTextureView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      // rootView is stored uncast as a View, so bind accepts any root type, unlike the bindings
      // that cast their root to a layout class.
      return new AutofitTextureViewLayoutBinding(rootView, autofitTextureView, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
