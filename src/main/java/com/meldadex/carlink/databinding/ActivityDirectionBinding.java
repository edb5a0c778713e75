/*
 * Holds typed references to the views of the activity_direction layout so callers reach them as
 * fields instead of searching the tree each time. Both inflate overloads build the view tree from
 * the layout resource and hand it to bind, which finds every required id in a fixed order and
 * passes the results to the private constructor. bind can also be called alone on a tree that was
 * inflated elsewhere. Every field is final and set once, and nothing here creates, changes or
 * listens to a view; the object only stores references.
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
 * Bindings for {@code R.layout.activity_direction}
 */
public final class ActivityDirectionBinding implements ViewBinding {
    /**
     * Typed LinearLayout rather than View so getRoot can return the narrower type; the field stays
     * private and callers reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The seventeen blankView fields are declared as plain View, so any widget class the layout
     * gives these ids is accepted without a cast failure. Their numbering has gaps (no 19, 26 to
     * 29 or 39), and the set matches the ids bind looks up exactly.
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

    /**
     * The CheckBox, TextView and LinearLayout fields depend on the cast that findViewById's
     * generic return makes at each assignment in bind. A layout element of another class under one
     * of these ids therefore makes bind throw ClassCastException, not the missing-view exception.
     */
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
    public final LinearLayout cons4;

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
    public final LinearLayout consRadiotext1;

    @NonNull
    public final TextView textConnectionType;

    @NonNull
    public final TextView typeCloseText;

    /**
     * Private so that every instance comes from bind, which has already checked that all
     * thirty-three arguments are non-null and were found at or below the same root.
     */
    private ActivityDirectionBinding(@NonNull LinearLayout rootView, @NonNull View blankView18,
            @NonNull View blankView20, @NonNull View blankView21, @NonNull View blankView22,
            @NonNull View blankView23, @NonNull View blankView24, @NonNull View blankView25,
            @NonNull View blankView30, @NonNull View blankView31, @NonNull View blankView32,
            @NonNull View blankView33, @NonNull View blankView34, @NonNull View blankView35,
            @NonNull View blankView36, @NonNull View blankView37, @NonNull View blankView38,
            @NonNull View blankView40, @NonNull CheckBox checkImage1, @NonNull CheckBox checkImage2,
            @NonNull CheckBox checkImage3, @NonNull TextView checkText1, @NonNull TextView checkText2,
            @NonNull TextView checkText3, @NonNull LinearLayout cons4, @NonNull LinearLayout cons8,
            @NonNull LinearLayout cons9, @NonNull LinearLayout consRadio1,
            @NonNull LinearLayout consRadio2, @NonNull LinearLayout consRadio3,
            @NonNull LinearLayout consRadiotext1, @NonNull TextView textConnectionType,
            @NonNull TextView typeCloseText) {
        // Plain assignment with no checks of its own; the null checks happen earlier in bind, so
        // the @NonNull annotations hold only for instances built there.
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
        this.cons4 = cons4;
        this.cons8 = cons8;
        this.cons9 = cons9;
        this.consRadio1 = consRadio1;
        this.consRadio2 = consRadio2;
        this.consRadio3 = consRadio3;
        this.consRadiotext1 = consRadiotext1;
        this.textConnectionType = textConnectionType;
        this.typeCloseText = typeCloseText;
    }

    /**
     * Overrides ViewBinding.getRoot with a covariant LinearLayout return, so callers can use the
     * root as a LinearLayout without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. LayoutInflater then ignores the root's layout
     * parameters from the XML, and the caller must place the returned root itself.
     */
    @NonNull
    public static ActivityDirectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDirectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so LayoutInflater can build layout parameters for the root.
        // Attaching is done by hand below, which keeps the inflated root as the return value;
        // inflating with attach true would return the parent instead.
        View root = inflater.inflate(R.layout.activity_direction, parent, false);
        // A true attachToParent needs a non-null parent; with null, parent.addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if an id is missing, the inflated root is already in
        // the parent when bind throws.
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a LinearLayout and that holds each required id at or below
     * that root; findViewById also checks the view it is called on.
     */
    @NonNull
    public static ActivityDirectionBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and set before each lookup, so after a break it still
        // holds the id that failed.
        int id;
        // A labeled block used as the single exit for every failed lookup. The success path
        // returns from inside it, so reaching the code after it means a lookup returned null.
        // Lookups run in field order, so when several ids are absent only the first is reported:
        // if checkText2 and cons8 are both missing, the message names checkText2.
        missingId: {
            // Each lookup searches the whole subtree again, and the sequence stops at the first
            // null, so no later view is searched after a failure.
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

            // From this lookup on, each assignment also casts to the field's widget class, unlike
            // the seventeen plain View lookups above.
            id = R.id.checkImage1;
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

            // Last of thirty-two lookups; the constructor is reached only when every one of them
            // returned non-null.
            id = R.id.typeCloseText;
            TextView typeCloseText = rootView.findViewById(id);
            if (typeCloseText == null) {
                break missingId;
            }

            // The root is cast only here, after every child has been found. A tree that has all
            // the ids but a root that is not a LinearLayout passes every lookup and then throws
            // ClassCastException.
            return new ActivityDirectionBinding((LinearLayout) rootView, blankView18, blankView20,
                    blankView21, blankView22, blankView23, blankView24, blankView25, blankView30,
                    blankView31, blankView32, blankView33, blankView34, blankView35, blankView36,
                    blankView37, blankView38, blankView40, checkImage1, checkImage2, checkImage3,
                    checkText1, checkText2, checkText3, cons4, cons8, cons9, consRadio1, consRadio2,
                    consRadio3, consRadiotext1, textConnectionType, typeCloseText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full name of
        // the form package:type/entry, so a missing typeCloseText yields
        // com.meldadex.carlink:id/typeCloseText. The local String reuses the label's name without
        // clashing, because labels and variables live in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException whose message carries the resource
        // name; no binding object is created, so no partly filled instance escapes.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
