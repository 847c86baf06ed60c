/*
 * Shows the user's red packet history in a RecyclerView, one page at a time. onCreate reads the
 * show mode from the intent (default 2), builds the views, configures the adapter and issues the
 * first load. Mode 1 fetches sent packets through RedBagPresenter; any other mode fetches opened
 * packets. Each parse method turns a response page into RedBagRecord rows and lowers the matching
 * minimum sequence, which loadData sends as the cursor of the next request. The title bar's right
 * button opens a dialog offering all-received, all-sent and cancel items.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.adapter.RedBagAdapter;
import com.evteria.live.communication.chat.redbag.model.RedBagRecord;
import com.evteria.live.communication.chatthread.common.async.RedBagPresenter;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.OpenedRedPacket;
import com.xiaomi.channel.proto.redpakect.SentRedPacket;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RedPackageHistoryActivity extends BaseActivity {

    RedBagAdapter adapter;
    private RecyclerView recyclerView;
    private BackTitleBar titleBar;
    /**
     * Number of records requested per page.
     */
    protected final int pageSize = 20;

    protected int sentPageOffset = 0;
    protected int sentPageCursor = 0;
    protected int sentPageIndex = 0;
    /**
     * Starts at Integer.MAX_VALUE so that the first Math.min in parseOpenedPackets takes the first
     * packet's seq. After a page it holds the smallest seq seen, and loadData passes it as the
     * paging cursor.
     */
    protected int openedMinSeq = Integer.MAX_VALUE;
    protected List<RedBagRecord> sentPackets;
    protected boolean hasMoreSent = true;

    protected int openedPageOffset =  0;
    protected int openedPageCursor = 0;
    /**
     * Plays the same role for sent packets, lowered in parseSentPackets.
     */
    protected int sentMinSeq= Integer.MAX_VALUE;
    protected List<RedBagRecord> openedPackets;
    protected boolean hasMoreOpened = true;

    /**
     * 1 selects the sent-packet list; any other value, including the default 2, selects opened
     * packets.
     */
    protected int showMode = 2 ;
    private MyAlertDialog mAlertDialog;
    private RedBagPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpackage_history);
        Intent intent = getIntent();
        if (intent != null) {
            showMode = intent.getIntExtra("extra_show_mode", 2);
        }
        this.initViews();
        // initViews must run first, because it creates the adapter and recyclerView that
        // setupAdapter uses.
        this.setupAdapter();
        this.loadData(false);
    }

    private void initViews() {
        this.titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        this.titleBar.getBackBtn().setText(R.string.red_packet_history);
        this.titleBar.getBackBtn().setTextColor(this.getResources().getColor(R.color.color_ffd6a5));
        this.titleBar.getBackBtn().setOnClickListener(new FinishClickListener(this));
        this.titleBar.getRightImageBtn().setBackgroundResource(R.drawable.red_package_more);
        this.titleBar.getRightImageBtn().setVisibility(View.VISIBLE);
        this.titleBar.getRightImageBtn().setOnClickListener(new RetryClickListener(this));
        this.titleBar.applyStyle();
        Drawable imageDrawable = this.getResources().getDrawable(R.drawable.topbar_icon_back_red_package_bg);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first.
        imageDrawable.setBounds(0, 0, imageDrawable.getMinimumWidth(), imageDrawable.getMinimumHeight());
        this.titleBar.getBackBtn().setCompoundDrawables(imageDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
        this.recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new RedBagAdapter();
        this.adapter.setShowHistoryHeader(true);
        this.recyclerView.setAdapter(this.adapter);
    }

    final void setupAdapter() {
        // Both branches pass showMode as the header type; only the type-item flag differs, and it
        // is on for mode 1.
        if (this.showMode == 1) {
            this.adapter.setShowTypeItem(true);
            this.adapter.setHeaderType(this.showMode);
        } else {
            this.adapter.setShowTypeItem(false);
            this.adapter.setHeaderType(this.showMode);
        }
        // Attached once from onCreate; calling this again would register a second scroll listener.
        this.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    final void refreshAdapter() {
        // Chooses which list and counters the adapter shows; notifyDataSetChanged then redraws
        // every row.
        if (this.showMode == 1) {
            this.adapter.setSentStats(this.openedPageOffset, this.openedPageCursor);
            this.adapter.setPackageList(this.openedPackets);
        } else {
            this.adapter.setReceivedStats(this.sentPageOffset, this.sentPageCursor, this.sentPageIndex);
            this.adapter.setPackageList(this.sentPackets);
        }

        this.adapter.notifyDataSetChanged();
    }

    void loadData(boolean isLoadMore) {
        // The presenter is created on the first load and reused for later pages.
        if(presenter == null){
            presenter = new RedBagPresenter();
        }
        // skip the request once the shown list has nothing more to load
        if ((this.hasMoreOpened || this.showMode != 1) && (this.hasMoreSent || this.showMode != 2)) {
            // By the condition above, mode 1 is gated by hasMoreOpened alone, mode 2 by
            // hasMoreSent alone, and any other mode always requests. isLoadMore is handed through
            // to the callback.
            if (this.showMode == 1) {
                presenter.loadSentRedBags(this.sentMinSeq, this.pageSize, new SentRedPacketCallback(this, isLoadMore));
            } else {
                presenter.loadOpenedRedBags(this.openedMinSeq, this.pageSize, new OpenedRedPacketCallback(this, isLoadMore));
            }
        }
    }

    List<RedBagRecord> parseOpenedPackets(GetOpenedRedPacketResponse response) {
        List<RedBagRecord> tmpList = new ArrayList<>();
        Iterator<OpenedRedPacket> packetIterator = response.getOpenedRedPacketsList().iterator();

        while (packetIterator.hasNext()) {
            OpenedRedPacket openedPacket = packetIterator.next();
            // Tracks the smallest seq across pages; a page with seqs 57, 42 and 50 leaves
            // openedMinSeq at 42 if it was higher before.
            this.openedMinSeq = Math.min(this.openedMinSeq, openedPacket.getSeq().intValue());
            RedBagRecord record = new RedBagRecord();
            record.recordId = openedPacket.getRedPacketId();
            record.refundTime = openedPacket.getSenderId();
            // The sender's cached entry is used when present; otherwise, for either packet type, a
            // new entry is built from the sender id alone.
            BuddyCache.BuddyCacheEntry sender = BuddyCache.getInstance().getEntry(openedPacket.getSenderId());
            if (openedPacket.getType().intValue() == 1) {
                if (sender == null) {
                    sender = new BuddyCache.BuddyCacheEntry(openedPacket.getSenderId());
                }
            } else if (sender == null) {
                sender = new BuddyCache.BuddyCacheEntry(openedPacket.getSenderId());
            }

            record.userInfo = sender;
            record.type = openedPacket.getType();
            // The "0.00" pattern keeps two decimals: an amount of 1234 becomes 12.34 and 5 becomes
            // 0.05, followed by the yuan string.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // amounts arrive in cents
            record.place = decimalFormat.format(new BigDecimal((double) openedPacket.getAmount().intValue() / 100.0D)) + this.getString(R.string.redbag_yuan);
            record.time = openedPacket.getOpenTime();
            tmpList.add(record);
        }

        return tmpList;
    }

    List<RedBagRecord> parseSentPackets(GetSentRedPacketResponse response) {
        List<RedBagRecord> tmpList = new ArrayList<>();
        Iterator<SentRedPacket> packetIterator = response.getSentRedPacketsList().iterator();

        while (packetIterator.hasNext()) {
            SentRedPacket packet = packetIterator.next();
            // Same minimum tracking as for opened packets, feeding sentMinSeq to the next
            // sent-packet request.
            this.sentMinSeq = Math.min(this.sentMinSeq, packet.getSeq().intValue());
            RedBagRecord record = new RedBagRecord();
            record.recordId = packet.getRedPacketId();
            // Each sent record stores the current user's id in refundTime, and its type is fixed
            // at 0.
            record.refundTime = UserAccountManager.getInstance().getUserId();
            // Packet type 2 gets the lucky title; any other type gets the normal one.
            record.title = packet.getType().intValue() == 2 ? this.getString(R.string.redbag_lucky) : this.getString(R.string.redbag_normal);
            record.type = 0;
            record.time = packet.getSendTime();
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // amounts arrive in cents
            record.place = decimalFormat.format(new BigDecimal((double) packet.getAmount().intValue() / 100.0D)) + this.getString(R.string.redbag_yuan);
            // status takes the packet count and count takes the number already opened.
            record.status = packet.getCount();
            record.count = packet.getOpenCount();
            tmpList.add(record);
        }

        return tmpList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void showFilterDialog() {
        // The dialog is built on the first call and reused on later ones.
        if (this.mAlertDialog == null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setItems(new String[]{
                    GlobalData.getApplication().getResources().getString(R.string.red_package_all_received),
                    GlobalData.getApplication().getResources().getString(R.string.red_package_all_sent),
                    GlobalData.getApplication().getResources().getString(R.string.cancel)}, new TabSwitchClickListener(this));
            this.mAlertDialog = builder.create();
        }

        this.mAlertDialog.show();
    }

}
