/*
 * Binds the views of the activity_video_resolv layout into one object with a typed, non-null field
 * per view. Callers either use an inflate method, which inflates the layout and hands the new tree
 * to bind, or pass an already inflated tree straight to bind. bind looks up each required id in a
 * fixed order and calls the private constructor only when every lookup succeeds. The first absent
 * id stops the search and becomes a NullPointerException naming that id. Nothing is cached between
 * calls: each bind call does fresh lookups and returns a new object.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

public final class ActivityVideoResolvBinding implements ViewBinding {
  /**
   * Root of the bound tree as passed to bind, exposed through getRoot; unlike the child fields it
   * is private, so callers reach it only through the ViewBinding method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView VideoCloseText;

  /**
   * The blankView fields are typed only as View, so bind accepts any view class under these ids,
   * and callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View blankView18;

  @NonNull
  public final View blankView20;

  @NonNull
  public final View blankView21;

  @NonNull
  public final View blankView22;

  @NonNull
  public final View blankView23;

  @NonNull
  public final View blankView24;

  @NonNull
  public final View blankView25;

  @NonNull
  public final View blankView28;

  @NonNull
  public final View blankView29;

  @NonNull
  public final View blankView30;

  @NonNull
  public final View blankView31;

  @NonNull
  public final View blankView32;

  @NonNull
  public final View blankView33;

  @NonNull
  public final View blankView34;

  @NonNull
  public final View blankView35;

  @NonNull
  public final View blankView36;

  @NonNull
  public final View blankView37;

  @NonNull
  public final View blankView38;

  @NonNull
  public final View blankView39;

  @NonNull
  public final View blankView40;

  /**
   * This class keeps checkVideo1 to checkVideo4 as separate fields and sets no listeners or
   * checked state on them; any behaviour is left to whoever holds the binding.
   */
  @NonNull
  public final CheckBox checkVideo1;

  @NonNull
  public final CheckBox checkVideo2;

  @NonNull
  public final CheckBox checkVideo3;

  @NonNull
  public final CheckBox checkVideo4;

  @NonNull
  public final TextView checkVideoText1;

  @NonNull
  public final TextView checkVideoText2;

  @NonNull
  public final TextView checkVideoText3;

  @NonNull
  public final TextView checkVideoText4;

  /**
   * These fields are typed as LinearLayout, so a view of another class under one of these ids
   * fails with ClassCastException at the assignment in bind rather than being reported as missing.
   */
  @NonNull
  public final LinearLayout cons4;

  @NonNull
  public final LinearLayout cons8;

  @NonNull
  public final LinearLayout cons9;

  @NonNull
  public final LinearLayout consRadiotext1;

  @NonNull
  public final LinearLayout consvideo1;

  @NonNull
  public final LinearLayout consvideo2;

  @NonNull
  public final LinearLayout consvideo3;

  @NonNull
  public final LinearLayout consvideo4;

  @NonNull
  public final TextView textConnectionType;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has succeeded; it
   * makes no checks of its own and only stores each argument in the field of the same name.
   */
  private ActivityVideoResolvBinding(@NonNull LinearLayout rootView, @NonNull TextView VideoCloseText,
      @NonNull View blankView18, @NonNull View blankView20, @NonNull View blankView21,
      @NonNull View blankView22, @NonNull View blankView23, @NonNull View blankView24,
      @NonNull View blankView25, @NonNull View blankView28, @NonNull View blankView29,
      @NonNull View blankView30, @NonNull View blankView31, @NonNull View blankView32,
      @NonNull View blankView33, @NonNull View blankView34, @NonNull View blankView35,
      @NonNull View blankView36, @NonNull View blankView37, @NonNull View blankView38,
      @NonNull View blankView39, @NonNull View blankView40, @NonNull CheckBox checkVideo1,
      @NonNull CheckBox checkVideo2, @NonNull CheckBox checkVideo3, @NonNull CheckBox checkVideo4,
      @NonNull TextView checkVideoText1, @NonNull TextView checkVideoText2,
      @NonNull TextView checkVideoText3, @NonNull TextView checkVideoText4,
      @NonNull LinearLayout cons4, @NonNull LinearLayout cons8, @NonNull LinearLayout cons9,
      @NonNull LinearLayout consRadiotext1, @NonNull LinearLayout consvideo1,
      @NonNull LinearLayout consvideo2, @NonNull LinearLayout consvideo3,
      @NonNull LinearLayout consvideo4, @NonNull TextView textConnectionType) {
    this.rootView = rootView;
    this.VideoCloseText = VideoCloseText;
    this.blankView18 = blankView18;
    this.blankView20 = blankView20;
    this.blankView21 = blankView21;
    this.blankView22 = blankView22;
    this.blankView23 = blankView23;
    this.blankView24 = blankView24;
    this.blankView25 = blankView25;
    this.blankView28 = blankView28;
    this.blankView29 = blankView29;
    this.blankView30 = blankView30;
    this.blankView31 = blankView31;
    this.blankView32 = blankView32;
    this.blankView33 = blankView33;
    this.blankView34 = blankView34;
    this.blankView35 = blankView35;
    this.blankView36 = blankView36;
    this.blankView37 = blankView37;
    this.blankView38 = blankView38;
    this.blankView39 = blankView39;
    this.blankView40 = blankView40;
    this.checkVideo1 = checkVideo1;
    this.checkVideo2 = checkVideo2;
    this.checkVideo3 = checkVideo3;
    this.checkVideo4 = checkVideo4;
    this.checkVideoText1 = checkVideoText1;
    this.checkVideoText2 = checkVideoText2;
    this.checkVideoText3 = checkVideoText3;
    this.checkVideoText4 = checkVideoText4;
    this.cons4 = cons4;
    this.cons8 = cons8;
    this.cons9 = cons9;
    this.consRadiotext1 = consRadiotext1;
    this.consvideo1 = consvideo1;
    this.consvideo2 = consvideo2;
    this.consvideo3 = consvideo3;
    this.consvideo4 = consvideo4;
    this.textConnectionType = textConnectionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoResolvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root itself, so the returned binding
   * wraps the inflated LinearLayout, never the parent.
   */
  @NonNull
  public static ActivityVideoResolvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to the parent's type even though
    // the view is left detached at this point.
    View root = inflater.inflate(R.layout.activity_video_resolv, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; with
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoResolvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup jumps past the return. For example, if VideoCloseText and blankView18 are
    // found but blankView20 is not, the break leaves id at R.id.blankView20 and no later ids are
    // looked up.
    missingId: {
      // Lookups run in a fixed order, so when several ids are absent only the earliest is
      // reported; correcting it and binding again can expose the next one.
      id = R.id.VideoCloseText;
      TextView VideoCloseText = rootView.findViewById(id);
      if (VideoCloseText == null) {
        break missingId;
      }

      id = R.id.blankView18;
      View blankView18 = rootView.findViewById(id);
      if (blankView18 == null) {
        break missingId;
      }

      id = R.id.blankView20;
      View blankView20 = rootView.findViewById(id);
      if (blankView20 == null) {
        break missingId;
      }

      id = R.id.blankView21;
      View blankView21 = rootView.findViewById(id);
      if (blankView21 == null) {
        break missingId;
      }

      id = R.id.blankView22;
      View blankView22 = rootView.findViewById(id);
      if (blankView22 == null) {
        break missingId;
      }

      id = R.id.blankView23;
      View blankView23 = rootView.findViewById(id);
      if (blankView23 == null) {
        break missingId;
      }

      id = R.id.blankView24;
      View blankView24 = rootView.findViewById(id);
      if (blankView24 == null) {
        break missingId;
      }

      id = R.id.blankView25;
      View blankView25 = rootView.findViewById(id);
      if (blankView25 == null) {
        break missingId;
      }

      id = R.id.blankView28;
      View blankView28 = rootView.findViewById(id);
      if (blankView28 == null) {
        break missingId;
      }

      id = R.id.blankView29;
      View blankView29 = rootView.findViewById(id);
      if (blankView29 == null) {
        break missingId;
      }

      id = R.id.blankView30;
      View blankView30 = rootView.findViewById(id);
      if (blankView30 == null) {
        break missingId;
      }

      id = R.id.blankView31;
      View blankView31 = rootView.findViewById(id);
      if (blankView31 == null) {
        break missingId;
      }

      id = R.id.blankView32;
      View blankView32 = rootView.findViewById(id);
      if (blankView32 == null) {
        break missingId;
      }

      id = R.id.blankView33;
      View blankView33 = rootView.findViewById(id);
      if (blankView33 == null) {
        break missingId;
      }

      id = R.id.blankView34;
      View blankView34 = rootView.findViewById(id);
      if (blankView34 == null) {
        break missingId;
      }

      id = R.id.blankView35;
      View blankView35 = rootView.findViewById(id);
      if (blankView35 == null) {
        break missingId;
      }

      id = R.id.blankView36;
      View blankView36 = rootView.findViewById(id);
      if (blankView36 == null) {
        break missingId;
      }

      id = R.id.blankView37;
      View blankView37 = rootView.findViewById(id);
      if (blankView37 == null) {
        break missingId;
      }

      id = R.id.blankView38;
      View blankView38 = rootView.findViewById(id);
      if (blankView38 == null) {
        break missingId;
      }

      id = R.id.blankView39;
      View blankView39 = rootView.findViewById(id);
      if (blankView39 == null) {
        break missingId;
      }

      id = R.id.blankView40;
      View blankView40 = rootView.findViewById(id);
      if (blankView40 == null) {
        break missingId;
      }

      id = R.id.checkVideo1;
      CheckBox checkVideo1 = rootView.findViewById(id);
      if (checkVideo1 == null) {
        break missingId;
      }

      id = R.id.checkVideo2;
      CheckBox checkVideo2 = rootView.findViewById(id);
      if (checkVideo2 == null) {
        break missingId;
      }

      id = R.id.checkVideo3;
      CheckBox checkVideo3 = rootView.findViewById(id);
      if (checkVideo3 == null) {
        break missingId;
      }

      id = R.id.checkVideo4;
      CheckBox checkVideo4 = rootView.findViewById(id);
      if (checkVideo4 == null) {
        break missingId;
      }

      id = R.id.checkVideoText1;
      TextView checkVideoText1 = rootView.findViewById(id);
      if (checkVideoText1 == null) {
        break missingId;
      }

      id = R.id.checkVideoText2;
      TextView checkVideoText2 = rootView.findViewById(id);
      if (checkVideoText2 == null) {
        break missingId;
      }

      id = R.id.checkVideoText3;
      TextView checkVideoText3 = rootView.findViewById(id);
      if (checkVideoText3 == null) {
        break missingId;
      }

      id = R.id.checkVideoText4;
      TextView checkVideoText4 = rootView.findViewById(id);
      if (checkVideoText4 == null) {
        break missingId;
      }

      id = R.id.cons4;
      LinearLayout cons4 = rootView.findViewById(id);
      if (cons4 == null) {
        break missingId;
      }

      id = R.id.cons8;
      LinearLayout cons8 = rootView.findViewById(id);
      if (cons8 == null) {
        break missingId;
      }

      id = R.id.cons9;
      LinearLayout cons9 = rootView.findViewById(id);
      if (cons9 == null) {
        break missingId;
      }

      id = R.id.consRadiotext1;
      LinearLayout consRadiotext1 = rootView.findViewById(id);
      if (consRadiotext1 == null) {
        break missingId;
      }

      id = R.id.consvideo1;
      LinearLayout consvideo1 = rootView.findViewById(id);
      if (consvideo1 == null) {
        break missingId;
      }

      id = R.id.consvideo2;
      LinearLayout consvideo2 = rootView.findViewById(id);
      if (consvideo2 == null) {
        break missingId;
      }

      id = R.id.consvideo3;
      LinearLayout consvideo3 = rootView.findViewById(id);
      if (consvideo3 == null) {
        break missingId;
      }

      id = R.id.consvideo4;
      LinearLayout consvideo4 = rootView.findViewById(id);
      if (consvideo4 == null) {
        break missingId;
      }

      id = R.id.textConnectionType;
      TextView textConnectionType = rootView.findViewById(id);
      if (textConnectionType == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast of rootView to LinearLayout
      // happens here, after all lookups, so a root of another type passes the id checks and then
      // throws ClassCastException.
      return new ActivityVideoResolvBinding((LinearLayout) rootView, VideoCloseText, blankView18,
          blankView20, blankView21, blankView22, blankView23, blankView24, blankView25, blankView28,
          blankView29, blankView30, blankView31, blankView32, blankView33, blankView34, blankView35,
          blankView36, blankView37, blankView38, blankView39, blankView40, checkVideo1, checkVideo2,
          checkVideo3, checkVideo4, checkVideoText1, checkVideoText2, checkVideoText3,
          checkVideoText4, cons4, cons8, cons9, consRadiotext1, consvideo1, consvideo2, consvideo3,
          consvideo4, textConnectionType);
    }
    // getResourceName turns the numeric id into its package-qualified name, one ending in
    // id/blankView20 in the example above, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, which keeps the @NonNull return
    // contract of bind and of the inflate methods that call it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
