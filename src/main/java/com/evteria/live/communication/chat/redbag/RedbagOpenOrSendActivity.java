/*
 * Shows a red packet received through intent extras and picks which texts and buttons appear from
 * the packet's mode and type. onCreate reads the extras and closes the screen at once when no
 * packet was passed, so initViews, and updateViewsByStatus through it, only run with a packet
 * present. initViews binds every view, fills in the sender name, wishes text and avatar, then
 * calls updateViewsByStatus before starting the entry animation and attaching the click and touch
 * listeners. Every finish, including the early one in onCreate, plays the zoom_out exit
 * transition.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.UriImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.assist.BuddyPair;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.communication.clipboard.ChatTextFormatter;

public class RedbagOpenOrSendActivity extends BaseActivity {
    BuddyPair mTarget;
    String mSenderName;
    String mSenderAvatarUrl;
    long mMsgSeq;
    RedBagInfo mRedbag;

    private LinearLayout mRootLayout;
    private LinearLayout mOtherPeopleBtn;
    private TextView mNameView;
    private SimpleDraweeView mAvatarView;
    private TextView mSubtitleView;
    private TextView mWishesTipView;
    private TextView mRedbagPreparedTipView;
    private TextView mEmptyTipView;
    private ImageView mOpenBtn;
    private Button mSendBtn;
    private ImageView mCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redbag_open_or_send);

        Intent intent = getIntent();
        // Only the packet is required; a missing target, name or avatar extra leaves that field
        // null.
        mTarget = intent.getParcelableExtra("extra_target");
        mSenderName = intent.getStringExtra("extra_sender_display_name");
        mSenderAvatarUrl = intent.getStringExtra("extra_sender_avatar_url");
        // When the sequence extra is missing, the value falls back to 2000000.
        mMsgSeq = intent.getLongExtra("extra_msg_seq", 2000000L);
        mRedbag = (RedBagInfo) intent.getSerializableExtra("extra_redbag");

        // Returning here skips initViews, so no view field is ever bound for a screen without a
        // packet, and updateViewsByStatus must not run in that case.
        if (mRedbag == null) {
            finish();
            return;
        }

        initViews();
    }

    @Override
    public void finish() {
        // super.finish comes first and the transition is overridden right after it, so the closing
        // screen leaves with zoom_out and the screen beneath gets no enter animation; this holds
        // on every close path.
        super.finish();
        overridePendingTransition(0, R.anim.zoom_out);
    }

    private void initViews() {
        mRootLayout = (LinearLayout) findViewById(R.id.root);
        mOtherPeopleBtn = (LinearLayout) findViewById(R.id.other_people_btn);
        mNameView = (TextView) findViewById(R.id.name);
        // The name goes through ChatTextFormatter rather than plain setText, and a null name from
        // a missing extra is passed on as it is.
        ChatTextFormatter.setFormattedText(mNameView, mSenderName);
        mSubtitleView = (TextView) findViewById(R.id.subtitle);
        // Only type 2 replaces the subtitle; every other type keeps the text set in the layout.
        if (mRedbag.type == 2) {
            mSubtitleView.setText(R.string.redbag_one_for_you_random);
        }
        mWishesTipView = (TextView) findViewById(R.id.wishes_tip);
        // An empty or null sendDesc leaves the layout's default wishes text in place.
        if (!TextUtils.isEmpty(mRedbag.sendDesc)) {
            ChatTextFormatter.setFormattedText(mWishesTipView, mRedbag.sendDesc);
        }
        mRedbagPreparedTipView = (TextView) findViewById(R.id.redbag_prepared_tip);
        mEmptyTipView = (TextView) findViewById(R.id.empty_tip);
        mOpenBtn = (ImageView) findViewById(R.id.open_btn);
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mAvatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        // The avatar is requested only for a non-empty URL, and the URL is passed as both request
        // arguments; the placeholder drawable stays visible until Fresco delivers the image.
        if (!TextUtils.isEmpty(mSenderAvatarUrl)) {
            UriImageRequest request = new UriImageRequest(mSenderAvatarUrl, mSenderAvatarUrl);
            request.setAutoRotate(true);
            request.setPlaceholder(getResources().getDrawable(R.drawable.user_account_pictures));
            FrescoImageLoader.loadImage(mAvatarView, request);
        }
        mCloseBtn = (ImageView) findViewById(R.id.close);
        mCloseBtn.setOnClickListener(new CloseClickListener(this));

        // Must run after every view field above is bound, because each branch sets their
        // visibility, and before the animation starts so the card appears in its final layout.
        updateViewsByStatus();

        // The redbag_in animation plays on the rt view, and the same view gets the touch listener
        // below, while trans_area gets its own click listener.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.redbag_in);
        findViewById(R.id.rt).startAnimation(animation);

        findViewById(R.id.trans_area).setOnClickListener(new FinishClickListener2(this));
        findViewById(R.id.rt).setOnTouchListener(new TouchConsumeListener(this));
        mOtherPeopleBtn.setOnClickListener(new OpenReceiveClickListener(this));
        mOpenBtn.setOnClickListener(new OpenRedbagClickListener(this));
        mSendBtn.setOnClickListener(new NetworkGuardClickListener(this));
    }

    /**
     * Each branch sets the visibility of all nine toggled field views and reapplies the
     * background, so the method can be run again after mRedbag.mode changes. Mode 1 offers the
     * open button, mode 2 shows the empty tip, mode 5 shows the expired tip, and any other mode
     * shows the prepared tip with the send button.
     */
    final void updateViewsByStatus() {
        if (mRedbag.mode == 1) {
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
            // deprecated setBackgroundDrawable; the same check repeats in every branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mRootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.redenvelopes_png));
            } else {
                mRootLayout.setBackground(getResources().getDrawable(R.drawable.redenvelopes_png));
            }

            mAvatarView.setVisibility(View.VISIBLE);
            mNameView.setVisibility(View.VISIBLE);
            mSubtitleView.setVisibility(View.VISIBLE);
            mWishesTipView.setVisibility(View.VISIBLE);
            mRedbagPreparedTipView.setVisibility(View.GONE);
            mOpenBtn.setVisibility(View.VISIBLE);
            mSendBtn.setVisibility(View.GONE);
            mEmptyTipView.setVisibility(View.GONE);

            // The extra button appears in mode 1 only when the current account sent the packet and
            // the type is 2; a type 2 packet from someone else hides it.
            if (mRedbag.senderId == UserAccountManager.getInstance().getUid()
                    && mRedbag.type == 2) {
                mOtherPeopleBtn.setVisibility(View.VISIBLE);
            } else {
                mOtherPeopleBtn.setVisibility(View.GONE);
            }
        } else if (mRedbag.mode == 2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mRootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.redenvelopes_png));
            } else {
                mRootLayout.setBackground(getResources().getDrawable(R.drawable.redenvelopes_png));
            }

            mAvatarView.setVisibility(View.VISIBLE);
            mNameView.setVisibility(View.VISIBLE);
            mSubtitleView.setVisibility(View.GONE);
            mWishesTipView.setVisibility(View.GONE);
            mRedbagPreparedTipView.setVisibility(View.GONE);
            mOpenBtn.setVisibility(View.GONE);
            mSendBtn.setVisibility(View.GONE);
            mEmptyTipView.setVisibility(View.VISIBLE);

            // For type 2 the empty tip keeps its layout text and the extra button appears.
            // Example: mode 2 with type 1 replaces the text with redbag_normal_empty and hides the
            // button.
            if (mRedbag.type == 2) {
                mOtherPeopleBtn.setVisibility(View.VISIBLE);
            } else {
                mEmptyTipView.setText(getText(R.string.redbag_normal_empty));
                mOtherPeopleBtn.setVisibility(View.GONE);
            }
        } else if (mRedbag.mode == 5) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mRootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.redenvelopes_png));
            } else {
                mRootLayout.setBackground(getResources().getDrawable(R.drawable.redenvelopes_png));
            }

            mAvatarView.setVisibility(View.VISIBLE);
            mNameView.setVisibility(View.VISIBLE);
            mSubtitleView.setVisibility(View.GONE);
            mWishesTipView.setVisibility(View.GONE);
            mRedbagPreparedTipView.setVisibility(View.GONE);
            // The expired tip has no field and is looked up here; no other branch changes its
            // visibility, so it keeps its layout default outside mode 5.
            findViewById(R.id.redbag_expired_tip).setVisibility(View.VISIBLE);
            mOpenBtn.setVisibility(View.GONE);
            mSendBtn.setVisibility(View.GONE);
            mEmptyTipView.setVisibility(View.GONE);

            // Unlike mode 1, modes 2 and 5 show the extra button for any type 2 packet, whoever
            // sent it.
            if (mRedbag.type == 2) {
                mOtherPeopleBtn.setVisibility(View.VISIBLE);
            } else {
                mOtherPeopleBtn.setVisibility(View.GONE);
            }
        } else {
            // The fallback branch hides avatar and name and leaves only the prepared tip and the
            // send button.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mRootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.redenvelopes_png));
            } else {
                mRootLayout.setBackground(getResources().getDrawable(R.drawable.redenvelopes_png));
            }

            mAvatarView.setVisibility(View.GONE);
            mNameView.setVisibility(View.GONE);
            mSubtitleView.setVisibility(View.GONE);
            mWishesTipView.setVisibility(View.GONE);
            mRedbagPreparedTipView.setVisibility(View.VISIBLE);
            mOpenBtn.setVisibility(View.GONE);
            mSendBtn.setVisibility(View.VISIBLE);
            mEmptyTipView.setVisibility(View.GONE);

            mOtherPeopleBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
