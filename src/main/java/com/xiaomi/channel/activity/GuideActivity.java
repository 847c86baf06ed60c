package com.xiaomi.channel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.base.activity.BaseActivity;
import com.base.preference.Prefs;
import com.evteria.live.main.R;

/**
 * First-run guide over the sign-in screen: shown once per install, closed by a tap.
 */
public class GuideActivity extends BaseActivity {
    private static final String PREF_KEY_GUIDE_SHOWN = "pref_key_guide_shown";

    public static void checkAndShowGuide(Activity activity) {
        if (Prefs.getBoolean(activity, PREF_KEY_GUIDE_SHOWN, false)) {
            return;
        }
        Prefs.putBoolean(activity, PREF_KEY_GUIDE_SHOWN, true);
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView guideView = new ImageView(this);
        guideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        guideView.setImageResource(R.drawable.novice_guide_background);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(guideView);
    }
}
