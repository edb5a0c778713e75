/*
 * Screen for learning steering-wheel control buttons through the shared SteelingWheelControl
 * instance. onViewCreated gets that instance, registers a settings-change listener and sets up
 * five action buttons plus a clear button. initButtons tags each button with an action code,
 * paints their states, then attaches click handlers, in that order because painting and clicks
 * both read the tags. Tapping an action button makes its code the learn target, and the buttons
 * are repainted after each tap and whenever the control reports a setting change. The learn target
 * is reset to 0 on pause and on destroy, and the listener is removed when the view is destroyed.
 */
package com.syvilor.carlink.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldadex.carlink.R;
import com.calrorel.carlink.SteelingWheelControl;
import com.calrorel.utils.Log;

public class FragmentControlLearn extends Fragment {

    private static final String TAG = "FragmentControlLearn";
    /**
     * Obtained with getInstance, so the learn target and listener set here stay in the control
     * beyond this fragment until they are reset.
     */
    private SteelingWheelControl swControl;
    private TextView prevSongBtn;
    private TextView nextSongBtn;
    private TextView callBtn;
    private TextView endCallBtn;
    private TextView voiceBtn;
    private TextView defaultSettingBtn;
    private Context mContext = getContext();

    public FragmentControlLearn() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_control_learn, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swControl = SteelingWheelControl.getInstance(getContext());
        // Registering here pairs with the removal in onDestroyView.
        swControl.setSettingChangeListener(settingChangeListener);
        initButtons();
        swControl.showAllSettingLog();
    }

    @Override
    public void onDestroyView() {
        // The control outlives this screen: it keeps no listener of a view that is gone.
        swControl.setSettingChangeListener(null);
        super.onDestroyView();
    }

    SteelingWheelControl.SettingChangeListener settingChangeListener = new SteelingWheelControl.SettingChangeListener() {
        @Override
        public void onSettingChange() {
            // Repaints from the control's current state. clearSetting does not repaint on its own,
            // so a clear shows on screen through this callback or a later repaint.
            initButtonsStatus();
            swControl.showAllSettingLog();
        }
    };

    private void initButtonsListener() {
        prevSongBtn.setOnClickListener(learnSetting);
        nextSongBtn.setOnClickListener(learnSetting);
        callBtn.setOnClickListener(learnSetting);
        endCallBtn.setOnClickListener(learnSetting);
        voiceBtn.setOnClickListener(learnSetting);
        defaultSettingBtn.setOnClickListener(clearSetting);
    }

    private View.OnClickListener learnSetting = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int action = 0;
            try{
                // Tags are the boxed Integers set in initButtonsTag. A missing or non-Integer tag
                // fails here, and the tap is logged and dropped without changing the learn target.
                action = (Integer)v.getTag();
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG, "所点击的View，tag值有误");
                return;
            }
            // The chosen code becomes activeAction in initButtonsStatus, so this button is painted
            // blue.
            swControl.setLearnTargetActionCode(action);
            //更新UI
            initButtonsStatus();
        }
    };

    private void initButtonsStatus() {
        // Each button gets one of three backgrounds, checked in order: blue if its tag equals the
        // learn target, green if the control reports a setting for that code, otherwise plain.
        // count tallies only the green ones, so the active button is not counted even if it
        // already has a setting. Example: target 20 with codes 21 and 48 set gives next song blue,
        // previous song and call green, and count 2.
        int activeAction = swControl.getLearnTargetActionCode();
        int count = 0;
        try{
            int action = (Integer)prevSongBtn.getTag();
            if (action == activeAction)
                prevSongBtn.setBackgroundResource(R.mipmap.previous_song_blue);
            else if(swControl.isSetting(action)){
                prevSongBtn.setBackgroundResource(R.mipmap.previous_song_green);
                count++;
            }else{
                prevSongBtn.setBackgroundResource(R.mipmap.previous_song);
            }
            action = (Integer)nextSongBtn.getTag();
            if (action == activeAction)
                nextSongBtn.setBackgroundResource(R.mipmap.next_song_blue);
            else if(swControl.isSetting(action)){
                nextSongBtn.setBackgroundResource(R.mipmap.next_song_green);
                count++;
            }else{
                nextSongBtn.setBackgroundResource(R.mipmap.next_song);
            }

            action = (Integer)callBtn.getTag();
            if (action == activeAction)
                callBtn.setBackgroundResource(R.mipmap.call_blue);
            else if(swControl.isSetting(action)){
                callBtn.setBackgroundResource(R.mipmap.call_green);
                count++;
            }else{
                callBtn.setBackgroundResource(R.mipmap.call);
            }
            action = (Integer)endCallBtn.getTag();
            if (action == activeAction)
                endCallBtn.setBackgroundResource(R.mipmap.end_call_blue);
            else if(swControl.isSetting(action)){
                endCallBtn.setBackgroundResource(R.mipmap.end_call_green);
                count++;
            }else{
                endCallBtn.setBackgroundResource(R.mipmap.end_call);
            }
            action = (Integer)voiceBtn.getTag();
            if (action == activeAction)
                voiceBtn.setBackgroundResource(R.mipmap.micophone_blue);
            else if(swControl.isSetting(action)){
                voiceBtn.setBackgroundResource(R.mipmap.micophone_green);
                count++;
            }else{
                voiceBtn.setBackgroundResource(R.mipmap.micophone);
            }
            //下面这部分，为了是设置当未设置任何按钮时，没有有效设置，会自动恢复成灰色状态，但擦除按钮的连接状态无效，不影响点击效果
            if (count > 0){
                // This background is used whenever at least one non-active button is green.
                defaultSettingBtn.setBackgroundResource(R.mipmap.default_setting);
            }else{
                defaultSettingBtn.setBackgroundResource(R.mipmap.default_setting_day_night);
                defaultSettingBtn.setLinksClickable(false);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            Log.e(TAG, "方控学习的按钮的tag错误");
        }
    }

    private View.OnClickListener clearSetting = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // clearAllSettings reports failure by returning false, and that is only logged.
            if (!swControl.clearAllSettings()){
                Log.e(TAG, "方控学习恢复出厂设置失败");
            }
        }
    };

    private void initButtonsTag() {
        // These codes are what learnSetting hands to the control and what initButtonsStatus
        // compares against. The -1 on the clear button is not read here, because that button uses
        // clearSetting.
        prevSongBtn.setTag(21);
        nextSongBtn.setTag(20);
        callBtn.setTag(48);
        endCallBtn.setTag(49);
        voiceBtn.setTag(3);
        defaultSettingBtn.setTag(-1);
    }

    private void initButtons() {
        // The views are found through the activity, so the fragment's layout must already be
        // attached to it.
        prevSongBtn = getActivity().findViewById(R.id.learn_btn_prev_song);
        nextSongBtn = getActivity().findViewById(R.id.learn_btn_next_song);
        callBtn = getActivity().findViewById(R.id.learn_btn_call);
        endCallBtn = getActivity().findViewById(R.id.learn_btn_end_call);
        voiceBtn = getActivity().findViewById(R.id.learn_btn_voice);
        defaultSettingBtn = getActivity().findViewById(R.id.learn_btn_default_setting);

        initButtonsTag();
        initButtonsStatus();
        initButtonsListener();
    }

    @Override
    public void onPause() {
        // No tag equals 0, so after this reset no button is painted blue on the next repaint.
        swControl.setLearnTargetActionCode(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        swControl.setLearnTargetActionCode(0);
        super.onDestroy();
    }
}
