/*
 * Shows a full-screen launch banner added over the activity content and removes itself after a
 * delay, a click, or a failed image load. showAdvertisementFragment adds it with an optional
 * banner argument, and bindView then takes one of two paths. With a banner, the image file is
 * decoded in the background, shown, and removal is scheduled after 5 s; the banner's last-show
 * time is also stored. Without one, a splash drawable is shown and onResume schedules removal
 * after 2.5 s. Every removal goes through MESSAGE_REMOVE_SELF on mHandler into removeSelf, and
 * destroy clears pending messages.
 */
package com.xiaomi.channel.main.launch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.base.image.fresco.cache.BitmapDecoder;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.evteria.live.dao.UserCardInfo;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.base.fragment.MyRxFragment;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;

public class AdvertisementFragment extends MyRxFragment implements View.OnClickListener {
    public static final String EXTRA_BANNER = "extra_banner";
    /**
     * Milliseconds the decoded banner stays on screen before the self-removal message fires.
     */
    private static final int LOADING_TIME = 5000;
    private static final int MESSAGE_REMOVE_SELF = 0;
    public static final String TAG = "AdvertisementFragment";
    private static boolean sIsAdvertiseExisting;
    private static String sLocalAdvertiseActionUrl;
    private static String sLocalAdvertisePath;

    ImageView advertiseImage;
    View advertiseLayout;
    private ImageButton cancelAdvertise;

    Handler mHandler;

    UserCardInfo mBanner;
    boolean mIsSkipAuto;
    private boolean mIsDefault;

    private AlphaAnimation goneAdvertise;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, on the thread running onCreate, so handleMessage and therefore removeSelf
        // run on that same thread's looper.
        mHandler = new AdvertisementHandler();
        goneAdvertise = new AlphaAnimation(1.0f, 0.1f);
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
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Kept in a field because bindView looks up its child views in this layout, so createView
        // must run before bindView.
        advertiseLayout = inflater.inflate(R.layout.advertisement_layout, container, false);
        return advertiseLayout;
    }

    /**
     * Sets mIsDefault, which onResume reads to schedule removal; the cancel button is hidden, so
     * only that timer removes this view.
     */
    private void bindDefaultLoadingView() {
        mIsDefault = true;
        advertiseImage.setImageDrawable(getResources().getDrawable(R.drawable.splash));
        cancelAdvertise.setVisibility(View.GONE);
    }

    @Override
    protected void bindView() {
        advertiseImage = (ImageView) advertiseLayout.findViewById(R.id.advertiseImage);
        cancelAdvertise = (ImageButton) advertiseLayout.findViewById(R.id.cancelAdvertise);
        final Bundle bundle = getArguments();

        advertiseImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is clickable only when the avatar string is non-empty, because onClick parses
        // that string as the URI for the scheme activity.
        if (bundle != null && bundle.getSerializable(EXTRA_BANNER) != null) {
            mBanner = (UserCardInfo) bundle.getSerializable(EXTRA_BANNER);
            if (!TextUtils.isEmpty(mBanner.getAvatar())) {
                advertiseImage.setOnClickListener(this);
            }
            cancelAdvertise.setOnClickListener(this);
            AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // getExtra holds the local image path that AdvertisementManager stored after
                    // downloading, so decoding happens off the main thread.
                    Bitmap bitmap = BitmapDecoder.decodeFile(mBanner.getExtra());
                    // A missing or undecodable file deletes the banner row and file, so
                    // hasAdvertisement will not offer the same banner again.
                    if (bitmap == null) {
                        MyLog.verboseWithTag(TAG, "  bitmap is null delete Banner " + mBanner.getUserId());
                        AdvertisementManager.deleteBanner(mBanner);
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // Removes the fragment at once rather than leaving an empty overlay.
                    if (bitmap == null) {
                        mHandler.sendEmptyMessage(MESSAGE_REMOVE_SELF);
                        return;
                    }
                    // The 5000 ms countdown starts only once there is an image to show.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_REMOVE_SELF, LOADING_TIME);
                    mIsSkipAuto = true;
                    advertiseImage.setImageBitmap(bitmap);
                    advertiseLayout.setVisibility(View.VISIBLE);
                }
            });
            // Writing the show time marks the banner as shown today, which makes hasAdvertisement
            // skip it on a later launch that same day.
            ThreadManager.getBackgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AdvertisementManager.setBannerLastShowTime(mBanner, System.currentTimeMillis());
                }
            });
        } else {
            bindDefaultLoadingView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the splash path is scheduled here; the banner path schedules its removal in
        // onPostExecute instead.
        if (mIsDefault) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_REMOVE_SELF, 2500);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops any pending delayed removal so it cannot reach this fragment after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.advertiseImage) {
            Intent intent = new Intent(getActivity(), MiTalkSchemeActivity.class);
            intent.setData(Uri.parse(mBanner.getAvatar()));
            startActivity(intent);
            MyLog.verboseWithTag(TAG, " CLICK advertiseImage  URI :" + mBanner.getAvatar());
            // The removal is posted 20 ms later instead of running inline, so it still goes
            // through the same handler path.
            mHandler.sendEmptyMessageDelayed(MESSAGE_REMOVE_SELF, 20);
            mIsSkipAuto = false;
        } else if (id == R.id.cancelAdvertise) {
            mHandler.sendEmptyMessage(MESSAGE_REMOVE_SELF);
            mIsSkipAuto = false;
        }
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    class AdvertisementHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REMOVE_SELF:
                    removeSelf();
                    break;
                default:
                    break;
            }
        }
    }

    private void removeSelf() {
        // Without a live activity there is no fragment manager or window to act on, so nothing is
        // done.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
        // Clears the fullscreen window flag for whatever is showing beneath once the banner is
        // gone.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showAdvertisementFragment(FragmentActivity fragmentActivity, Bundle bundle) {
        if (fragmentActivity == null) {
            return;
        }
        String name = AdvertisementFragment.class.getName();
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        BaseFragment baseFragment = null;
        // Reuses an existing instance found by the class-name tag; one that is still attached is
        // left showing as it is.
        if (fragmentManager.findFragmentByTag(name) != null && fragmentManager.findFragmentByTag(name) instanceof BaseFragment) {
            baseFragment = (BaseFragment) fragmentManager.findFragmentByTag(name);
        }
        if (baseFragment != null && baseFragment.isAdded()) {
            return;
        }
        if (baseFragment == null) {
            // If createFragment yields null, nothing is shown.
            baseFragment = FragmentNaviUtils.createFragment(AdvertisementFragment.class);
        }
        if (baseFragment == null) {
            return;
        }
        // A null bundle leaves no arguments, which makes bindView fall back to the splash
        // drawable.
        if (bundle != null) {
            baseFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The class-name tag is the one the lookup above searches for, so a later call finds this
        // instance.
        fragmentTransaction.add(android.R.id.content, baseFragment, name);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
