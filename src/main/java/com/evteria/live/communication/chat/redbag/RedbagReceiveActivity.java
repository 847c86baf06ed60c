/*
 * Shows the details of a red packet with a title bar, a RecyclerView driven by RedBagAdapter, and
 * a footer holding a leave-message button, a transfer layout and a refund tip. onCreate reads the
 * packet and sender data from the intent and creates the RedBagPresenter before initViews, because
 * initViews may call it at once. initViews uses mode and type to pick the amount, hints and footer
 * parts. It then loads records on the IO pool through fetchRedbagData or, for other modes, asks
 * the presenter for the packet detail. getRedbagTitle and getReceiverList turn the packet's counts
 * and sub packets into header text and list rows, while showMenuDialog and startPayment send the
 * user's message through grabRedBag.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.ClickUtils;
import com.base.utils.TaskExecutor;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.BuddyPair;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.adapter.RedBagAdapter;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.communication.chat.redbag.model.RedBagRecord;
import com.evteria.live.communication.chatthread.common.async.RedBagPresenter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 抢红包后的红包详情页面。
 */

public class RedbagReceiveActivity extends BaseActivity implements View.OnClickListener {

    private String senderName;
    private String senderAvatarUrl;
    RedBagInfo redbag;

    private BuddyPair target;

    private RecyclerView recyclerView;
    RedBagAdapter adapter;
    private View footerView;
    TextView leaveMsgBtn;
    TextView refundTipView;
    LinearLayout transSendLayout;
    TextView refundTermHintView;

    private BackTitleBar titleBar;

    private RedbagMessageDialog menuDialog;
    RedBagPresenter redbagApi;

