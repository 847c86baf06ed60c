/*
 * Shows the detail screen for one red packet. It reads the packet, the sender's display name and
 * avatar from the launching intent. It builds a ListView header (avatar, name, amount,
 * verification tip) and footer (leave-message, forward, history), then sets which controls appear
 * from redPacketStatus, redPacketType, whether the current account is the sender, and the counts.
 * Status 4, and status 3 with a positive type, use the packet as passed in; any other status first
 * fetches fresh info and replaces the redbag field. Rows are built off the main thread by
 * getDataSource and handed to the adapter. Clicks open a comment dialog, web pages, history or a
 * recipient picker whose result forwards the packet.
 */
package com.xiaomi.channel.redbag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.utils.Constants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.proto.RedpacketProto;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick switch keyed by view id serves the back
 * button, header buttons, footer buttons and the verification tip; each of those views is
 * registered in initView.
 */
public class RedbagReceiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key read in onCreate; when true, the history button is forced GONE at the end of
     * initView and again at the end of the fetch callback, overriding every earlier visibility
     * choice.
     */
    public static final String EXTRA_NOT_SHOW_HISTORY_REDPACKET_LIST = "not_show_mylist";
    /**
     * Inflated in initView with no parent and attached to the list as a non-selectable header;
     * most lookups by id go through this view rather than the activity.
     */
    View header;
    View footer;
    BottomButtonV6 buttonLeaveMsg;
    TextView amountTv;
    TextView yuanTv;
    TextView verifiedTipTv;
    /**
     * Read from the intent in onCreate and dereferenced throughout, so it must be non-null; the
     * fetch callback swaps in the server copy, carrying over the intent's redPacketStatus.
     */
    private RedPacketInfoData redbag;
    /**
     * Holds the last trimmed text sent from the leave-message dialog; the send task itself posts
     * its own captured copy.
     */
    protected String comment = "";
    private LinearLayout transSendBtn;
    private TextView transSendHint;
    private TextView showHistoryBtn;
    private TextView refundBottomTip;
    private String displayName;
    private String avatarUrl;
    private ListView mListView;
    private TextView mListTitle;
    private RedbagListAdapter mAdapter;
    /**
     * Only checked for null: when present, the forward picker is given an exclusion list.
     */
    private BuddyPair targetBuddyPair;
    private boolean notShowHistoryListBtn = false;
    /**
     * The current account's share in hundredths of a yuan, e.g. 1250 is shown as 12.50. It is
     * written in initView, in the fetch callback, after a successful comment and inside
     * getDataSource on a background thread; the list task's onPostExecute reads it, and any value
     * of zero or less hides the amount area.
     */
    int amount = 0;
    /**
     * Set while the bind-card URL request runs so repeated taps on the verification tip start only
     * one request; cleared in that request's onPostExecute.
     */
    private boolean bindCardLoading = false;

    /**
     * Must run after setContentView and after redbag is set, as both the list lookup and the
     * branch tests depend on them. Every footer control starts hidden, then one of three status
     * branches chooses what shows; the final steps attach header and footer to the list.
     */
    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent because they are attached later through addHeaderView and
        // addFooterView, not placed in the content layout.
        header = mLayoutInflater.inflate(R.layout.redbag_receive_header, null);
        footer = mLayoutInflater.inflate(R.layout.redbag_receive_footer, null);
        mListView = (ListView) findViewById(R.id.list);

        MLDraweeView avatar = (MLDraweeView) header.findViewById(R.id.avatar);
        // With a URL, the middle-size avatar is loaded through Fresco with the default bitmap as
        // placeholder; with none, the default bitmap is shown directly.
        if (!TextUtils.isEmpty(avatarUrl)) {
            String url = PhotoNameUtil.getMiddleAvatarUrl(avatarUrl);
            HttpImage hi = new HttpImage(url, avatarUrl);
            // 73.33 dp converted to pixels gives the decode size for both width and height.
            hi.width = DisplayUtils.dip2px(73.33f);
            hi.height = DisplayUtils.dip2px(73.33f);
            hi.filter = new AvatarFilter();
            hi.loadingBitmap = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
            hi.loadingBmpScaleType = ScalingUtils.ScaleType.CENTER_CROP;
            FrescoImageWorker.loadImage(hi, avatar, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            avatar.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
        }

        TextView nameTv = (TextView) header.findViewById(R.id.name);
        // The name is shown with the suffix string appended and any smiley codes turned into image
        // spans.
        MLTextUtils.setTextViewWithSmileySpan(nameTv, displayName + getString(R.string.redbag_suffix));

        buttonLeaveMsg = (BottomButtonV6) footer.findViewById(R.id.leave_msg_btn);
        // Shown later only when the current account's grabber entry has an empty message, which is
        // how the screen offers a one-time comment.
        buttonLeaveMsg.setVisibility(View.GONE);
        buttonLeaveMsg.setOnClickListener(this);

        transSendBtn = (LinearLayout) footer.findViewById(R.id.redbag_trans_send);
        transSendHint = (TextView) footer.findViewById(R.id.redbag_trans_send_refund_term_hint);
        transSendHint.setText("");
        showHistoryBtn = (TextView) footer.findViewById(R.id.redbag_show_history);
        refundBottomTip = (TextView) footer.findViewById(R.id.redbag_refund_tip);
        transSendBtn.setOnClickListener(this);
        showHistoryBtn.setOnClickListener(this);
        // All three footer controls start hidden; each branch below turns on only what applies.
        transSendBtn.setVisibility(View.GONE);
        showHistoryBtn.setVisibility(View.GONE);
        refundBottomTip.setVisibility(View.GONE);

        mListTitle = (TextView) header.findViewById(R.id.list_title);
        amountTv = (TextView) header.findViewById(R.id.amount);
        amountTv.setText("");
        yuanTv = (TextView) header.findViewById(R.id.amount_yuan);
        // INVISIBLE rather than GONE keeps the unit label's space so the amount text does not
        // shift when it appears.
        yuanTv.setVisibility(View.INVISIBLE);
        verifiedTipTv = (TextView) header.findViewById(R.id.verified_tip);
        header.findViewById(R.id.my_coin_btn).setOnClickListener(this);

        mAdapter = new RedbagListAdapter(this);
        mAdapter.setIsRedpacketHistoryMode(false);
        // Status 4 hides the amount area and loads the list, then picks the footer from the
        // counts. For example, count 10 with 10 opened shows only history; 7 opened and expired
        // adds the refund tip; 7 opened and not expired shows the forward button with the refund
        // time hint.
        if (redbag.redPacketStatus == 4) {
            header.findViewById(R.id.amount_area).setVisibility(View.GONE);
            buttonLeaveMsg.setVisibility(View.GONE);
            getAndSetDataSourceByTask();

            if (redbag.count == redbag.openedCount) {
                // 被抢完
                transSendBtn.setVisibility(View.GONE);
                showHistoryBtn.setVisibility(View.VISIBLE);
                refundBottomTip.setVisibility(View.GONE);
            } else if (redbag.expired) {
                // 过期且没被抢完
                transSendBtn.setVisibility(View.GONE);
                showHistoryBtn.setVisibility(View.VISIBLE);
                refundBottomTip.setVisibility(View.VISIBLE);
            } else {
                // 没过期 没抢完
                transSendBtn.setVisibility(View.VISIBLE);
                transSendHint.setText(getString(R.string.redbag_convert_cash, redbag.refundRemainTime));
                showHistoryBtn.setVisibility(View.GONE);
                refundBottomTip.setVisibility(View.GONE);
            }
        } else if (redbag.redPacketStatus == 3 && redbag.redPacketType > 0) {
            header.findViewById(R.id.amount_area).setVisibility(View.VISIBLE);
            // A refund in progress takes precedence; the unverified tip is HTML and is the only
            // case that registers the tip as clickable.
            if (redbag.refunds) {
                verifiedTipTv.setText(getString(R.string.redbag_verified_tip2, redbag.refundRemainTime));
                verifiedTipTv.setVisibility(View.VISIBLE);
            } else if (!redbag.verified) {
                verifiedTipTv.setOnClickListener(this);
                verifiedTipTv.setText(Html.fromHtml(getString(R.string.redbag_verified_tip1, redbag.refundRemainTime)));
                verifiedTipTv.setVisibility(View.VISIBLE);
            }
            // Type 1 first shows the whole packet amount, e.g. 1234 as 12.34, and replaces it with
            // the account's own share if a matching grabber entry exists.
            if (redbag.redPacketType == 1) {
                DecimalFormat format = new DecimalFormat("0.00");
                // The double is wrapped in BigDecimal and formatted with exactly two decimals, so
                // 500 becomes 5.00.
                amountTv.setText(format.format(new BigDecimal(redbag.amount / 100.0)));
                yuanTv.setVisibility(View.VISIBLE);

                {
                    if (redbag.graberInfoList != null && redbag.graberInfoList.size() > 0) {
                        RedPacketInfoData.GraberInfo graberInfo = null;
                        for (RedPacketInfoData.GraberInfo g : redbag.graberInfoList) {
                            // The first entry whose opener id equals the signed-in account's UUID
                            // is taken as this account's grab.
                            if(g.openerId == MLAccount.getInstance().getUUIDAsLong()) {
                                graberInfo =g;
                                break;
                            }
                        }
                        if(graberInfo!=null) {
                            amount = graberInfo.amount;
                            amountTv.setText(format.format(new BigDecimal(amount / 100.0)));
                            // An empty message means the account may still comment, so the button
                            // shows and the list is not loaded yet; otherwise the list is loaded
                            // now.
                            if (TextUtils.isEmpty(graberInfo.msg)) {
                                buttonLeaveMsg.setVisibility(View.VISIBLE);
                            } else {
                                buttonLeaveMsg.setVisibility(View.GONE);
                                getAndSetDataSourceByTask();
                            }
                        }
                    }
                }
            } else if (redbag.redPacketType == 3) {
                if (redbag.graberInfoList != null && redbag.graberInfoList.size() > 0) {
                    RedPacketInfoData.GraberInfo graberInfo = null;
                    for (RedPacketInfoData.GraberInfo g : redbag.graberInfoList) {
                        if(g.openerId == MLAccount.getInstance().getUUIDAsLong()) {
                            graberInfo =g;
                            break;
                        }
                    }
                    if(graberInfo!=null) {
                        amount = graberInfo.amount;
                        DecimalFormat format = new DecimalFormat("0.00");
                        amountTv.setText(format.format(new BigDecimal(amount / 100.0)));
                        yuanTv.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(graberInfo.msg)) {
                            buttonLeaveMsg.setVisibility(View.VISIBLE);
                        } else {
                            buttonLeaveMsg.setVisibility(View.GONE);
                            getAndSetDataSourceByTask();
                        }
                    }
                }
            } else if (redbag.redPacketType == 2) {
                getAndSetDataSourceByTask();
            }

            // 发包者
            if (redbag.senderId == MLAccount.getInstance().getUUIDAsLong()) {
                if (redbag.count == redbag.openedCount) {
                    // 被抢完
                    transSendBtn.setVisibility(View.GONE);
                    showHistoryBtn.setVisibility(View.VISIBLE);
                    refundBottomTip.setVisibility(View.GONE);
                } else if (redbag.expired) {
                    // 过期且没被抢完
                    transSendBtn.setVisibility(View.GONE);
                    showHistoryBtn.setVisibility(View.VISIBLE);
                    refundBottomTip.setVisibility(View.VISIBLE);
                } else {
                    // 没过期 没抢完
                    transSendBtn.setVisibility(View.VISIBLE);
                    transSendHint.setText(getString(R.string.redbag_convert_cash, redbag.refundRemainTime));
                    showHistoryBtn.setVisibility(View.GONE);
                    refundBottomTip.setVisibility(View.GONE);
                }

            } else {
                showHistoryBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other status hides the amount area and fetches current packet info on a
            // network task; the view is filled in by the callback.
            header.findViewById(R.id.amount_area).setVisibility(View.GONE);
            AsyncTaskUtils.exeNetWorkTask(
                    new AsyncTask<Object, Object, RedPacketInfoData>() {
                        // Runs off the main thread and reads only the packet id from the intent's
                        // copy.
                        @Override
                        protected RedPacketInfoData doInBackground(Object... params) {
                            return RedPacketUtils.getRedPacketInfo(redbag.redPacketId);
                        }

                        @Override
                        protected void onPostExecute(RedPacketInfoData redPacketInfoData) {
                            super.onPostExecute(redPacketInfoData);

                            if (redPacketInfoData != null) {
                                // The server copy does not carry the status known locally, so it
                                // is copied over before the field is replaced.
                                redPacketInfoData.redPacketStatus = redbag.redPacketStatus;
                                redbag = redPacketInfoData;

                                // Recomputed here because the fetched type may differ from the one
                                // checked synchronously near the end of initView.
                                if (redbag.redPacketType != 2) {
                                    header.findViewById(R.id.luck_hint).setVisibility(View.GONE);
                                } else {
                                    header.findViewById(R.id.luck_hint).setVisibility(View.VISIBLE);
                                }

                                // Unlike the other two count branches, the all-opened case here
                                // leaves refundBottomTip as it was, hidden from the initial setup.
                                if (redbag.senderId == MLAccount.getInstance().getUUIDAsLong()) {
                                    if(redbag.count == redbag.openedCount) {
                                        transSendBtn.setVisibility(View.GONE);
                                        showHistoryBtn.setVisibility(View.VISIBLE);
                                    } else if(redbag.expired) {
                                        transSendBtn.setVisibility(View.GONE);
                                        showHistoryBtn.setVisibility(View.VISIBLE);
                                        refundBottomTip.setVisibility(View.VISIBLE);
                                    } else {
                                        transSendBtn.setVisibility(View.VISIBLE);
                                        transSendHint.setText(getString(R.string.redbag_convert_cash, redbag.refundRemainTime));
                                        showHistoryBtn.setVisibility(View.GONE);
                                        refundBottomTip.setVisibility(View.GONE);
                                    }
                                }
                                else {
                                    transSendBtn.setVisibility(View.GONE);
                                    showHistoryBtn.setVisibility(View.VISIBLE);
                                }

                                // Repeated here because this callback runs after initView's own
                                // check has already happened.
                                if(notShowHistoryListBtn) {
                                    showHistoryBtn.setVisibility(View.GONE);
                                }

                                // The sender always gets the list loaded; for others the account's
                                // grabber entry drives the tip, amount and comment button.
                                if(MLAccount.getInstance().getUUIDAsLong() == redbag.senderId) {
                                    getAndSetDataSourceByTask();
                                } else {
                                    RedPacketInfoData.GraberInfo graberInfo = null;
                                    if(redbag.graberInfoList != null && redbag.graberInfoList.size() > 0) {
                                        for(RedPacketInfoData.GraberInfo g : redbag.graberInfoList) {
                                            if(g.openerId == MLAccount.getInstance().getUUIDAsLong()) {
                                                graberInfo = g;
                                                break;
                                            }
                                        }
                                    }
                                    // The verification tip appears only when this account actually
                                    // grabbed a share.
                                    if (graberInfo != null) {
                                        if (redbag.refunds) {
                                            verifiedTipTv.setText(getString(R.string.redbag_verified_tip2, redbag.refundRemainTime));
                                            verifiedTipTv.setVisibility(View.VISIBLE);
                                        } else if (!redbag.verified) {
                                            verifiedTipTv.setOnClickListener(RedbagReceiveActivity.this);
                                            verifiedTipTv.setText(Html.fromHtml(getString(R.string.redbag_verified_tip1, redbag.refundRemainTime)));
                                            verifiedTipTv.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    if(redbag.redPacketType ==3) {
                                        if(redbag.graberInfoList != null && redbag.graberInfoList.size() >0 ) {
                                            if(graberInfo !=null) {
                                                amount = graberInfo.amount;
                                                // A share of zero or less hides the amount area
                                                // instead of showing 0.00.
                                                if(amount >0) {
                                                    DecimalFormat format = new DecimalFormat("0.00");
                                                    amountTv.setText(format.format(new BigDecimal(amount/100.0)));
                                                    yuanTv.setVisibility(View.VISIBLE);
                                                    header.findViewById(R.id.amount_area).setVisibility(View.VISIBLE);
                                                } else {
                                                    header.findViewById(R.id.amount_area).setVisibility(View.GONE);
                                                }

                                                // Same rule as the synchronous path: empty message
                                                // shows the comment button, otherwise the list is
                                                // loaded.
                                                if(TextUtils.isEmpty(graberInfo.msg)) {
                                                    buttonLeaveMsg.setVisibility(View.VISIBLE);
                                                } else {
                                                    buttonLeaveMsg.setVisibility(View.GONE);
                                                    getAndSetDataSourceByTask();
                                                }
                                            }
                                        }
                                    } else if (redbag.redPacketType == 1) {
                                        if(redbag.graberInfoList != null && redbag.graberInfoList.size() >0 ) {
                                            if(graberInfo !=null) {
                                                amount = graberInfo.amount;
                                                if(amount >0) {
                                                    DecimalFormat format = new DecimalFormat("0.00");
                                                    amountTv.setText(format.format(new BigDecimal(amount/100.0)));
                                                    yuanTv.setVisibility(View.VISIBLE);
                                                    header.findViewById(R.id.amount_area).setVisibility(View.VISIBLE);
                                                } else {
                                                    header.findViewById(R.id.amount_area).setVisibility(View.GONE);
                                                }
                                                if(TextUtils.isEmpty(graberInfo.msg)) {
                                                    buttonLeaveMsg.setVisibility(View.VISIBLE);
                                                } else {
                                                    buttonLeaveMsg.setVisibility(View.GONE);
                                                    getAndSetDataSourceByTask();
                                                }
                                            }
                                        }
                                    } else {
                                        getAndSetDataSourceByTask();
                                    }
                                }
                            } else {
                                // A null result leaves the screen in its initial hidden state and
                                // only shows a failure toast.
                                Toast.makeText(RedbagReceiveActivity.this, R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }

        // The luck hint stays only for type 2; in the fetch branch this uses the intent's type
        // until the callback recomputes it.
        if (redbag.redPacketType != 2) {
            header.findViewById(R.id.luck_hint).setVisibility(View.GONE);
        }

        // With an empty wish message the tip keeps its layout default text.
        if (!TextUtils.isEmpty(redbag.msg)) {
            TextView wishesTip = (TextView) header.findViewById(R.id.wishes_tip);
            MLTextUtils.setTextViewWithSmileySpan(wishesTip, redbag.msg);
        }

        if(notShowHistoryListBtn) {
            showHistoryBtn.setVisibility(View.GONE);
        }

        // Header and footer are added as non-selectable views before setAdapter, which older
        // ListView versions require; the adapter stays empty until a list task delivers rows.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(footer, null, false);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clicks arriving in quick succession are dropped for every id before dispatch.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.leave_msg_btn:
                // Opens the comment dialog; its Send listener validates the text, checks the
                // network, posts the comment and then updates this account's grabber entry.
                InputAlertDialog.Builder builder = new InputAlertDialog.Builder(this);
                builder.setSendButtonListener(new DialogInterface.OnClickListener() {
                    // Whitespace-only input returns without sending; non-empty text is trimmed
                    // before use.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyBoardUtils.hideSoftInput(RedbagReceiveActivity.this);
                        EditText ed = (EditText) ((InputAlertDialog) dialog).findViewById(R.id.edit_content);
                        String value = ed.getText().toString();
                        if (TextUtils.isEmpty(value.trim())) {
                            return;
                        }
                        comment = value.trim();
                        if (!TextUtils.isEmpty(comment.trim())) {
                            // With no network only a toast is shown and nothing is queued.
                            if (Network.hasNetwork(RedbagReceiveActivity.this)) {
                                AsyncTaskUtils.exeNetWorkTask(
                                        new AsyncTask<Void, Void, Boolean>() {
                                            // This progress dialog field belongs to the task and
                                            // is separate from the DialogInterface passed to the
                                            // listener.
                                            MLProgressDialog dialog;

                                            @Override
                                            protected Boolean doInBackground(Void... params) {
                                                // Runs on a background thread. This posts the text
                                                // captured for this send, so the next tap on Send
                                                // does not change it.
                                                return RedPacketUtils.commentRedPacket(redbag.redPacketId,
                                                        MLAccount.getInstance().getUUIDAsLong(), value.trim());
                                            }

                                            // The progress dialog is only created while the
                                            // activity is not finishing; onPostExecute dismisses
                                            // it only if it exists.
                                            @Override
                                            protected void onPreExecute() {
                                                super.onPreExecute();
                                                if (!isFinishing()) {
                                                    dialog = MLProgressDialog.show(RedbagReceiveActivity.this, getString(R.string.redbag_loading));
                                                }
                                            }

                                            // On success the text is written into this account's
                                            // local grabber entry so the reloaded list shows the
                                            // comment, the button is hidden and the list reloads.
                                            @Override
                                            protected void onPostExecute(Boolean result) {
                                                super.onPostExecute(result);
                                                if (dialog != null && !isFinishing()) {
                                                    dialog.dismiss();
                                                }

                                                if (result) {
                                                    if(redbag.graberInfoList != null && redbag.graberInfoList.size() >0) {
                                                        RedPacketInfoData.GraberInfo graberInfo = null;
                                                        for (RedPacketInfoData.GraberInfo g : redbag.graberInfoList) {
                                                            if(g.openerId == MLAccount.getInstance().getUUIDAsLong()) {
                                                                graberInfo = g;
                                                                break;
                                                            }
                                                        }
                                                        if(graberInfo !=null) {
                                                            graberInfo.msg = value.trim();
                                                            amount = graberInfo.amount;
                                                            buttonLeaveMsg.setVisibility(View.GONE);
                                                            getAndSetDataSourceByTask();

                                                            // This refresh uses the adapter's current rows; the
                                                            // reload started just above sets the new rows and
                                                            // updates title_line again when it finishes.
                                                            mAdapter.notifyDataSetChanged();
                                                            if (mAdapter.getCount() == 0) {
                                                                header.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
                                                            } else {
                                                                header.findViewById(R.id.title_line).setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // A static errorCode left by RedPacketUtils picks
                                                    // the toast: 10040 shows tip7, any other value shows
                                                    // tip5.
                                                    if (RedPacketUtils.errorCode != 10040) {
                                                        Toast.makeText(RedbagReceiveActivity.this, R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(RedbagReceiveActivity.this, R.string.redbag_failed_tip7, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }
                                        , new Void[]{}
                                );
                            } else {
                                Toast.makeText(RedbagReceiveActivity.this, R.string.voip_network_no_tip, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // The dialog is shown first so its input view exists, then the soft keyboard is
                // forced onto it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(builder.show().getInputView(), InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;
            // Opens the wallet page from RedPacketUtils.myPayUrl in the web view with sharing off
            // and back closing the page; offline only shows a toast.
            case R.id.my_coin_btn:
                if (Network.hasNetwork(RedbagReceiveActivity.this)) {
                    Intent intent = new Intent(RedbagReceiveActivity.this, MLWebViewActivity.class);
                    intent.putExtra("extra_no_share_menu", true);
                    intent.putExtra("extra_url", RedPacketUtils.myPayUrl);
                    intent.putExtra("extra_back_to_finish_mode", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens history in show mode 2, only when a network is available.
            case R.id.redbag_show_history:
                if (Network.hasNetwork(RedbagReceiveActivity.this)) {
                    Intent intent = new Intent(RedbagReceiveActivity.this, RedbagHistoryActivity.class);
                    intent.putExtra("extra_show_mode", 2);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the recipient picker for forwarding; the chosen recipients come back in
            // onActivityResult under REQUEST_CODE_SEND_REDBAG.
            case R.id.redbag_trans_send:
                Intent i = new Intent(RedbagReceiveActivity.this, RecipientsSelectActivity.class);
                i.putExtra("extra_subtitle", getString(R.string.lastest_contact));
                i.putExtra("extra_is_show_search_view", false);
                i.putExtra("extra_selected_types", 13);
                i.putExtra("extra_selected_mode", 1);
                i.putExtra("extra_is_show_friend_item", true);
                i.putExtra("extra_is_show_private_muc_item", true);
                i.putExtra("extra_is_show_muc_item", true);
                i.putExtra("extra_is_multi_select_private_muc", true);
                i.putExtra("ext_max_sel", Constants.MAX_TRANSMIT_NUM);
                // When a target was passed in, the UUID of the account returned by
                // UserBuddyCache's cached-account lookup is put in the exclusion list as a string,
                // if that account exists.
                if(targetBuddyPair!=null) {
                    UserBuddyForCache ub = UserBuddyCache.getInstance().getXiaoIceUserBuddyForCache();
                    if (ub != null) {
                        i.putExtra("ext_exc_lst",new String[] {"" + ub.getUuid()});
                    }
                }

                startActivityForResult(i, RecipientsSelectActivity.REQUEST_CODE_SEND_REDBAG);
                break;
            // If the packet already has both openUrl and params, that URL opens directly;
            // otherwise the bind-card URL is requested first, guarded by bindCardLoading.
            case R.id.verified_tip:
                if (Network.hasNetwork(this)) {
                    if (redbag.openUrl != null && redbag.params != null) {
                        Intent intent = new Intent(this, MLWebViewActivity.class);
                        intent.putExtra("extra_no_share_menu", true);
                        intent.putExtra("extra_url", redbag.openUrl);
                        intent.putExtra("extra_back_to_finish_mode", true);
                        startActivity(intent);
                    } else {
                        if (!bindCardLoading) {
                            bindCardLoading = true;
                            // On a true result the callback reads redbag.params and redbag.openUrl
                            // to build the page address.
                            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Object... objects) {
                                    return RedPacketUtils.getBindCardUrl(redbag);
                                }

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    super.onPostExecute(result);
                                    // Cleared before the result is checked so a failed request
                                    // allows another tap.
                                    bindCardLoading = false;
                                    if (result) {
                                        Intent i = new Intent(RedbagReceiveActivity.this, MLWebViewActivity.class);
                                        i.putExtra("extra_no_share_menu", true);
                                        // 把支付参数拼成查询串追加到地址后
                                        String tail = "";
                                        // Builds a query string from the params: keys a=1 and b=2
                                        // give "?a=1&b=2". It is appended to the stored openUrl,
                                        // so a later tap takes the direct branch with that full
                                        // URL.
                                        for (RedpacketProto.PayParam par : redbag.params) {
                                            if (TextUtils.isEmpty(tail)) {
                                                tail = "?" + par.getKey() + "=" + par.getValue();
                                            } else {
                                                tail += "&" + par.getKey() + "=" + par.getValue();
                                            }
                                        }
                                        redbag.openUrl += tail;
                                        i.putExtra("extra_url", redbag.openUrl);
                                        i.putExtra("extra_back_to_finish_mode", true);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(mContext, R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(mContext, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Extras must be read before initView, which dereferences redbag and uses the name, avatar URL
     * and flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redbag_receive_act);

        // On MIUI V6 the status bar is tinted with the red packet colour.
        if (isMIUIV6) {
            setStatusBar(this, getResources().getColor(R.color.redbag_red), false);
        }

        Intent intent = getIntent();
        displayName = intent.getStringExtra("extra_sender_display_name");
        avatarUrl = intent.getStringExtra("extra_sender_avatar_url");
        // The packet extra is required; without it initView fails on its first status check.
        redbag = (RedPacketInfoData) intent.getSerializableExtra("extra_redbag");
        notShowHistoryListBtn = intent.getBooleanExtra(EXTRA_NOT_SHOW_HISTORY_REDPACKET_LIST, false);
        targetBuddyPair = intent.getParcelableExtra("extra_target");
        initView();
    }

    /**
     * Only calls through to the base class; no tasks are cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the list title. Types 1 and 3 give the sender count and total in yuan, and others an
     * empty string. Other types give a text chosen by completion, sender and expiry, with the
     * usage time scaled to the largest unit.
     */
    private String getListTitle() {
        String result;
        int count = redbag.count;
        int openedCount = redbag.openedCount;
        int amountOpened = 0;

        String h = getString(R.string.redbag_h);
        String m = getString(R.string.redbag_m);
        String s = getString(R.string.redbag_s);
        String st = s;
        if (redbag.redPacketType == 1 || redbag.redPacketType == 3) {
            if (redbag.senderId == MLAccount.getInstance().getUUIDAsLong()) {
                result = getString(R.string.redbag_list_title_tips8, count, redbag.amount / 100.f);
            } else {
                result = "";
            }
        } else {
            // The time is truncated to int and treated as the s unit, then divided by 60 up to
            // twice: 45 stays 45 s, 5400 becomes 90 m and then 1 h, dropping remainders.
            int t = (int) redbag.usedTime;
            if (t >= 60) {
                t = t / 60;
                st = m;
            }
            if (t >= 60) {
                t = t / 60;
                st = h;
            }
            // Fully opened shows the usage time; the sender's version also includes the total
            // amount.
            if (count == openedCount) {
                if (redbag.senderId == MLAccount.getInstance().getUUIDAsLong()) {
                    result = getString(R.string.redbag_list_title_tips6, count, redbag.amount / 100.f, t, st);
                } else {
                    result = getString(R.string.redbag_list_title_tips2, count, t, st);
                }
            } else {
                if (redbag.senderId == MLAccount.getInstance().getUUIDAsLong()) {
                    if (redbag.expired) {
                        result = getString(R.string.redbag_list_title_tips7, count, redbag.amount / 100.f);
                    } else if (openedCount > 0) {
                        if (redbag.graberInfoList != null) {
                            for (RedPacketInfoData.GraberInfo g : redbag.graberInfoList) {
                                amountOpened += g.amount;
                            }
                        }
                        result = getString(R.string.redbag_list_title_tips5, openedCount, count, amountOpened/100.f, redbag.amount / 100.f);
                    } else {
                        result = getString(R.string.redbag_list_title_tips4, openedCount, count, redbag.amount / 100.f);
                    }
                } else {
                    // A non-sender sees only the count when expired, otherwise opened out of
                    // total.
                    if (redbag.expired) {
                        result = getString(R.string.redbag_list_title_tips3, count);
                    } else {
                        result = getString(R.string.redbag_list_title_tips1, openedCount, count);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Runs on the IO task's background thread. Type 2, or type 3 viewed by the sender, gives one
     * row per grabber entry; any other case gives at most one row. Along the way it stores this
     * account's share in amount.
     */
    private List<RedbagListItem>  getDataSource() {
        List<RedbagListItem> dataList = new ArrayList<RedbagListItem>();
        Buddy buddy = null;
        if (redbag.redPacketType == 2 || (
                redbag.redPacketType == 3
                        && redbag.senderId == MLAccount.getInstance().getUUIDAsLong())) {
            if (redbag.graberInfoList != null) {
                Map<Long, MucMember> membersMap;
                List<String> uuids = new ArrayList<>();
                for (RedPacketInfoData.GraberInfo g : redbag.graberInfoList) {
                    // Opener ids are deduplicated as strings for the member lookup; the same loop
                    // records this account's share when it finds its own entry.
                    if (!uuids.contains("" + g.openerId)) {
                        uuids.add("" + g.openerId);
                        if(g.openerId == MLAccount.getInstance().getUUIDAsLong()) {
                            amount = g.amount;
                        }
                    }
                }
                // One lookup for all openers returns a map keyed by Long id, used only when the
                // user cache has no entry.
                membersMap = MucMemberBiz.getBuddyByUuid(uuids);

                for (RedPacketInfoData.GraberInfo g : redbag.graberInfoList) {
                    // Each row's buddy comes from the user cache first, then the member map, else
                    // a placeholder of type 3 named by its numeric id.
                    buddy = UserBuddyCache.getInstance().getUserBuddyForCache(g.openerId);
                    if (buddy == null) {
                        buddy = membersMap.get(g.openerId);
                    }
                    RedbagListItem item = new RedbagListItem();
                    item.redPacketId = redbag.redPacketId;
                    if (buddy != null) {
                        item.openerBuddy = buddy;
                    } else {
                        Buddy buddy1 = new Buddy(3, g.openerId);
                        buddy1.setName("" + g.openerId);
                        item.openerBuddy = buddy1;
                    }
                    item.redbagType = 0;
                    item.isMaxAmount = g.isMaxAmount;
                    DecimalFormat format = new DecimalFormat("0.00");
                    item.amount = format.format(new BigDecimal(g.amount / 100.0)) + getString(R.string.redbag_yuan);
                    item.msg = g.msg;
                    item.timeStamp = g.openTime;
                    item.redbagSenterId = redbag.senderId;
                    // Inserting at index 0 reverses the order, so entries A, B, C display as C, B,
                    // A.
                    dataList.add(0, item);
                }
            }
        } else {
            if (redbag.graberInfoList != null) {
                RedPacketInfoData.GraberInfo graber = null;
                long myId = MLAccount.getInstance().getUUIDAsLong();
                // Takes this account's own entry; if the account is the sender, the loop stops at
                // the first entry instead. Anyone else without an entry gets an empty list.
                for (RedPacketInfoData.GraberInfo g : redbag.graberInfoList) {
                    if (g.openerId == myId) {
                        graber = g;
                        amount = graber.amount;
                        break;
                    } else if (myId == redbag.senderId) {
                        graber = g;
                        break;
                    }
                }
                if (graber != null) {
                    buddy = UserBuddyCache.getInstance().getUserBuddyForCache(graber.openerId);
                    RedbagListItem item = new RedbagListItem();
                    item.redPacketId = redbag.redPacketId;
                    if (buddy != null) {
                        item.openerBuddy = buddy;
                    } else {
                        // The placeholder here uses buddy type 0, unlike the type 3 placeholder in
                        // the full-list branch.
                        Buddy buddy1 = new Buddy(0, graber.openerId);
                        buddy1.setName("" + graber.openerId);
                        item.openerBuddy = buddy1;
                    }
                    item.redbagType = 0;
                    item.isMaxAmount = graber.isMaxAmount;
                    DecimalFormat format = new DecimalFormat("0.00");
                    item.amount = format.format(new BigDecimal(graber.amount / 100.0)) + getString(R.string.redbag_yuan);
                    item.msg = graber.msg;
                    item.timeStamp = graber.openTime;
                    item.redbagSenterId = redbag.senderId;
                    dataList.add(0, item);
                }
            }
        }
        // May be empty; the caller then shows title_line instead of rows.
        return dataList;
    }

    /**
     * Loads the list on the IO executor: the title is set and a progress dialog shown on the main
     * thread, rows are built in the background, then the amount area and adapter are updated. Each
     * call starts a new task, and several paths can call it.
     */
    private void getAndSetDataSourceByTask() {
        AsyncTaskUtils.exeIOTask(
                new AsyncTask<Void, Void, List<RedbagListItem>>() {
                    // Created only when the activity is not finishing; dismissed under the same
                    // condition after loading.
                    MLProgressDialog dialog;
                    @Override
                    protected List<RedbagListItem> doInBackground(Void... params) {
                        return getDataSource();
                    }

                    // The title is computed from redbag as it stands when the task starts, before
                    // getDataSource runs.
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if(!isFinishing()) {
                            dialog = MLProgressDialog.show(RedbagReceiveActivity.this, RedbagReceiveActivity.this.getString(R.string.redbag_loading));
                        }
                        mListTitle.setText(getListTitle());
                    }

                    // amount is read here after getDataSource may have updated it; zero or less
                    // hides the amount area even if an earlier step showed it.
                    @Override
                    protected void onPostExecute(List<RedbagListItem> redbagListItems) {
                        super.onPostExecute(redbagListItems);
                        if (dialog != null && !isFinishing()) {
                            dialog.dismiss();
                        }
                        if(amount >0) {
                            DecimalFormat format = new DecimalFormat("0.00");
                            amountTv.setText(format.format(new BigDecimal(amount / 100.0)));
                            yuanTv.setVisibility(View.VISIBLE);
                            header.findViewById(R.id.amount_area).setVisibility(View.VISIBLE);
                        } else {
                            header.findViewById(R.id.amount_area).setVisibility(View.GONE);
                        }
                        mAdapter.setDataSource(redbagListItems);
                        // title_line is visible only when the adapter has no rows.
                        if (mAdapter.getCount() == 0) {
                            header.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
                        } else {
                            header.findViewById(R.id.title_line).setVisibility(View.GONE);
                        }
                    }
                }
                , new Void[]{}
        );
    }

    /**
     * Acts only on a confirmed result from the forward picker; any other result is ignored after
     * the base call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RecipientsSelectActivity.REQUEST_CODE_SEND_REDBAG) {
            // Recipients are parsed from the returned array, and one red packet message with the
            // packet id and wish text is sent to each, all off the main thread.
            AsyncTaskUtils.exeNetWorkTask(
                    new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            BuddyPair[] accounts= BuddyPair.parseBuddyPairArray(data.getParcelableArrayExtra("ext_sel_recips"));
                            RedPacket redPacket = new RedPacket(redbag.redPacketId, redbag.msg);
                            for(BuddyPair buddyPair : accounts) {
                                SmsUtils.sendRedPacketMessage(redPacket, buddyPair.getUuid(), buddyPair.getBuddyType());
                            }
                            return null;
                        }

                        // The success toast uses the application context and appears once every
                        // recipient has been handed to sendRedPacketMessage, without checking what
                        // those calls returned.
                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            Toast.makeText(GlobalData.app(), R.string.wall_forward_succeeded, Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }
    }
}
