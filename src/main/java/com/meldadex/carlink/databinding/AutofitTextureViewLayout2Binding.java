/*
 * Binds the autofit_texture_view_layout2 layout, which inflate adds directly into a
 * caller-supplied parent, to a single GLSurfaceView field. Because inflate then binds the parent
 * itself, getRoot returns that parent rather than a view created from the layout.
 */
package com.meldadex.carlink.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

public final class AutofitTextureViewLayout2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GLSurfaceView surfaceView;

  private AutofitTextureViewLayout2Binding(@NonNull View rootView,
      @NonNull GLSurfaceView surfaceView) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AutofitTextureViewLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull mark is not enforced at run time, so this explicit check makes a null parent
    // fail at once with the message parent, instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so there is no detached root
    // to return and no inflate overload without a parent.
    inflater.inflate(R.layout.autofit_texture_view_layout2, parent);
    return bind(parent);
  }

  @NonNull
  public static AutofitTextureViewLayout2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.surface_view;
      GLSurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      return new AutofitTextureViewLayout2Binding(rootView, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
