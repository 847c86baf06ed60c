/*
 * Launch screen that plays an animated drawable, may show a CTANotifyFragment until the user
 * confirms or cancels, and then hands off to MiTalkMainActivity. proceedToMainActivity is the only
 * path onward, reached from onCreate when the notice is off or from onClickConfirmButton. It
 * initialises the core process and then starts the main activity either at once or after a delay.
 * Delayed starts are posted on mHandler, and onDestroy and onBackPressed clear them.
 */
package com.xiaomi.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ResourceUri;
import com.base.utils.StatusBarHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.main.fragment.CTANotifyFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;

/**
 * App 启动界面
 */
public class SplashActivity extends AppCompatActivity implements CTANotifyFragment.CTANotifyButtonClickListener {

    /**
     * When openActivity sets this extra to true, proceedToMainActivity starts the main activity
     * after 1800 ms with CLEAR_TOP and NEW_TASK and does not finish this screen itself.
     */
    public static String RESTART_KEY = "restart_!_";
    private Handler mHandler = new Handler();
    private boolean reStartApp = false;
    protected StatusBarHelper statusBarUtil;
    private Fragment ctaFragment;

    private SimpleDraweeView sdv;
    /**
     * Both setContentView overloads apply the immersive status bar right after the layout is set.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        adjustStatusBar();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        adjustStatusBar();
    }

    private void adjustStatusBar() {
        // Below KITKAT, statusBarUtil is never created and stays null.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            statusBarUtil = new StatusBarHelper(this, true);
            statusBarUtil.setImmersiveStatusBar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco must be initialised before setContentView inflates the SimpleDraweeView and
        // before loadImage below uses it.
        InitManager.initFresco(this);

        overridePendingTransition(R.anim.slide_alpha_in,  0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sdv = findViewById(R.id.start_anim_sdv);
        ResourceUri resourceUri = new ResourceUri(R.drawable.start_anim);
        resourceUri.setAutoPlayAnimation(true);
        FrescoImageLoader.loadImage(sdv, resourceUri);

        if (SplashActivity.needShowCTANotify()) {
            FragmentManager fm = getSupportFragmentManager();
            // Looking the fragment up by tag first means a recreated activity reuses the restored
            // fragment instead of adding a second copy. The listener is set in both cases so that
            // it points at this instance.
            ctaFragment = fm.findFragmentByTag(CTANotifyFragment.class.getSimpleName());
            if (ctaFragment == null) {
                ctaFragment = new CTANotifyFragment();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(R.id.splash_root_view, ctaFragment, CTANotifyFragment.class.getSimpleName());
                // commitAllowingStateLoss does not throw if the activity's state has already been
                // saved.
                fragmentTransaction.commitAllowingStateLoss();
            }
            ((CTANotifyFragment) ctaFragment).setCTANotifyButtonClickListener(this);
        } else {
            proceedToMainActivity();
        }
    }

    private void proceedToMainActivity(){
        // Started again from the launcher while the task already exists: just close this screen
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }

        // Core initialisation runs only after the early finish above, so a duplicate launcher
        // start skips it.
        InitManager.initForCoreProcess(getApplication());
        reStartApp = getIntent().getBooleanExtra(RESTART_KEY, false);
        if (reStartApp) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), MiTalkMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, 1800);
            return;
        }
        // If the main activity is already alive it starts at once; otherwise the start and finish
        // are posted 2200 ms later.
        if (MiTalkMainActivity.sIsAlive) {
            Intent intent = new Intent(this, MiTalkMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MiTalkMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2200);
        }
    }


    @Override
    public void onClickCancelButton() {
        finish();
    }

    @Override
    public void onClickConfirmButton(boolean isCheckedNeverShowAgain) {
        // When the box is checked, needShowCTANotify returns false on later launches, so onCreate
        // goes straight to proceedToMainActivity.
        KeyboardHeightPrefs.putBoolean(this, "pref_key_cta_never_show", isCheckedNeverShowAgain);
        FragmentNaviUtils.removeFragment(ctaFragment);
        proceedToMainActivity();
    }

    /**
     * The default of false means the notice is shown until a confirm with the box checked stores
     * true.
     */
    public static boolean needShowCTANotify() {
        return !KeyboardHeightPrefs.getBoolean(GlobalData.getApplication(),
                "pref_key_cta_never_show", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after every finish, including the early finish on a
        // duplicate launcher start.
        overridePendingTransition(0, R.anim.slide_left_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending callbacks stops a destroyed splash from still launching the main
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press finishes the splash and cancels any pending delayed start.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The new splash takes the restart path in proceedToMainActivity.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(RESTART_KEY, true);
        context.startActivity(intent);
    }
}
