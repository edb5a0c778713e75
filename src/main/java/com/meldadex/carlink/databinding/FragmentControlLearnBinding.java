/*
 * Binds the fragment_control_learn layout, a LinearLayout root holding six TextViews, into one
 * object with a non-null field for each. The inflate methods build the tree and pass its root to
 * bind, and bind may also be called on a tree inflated elsewhere. bind looks the ids up in a fixed
 * order, from learn_btn_call to learn_btn_voice. On the first id it cannot find, it throws a
 * NullPointerException carrying that id's resource name, so a binding is only returned with every
 * field set.
 */
package com.meldadex.carlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldadex.carlink.R;

public final class FragmentControlLearnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field name is the camel-case form of its layout id, so learnBtnCall is filled from
   * R.id.learn_btn_call and learnBtnDefaultSetting from R.id.learn_btn_default_setting.
   */
  @NonNull
  public final TextView learnBtnCall;

  @NonNull
  public final TextView learnBtnDefaultSetting;

  @NonNull
  public final TextView learnBtnEndCall;

  @NonNull
  public final TextView learnBtnNextSong;

  @NonNull
  public final TextView learnBtnPrevSong;

  @NonNull
  public final TextView learnBtnVoice;

  /**
   * Private and makes no checks; bind calls it only after every lookup has returned non-null.
   */
  private FragmentControlLearnBinding(@NonNull LinearLayout rootView,
      @NonNull TextView learnBtnCall, @NonNull TextView learnBtnDefaultSetting,
      @NonNull TextView learnBtnEndCall, @NonNull TextView learnBtnNextSong,
      @NonNull TextView learnBtnPrevSong, @NonNull TextView learnBtnVoice) {
    this.rootView = rootView;
    this.learnBtnCall = learnBtnCall;
    this.learnBtnDefaultSetting = learnBtnDefaultSetting;
    this.learnBtnEndCall = learnBtnEndCall;
    this.learnBtnNextSong = learnBtnNextSong;
    this.learnBtnPrevSong = learnBtnPrevSong;
    this.learnBtnVoice = learnBtnVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlLearnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent while
    // leaving it detached; a true attachToParent then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_control_learn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlLearnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If learn_btn_call is present but learn_btn_default_setting is not, the break leaves id at
      // R.id.learn_btn_default_setting and the error names that id; the remaining four ids are
      // never looked up.
      id = R.id.learn_btn_call;
      TextView learnBtnCall = rootView.findViewById(id);
      if (learnBtnCall == null) {
        break missingId;
      }

      id = R.id.learn_btn_default_setting;
      TextView learnBtnDefaultSetting = rootView.findViewById(id);
      if (learnBtnDefaultSetting == null) {
        break missingId;
      }

      id = R.id.learn_btn_end_call;
      TextView learnBtnEndCall = rootView.findViewById(id);
      if (learnBtnEndCall == null) {
        break missingId;
      }

      id = R.id.learn_btn_next_song;
      TextView learnBtnNextSong = rootView.findViewById(id);
      if (learnBtnNextSong == null) {
        break missingId;
      }

      id = R.id.learn_btn_prev_song;
      TextView learnBtnPrevSong = rootView.findViewById(id);
      if (learnBtnPrevSong == null) {
        break missingId;
      }

      id = R.id.learn_btn_voice;
      TextView learnBtnVoice = rootView.findViewById(id);
      if (learnBtnVoice == null) {
        break missingId;
      }

      return new FragmentControlLearnBinding((LinearLayout) rootView, learnBtnCall,
          learnBtnDefaultSetting, learnBtnEndCall, learnBtnNextSong, learnBtnPrevSong, learnBtnVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
