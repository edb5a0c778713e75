/*
 * Binds the fragment_video_autofit_texture layout, whose FrameLayout root holds a
 * MyAutoFitTextureLayout child. inflate creates the tree and hands it to bind, which finds the
 * child by ID and casts the root, so a returned binding always exposes both as non-null fields; a
 * missing child raises a NullPointerException carrying that ID's resource name.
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
import com.calrorel.carlink.decode.MyAutoFitTextureLayout;

public final class FragmentVideoAutofitTextureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyAutoFitTextureLayout autoFitTextureVideoLayout;

  /**
   * Refers to the same FrameLayout as rootView; bind takes it from the cast root, not from an ID
   * lookup.
   */
  @NonNull
  public final FrameLayout autofitTextureVideoFragment;

  private FragmentVideoAutofitTextureBinding(@NonNull FrameLayout rootView,
      @NonNull MyAutoFitTextureLayout autoFitTextureVideoLayout,
      @NonNull FrameLayout autofitTextureVideoFragment) {
    this.rootView = rootView;
    this.autoFitTextureVideoLayout = autoFitTextureVideoLayout;
    this.autofitTextureVideoFragment = autofitTextureVideoFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoAutofitTextureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoAutofitTextureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; attachToParent then
    // adds it by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_autofit_texture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoAutofitTextureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, on a break, the error names this ID.
      id = R.id.autoFitTextureVideoLayout;
      MyAutoFitTextureLayout autoFitTextureVideoLayout = rootView.findViewById(id);
      if (autoFitTextureVideoLayout == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      FrameLayout autofitTextureVideoFragment = (FrameLayout) rootView;

      return new FragmentVideoAutofitTextureBinding((FrameLayout) rootView,
          autoFitTextureVideoLayout, autofitTextureVideoFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