    /**
     * The current user's share in hundredths of the displayed unit, set in initViews for type 1
     * and as a side effect of getReceiverList; it stays 0 when the user has no share.
     */
    int myAmount = 0;
    private boolean notShowMyList = false;
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redbag_receive);

        Intent intent = getIntent();

        senderName = intent.getStringExtra("extra_sender_display_name");
        senderAvatarUrl = intent.getStringExtra("extra_sender_avatar_url");
        redbag = (RedBagInfo) intent.getSerializableExtra("extra_redbag");
        notShowMyList = intent.getBooleanExtra("not_show_mylist", false);
        target = intent.getParcelableExtra("extra_target");
        // Created before initViews, which calls loadRedBagDetail on it right away for modes not
        // handled there.
        redbagApi = new RedBagPresenter();
        initViews();
    }

    private void initViews() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        titleBar.getBackBtn().setText(R.string.redbag);
        titleBar.getBackBtn().setOnClickListener(new CloseReceiveClickListener(this));
        titleBar.getBackBtn().setTextColor(getResources().getColor(R.color.color_ffd6a5));
        Drawable drawable = getResources().getDrawable(R.drawable.topbar_icon_back_red_package_bg);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackBtn().setCompoundDrawables(drawable, null, null, null);

        titleBar.getRightTextBtn().setText(R.string.red_packet_history);
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_ffd6a5));
        titleBar.getRightTextBtn().setOnClickListener(new HistoryClickListener(this));

        footerView = findViewById(R.id.footer);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        leaveMsgBtn = (TextView) footerView.findViewById(R.id.leave_msg_btn);
        leaveMsgBtn.setVisibility(View.GONE);
        leaveMsgBtn.setOnClickListener(this);

        transSendLayout = (LinearLayout) footerView.findViewById(R.id.redbag_trans_send);
        refundTermHintView = (TextView) footerView.findViewById(R.id.redbag_trans_send_refund_term_hint);
        // Every footer part starts hidden and the term hint starts empty; only the branches below
        // reveal them, so a mode that reaches none of them shows no footer.
        refundTermHintView.setText("");
        refundTipView = (TextView) footerView.findViewById(R.id.redbag_refund_tip);
        transSendLayout.setVisibility(View.GONE);
        refundTipView.setVisibility(View.GONE);

        // These adapter defaults are set before the branches, which override reply and amount per
        // case; the adapter is attached to the list only at the end.
        adapter = new RedBagAdapter();
        adapter.setShowHistoryHeader(false);
        adapter.setCanReply(true);
        adapter.setMessageListener(new RetryListener(this));
        adapter.setActionListener(new ActionClickListener(this));
        adapter.setUserInfo(senderAvatarUrl, senderName);

        // Mode 4 always fetches the records, then chooses between the summary title and the
        // remaining amount.
        if (redbag.mode == 4) {
            updateAdapterShowState(false);
            leaveMsgBtn.setVisibility(View.GONE);
            adapter.setCanReply(true);
            // 拉取红包记录
            fetchRedbagData();
            // When every share is opened the amount slot shows the getRedbagTitle text; otherwise
            // it shows the packet amount, and the footer depends on isFinished.
            if (redbag.count == redbag.openedCount) {
                // 全部领取
                adapter.setAmount(getRedbagTitle());
                transSendLayout.setVisibility(View.GONE);
                refundTipView.setVisibility(View.GONE);
            } else {
                // 没有全部领取
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Amounts are stored in hundredths. Example: 1050 is divided to 10.5 and formatted
                // with "0.00" as "10.50"; the same value also fills the wait-for-open info.
                adapter.setAmount(decimalFormat.format(new BigDecimal((double) redbag.amount / 100)));

                adapter.setRedPackageInfo(String.format(getResources().getString(R.string.red_package_wait_for_open),
                        decimalFormat.format(new BigDecimal((double) redbag.amount / 100))));
                if (redbag.isFinished) {
                    transSendLayout.setVisibility(View.GONE);
                    refundTipView.setVisibility(View.VISIBLE);
                } else {
                    transSendLayout.setVisibility(View.VISIBLE);
                    refundTermHintView.setText(getString(R.string.redbag_convert_cash, redbag.termDesc));
                    refundTipView.setVisibility(View.GONE);
                }
            }

        } else if (redbag.mode == 3 && redbag.type > 0) {
            // A self-opened packet gets tip2; otherwise tip1, parsed as HTML, appears only while
            // the packet is not expired, and an expired packet gets no tip.
            if (redbag.isSelfOpened) {
                adapter.setVerifiedTip(getString(R.string.redbag_verified_tip2, redbag.termDesc));
            } else if (!redbag.expired) {
                adapter.setVerifiedTip(Html.fromHtml(getString(R.string.redbag_verified_tip1,
                        redbag.termDesc)));
            }

            // Type 1 first shows the whole packet amount, then replaces it with the user's own
            // share if one is found.
            if (redbag.type == 1) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                adapter.setAmount(decimalFormat.format(new BigDecimal((double) redbag.amount / 100)));
                updateAdapterShowState(true);
                RedBagInfo.RedBagOpenItem myItem = null;
                // If subPackets is null or empty, or none belongs to the user, the full amount
                // stays shown and no records are fetched.
                if (redbag.subPackets != null && redbag.subPackets.size() > 0) {
                    for (RedBagInfo.RedBagOpenItem item : redbag.subPackets) {
                        if (item.openerId == UserInfoManager2.getInstance().getUid()) {
                            myItem = item;
                            break;
                        }
                    }

                    if (myItem != null) {
                        myAmount = myItem.amount;
                        adapter.setAmount(decimalFormat.format(new BigDecimal((double) myAmount / 100)));
                        // With no message yet, the leave button is shown and replies are off, and
                        // records are not fetched until later; a share that already has a message
                        // fetches at once.
                        if (TextUtils.isEmpty(myItem.desc)) {
                            // 还没有留言，显示留言按钮
                            leaveMsgBtn.setVisibility(View.VISIBLE);
                            adapter.setCanReply(false);
                        } else {
                            leaveMsgBtn.setVisibility(View.GONE);
                            adapter.setCanReply(true);
                            fetchRedbagData();
                        }
                    }
                }
            } else if (redbag.type == 3) {
                RedBagInfo.RedBagOpenItem myItem = null;
                if (redbag.subPackets != null && redbag.subPackets.size() > 0) {
                    for (RedBagInfo.RedBagOpenItem item : redbag.subPackets) {
                        if (item.openerId == UserInfoManager2.getInstance().getUid()) {
                            myItem = item;
                            break;
                        }
                    }
                    if (myItem != null) {
                        adapter.setRedPackageInfo(String.format(getResources().getString(R.string.red_package_wait_for_open), new DecimalFormat("0.00").format(new BigDecimal((double) myItem.amount / 100))));
                        updateAdapterShowState(false);
                        if (TextUtils.isEmpty(myItem.desc)) {
                            leaveMsgBtn.setVisibility(View.VISIBLE);
                            adapter.setCanReply(false);
                        } else {
                            leaveMsgBtn.setVisibility(View.GONE);
                            adapter.setCanReply(true);
                        }
                        fetchRedbagData();
                    }
                }
            } else if (redbag.type == 2) {
                // Type 2 always fetches, without looking for the user's own share here.
                fetchRedbagData();
            }

            // The footer is decided only for the sender: it stays hidden when all shares are
            // opened, shows the refund tip once finished, and otherwise shows the transfer layout
            // with the term text.
            if (redbag.senderId == UserInfoManager2.getInstance().getUid()) {
                if (redbag.count == redbag.openedCount) {
                    // 红包已经领取完毕
                    transSendLayout.setVisibility(View.GONE);
                    refundTipView.setVisibility(View.GONE);
                } else {
                    if (redbag.isFinished) {
                        // 红包未领取完，但是已经过期，可以退款
                        transSendLayout.setVisibility(View.GONE);
                        refundTipView.setVisibility(View.VISIBLE);
                    } else {
                        // 红包在有效期内 可以转账
                        transSendLayout.setVisibility(View.VISIBLE);
                        refundTermHintView.setText(getString(R.string.redbag_convert_cash, redbag.termDesc));
                        refundTipView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Any other mode, or mode 3 with a non-positive type, is resolved asynchronously
            // through the detail request and its callback.
            redbagApi.loadRedBagDetail(redbag.packetId,
                    new RedbagReceiveResultCallback(this));
        }

        // The luck hint is shown only for type 2.
        if (redbag.type != 2) {
            adapter.setShowLuckHint(false);
        } else {
            adapter.setShowLuckHint(true);
        }

        // Attaching the adapter last means the list renders with every setting chosen above.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped; this listener only handles the leave-message button.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.leave_msg_btn) {
            showMenuDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the header line from counts and amounts; the local amount holds the number of shares,
     * while redbag.amount is the money in hundredths, shown as a float (500 becomes 5.0).
     */
    final String getRedbagTitle() {
        int amount = redbag.count;
        int openCount = redbag.openedCount;
        String h = getString(R.string.redbag_h);
        String m = getString(R.string.redbag_m);
        String s = getString(R.string.redbag_s);

        // For types 1 and 3 only the sender gets a title; everyone else gets an empty string.
        if (redbag.type == 1
                || redbag.type == 3) {
            if (redbag.senderId == UserInfoManager2.getInstance().getUid()) {
                return getString(R.string.redbag_list_title_tips8, amount, (float) redbag.amount / 100);
            } else {
                return "";
            }
        } else {
            // usedTime is scaled down by integer division. Example: 7500 becomes 125 with the m
            // string, then 2 with the h string; 59 stays 59 with the s string.
            int takeTime = (int) redbag.usedTime;
            String takeTimeSymbol = s;
            if (takeTime >= 60) {
                takeTime = takeTime / 60;
                takeTimeSymbol = m;
            }

            if (takeTime >= 60) {
                takeTime = takeTime / 60;
                takeTimeSymbol = h;
            }

            // All shares opened: the sender sees count, total and time, while others see count and
            // time.
            if (amount == openCount) {
                if (redbag.senderId == UserInfoManager2.getInstance().getUid()) {
                    return getString(R.string.redbag_list_title_tips6, amount, (float) redbag.amount / 100,
                            takeTime, takeTimeSymbol);
                } else {
                    return getString(R.string.redbag_list_title_tips2, amount, takeTime, takeTimeSymbol);
                }
            } else {
                if (redbag.senderId == UserInfoManager2.getInstance().getUid()) {
                    // The unfinished sender case with at least one opened share sums the sub
                    // packet amounts; a null list counts as 0.
                    if (redbag.isFinished) {
                        return getString(R.string.redbag_list_title_tips7, amount, (float) redbag.amount / 100);
                    } else {
                        if (openCount > 0) {
                            int openAmount = 0;
                            if (redbag.subPackets != null) {
                                for (RedBagInfo.RedBagOpenItem item : redbag.subPackets) {
                                    openAmount += item.amount;
                                }
                            }
                            return getString(R.string.redbag_list_title_tips5, openCount, amount, (float) openAmount / 100, (float) redbag.amount / 100);
                        } else {
                            return getString(R.string.redbag_list_title_tips4, openCount, amount, (float) redbag.amount / 100);
                        }
                    }

                } else {
                    if (redbag.isFinished) {
                        return getString(R.string.redbag_list_title_tips3, amount);
                    } else {
                        return getString(R.string.redbag_list_title_tips1, openCount, amount);
                    }
                }
            }
        }
    }

    /**
     * Builds list rows and, as a side effect, stores the user's share in myAmount.
     */
    final List<RedBagRecord> getReceiverList() {
        List<RedBagRecord> recordList = new ArrayList<>();
        // All rows are listed for type 2, or for type 3 when the current user is the sender; every
        // other case yields at most one row.
        if (redbag.type == 2
                || (redbag.type == 3 && redbag.senderId == UserInfoManager2
                .getInstance().getUid())) {
            if (redbag.subPackets != null) {
                // The id list only keeps a repeated opener from being checked twice when myAmount
                // is picked.
                List<String> ids = new ArrayList<>();
                for (RedBagInfo.RedBagOpenItem openItem : redbag.subPackets) {
                    if (!ids.contains(String.valueOf(openItem.openerId))) {
                        ids.add(String.valueOf(openItem.openerId));
                        if (openItem.openerId == UserInfoManager2.getInstance().getUid()){
                            myAmount = openItem.amount;
                        }
                    }
                }

                // Each sub packet becomes one row, and insertion at index 0 reverses the order, so
                // the last sub packet comes first; an opener missing from BuddyCache gets a new
                // entry with uuid set.
                for (RedBagInfo.RedBagOpenItem openItem : redbag.subPackets) {
                    BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getEntry(openItem.openerId);
                    if (entry == null) {
                        entry = new BuddyCache.BuddyCacheEntry(openItem.openerId);
                        entry.uuid = openItem.openerId;
                    }

                    RedBagRecord record = new RedBagRecord();
                    record.recordId = redbag.packetId;
                    if (entry != null) {
                        record.userInfo = entry;
                    } else {
                        record.userInfo = new BuddyCache.BuddyCacheEntry(openItem.openerId);
                    }
                    record.type = 0;
                    // The record fields carry other data here: refunded holds isMaxAmount, place
                    // holds the formatted amount with the unit string, and refundTime holds the
                    // sender id.
                    record.refunded = openItem.isMaxAmount;
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    record.place = decimalFormat.format(new BigDecimal((double) openItem.amount / 100)) + getString(R.string.redbag_yuan);
                    record.content = openItem.desc;
                    record.time = openItem.openTime;
                    record.refundTime = redbag.senderId;

                    recordList.add(0, record);
                }
            }

        } else {
            if (redbag.subPackets != null) {
                RedBagInfo.RedBagOpenItem myItem = null;
                long uid = UserInfoManager2.getInstance().getUid();
                // The loop stops at the user's own share, or, when the user is the sender, at the
                // first sub packet whoever opened it; a non-sender without a share gets an empty
                // list.
                for (RedBagInfo.RedBagOpenItem openItem : redbag.subPackets) {
                    if (openItem.openerId == uid) {
                        myAmount = openItem.amount;
                        myItem = openItem;
                        break;
                    } else if (uid == redbag.senderId) {
                        myItem = openItem;
                        break;
                    }
                }
                if (myItem != null) {
                    BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getEntry(myItem.openerId);

                    RedBagRecord record = new RedBagRecord();
                    record.recordId = redbag.packetId;
                    if (entry != null) {
                        record.userInfo = entry;
                    } else {
                        BuddyCache.BuddyCacheEntry newEntry = new BuddyCache.BuddyCacheEntry(myItem.openerId);
                        newEntry.uuid = myItem.openerId;
                        record.userInfo = newEntry;
                    }
                    record.type = 0;
                    record.refunded = myItem.isMaxAmount;
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    record.place = decimalFormat.format(new BigDecimal((double) myItem.amount / 100)) + getString(R.string.redbag_yuan);
                    record.content = myItem.desc;
                    record.time = myItem.openTime;
                    record.refundTime = redbag.senderId;

                    recordList.add(0, record);
                }
            }
        }

        return recordList;
    }

    final void fetchRedbagData() {
        // The load runs on the IO pool with no arguments, so this method returns before any record
        // arrives.
        TaskExecutor.executeTaskOnIoPool(new LoadRedbagTask(this), new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    void updateAdapterShowState(boolean showHistoryHeader) {
        // The null check allows calls before initViews creates the adapter; the current redbag is
        // passed with the header flag.
        if (adapter != null) {
            adapter.setRedBagInfo(redbag, showHistoryHeader);
        }
    }

    final void showMenuDialog() {
        // The dialog is created once and reused on later calls.
        if (menuDialog == null) {
            menuDialog = new RedbagMessageDialog(this);
        }
        menuDialog.show();
        KeyboardUtils.toggleKeyboardDelayed(this);
        // The send and dismiss listeners are set again after each show, replacing any earlier
        // ones.
        menuDialog.setSendListener(new LeaveMessageSendListener(this));
        menuDialog.setDismissCallback(new RedbagDialogDismissListener(this));
    }

    void startPayment(String msg) {
        // A blank message such as "  " is dropped, but a null message still grabs the packet
        // without text; the message is also handed to the callback.
        if (msg != null && TextUtils.isEmpty(msg.trim())) {
            return;
        }
        redbagApi.grabRedBag(redbag.packetId, msg, new RedbagInputCallback(this, msg));
    }
}
