/*
 * Gives typed access to the views of the activity_conn_type layout. inflate turns the layout
 * resource into a view tree, bind looks up each of the thirty-two child views by resource ID, and
 * the private constructor stores them, with the LinearLayout root, in final fields. Callers either
 * use an inflate overload or call bind directly on a view tree already inflated from that layout.
 * Binding fails fast: if any expected ID is absent, no object is built and a NullPointerException
 * names the first ID not found.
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

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from, and a new tree needs a new bind call.
 */
public final class ActivityConnTypeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The blankView fields are typed only as View, so bind accepts any view class under those IDs,
   * while the CheckBox, TextView and LinearLayout fields below need a view of that class or a
   * subclass at runtime.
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
  public final View blankView40;

  @NonNull
  public final CheckBox checkImage1;

  @NonNull
  public final CheckBox checkImage2;

  @NonNull
  public final CheckBox checkImage3;

  @NonNull
  public final TextView checkText1;

  @NonNull
  public final TextView checkText2;

  @NonNull
  public final TextView checkText3;

  @NonNull
  public final LinearLayout cons8;

  @NonNull
  public final LinearLayout cons9;

  @NonNull
  public final LinearLayout consRadio1;

  @NonNull
  public final LinearLayout consRadio2;

  @NonNull
  public final LinearLayout consRadio3;

  @NonNull
  public final LinearLayout consRadio4;

  @NonNull
  public final LinearLayout consRadiotext1;

  @NonNull
  public final TextView textConnectionType;

  @NonNull
  public final TextView typeCloseText;

  /**
   * Only bind creates instances, so every binding has already had all its views found. The
   * parameter order must match the call in bind exactly, because most parameters share a type and
   * a swap would still compile.
   */
  private ActivityConnTypeBinding(@NonNull LinearLayout rootView, @NonNull View blankView18,
      @NonNull View blankView20, @NonNull View blankView21, @NonNull View blankView22,
      @NonNull View blankView23, @NonNull View blankView24, @NonNull View blankView25,
      @NonNull View blankView30, @NonNull View blankView31, @NonNull View blankView32,
      @NonNull View blankView33, @NonNull View blankView34, @NonNull View blankView35,
      @NonNull View blankView36, @NonNull View blankView37, @NonNull View blankView38,
      @NonNull View blankView40, @NonNull CheckBox checkImage1, @NonNull CheckBox checkImage2,
      @NonNull CheckBox checkImage3, @NonNull TextView checkText1, @NonNull TextView checkText2,
      @NonNull TextView checkText3, @NonNull LinearLayout cons8, @NonNull LinearLayout cons9,
      @NonNull LinearLayout consRadio1, @NonNull LinearLayout consRadio2,
      @NonNull LinearLayout consRadio3, @NonNull LinearLayout consRadio4,
      @NonNull LinearLayout consRadiotext1, @NonNull TextView textConnectionType,
      @NonNull TextView typeCloseText) {
    this.rootView = rootView;
    this.blankView18 = blankView18;
    this.blankView20 = blankView20;
    this.blankView21 = blankView21;
    this.blankView22 = blankView22;
    this.blankView23 = blankView23;
    this.blankView24 = blankView24;
    this.blankView25 = blankView25;
    this.blankView30 = blankView30;
    this.blankView31 = blankView31;
    this.blankView32 = blankView32;
    this.blankView33 = blankView33;
    this.blankView34 = blankView34;
    this.blankView35 = blankView35;
    this.blankView36 = blankView36;
    this.blankView37 = blankView37;
    this.blankView38 = blankView38;
    this.blankView40 = blankView40;
    this.checkImage1 = checkImage1;
    this.checkImage2 = checkImage2;
    this.checkImage3 = checkImage3;
    this.checkText1 = checkText1;
    this.checkText2 = checkText2;
    this.checkText3 = checkText3;
    this.cons8 = cons8;
    this.cons9 = cons9;
    this.consRadio1 = consRadio1;
    this.consRadio2 = consRadio2;
    this.consRadio3 = consRadio3;
    this.consRadio4 = consRadio4;
    this.consRadiotext1 = consRadiotext1;
    this.textConnectionType = textConnectionType;
    this.typeCloseText = typeCloseText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, the top of the bound tree, which is
    // the view to hand to a window or parent.
    return rootView;
  }

  @NonNull
  public static ActivityConnTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from one and is not attached; the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false because with true LayoutInflater returns the parent instead of
    // the layout root, and bind would then search and cast the wrong view. Passing parent still
    // lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_conn_type, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnTypeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and identifies which
    // lookup failed.
    int id;
    // The labeled block works as a forward jump: any break skips the return and lands on the error
    // path after the block, so the return inside is reached only when all thirty-two lookups
    // succeed.
    missingId: {
      // Each step sets id before its lookup. For example, if checkImage2 is absent, the break
      // leaves id equal to R.id.checkImage2 and the message names that view. Only the first absent
      // view in this order is reported.
      id = R.id.blankView18;
      // findViewById searches rootView itself and its descendants and returns the first match, so
      // a duplicated ID binds whichever view the traversal reaches first.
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

      id = R.id.blankView40;
      View blankView40 = rootView.findViewById(id);
      if (blankView40 == null) {
        break missingId;
      }

      id = R.id.checkImage1;
      // The generic findViewById result is cast to CheckBox on assignment, so a view of another
      // class under this ID throws ClassCastException instead of taking the null path.
      CheckBox checkImage1 = rootView.findViewById(id);
      if (checkImage1 == null) {
        break missingId;
      }

      id = R.id.checkImage2;
      CheckBox checkImage2 = rootView.findViewById(id);
      if (checkImage2 == null) {
        break missingId;
      }

      id = R.id.checkImage3;
      CheckBox checkImage3 = rootView.findViewById(id);
      if (checkImage3 == null) {
        break missingId;
      }

      id = R.id.checkText1;
      TextView checkText1 = rootView.findViewById(id);
      if (checkText1 == null) {
        break missingId;
      }

      id = R.id.checkText2;
      TextView checkText2 = rootView.findViewById(id);
      if (checkText2 == null) {
        break missingId;
      }

      id = R.id.checkText3;
      TextView checkText3 = rootView.findViewById(id);
      if (checkText3 == null) {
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

      id = R.id.consRadio1;
      LinearLayout consRadio1 = rootView.findViewById(id);
      if (consRadio1 == null) {
        break missingId;
      }

      id = R.id.consRadio2;
      LinearLayout consRadio2 = rootView.findViewById(id);
      if (consRadio2 == null) {
        break missingId;
      }

      id = R.id.consRadio3;
      LinearLayout consRadio3 = rootView.findViewById(id);
      if (consRadio3 == null) {
        break missingId;
      }

      id = R.id.consRadio4;
      LinearLayout consRadio4 = rootView.findViewById(id);
      if (consRadio4 == null) {
        break missingId;
      }

      id = R.id.consRadiotext1;
      LinearLayout consRadiotext1 = rootView.findViewById(id);
      if (consRadiotext1 == null) {
        break missingId;
      }

      id = R.id.textConnectionType;
      TextView textConnectionType = rootView.findViewById(id);
      if (textConnectionType == null) {
        break missingId;
      }

      id = R.id.typeCloseText;
      TextView typeCloseText = rootView.findViewById(id);
      if (typeCloseText == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout. Any other root type throws
      // ClassCastException, and only after all lookups have passed.
      return new ActivityConnTypeBinding((LinearLayout) rootView, blankView18, blankView20,
          blankView21, blankView22, blankView23, blankView24, blankView25, blankView30, blankView31,
          blankView32, blankView33, blankView34, blankView35, blankView36, blankView37, blankView38,
          blankView40, checkImage1, checkImage2, checkImage3, checkText1, checkText2, checkText3,
          cons8, cons9, consRadio1, consRadio2, consRadio3, consRadio4, consRadiotext1,
          textConnectionType, typeCloseText);
    }
    // getResourceName turns the integer ID into its full package:type/name text so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets this exception and never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
