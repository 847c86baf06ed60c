/*
 * Shows a full-screen guide in which twenty small red-bag images fall from just above the top
 * edge, and removes it when the user taps it. onResume builds the images once and posts the first
 * MSG_START_DOWN_ONE_RED_BAG to a handler. Each bag's animation, when it starts, posts the next
 * index 150 ms later, so the bags begin falling one after another until the index passes the
 * container's children. A tap on the root posts MSG_DISMISS_NOVICE_GUIDE_FRAGMENT. Its handler
 * restores the window flags, stores a hint chat message on an IO task, removes the fragment and
 * posts RemoveNoviceGuideFragmentEvent. Whether the guide was shown is kept in a boolean setting
 * that the static helpers read and write.
 */
package com.xiaomi.channel.launch;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.NoLeakHandler;
import com.xiaomi.channel.utils.NoLeakHandlerInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoviceGuideFragment extends BaseFragment implements NoLeakHandlerInterface, View.OnClickListener {
    private static final String SP_KEY_HAS_SHOWN = "novice_guide_has_shown";
    public static final int MSG_DISMISS_NOVICE_GUIDE_FRAGMENT = 123;
    public static final int MSG_START_DOWN_ONE_RED_BAG = 125;
    /**
     * Set to true on the IO thread only after the hint message has been bulk-inserted, and never
     * reset in this class.
     */
    public static boolean sIsFirstGuide = false;
    private RelativeLayout mAnimMovieContainer;
    private static final int MAX_RED_BAGS_DOWN = 20;
    /**
     * Guards startAnimation so that repeated onResume calls neither rebuild the bags nor restart
     * the chain.
     */
    private boolean mAnimStarted = false;
    /**
     * Ensures that repeated taps on the root post the dismiss message only once.
     */
    private boolean mDismissRequested = false;
    private int mScreenWidth;
    private int mScreenHeight;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created for the activity's main looper with this fragment as its
        // NoLeakHandlerInterface; both the animation steps and the dismissal go through it.
        mHandler = new NoLeakHandler(getActivity().getMainLooper(), this).handler();
        // Screen size is cached once here; both the horizontal spread of the bags and their fall
        // distance depend on it.
        mScreenWidth = GlobalData.getScreenWidth();
        mScreenHeight = GlobalData.getScreenHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Full-screen is turned on for the whole activity window, and the dismiss path clears the
        // same flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View contentView = inflater.inflate(R.layout.fragment_novice_guide, container, false);
        View root = contentView.findViewById(R.id.root);
        root.setOnClickListener(this);
        // The background bitmap is loaded with the screen's pixel count (width times height) as
        // the size argument.
        root.setBackgroundDrawable(new BitmapDrawable(ImageLoader.getBitmap(R.drawable.novice_guide_background, mScreenWidth * mScreenHeight, GlobalData.app())));
        mAnimMovieContainer = (RelativeLayout) contentView.findViewById(R.id.anim_movie);
        return contentView;
    }

    private void handleMessageDismissNoviceGuideFragment() {
        // Undoes the full-screen flag set in onCreateView before the fragment goes away.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The hint message is built and stored off the UI thread; the removal and the event below
        // do not wait for it, so listeners may receive the event before the insert finishes.
        AsyncTaskUtils.exeIOTask(new Runnable() {
            @Override
            public void run() {
                String content = GlobalData.app().getString(R.string.red_bag_hint);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(content);
                chatMessage.setIsInbound(true);
                chatMessage.setSenderMsgId(String.valueOf(chatMessage.getMsgId()));
                chatMessage.setSender(800894L);
                chatMessage.setTarget(800894L);
                chatMessage.setBuddyType(2);
                chatMessage.setMsgType(1);
                chatMessage.setServerSeq(0);
                chatMessage.setFSeq(0);
                chatMessage.setSentTime(System.currentTimeMillis());
                chatMessage.setReceivedTime(System.currentTimeMillis());
                List<ChatMessage> datas = new ArrayList<ChatMessage>();
                datas.add(chatMessage);
                ChatMessageBiz.bulkInsert(datas, true);
                sIsFirstGuide = true;
            }
        });
        if (getActivity() != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(this);
            // commitAllowingStateLoss lets the removal go through even if the activity has already
            // saved its state.
            ft.commitAllowingStateLoss();
        }
        // Posted even when no activity is attached and no removal was done.
        EventBus.getDefault().post(new RemoveNoviceGuideFragmentEvent());
    }

    /**
     * Starts the fall of the bag at child position index; an index at or beyond the child count
     * ends the chain, which happens at 20 once every bag is moving.
     */
    private void handleMessageStartDownOneRedBAG(final int index) {
        if (mAnimMovieContainer == null
                || mAnimMovieContainer.getChildCount() <= index) {
            return;
        }
        final View imageView = mAnimMovieContainer.getChildAt(index);
        // Each bag gets its own random values: it grows from 0.5–0.7 of its size to 1.0–1.5 of it
        // over 4000 to 4999 ms.
        float startSize = getRandomFloat(0.50f, 0.70f);
        float endSize = getRandomFloat(1.0f, 1.5f);
        int duringTime = getRandomInt(4000, 5000);
        // Moves the bag straight down by one screen height from its laid-out position.
        Animation translateAnimation = new TranslateAnimation(0,
                0,
                0,
                mScreenHeight);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        Animation scaleAnimation = new ScaleAnimation(startSize, endSize, startSize, endSize,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        Animation fadeinAnimation = new AlphaAnimation(0.5f, 1.0f);
        fadeinAnimation.setRepeatCount(Animation.INFINITE);
        fadeinAnimation.setRepeatMode(Animation.RESTART);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(fadeinAnimation);
        // The set's duration is applied to all three children, so the move, the scale and the fade
        // share one random time.
        set.setDuration(duringTime);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // each red bag starts the next one shortly after it begins falling
                Message message = mHandler.obtainMessage(MSG_START_DOWN_ONE_RED_BAG);
                // The next index is scheduled here, and the guard at the top of this method stops
                // the chain at the child count. Because later cycles of the infinite repeat go to
                // onAnimationRepeat, each bag schedules a successor only once.
                message.arg1 = index + 1;
                mHandler.sendMessageDelayed(message, 150);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(set);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.v("XMMainTabActivity NoviceGuideFragment onResume");
        // Both run on every resume: startAnimation returns early after its first run, and the
        // shown flag is written again each time.
        startAnimation();
        setNoviceGuideHasShown();
    }

    private void startAnimation() {
        if (mAnimMovieContainer == null
                || mAnimStarted) {
            return;
        }
        mAnimStarted = true;
        // The container is cleared before the twenty bags are added, because the fall chain
        // addresses children by index starting at 0.
        mAnimMovieContainer.removeAllViews();
        for (int i = 0; i < MAX_RED_BAGS_DOWN; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.red_bag_small));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(50),
                        DisplayUtils.dip2px(50));
            }
            // Here start is greater than end, so the result lies between 1 and start; for example,
            // a 1080 px screen with a 52 dp inset of 156 px gives 924, so the result is 1 to 924.
            int startX = getRandomInt(mScreenWidth - DisplayUtils.dip2px(52), 0);
            // A negative top margin of 52 dp, slightly more than the 50 dp image, places each bag
            // just above the visible area before it falls.
            int startY = 0 - DisplayUtils.dip2px(52);
            params.setMargins(startX, startY, 0, 0);
            params.height = DisplayUtils.dip2px(50);
            params.width = DisplayUtils.dip2px(50);
            imageView.setLayoutParams(params);
            mAnimMovieContainer.addView(imageView);
        }
        Message message = mHandler.obtainMessage(MSG_START_DOWN_ONE_RED_BAG);
        message.arg1 = 0;
        mHandler.sendMessage(message);
    }

    /**
     * Returns start plus the truncated product of a random value in [0,1) and the span; (4000,
     * 5000) gives 4000 to 4999.
     */
    private int getRandomInt(int start, int end) {
        return (int) (Math.random() * (end - start)) + start;
    }

    /**
     * Uses the same scheme without truncation, so (0.5f, 0.7f) gives a value from 0.5 up to just
     * below 0.7.
     */
    private float getRandomFloat(float start, float end) {
        return (float) (Math.random() * (end - start)) + start;
    }

    public static boolean noviceGuideHasShown() {
        // Returns false when the setting has never been written.
        return PreferenceUtils.getSettingBoolean(GlobalData.app(), SP_KEY_HAS_SHOWN, false);
    }

    public static void setNoviceGuideHasShown() {
        PreferenceUtils.setSettingBoolean(GlobalData.app(), SP_KEY_HAS_SHOWN, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                if (mDismissRequested) {
                    break;
                }
                mDismissRequested = true;
                mHandler.sendEmptyMessage(MSG_DISMISS_NOVICE_GUIDE_FRAGMENT);
                break;
        }
    }

    @Override
    public boolean isValid() {
        return getActivity() != null
                && !getActivity().isFinishing();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DISMISS_NOVICE_GUIDE_FRAGMENT:
                handleMessageDismissNoviceGuideFragment();
                break;
            case MSG_START_DOWN_ONE_RED_BAG:
                int index = msg.arg1;
                handleMessageStartDownOneRedBAG(index);
                break;
        }
    }

    /**
     * Carries no data; posting it signals that the guide is being dismissed.
     */
    public static class RemoveNoviceGuideFragmentEvent {

    }
}
