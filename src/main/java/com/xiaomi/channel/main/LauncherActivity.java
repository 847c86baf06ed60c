/*
 * Shows a CTA notice fragment at launch and ends the activity with a result once the user answers.
 * onCreate asks needShowCTANotify, which reads a stored preference and a process-wide static flag.
 * onClickConfirmButton writes both, so a later check in the same process returns false even when
 * "no longer notify" was left unticked.
 */
package com.xiaomi.channel.main;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.main.fragment.CTANotifyFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;

public class LauncherActivity extends BaseAppActivity implements CTANotifyFragment.CTANotifyButtonClickListener {
    private RelativeLayout relativeLayout;

    private static final String PREF_KEY_CTA_NOTIFY_ONCE = "pref_key_cta_never_show";
    /**
     * Static, so it lasts only as long as the process; after a restart only the preference can
     * suppress the notice.
     */
    private static boolean sCTAHasReaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // 显示CTA策略声明
        if(needShowCTANotify()){
            BaseFragment fragment = FragmentNaviUtils.addFragment(this, R.id.root_view_container, CTANotifyFragment.class, null,
                    false, false, true);
            if (fragment != null && fragment instanceof CTANotifyFragment) {
                ((CTANotifyFragment) fragment).setCTANotifyButtonClickListener(this);
            }
        }else{
            // Reached when the notice was already dismissed; the activity finishes at once without
            // calling setResult.
            finish();
        }
    }

    @Override
    public void onClickCancelButton() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClickConfirmButton(boolean noLongerNotify) {
        // Stores the checkbox value, so the notice shows again after a process restart when it was
        // false.
        Prefs.putBoolean2(this, PREF_KEY_CTA_NOTIFY_ONCE, noLongerNotify);
        sCTAHasReaded = true;
        setResult(RESULT_OK);
        finish();
    }

    public static boolean needShowCTANotify(){
        // Uses the application context, so callers can check before launching this activity.
        return !Prefs.getBoolean2(GlobalData.getApplication(), PREF_KEY_CTA_NOTIFY_ONCE, false) && !sCTAHasReaded;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
