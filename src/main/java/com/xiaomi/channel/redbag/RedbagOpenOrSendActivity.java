/*
 * Shows a red packet card whose look depends on the packet's status, and lets the user open it,
 * view who got it, or forward their own packet to chosen contacts. onCreate reads the target,
 * sender name, avatar URL and packet from the intent, then initView binds the views and calls
 * refreshRedbagView to pick the layout from redPacketStatus. The open button runs a network task
 * that replaces the redbag field with the server's answer, then either redraws the card or hands
 * over to RedbagReceiveActivity. The send button opens a recipient picker, and onActivityResult
 * sends one packet message per picked contact before closing.
 */
package com.xiaomi.channel.redbag;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.utils.Constants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

/**
 * 抢(发)红包的Activity，4个状态：1.红包没有被抢完；2.红包已经被抢完；3.红包已过期；4.红包是自己的，需要发出去;
 */
public class RedbagOpenOrSendActivity extends BaseActivity {

    /**
     * Intent keys for the four values this screen reads; the same keys carry them on to
     * RedbagReceiveActivity when the screen hands over.
     */
    public static final String EXTRA_TARGET = "extra_target";
    public static final String EXTRA_SENDER_DISPLAY_NAME = "extra_sender_display_name";
    public static final String EXTRA_SENDER_AVATAR_URL = "extra_sender_avatar_url";
    public static final String EXTRA_REDBAG = "extra_redbag";

    private BuddyPair targetBuddyPair;
    private String displayName;
    private String avatarUrl;
    /**
     * Packet shown on screen. It is replaced by the openRedPacket result, so the listeners and
     * refreshRedbagView always read the latest server state.
     */
    private RedPacketInfoData redbag;

    private LinearLayout root;
    private LinearLayout otherPeopleBtn;

    View avatarView;
    MLDraweeView avatar;
    private TextView nameTv;
    private TextView subTitle;

    private TextView redbagPreparedTip;
    private TextView wishesTip;
    private TextView emptyTip;

    private Button openBtn;
    private Button sendBtn;

