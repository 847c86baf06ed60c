/*
 * Shows chat settings: a row that opens the chat background picker, plus enter-to-send and
 * earphone-mode switches. Both switches read and write Prefs under fixed keys and default to
 * false. onCreate wires the views, restores both switches and then scales the heights of all three
 * rows by a font-size factor. Switch changes are saved at once. The earphone switch also moves
 * audio playback between the voice-call and music streams.
 */
package com.xiaomi.channel.main.myinfo.additionalfunction;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.utils.display.FontSizeUtils;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.evteria.live.common.player.AudioPlayerManager;
import com.evteria.live.communication.background.BackgroundSelectActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

import java.util.ArrayList;
import java.util.List;

public class AddtionalFunctionActivity extends BaseAppActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private BackTitleBar mTitleBar;

    private RelativeLayout mChatBackground;
    private RelativeLayout mEnterSendContainer;
    private RelativeLayout mEarPhoneContainer;
    private SwitchButton mEnterSendMessageBtn;
    private SwitchButton mEarphoneModeBtn;
    /**
     * Filled once in onCreate so the height scaling can loop over the three rows.
     */
    private List<RelativeLayout> relativeLayouts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtional_function);

        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.chat);
        mTitleBar.getBackBtn().setOnClickListener(this);

        mChatBackground = (RelativeLayout) findViewById(R.id.chat_background_root);
        mEarPhoneContainer = (RelativeLayout) findViewById(R.id.earphone_setting_area);
        mEnterSendContainer = (RelativeLayout) findViewById(R.id.enter_send_message_root);
        relativeLayouts.add(mChatBackground);
        relativeLayouts.add(mEarPhoneContainer);
        relativeLayouts.add(mEnterSendContainer);

        mChatBackground.setOnClickListener(this);

        mEnterSendMessageBtn = (SwitchButton) findViewById(R.id.switch_btn_enter_send_message);
        // The listener is set before the stored value is restored, so any change callback raised
        // by setChecked also goes through onCheckedChanged.
        mEnterSendMessageBtn.setOnCheckedChangeListener(this);
        mEnterSendMessageBtn.setChecked(Prefs.getBoolean2(this, "preference_open_enter_send_message", false));

        mEarphoneModeBtn = (SwitchButton) findViewById(R.id.switch_btn_earphone_setting);
        mEarphoneModeBtn.setOnCheckedChangeListener(this);
        mEarphoneModeBtn.setChecked(Prefs.getBoolean2(this, "preference_earphone_mode", false));

        // Runs once per onCreate, after all three rows are collected, so each layout height is
        // scaled exactly once.
        for (RelativeLayout relativeLayout: relativeLayouts){
            setItemHeight(relativeLayout);
        }
    }

    /**
     * Multiplies the row's layout height by the smallest bubble scale and truncates to int, e.g.
     * 150 px × 1.15 = 172.5, stored as 172. The height is treated as a fixed pixel size.
     */
    private void setItemHeight(RelativeLayout relativeLayout) {
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.height = (int)(params.height* FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        relativeLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar's back button was given this listener in onCreate. Its click matches
        // back_iv and closes the screen.
        if (id == R.id.back_iv) {
            finish();

        } else if (id == R.id.chat_background_root) {
            Intent intent = new Intent(this, BackgroundSelectActivity.class);
            // extra_from is passed as 0 to the background picker.
            intent.putExtra("extra_from", 0);
            startActivity(intent);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_btn_enter_send_message) {
            // Written under the same key onCreate reads, so the switch shows this value the next
            // time the screen opens.
            Prefs.putBoolean2(this, "preference_open_enter_send_message", isChecked);

        } else if (id == R.id.switch_btn_earphone_setting) {
            Prefs.putBoolean2(this, "preference_earphone_mode", isChecked);
            // The preference is saved first. On selects the voice-call stream for playback, off
            // selects the music stream.
            if (isChecked) {
                AudioPlayerManager.getInstance(this).switchOutput(AudioManager.STREAM_VOICE_CALL);
            } else {
                AudioPlayerManager.getInstance(this).switchOutput(AudioManager.STREAM_MUSIC);
            }

        }
    }


    public static void openActivity(Context context) {
        Intent intent = new Intent(context, AddtionalFunctionActivity.class);
        context.startActivity(intent);
    }


}
