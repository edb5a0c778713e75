/*
 * Holds direct references to the views of the R.layout.fragment_setting layout, so callers can
 * reach each switch, text, slider and container without doing their own lookups. Control runs from
 * inflate(inflater) into inflate(inflater, parent, attachToParent), which inflates the layout and
 * hands its root to bind. bind looks up every required id under that root in a fixed order and
 * passes them to the private constructor only when all of them are found. A missing view ends
 * binding with a NullPointerException naming the first absent id, so a caller never receives a
 * partly filled object. Every field is final and set once, and getRoot returns the layout's top
 * LinearLayout for the caller to attach or return.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Top view of the layout and the same object that was passed to bind. It is kept private and
   * exposed through getRoot, and it is typed LinearLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch aceSwitch;

  @NonNull
  public final Switch autostartSwitch;

  /**
   * The blankView fields are held only as View, so code that needs a more specific type must cast
   * them itself. bind checks only that a view with the id exists, not what class it is.
   */
  @NonNull
  public final View blankView1;

  @NonNull
  public final View blankView10;

  @NonNull
  public final View blankView11;

  @NonNull
  public final View blankView12;

  @NonNull
  public final View blankView13;

  @NonNull
  public final View blankView14;

  @NonNull
  public final View blankView15;

  @NonNull
  public final View blankView16;

  @NonNull
  public final View blankView17;

  @NonNull
  public final View blankView2;

  @NonNull
  public final View blankView4;

  @NonNull
  public final View blankView5;

  @NonNull
  public final View blankView6;

  @NonNull
  public final View blankView61;

  @NonNull
  public final View blankView62;

  @NonNull
  public final View blankView63;

  @NonNull
  public final View blankView7;

  @NonNull
  public final View blankView75;

  @NonNull
  public final View blankView76;

  @NonNull
  public final View blankView8;

  @NonNull
  public final View blankView88;

  @NonNull
  public final View blankView89;

  @NonNull
  public final View blankView9;

  @NonNull
  public final View blankView90;

  @NonNull
  public final View blankView91;

  @NonNull
  public final View blankView92;

  @NonNull
  public final View blankView93;

  @NonNull
  public final View blankView94;

  @NonNull
  public final View blankView95;

  @NonNull
  public final View blankView96;

  @NonNull
  public final View blankViewDirection;

  @NonNull
  public final View blankViewK14;

  @NonNull
  public final View blankViewK90;

  @NonNull
  public final View blankViewK91;

  @NonNull
  public final View blankViewK93;

  /**
   * Fields typed TextView, LinearLayout, Switch or SeekBar have their class checked at the
   * assignment in bind. A view of an unrelated class under that id fails with a ClassCastException
   * there, before the constructor runs.
   */
  @NonNull
  public final TextView communicationLeft;

  @NonNull
  public final LinearLayout communicationMode;

  @NonNull
  public final TextView communicationRight;

  @NonNull
  public final TextView communicationValue;

  @NonNull
  public final LinearLayout cons12;

  @NonNull
  public final LinearLayout cons2;

  @NonNull
  public final LinearLayout cons4;

  @NonNull
  public final LinearLayout cons5;

  @NonNull
  public final LinearLayout cons6;

  @NonNull
  public final LinearLayout cons7;

  @NonNull
  public final LinearLayout consLine;

  @NonNull
  public final LinearLayout consTextConnectType;

  @NonNull
  public final LinearLayout consVideoDirectionTitle;

  @NonNull
  public final LinearLayout consVideoSizeTitle;

  @NonNull
  public final TextView decodingLeft;

  @NonNull
  public final LinearLayout decodingMode;

  @NonNull
  public final TextView decodingRight;

  @NonNull
  public final TextView decodingValue;

  @NonNull
  public final TextView evnCheck;

  @NonNull
  public final Switch fullscreenSwitch;

  @NonNull
  public final Switch loggerSwitch;

  @NonNull
  public final TextView microphoneLeft;

  @NonNull
  public final LinearLayout microphoneMode;

  @NonNull
  public final TextView microphoneRight;

  @NonNull
  public final TextView microphoneValue;

  @NonNull
  public final LinearLayout performanceCons;

  @NonNull
  public final Switch performanceSwitch;

  @NonNull
  public final TextView restart;

  /**
   * The only SeekBar in the binding; nothing in this class sets its range or progress, so those
   * come from the layout file or from callers.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textAec;

  @NonNull
  public final TextView textAutostart;

  @NonNull
  public final TextView textCommunication;

  @NonNull
  public final TextView textConnectsetting;

  @NonNull
  public final TextView textConnecttype;

  @NonNull
  public final TextView textConnecttypeValue;

  @NonNull
  public final TextView textCurrentVersion;

  @NonNull
  public final TextView textCurrentVersionValue;

  @NonNull
  public final TextView textDecoding;

  @NonNull
  public final TextView textFullscreen;

  @NonNull
  public final TextView textFuncctionsetting;

  @NonNull
  public final TextView textLearn;

  @NonNull
  public final TextView textLogger;

  @NonNull
  public final TextView textLogo;

  @NonNull
  public final TextView textMicgain;

  @NonNull
  public final TextView textMicgainValue;

  @NonNull
  public final TextView textMicrophone;

  @NonNull
  public final TextView textPerformance;

  @NonNull
  public final TextView textUpgrade;

  @NonNull
  public final TextView textVideoDirection;

  @NonNull
  public final TextView textVideoDirectionValue;

  @NonNull
  public final TextView textVideosize;

  @NonNull
  public final TextView textVideosizeValue;

  /**
   * Last field, in the same order bind uses for its lookups. A new view needs four things kept in
   * step: a field here, a constructor parameter, an assignment in the constructor, and a lookup in
   * bind.
   */
  @NonNull
  public final TextView uploadLogo;

  /**
   * Private, so an instance can only come from bind, which guarantees every argument is non-null.
   * The parameter list must keep exactly the order used by the call in bind: many parameters share
   * a type, so a swapped pair of View or TextView arguments would still compile and would bind the
   * wrong views to the fields.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull Switch aceSwitch,
      @NonNull Switch autostartSwitch, @NonNull View blankView1, @NonNull View blankView10,
      @NonNull View blankView11, @NonNull View blankView12, @NonNull View blankView13,
      @NonNull View blankView14, @NonNull View blankView15, @NonNull View blankView16,
      @NonNull View blankView17, @NonNull View blankView2, @NonNull View blankView4,
      @NonNull View blankView5, @NonNull View blankView6, @NonNull View blankView61,
      @NonNull View blankView62, @NonNull View blankView63, @NonNull View blankView7,
      @NonNull View blankView75, @NonNull View blankView76, @NonNull View blankView8,
      @NonNull View blankView88, @NonNull View blankView89, @NonNull View blankView9,
      @NonNull View blankView90, @NonNull View blankView91, @NonNull View blankView92,
      @NonNull View blankView93, @NonNull View blankView94, @NonNull View blankView95,
      @NonNull View blankView96, @NonNull View blankViewDirection, @NonNull View blankViewK14,
      @NonNull View blankViewK90, @NonNull View blankViewK91, @NonNull View blankViewK93,
      @NonNull TextView communicationLeft, @NonNull LinearLayout communicationMode,
      @NonNull TextView communicationRight, @NonNull TextView communicationValue,
      @NonNull LinearLayout cons12, @NonNull LinearLayout cons2, @NonNull LinearLayout cons4,
      @NonNull LinearLayout cons5, @NonNull LinearLayout cons6, @NonNull LinearLayout cons7,
      @NonNull LinearLayout consLine, @NonNull LinearLayout consTextConnectType,
      @NonNull LinearLayout consVideoDirectionTitle, @NonNull LinearLayout consVideoSizeTitle,
      @NonNull TextView decodingLeft, @NonNull LinearLayout decodingMode,
      @NonNull TextView decodingRight, @NonNull TextView decodingValue, @NonNull TextView evnCheck,
      @NonNull Switch fullscreenSwitch, @NonNull Switch loggerSwitch,
      @NonNull TextView microphoneLeft, @NonNull LinearLayout microphoneMode,
      @NonNull TextView microphoneRight, @NonNull TextView microphoneValue,
      @NonNull LinearLayout performanceCons, @NonNull Switch performanceSwitch,
      @NonNull TextView restart, @NonNull SeekBar seekBar, @NonNull TextView textAec,
      @NonNull TextView textAutostart, @NonNull TextView textCommunication,
      @NonNull TextView textConnectsetting, @NonNull TextView textConnecttype,
      @NonNull TextView textConnecttypeValue, @NonNull TextView textCurrentVersion,
      @NonNull TextView textCurrentVersionValue, @NonNull TextView textDecoding,
      @NonNull TextView textFullscreen, @NonNull TextView textFuncctionsetting,
      @NonNull TextView textLearn, @NonNull TextView textLogger, @NonNull TextView textLogo,
      @NonNull TextView textMicgain, @NonNull TextView textMicgainValue,
      @NonNull TextView textMicrophone, @NonNull TextView textPerformance,
      @NonNull TextView textUpgrade, @NonNull TextView textVideoDirection,
      @NonNull TextView textVideoDirectionValue, @NonNull TextView textVideosize,
      @NonNull TextView textVideosizeValue, @NonNull TextView uploadLogo) {
    // Plain field stores with no checks; the non-null rule is enforced by bind before this call
    // and is not repeated here.
    this.rootView = rootView;
    this.aceSwitch = aceSwitch;
    this.autostartSwitch = autostartSwitch;
    this.blankView1 = blankView1;
    this.blankView10 = blankView10;
    this.blankView11 = blankView11;
    this.blankView12 = blankView12;
    this.blankView13 = blankView13;
    this.blankView14 = blankView14;
    this.blankView15 = blankView15;
    this.blankView16 = blankView16;
    this.blankView17 = blankView17;
    this.blankView2 = blankView2;
    this.blankView4 = blankView4;
    this.blankView5 = blankView5;
    this.blankView6 = blankView6;
    this.blankView61 = blankView61;
    this.blankView62 = blankView62;
    this.blankView63 = blankView63;
    this.blankView7 = blankView7;
    this.blankView75 = blankView75;
    this.blankView76 = blankView76;
    this.blankView8 = blankView8;
    this.blankView88 = blankView88;
    this.blankView89 = blankView89;
    this.blankView9 = blankView9;
    this.blankView90 = blankView90;
    this.blankView91 = blankView91;
    this.blankView92 = blankView92;
    this.blankView93 = blankView93;
    this.blankView94 = blankView94;
    this.blankView95 = blankView95;
    this.blankView96 = blankView96;
    this.blankViewDirection = blankViewDirection;
    this.blankViewK14 = blankViewK14;
    this.blankViewK90 = blankViewK90;
    this.blankViewK91 = blankViewK91;
    this.blankViewK93 = blankViewK93;
    this.communicationLeft = communicationLeft;
    this.communicationMode = communicationMode;
    this.communicationRight = communicationRight;
    this.communicationValue = communicationValue;
    this.cons12 = cons12;
    this.cons2 = cons2;
    this.cons4 = cons4;
    this.cons5 = cons5;
    this.cons6 = cons6;
    this.cons7 = cons7;
    this.consLine = consLine;
    this.consTextConnectType = consTextConnectType;
    this.consVideoDirectionTitle = consVideoDirectionTitle;
    this.consVideoSizeTitle = consVideoSizeTitle;
    this.decodingLeft = decodingLeft;
    this.decodingMode = decodingMode;
    this.decodingRight = decodingRight;
    this.decodingValue = decodingValue;
    this.evnCheck = evnCheck;
    this.fullscreenSwitch = fullscreenSwitch;
    this.loggerSwitch = loggerSwitch;
    this.microphoneLeft = microphoneLeft;
    this.microphoneMode = microphoneMode;
    this.microphoneRight = microphoneRight;
    this.microphoneValue = microphoneValue;
    this.performanceCons = performanceCons;
    this.performanceSwitch = performanceSwitch;
    this.restart = restart;
    this.seekBar = seekBar;
    this.textAec = textAec;
    this.textAutostart = textAutostart;
    this.textCommunication = textCommunication;
    this.textConnectsetting = textConnectsetting;
    this.textConnecttype = textConnecttype;
    this.textConnecttypeValue = textConnecttypeValue;
    this.textCurrentVersion = textCurrentVersion;
    this.textCurrentVersionValue = textCurrentVersionValue;
    this.textDecoding = textDecoding;
    this.textFullscreen = textFullscreen;
    this.textFuncctionsetting = textFuncctionsetting;
    this.textLearn = textLearn;
    this.textLogger = textLogger;
    this.textLogo = textLogo;
    this.textMicgain = textMicgain;
    this.textMicgainValue = textMicgainValue;
    this.textMicrophone = textMicrophone;
    this.textPerformance = textPerformance;
    this.textUpgrade = textUpgrade;
    this.textVideoDirection = textVideoDirection;
    this.textVideoDirectionValue = textVideoDirectionValue;
    this.textVideosize = textVideosize;
    this.textVideosizeValue = textVideosizeValue;
    this.uploadLogo = uploadLogo;
  }

  /**
   * Implements ViewBinding by returning the stored root. The return type is narrowed from View to
   * LinearLayout, so callers get LinearLayout methods without a cast, and each call returns the
   * same object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: inflating against a null parent means the layout_ attributes on the
   * layout's root are not turned into LayoutParams, and the root is attached nowhere, so the
   * caller must add it to a container itself.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, so the null parent is never used for addView on this
    // path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. parent is still used to build the
    // root's LayoutParams, and the call then returns the layout's own root, which bind needs. With
    // true, LayoutInflater would return parent instead, and bind would search from parent and cast
    // parent to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // Attaching is done by hand after inflation, so the root joins parent with the LayoutParams
    // just built. This path calls addView on parent, so a non-null parent is expected whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, because the lookups in bind need only the
    // view tree, not a parent or a window.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a LinearLayout and which contains every id
   * below. findViewById searches rootView itself and all its descendants, so the views may sit at
   * any depth. If an id appears more than once, the view findViewById meets first is the one
   * bound.
   */
  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labelled block lets every failed lookup jump with break to the single error path that
    // follows it. The block itself ends in a return, so the code after it runs only when some view
    // is missing.
    missingId: {
      // Lookups run in field order and stop at the first null, so when several views are missing
      // only the first one in this order is reported. For example, if both cons2 and seek_bar are
      // absent, the message names cons2's id, because its lookup comes earlier.
      id = R.id.ace_switch;
      // findViewById is generic, so its result is cast to Switch at this assignment. A view under
      // this id that is not a Switch throws ClassCastException here rather than taking the null
      // path.
      Switch aceSwitch = rootView.findViewById(id);
      // A null means no view under rootView carries this id, for instance when a layout variant
      // leaves it out.
      if (aceSwitch == null) {
        // break skips every later lookup and leaves id holding the value just set, which the code
        // after the block turns into a name.
        break missingId;
      }

      id = R.id.autostart_switch;
      Switch autostartSwitch = rootView.findViewById(id);
      if (autostartSwitch == null) {
        break missingId;
      }

      // Views held as plain View accept any view class under their id, so the only way these
      // lookups can fail is when the view is absent.
      id = R.id.blankView1;
      View blankView1 = rootView.findViewById(id);
      if (blankView1 == null) {
        break missingId;
      }

      id = R.id.blankView10;
      View blankView10 = rootView.findViewById(id);
      if (blankView10 == null) {
        break missingId;
      }

      id = R.id.blankView11;
      View blankView11 = rootView.findViewById(id);
      if (blankView11 == null) {
        break missingId;
      }

      id = R.id.blankView12;
      View blankView12 = rootView.findViewById(id);
      if (blankView12 == null) {
        break missingId;
      }

      id = R.id.blankView13;
      View blankView13 = rootView.findViewById(id);
      if (blankView13 == null) {
        break missingId;
      }

      id = R.id.blankView14;
      View blankView14 = rootView.findViewById(id);
      if (blankView14 == null) {
        break missingId;
      }

      id = R.id.blankView15;
      View blankView15 = rootView.findViewById(id);
      if (blankView15 == null) {
        break missingId;
      }

      id = R.id.blankView16;
      View blankView16 = rootView.findViewById(id);
      if (blankView16 == null) {
        break missingId;
      }

      id = R.id.blankView17;
      View blankView17 = rootView.findViewById(id);
      if (blankView17 == null) {
        break missingId;
      }

      id = R.id.blankView2;
      View blankView2 = rootView.findViewById(id);
      if (blankView2 == null) {
        break missingId;
      }

      id = R.id.blankView4;
      View blankView4 = rootView.findViewById(id);
      if (blankView4 == null) {
        break missingId;
      }

      id = R.id.blankView5;
      View blankView5 = rootView.findViewById(id);
      if (blankView5 == null) {
        break missingId;
      }

      id = R.id.blankView6;
      View blankView6 = rootView.findViewById(id);
      if (blankView6 == null) {
        break missingId;
      }

      id = R.id.blankView61;
      View blankView61 = rootView.findViewById(id);
      if (blankView61 == null) {
        break missingId;
      }

      id = R.id.blankView62;
      View blankView62 = rootView.findViewById(id);
      if (blankView62 == null) {
        break missingId;
      }

      id = R.id.blankView63;
      View blankView63 = rootView.findViewById(id);
      if (blankView63 == null) {
        break missingId;
      }

      id = R.id.blankView7;
      View blankView7 = rootView.findViewById(id);
      if (blankView7 == null) {
        break missingId;
      }

      id = R.id.blankView75;
      View blankView75 = rootView.findViewById(id);
      if (blankView75 == null) {
        break missingId;
      }

      id = R.id.blankView76;
      View blankView76 = rootView.findViewById(id);
      if (blankView76 == null) {
        break missingId;
      }

      id = R.id.blankView8;
      View blankView8 = rootView.findViewById(id);
      if (blankView8 == null) {
        break missingId;
      }

      id = R.id.blankView88;
      View blankView88 = rootView.findViewById(id);
      if (blankView88 == null) {
        break missingId;
      }

      id = R.id.blankView89;
      View blankView89 = rootView.findViewById(id);
      if (blankView89 == null) {
        break missingId;
      }

      id = R.id.blankView9;
      View blankView9 = rootView.findViewById(id);
      if (blankView9 == null) {
        break missingId;
      }

      id = R.id.blankView90;
      View blankView90 = rootView.findViewById(id);
      if (blankView90 == null) {
        break missingId;
      }

      id = R.id.blankView91;
      View blankView91 = rootView.findViewById(id);
      if (blankView91 == null) {
        break missingId;
      }

      id = R.id.blankView92;
      View blankView92 = rootView.findViewById(id);
      if (blankView92 == null) {
        break missingId;
      }

      id = R.id.blankView93;
      View blankView93 = rootView.findViewById(id);
      if (blankView93 == null) {
        break missingId;
      }

      id = R.id.blankView94;
      View blankView94 = rootView.findViewById(id);
      if (blankView94 == null) {
        break missingId;
      }

      id = R.id.blankView95;
      View blankView95 = rootView.findViewById(id);
      if (blankView95 == null) {
        break missingId;
      }

      id = R.id.blankView96;
      View blankView96 = rootView.findViewById(id);
      if (blankView96 == null) {
        break missingId;
      }

      id = R.id.blankViewDirection;
      View blankViewDirection = rootView.findViewById(id);
      if (blankViewDirection == null) {
        break missingId;
      }

      id = R.id.blankViewK14;
      View blankViewK14 = rootView.findViewById(id);
      if (blankViewK14 == null) {
        break missingId;
      }

      id = R.id.blankViewK90;
      View blankViewK90 = rootView.findViewById(id);
      if (blankViewK90 == null) {
        break missingId;
      }

      id = R.id.blankViewK91;
      View blankViewK91 = rootView.findViewById(id);
      if (blankViewK91 == null) {
        break missingId;
      }

      id = R.id.blankViewK93;
      View blankViewK93 = rootView.findViewById(id);
      if (blankViewK93 == null) {
        break missingId;
      }

      // Ids mix underscore and camel-case spellings while the field names are camel case either
      // way. Renaming an id in the layout means changing the R.id reference on the matching line
      // here, while the field can keep its name.
      id = R.id.communication_left;
      TextView communicationLeft = rootView.findViewById(id);
      if (communicationLeft == null) {
        break missingId;
      }

      id = R.id.communicationMode;
      LinearLayout communicationMode = rootView.findViewById(id);
      if (communicationMode == null) {
        break missingId;
      }

      id = R.id.communication_right;
      TextView communicationRight = rootView.findViewById(id);
      if (communicationRight == null) {
        break missingId;
      }

      id = R.id.communication_value;
      TextView communicationValue = rootView.findViewById(id);
      if (communicationValue == null) {
        break missingId;
      }

      // The cons lookups are typed LinearLayout, so the view under each of these ids must be a
      // LinearLayout or a subclass of it; any other class fails at this assignment.
      id = R.id.cons12;
      LinearLayout cons12 = rootView.findViewById(id);
      if (cons12 == null) {
        break missingId;
      }

      id = R.id.cons2;
      LinearLayout cons2 = rootView.findViewById(id);
      if (cons2 == null) {
        break missingId;
      }

      id = R.id.cons4;
      LinearLayout cons4 = rootView.findViewById(id);
      if (cons4 == null) {
        break missingId;
      }

      id = R.id.cons5;
      LinearLayout cons5 = rootView.findViewById(id);
      if (cons5 == null) {
        break missingId;
      }

      id = R.id.cons6;
      LinearLayout cons6 = rootView.findViewById(id);
      if (cons6 == null) {
        break missingId;
      }

      id = R.id.cons7;
      LinearLayout cons7 = rootView.findViewById(id);
      if (cons7 == null) {
        break missingId;
      }

      id = R.id.consLine;
      LinearLayout consLine = rootView.findViewById(id);
      if (consLine == null) {
        break missingId;
      }

      id = R.id.consTextConnectType;
      LinearLayout consTextConnectType = rootView.findViewById(id);
      if (consTextConnectType == null) {
        break missingId;
      }

      id = R.id.consVideoDirectionTitle;
      LinearLayout consVideoDirectionTitle = rootView.findViewById(id);
      if (consVideoDirectionTitle == null) {
        break missingId;
      }

      id = R.id.consVideoSizeTitle;
      LinearLayout consVideoSizeTitle = rootView.findViewById(id);
      if (consVideoSizeTitle == null) {
        break missingId;
      }

      id = R.id.decoding_left;
      TextView decodingLeft = rootView.findViewById(id);
      if (decodingLeft == null) {
        break missingId;
      }

      id = R.id.decodingMode;
      LinearLayout decodingMode = rootView.findViewById(id);
      if (decodingMode == null) {
        break missingId;
      }

      id = R.id.decoding_right;
      TextView decodingRight = rootView.findViewById(id);
      if (decodingRight == null) {
        break missingId;
      }

      id = R.id.decoding_value;
      TextView decodingValue = rootView.findViewById(id);
      if (decodingValue == null) {
        break missingId;
      }

      id = R.id.evnCheck;
      TextView evnCheck = rootView.findViewById(id);
      if (evnCheck == null) {
        break missingId;
      }

      id = R.id.fullscreen_switch;
      Switch fullscreenSwitch = rootView.findViewById(id);
      if (fullscreenSwitch == null) {
        break missingId;
      }

      id = R.id.logger_switch;
      Switch loggerSwitch = rootView.findViewById(id);
      if (loggerSwitch == null) {
        break missingId;
      }

      id = R.id.microphone_left;
      TextView microphoneLeft = rootView.findViewById(id);
      if (microphoneLeft == null) {
        break missingId;
      }

      id = R.id.microphoneMode;
      LinearLayout microphoneMode = rootView.findViewById(id);
      if (microphoneMode == null) {
        break missingId;
      }

      id = R.id.microphone_right;
      TextView microphoneRight = rootView.findViewById(id);
      if (microphoneRight == null) {
        break missingId;
      }

      id = R.id.microphone_value;
      TextView microphoneValue = rootView.findViewById(id);
      if (microphoneValue == null) {
        break missingId;
      }

      id = R.id.performanceCons;
      LinearLayout performanceCons = rootView.findViewById(id);
      if (performanceCons == null) {
        break missingId;
      }

      id = R.id.performance_switch;
      Switch performanceSwitch = rootView.findViewById(id);
      if (performanceSwitch == null) {
        break missingId;
      }

      id = R.id.restart;
      TextView restart = rootView.findViewById(id);
      if (restart == null) {
        break missingId;
      }

      // seek_bar must resolve to a SeekBar or a subclass. As with the other typed lookups, a wrong
      // class fails with ClassCastException, not with the missing-view message built at the end of
      // bind.
      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textAec;
      TextView textAec = rootView.findViewById(id);
      if (textAec == null) {
        break missingId;
      }

      id = R.id.textAutostart;
      TextView textAutostart = rootView.findViewById(id);
      if (textAutostart == null) {
        break missingId;
      }

      id = R.id.textCommunication;
      TextView textCommunication = rootView.findViewById(id);
      if (textCommunication == null) {
        break missingId;
      }

      id = R.id.textConnectsetting;
      TextView textConnectsetting = rootView.findViewById(id);
      if (textConnectsetting == null) {
        break missingId;
      }

      id = R.id.textConnecttype;
      TextView textConnecttype = rootView.findViewById(id);
      if (textConnecttype == null) {
        break missingId;
      }

      id = R.id.textConnecttypeValue;
      TextView textConnecttypeValue = rootView.findViewById(id);
      if (textConnecttypeValue == null) {
        break missingId;
      }

      id = R.id.textCurrentVersion;
      TextView textCurrentVersion = rootView.findViewById(id);
      if (textCurrentVersion == null) {
        break missingId;
      }

      id = R.id.textCurrentVersionValue;
      TextView textCurrentVersionValue = rootView.findViewById(id);
      if (textCurrentVersionValue == null) {
        break missingId;
      }

      id = R.id.textDecoding;
      TextView textDecoding = rootView.findViewById(id);
      if (textDecoding == null) {
        break missingId;
      }

      id = R.id.textFullscreen;
      TextView textFullscreen = rootView.findViewById(id);
      if (textFullscreen == null) {
        break missingId;
      }

      id = R.id.textFuncctionsetting;
      TextView textFuncctionsetting = rootView.findViewById(id);
      if (textFuncctionsetting == null) {
        break missingId;
      }

      id = R.id.textLearn;
      TextView textLearn = rootView.findViewById(id);
      if (textLearn == null) {
        break missingId;
      }

      id = R.id.textLogger;
      TextView textLogger = rootView.findViewById(id);
      if (textLogger == null) {
        break missingId;
      }

      id = R.id.textLogo;
      TextView textLogo = rootView.findViewById(id);
      if (textLogo == null) {
        break missingId;
      }

      id = R.id.textMicgain;
      TextView textMicgain = rootView.findViewById(id);
      if (textMicgain == null) {
        break missingId;
      }

      id = R.id.textMicgainValue;
      TextView textMicgainValue = rootView.findViewById(id);
      if (textMicgainValue == null) {
        break missingId;
      }

      id = R.id.textMicrophone;
      TextView textMicrophone = rootView.findViewById(id);
      if (textMicrophone == null) {
        break missingId;
      }

      id = R.id.textPerformance;
      TextView textPerformance = rootView.findViewById(id);
      if (textPerformance == null) {
        break missingId;
      }

      id = R.id.textUpgrade;
      TextView textUpgrade = rootView.findViewById(id);
      if (textUpgrade == null) {
        break missingId;
      }

      id = R.id.textVideoDirection;
      TextView textVideoDirection = rootView.findViewById(id);
      if (textVideoDirection == null) {
        break missingId;
      }

      id = R.id.textVideoDirectionValue;
      TextView textVideoDirectionValue = rootView.findViewById(id);
      if (textVideoDirectionValue == null) {
        break missingId;
      }

      id = R.id.textVideosize;
      TextView textVideosize = rootView.findViewById(id);
      if (textVideosize == null) {
        break missingId;
      }

      id = R.id.textVideosizeValue;
      TextView textVideosizeValue = rootView.findViewById(id);
      if (textVideosizeValue == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local is non-null, so the constructor call below cannot
      // receive a null.
      id = R.id.uploadLogo;
      TextView uploadLogo = rootView.findViewById(id);
      if (uploadLogo == null) {
        break missingId;
      }

      // No earlier test checks the class of rootView, so a root of another class throws
      // ClassCastException here, after all the lookups have already succeeded. The arguments
      // follow the constructor's parameter list one for one.
      return new FragmentSettingBinding((LinearLayout) rootView, aceSwitch, autostartSwitch,
          blankView1, blankView10, blankView11, blankView12, blankView13, blankView14, blankView15,
          blankView16, blankView17, blankView2, blankView4, blankView5, blankView6, blankView61,
          blankView62, blankView63, blankView7, blankView75, blankView76, blankView8, blankView88,
          blankView89, blankView9, blankView90, blankView91, blankView92, blankView93, blankView94,
          blankView95, blankView96, blankViewDirection, blankViewK14, blankViewK90, blankViewK91,
          blankViewK93, communicationLeft, communicationMode, communicationRight,
          communicationValue, cons12, cons2, cons4, cons5, cons6, cons7, consLine,
          consTextConnectType, consVideoDirectionTitle, consVideoSizeTitle, decodingLeft,
          decodingMode, decodingRight, decodingValue, evnCheck, fullscreenSwitch, loggerSwitch,
          microphoneLeft, microphoneMode, microphoneRight, microphoneValue, performanceCons,
          performanceSwitch, restart, seekBar, textAec, textAutostart, textCommunication,
          textConnectsetting, textConnecttype, textConnecttypeValue, textCurrentVersion,
          textCurrentVersionValue, textDecoding, textFullscreen, textFuncctionsetting, textLearn,
          textLogger, textLogo, textMicgain, textMicgainValue, textMicrophone, textPerformance,
          textUpgrade, textVideoDirection, textVideoDirectionValue, textVideosize,
          textVideosizeValue, uploadLogo);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in the form package:id/entry, such as one ending in id/seek_bar, so the message shows
    // the name from the layout instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a missing view shows up at bind time rather than as a
    // null field later, and no partly built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