    @Override
    protected boolean useAnimation() {
        return false;
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * Every exit goes through here, including the close button and the hand-overs, so each one
     * plays the zoom_out exit animation instead of the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.zoom_out);
    }

    /**
     * Reads displayName, avatarUrl and redbag, so it must run after onCreate has taken them from
     * the intent. All view fields are assigned before refreshRedbagView, which dereferences them.
     */
    private void initView() {
        root = (LinearLayout) findViewById(R.id.root);
        otherPeopleBtn = (LinearLayout) findViewById(R.id.other_people_btn);
        nameTv = (TextView) findViewById(R.id.name);
        MLTextUtils.setTextViewWithSmileySpan(nameTv, displayName);
        subTitle = (TextView) findViewById(R.id.subtitle);
        // Only packet type 2 swaps the subtitle to the random-amount text; other types keep the
        // layout's default subtitle.
        if (redbag.redPacketType == 2) {
            subTitle.setText(R.string.redbag_one_for_you_random);
        }
        redbagPreparedTip = (TextView) findViewById(R.id.redbag_prepared_tip);
        wishesTip = (TextView) findViewById(R.id.wishes_tip);
        // An empty wish message leaves the layout's default wishes text in place.
        if (!TextUtils.isEmpty(redbag.msg)) {
            MLTextUtils.setTextViewWithSmileySpan(wishesTip, redbag.msg);
        }
        emptyTip = (TextView) findViewById(R.id.empty_tip);

        openBtn = (Button) findViewById(R.id.open_btn);
        sendBtn = (Button) findViewById(R.id.send_btn);

        avatar = (MLDraweeView) findViewById(R.id.avatar);
        avatarView = findViewById(R.id.avatar_area);
        // With a URL, the middle-size avatar is loaded through Fresco at 58.33dp square with the
        // avatar filter, showing the default bitmap while loading; without one, the default bitmap
        // is set straight away.
        if (!TextUtils.isEmpty(avatarUrl)) {
            String url = PhotoNameUtil.getMiddleAvatarUrl(avatarUrl);
            HttpImage httpImage = new HttpImage(url, avatarUrl);
            httpImage.width = DisplayUtils.dip2px(58.33f);
            httpImage.height = DisplayUtils.dip2px(58.33f);
            httpImage.filter = new AvatarFilter();
            httpImage.loadingBitmap = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
            httpImage.loadingBmpScaleType = ScalingUtils.ScaleType.CENTER_CROP;
            FrescoImageWorker.loadImage(httpImage, avatar, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            avatar.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
        }

        this.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called only after every view field above is set, since it toggles their visibility.
        refreshRedbagView();

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.redbag_in);
        findViewById(R.id.rt).startAnimation(anim);
    }

    /**
     * Sets the background and which views are visible from redPacketStatus: 1 can be opened, 2 is
     * used up, 5 is expired, and any other value shows the send-it-on layout. It runs again after
     * a successful open that returns status 2.
     */
    private void refreshRedbagView() {
        if (redbag.redPacketStatus == 1) {
            // setBackground exists only from API 16 (Jelly Bean), so older devices use the
            // deprecated setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                root.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_draw_bg));
            } else {
                root.setBackground(getResources().getDrawable(R.drawable.red_packet_draw_bg));
            }

            this.avatarView.setVisibility(View.VISIBLE);
            this.nameTv.setVisibility(View.VISIBLE);
            this.subTitle.setVisibility(View.VISIBLE);
            this.wishesTip.setVisibility(View.VISIBLE);
            this.redbagPreparedTip.setVisibility(View.GONE);
            this.openBtn.setVisibility(View.VISIBLE);
            this.sendBtn.setVisibility(View.GONE);
            this.emptyTip.setVisibility(View.GONE);

            //未抢完且是自己发的，显示“看看手气”
            if (redbag.senderId == MLAccount.getInstance().getUUIDAsLong() && redbag.redPacketType == 2) {
                this.otherPeopleBtn.setVisibility(View.VISIBLE);
            } else {
                this.otherPeopleBtn.setVisibility(View.GONE);
            }
        } else if (redbag.redPacketStatus == 2) {
            // Used-up packet: the over background and empty tip, with no open or send button.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                root.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_over_bg));
            } else {
                root.setBackground(getResources().getDrawable(R.drawable.red_packet_over_bg));
            }

            this.avatarView.setVisibility(View.VISIBLE);
            this.nameTv.setVisibility(View.VISIBLE);
            this.subTitle.setVisibility(View.GONE);
            this.wishesTip.setVisibility(View.GONE);
            this.redbagPreparedTip.setVisibility(View.GONE);
            this.openBtn.setVisibility(View.GONE);
            this.sendBtn.setVisibility(View.GONE);
            this.emptyTip.setVisibility(View.VISIBLE);

            // For type 2 packets the other-people button shows here for any viewer, not only the
            // sender as in status 1.
            if (redbag.redPacketType == 2) {
                this.otherPeopleBtn.setVisibility(View.VISIBLE);
            } else {
                this.otherPeopleBtn.setVisibility(View.GONE);
            }
        } else if (redbag.redPacketStatus == 5) {
            // Expired packet: shows the expired tip, which is looked up by id here rather than
            // kept in a field.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                root.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_over_bg));
            } else {
                root.setBackground(getResources().getDrawable(R.drawable.red_packet_over_bg));
            }

            this.avatarView.setVisibility(View.VISIBLE);
            this.nameTv.setVisibility(View.VISIBLE);
            this.subTitle.setVisibility(View.GONE);
            this.wishesTip.setVisibility(View.GONE);
            this.redbagPreparedTip.setVisibility(View.GONE);
            findViewById(R.id.redbag_expired_tip).setVisibility(View.VISIBLE);
            this.openBtn.setVisibility(View.GONE);
            this.sendBtn.setVisibility(View.GONE);
            this.emptyTip.setVisibility(View.GONE);

            if (redbag.redPacketType == 2) {
                this.otherPeopleBtn.setVisibility(View.VISIBLE);
            } else {
                this.otherPeopleBtn.setVisibility(View.GONE);
            }
        } else {
            // Every status other than 1, 2 and 5 lands here: sender and wishes are hidden and only
            // the prepared tip and send button show.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                root.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_draw_bg));
            } else {
                root.setBackground(getResources().getDrawable(R.drawable.red_packet_draw_bg));
            }

            this.avatarView.setVisibility(View.GONE);
            this.nameTv.setVisibility(View.GONE);
            this.subTitle.setVisibility(View.GONE);
            this.wishesTip.setVisibility(View.GONE);
            this.redbagPreparedTip.setVisibility(View.VISIBLE);
            this.openBtn.setVisibility(View.GONE);
            this.sendBtn.setVisibility(View.VISIBLE);
            this.emptyTip.setVisibility(View.GONE);
            this.otherPeopleBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set up before super.onCreate, and requestWindowFeature comes before
        // setContentView because Android rejects window features once content has been added.
        setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.redbag_open_act);

        Intent intent = getIntent();
        this.targetBuddyPair = (BuddyPair) intent.getParcelableExtra(EXTRA_TARGET);
        this.displayName = intent.getStringExtra(EXTRA_SENDER_DISPLAY_NAME);
        this.avatarUrl = intent.getStringExtra(EXTRA_SENDER_AVATAR_URL);
        this.redbag = (RedPacketInfoData) intent.getSerializableExtra(EXTRA_REDBAG);
        // Without a packet the screen closes before initView, so all later code may assume redbag
        // is non-null.
        if (this.redbag == null) {
            finish();
            return;
        }

        initView();

        // Hands over to RedbagReceiveActivity with the same four extras, then closes this screen
        // so it does not stay on the back stack.
        this.otherPeopleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(RedbagOpenOrSendActivity.this, RedbagReceiveActivity.class);

                    intent.putExtra(RedbagOpenOrSendActivity.EXTRA_TARGET, RedbagOpenOrSendActivity.this.targetBuddyPair);
                    intent.putExtra(RedbagOpenOrSendActivity.EXTRA_SENDER_DISPLAY_NAME, RedbagOpenOrSendActivity.this.displayName);
                    intent.putExtra(RedbagOpenOrSendActivity.EXTRA_SENDER_AVATAR_URL, RedbagOpenOrSendActivity.this.avatarUrl);
                    intent.putExtra(RedbagOpenOrSendActivity.EXTRA_REDBAG, RedbagOpenOrSendActivity.this.redbag);
                    RedbagOpenOrSendActivity.this.startActivity(intent);
                    finish();
                }
            }
        });

        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status check stops a tap from doing anything unless the current packet is
                // still status 1, even if the button were somehow visible.
                if (!CommonUtils.isFastDoubleClick() && redbag.redPacketStatus == 1) {
                    AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, RedPacketInfoData>() {

                        private MLProgressDialog dialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The dialog is only created if the activity is still alive; otherwise
                            // it stays null, which the dismiss check below handles.
                            if (!isFinishing()) {
                                dialog = MLProgressDialog.show(RedbagOpenOrSendActivity.this,
                                        getString(R.string.redbag_loading));
                            }
                        }

                        @Override
                        protected RedPacketInfoData doInBackground(Void... params) {
                            // Buddy type 1 sends a last argument of 0 to openRedPacket, and every
                            // other type sends 1, as does a missing target, which sends uuid 0.
                            if (targetBuddyPair != null && targetBuddyPair.getBuddyType() == 1) {
                                // The current user's id is passed beside the sender id so the
                                // server can tell who is opening the packet.
                                return RedPacketUtils.openRedPacket(redbag.redPacketId, redbag.senderId,
                                        MLAccount.getInstance().getUUIDAsLong(), targetBuddyPair.getUuid(),
                                        0);
                            } else {
                                return RedPacketUtils.openRedPacket(redbag.redPacketId, redbag.senderId,
                                        MLAccount.getInstance().getUUIDAsLong(), targetBuddyPair != null ? targetBuddyPair.getUuid() : 0,
                                        1);
                            }
                        }

                        @Override
                        protected void onPostExecute(RedPacketInfoData result) {
                            super.onPostExecute(result);
                            // Dismissing only while not finishing avoids touching a dialog whose
                            // window belongs to a closing activity.
                            if (dialog != null && !isFinishing()) {
                                dialog.dismiss();
                            }
                            if (result != null) {
                                // The field is overwritten before the switch, so both the redraw
                                // and the hand-over use the server's new state.
                                redbag = result;

                                // Status 2 redraws the card as used up; status 3 closes and opens
                                // RedbagReceiveActivity; any other status leaves the card as it
                                // was but still counts as a success below.
                                switch (redbag.redPacketStatus) {
                                    case 2:
                                        refreshRedbagView();
                                        break;

                                    case 3: {
                                        // finish only marks the activity for closing, so
                                        // startActivity still works from it on the next lines.
                                        finish();
                                        Intent intent = new Intent(RedbagOpenOrSendActivity.this, RedbagReceiveActivity.class);

                                        intent.putExtra(RedbagOpenOrSendActivity.EXTRA_TARGET, RedbagOpenOrSendActivity.this.targetBuddyPair);
                                        intent.putExtra(RedbagOpenOrSendActivity.EXTRA_SENDER_DISPLAY_NAME, RedbagOpenOrSendActivity.this.displayName);
                                        intent.putExtra(RedbagOpenOrSendActivity.EXTRA_SENDER_AVATAR_URL, RedbagOpenOrSendActivity.this.avatarUrl);
                                        intent.putExtra(RedbagOpenOrSendActivity.EXTRA_REDBAG, RedbagOpenOrSendActivity.this.redbag);
                                        RedbagOpenOrSendActivity.this.startActivity(intent);
                                        break;
                                    }

                                    default:
                                        break;
                                }
                                // Each open that returns a packet is logged with 0, and each null
                                // result with -1 below.
                                VoipStatisticUtils.addToMiLinkMonitor(RedPacketUtils.KEY_REDPACKET_OPEN, 0);
                            } else {
                                // A null result reads the static errorCode left by openRedPacket;
                                // code 10035 picks tip6 and every other code picks tip5.
                                if (RedPacketUtils.errorCode != 10035) {
                                    Toast.makeText(RedbagOpenOrSendActivity.this, R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RedbagOpenOrSendActivity.this, R.string.redbag_failed_tip6, Toast.LENGTH_SHORT).show();
                                }
                                VoipStatisticUtils.addToMiLinkMonitor(RedPacketUtils.KEY_REDPACKET_OPEN, -1);
                            }
                        }
                    });
                }
            }
        });

        // Opens the recipient picker in single-screen mode with search hidden and friends, private
        // groups and groups listed, capped at Constants.MAX_TRANSMIT_NUM picks.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(RedbagOpenOrSendActivity.this, RecipientsSelectActivity.class);
                    intent.putExtra("extra_subtitle", getString(R.string.lastest_contact));
                    intent.putExtra("extra_is_show_search_view", false);
                    intent.putExtra("extra_selected_types", 13);
                    intent.putExtra("extra_selected_mode", 1);
                    intent.putExtra("extra_is_show_friend_item", true);
                    intent.putExtra("extra_is_show_private_muc_item", true);
                    intent.putExtra("extra_is_show_muc_item", true);
                    intent.putExtra("extra_is_multi_select_private_muc", true);
                    intent.putExtra("ext_max_sel", Constants.MAX_TRANSMIT_NUM);
                    // The request code is what onActivityResult matches to know the picker result
                    // belongs to this send.
                    RedbagOpenOrSendActivity.this.startActivityForResult(
                            intent, RecipientsSelectActivity.REQUEST_CODE_SEND_REDBAG);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or any other request, does nothing; only an OK from this send
        // request starts the forwarding.
        if (resultCode == RESULT_OK && requestCode == RecipientsSelectActivity.REQUEST_CODE_SEND_REDBAG) {
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    // The picked recipients are parsed off the main thread, and one message
                    // carrying the same packet id and wish text is sent to each of them in turn,
                    // using each buddy's uuid and type.
                    BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(data
                            .getParcelableArrayExtra("ext_sel_recips"));
                    RedPacket redPacket = new RedPacket(redbag.redPacketId, redbag.msg);
                    for (BuddyPair buddyPair : accounts) {
                        SmsUtils.sendRedPacketMessage(redPacket, buddyPair.getUuid(), buddyPair.getBuddyType());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // The application context is used because this activity finishes right after;
                    // the toast shows once the send loop returns.
                    Toast.makeText(GlobalData.app(), "转发成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Only delegates to the superclass; the open task and send task are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
