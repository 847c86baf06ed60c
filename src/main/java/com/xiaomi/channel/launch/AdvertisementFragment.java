/*
 * Shows a full-screen launch image decoded from the file path that LauncherFragment supplies, and
 * removes itself after a delay, on a tap on the image, or on the close button. onCreate builds the
 * handler and a fade animation. onCreateView inflates the layout, sets full-screen, wires the
 * clicks and starts a background decode. The decode result schedules MESSAGE_REMOVE_SELF, either
 * at once or after LOADING_TIME. Every removal path goes through the handler to removeSelf, and
 * onDestroy drops any message still pending. The static showAdvertisementFragment adds the
 * fragment over the activity content.
 */
package com.xiaomi.channel.launch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.AdvertisementImageUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.NoLeakHandler;
import com.xiaomi.channel.utils.NoLeakHandlerInterface;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class AdvertisementFragment extends BaseFragment implements NoLeakHandlerInterface, View.OnClickListener {

    /**
     * Milliseconds the decoded image stays on screen before it removes itself, unless the user
     * taps first.
     */
    private static final int LOADING_TIME = 2500;
    /**
     * The only message code handleMessage reacts to; every removal path sends it rather than
     * calling removeSelf directly.
     */
    private static final int MESSAGE_REMOVE_SELF = 0;
    private ImageView advertiseImage;
    private ImageButton cancelAdvertise;
    private AlphaAnimation goneAdvertise;
    private Handler mHandler;

    private View advertiseLayout;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // This fragment is passed as the NoLeakHandlerInterface, so its handleMessage and isValid
        // are the callbacks for this handler on the main looper.
        mHandler = new NoLeakHandler(getActivity().getMainLooper(), this).handler();

        // Fades from full to 10% opacity over 1000 ms with easing; when it ends, the listener
        // hides the whole layout.
        goneAdvertise = new AlphaAnimation(1f, 0.1f);
        goneAdvertise.setStartOffset(0);
        goneAdvertise.setDuration(1000);
        goneAdvertise.setInterpolator(new AccelerateDecelerateInterpolator());
        goneAdvertise.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (advertiseLayout != null) {
                    advertiseLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle){
        // Full-screen is set while the advertisement is up; removeSelf clears the same flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        advertiseLayout = inflater.inflate(R.layout.advertisement_layout, viewGroup, false);
        advertiseImage = (ImageView) advertiseLayout.findViewById(R.id.advertiseImage);
        cancelAdvertise = (ImageButton) advertiseLayout.findViewById(R.id.cancelAdvertise);

        advertiseLayout.setVisibility(View.VISIBLE);

        advertiseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The image only becomes clickable when an action URL exists, so without one a tap on the
        // image does nothing and only the close button or the timer removes it.
        if (!TextUtils.isEmpty(LauncherFragment.getLocalAdvertiseActionUrl())) {
            advertiseImage.setOnClickListener(this);
        }
        cancelAdvertise.setOnClickListener(this);


        AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs on the IO task, off the main thread; the bookkeeping below happens only
                // when a bitmap was actually decoded.
                Bitmap bitmap = BitmapReader.decodeBmpFromFile(LauncherFragment.getLocalAdvertisePath());
                if (bitmap != null) {
                    LauncherFragment.setIsAdvertiseExisting(false);
                    AdvertisementImageUtils.setSettingLong(GlobalData.app(), "pref_last_show_advertise_time", System.currentTimeMillis());
                    MiliaoStatistic.getInstance().recordAction("a_2015070001");
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                // With no bitmap, the fragment is removed at once instead of leaving the
                // full-screen layout up with nothing to show.
                if (null == result) {
                    mHandler.sendEmptyMessage(MESSAGE_REMOVE_SELF);
                    return;
                }
                // For example, an image decoded at time t is shown and removed at t + 2500 ms,
                // unless a click removes it earlier.
                mHandler.sendEmptyMessageDelayed(MESSAGE_REMOVE_SELF, LOADING_TIME);
                advertiseImage.setImageBitmap(result);
            }
        }, new Void[0]);

        return advertiseLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_REMOVE_SELF:
                removeSelf();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.advertiseImage:
                // Opens the action URL in the web view with a back-style title; SINGLE_TOP reuses
                // that activity if it is already on top.
                Intent intent = new Intent(getActivity(), MLWebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("extra_title_left_as_back", true);
                intent.putExtra("extra_code", "LauncherFragment");
                intent.putExtra("extra_url", LauncherFragment.getLocalAdvertiseActionUrl());
                startActivity(intent);
                // Removal is queued 20 ms after startActivity rather than done in the same step.
                mHandler.sendEmptyMessageDelayed(MESSAGE_REMOVE_SELF, 20);
                break;
            case R.id.cancelAdvertise:
                // The close button removes immediately and records its own statistic action.
                mHandler.sendEmptyMessage(MESSAGE_REMOVE_SELF);
                MiliaoStatistic.getInstance().recordAction("a_2015070003");
                break;
        }
    }

    @Override
    public boolean isValid() {
        // Reports whether the host activity still exists and is not finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Empty marker posted on EventBus once the fragment has removed itself, so subscribers can
     * react to the advertisement ending.
     */
    public static class RemoveAdvertisementFragmentEvent{

    }

    private void removeSelf(){
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.remove(this);
        // Allowing state loss lets a delayed removal message still commit after the activity has
        // saved its state.
        ft.commitAllowingStateLoss();

        EventBus.getDefault().post(new RemoveAdvertisementFragmentEvent());
    }

    /**
     * Does nothing for a null activity. A fragment already registered under the class-name tag is
     * reused before a new one is created. It is added over android.R.id.content unless already
     * added.
     */
    public static void showAdvertisementFragment(FragmentActivity fragmentActivity) {
        if(null == fragmentActivity){
            return;
        }
        String tag = AdvertisementFragment.class.getName();
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        BaseFragment fragment = null;
        if (fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag) instanceof BaseFragment) {
            fragment = (BaseFragment) fm.findFragmentByTag(tag);
        }
        if (fragment == null) {
            fragment = FragmentNaviUtils.createFragment(AdvertisementFragment.class);
        }

        if (fragment != null && !fragment.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(android.R.id.content, fragment, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null clears every pending message, so a queued removal cannot run after the
            // fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
