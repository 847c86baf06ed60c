/*
 * Feeds a RecyclerView with one header row at position 0 and then one row per RedBagRecord. The
 * header is either a history statistics header or a receive detail header, chosen by
 * showHistoryHeader. Body rows are either detailed item rows or compact type rows, chosen by
 * showTypeItem. Callers store state through the setters, and onBindViewHolder copies it into the
 * holders. Only setRedBagInfo calls notifyDataSetChanged, so other setters show up on the next
 * refresh the caller triggers. Listeners must be set before holders are created, because
 * onCreateViewHolder passes them only to new holders.
 */
package com.evteria.live.communication.chat.redbag.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.RedbagAmountListener;
import com.evteria.live.communication.chat.redbag.holder.RedBagHistoryHeaderHolder;
import com.evteria.live.communication.chat.redbag.holder.RedBagItemHolder;
import com.evteria.live.communication.chat.redbag.holder.RedBagItemHolder.OnMessageClickListener;
import com.evteria.live.communication.chat.redbag.holder.RedBagReceiveHeaderHolder;
import com.evteria.live.communication.chat.redbag.holder.RedBagTypeHolder;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.communication.chat.redbag.model.RedBagRecord;

import java.util.ArrayList;
import java.util.List;

public class RedBagAdapter extends RecyclerView.Adapter {
    /**
     * Public and replaceable with null through setPackageList; getItemCount and onBindViewHolder
     * both treat null as an empty list.
     */
    public List<RedBagRecord> packageList = new ArrayList<>();
    private boolean showHistoryHeader = false;
    private boolean showTypeItem = false;
    /**
     * 2 selects the received statistics in the history header; any other value selects the sent
     * statistics, and the header holder shows its sent layout for 1.
     */
    private int headerType = 2;

    private int receivedCount = 0;//收到红包数量
    private int bestCount = 0;//手气最佳数量
    private int receivedAmount = 0;//收到红包的总金额，分为单位。

    private int sentCount = 0; //发出红包数量
    private int sentAmount = 0;//累计发出红包的总金额

    private String avatarUrl;
    private String userName;

    /**
     * State for the receive detail header; it is pushed into that holder on every bind, not only
     * when the holder is created.
     */
    private RedBagInfo redBagInfo;
    private boolean showAmountDetail;
    private String amount ;
    private CharSequence verifiedTip;
    private String redPackageInfo;
    private boolean showLuckHint;
    private boolean showReplyButton;

    /**
     * actionListener goes only to receive header holders and messageListener only to item holders,
     * and both are attached once at creation time.
     */
    private RedbagAmountListener actionListener;
    private OnMessageClickListener messageListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type codes match getItemViewType: 3 is the receive header, 2 the history
        // header, 1 a type row and 0 an item row.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 3 :
                viewHolder = new RedBagReceiveHeaderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.redbag_receive_header, parent, false));
                ((RedBagReceiveHeaderHolder)viewHolder).setActionListener(actionListener);
                break;
            case 1 :
                viewHolder = new RedBagTypeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.redbag_type_item_view, parent, false));
                break;
            case 2 :
                viewHolder = new RedBagHistoryHeaderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.redpackage_history_header, parent, false));
                break;
            case 0 :
                viewHolder = new RedBagItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.redbag_item_view, parent, false));
                ((RedBagItemHolder)viewHolder).setMessageListener(messageListener);
                break;
        }
        // Any unknown view type falls back to an item row, but without the message listener
        // attached.
        if (viewHolder == null) {
            viewHolder = new RedBagItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.redbag_item_view, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, so body rows read index position - 1; with 3 records,
        // positions 1 to 3 map to indexes 0 to 2. The size + 1 bound matches getItemCount.
        if(packageList != null && position < packageList.size() + 1) {
            if(holder instanceof RedBagItemHolder) {
                ((RedBagItemHolder)holder).setShowReplyButton(showReplyButton);
                ((RedBagItemHolder)holder).bindItem(packageList.get(position - 1));
            } else if(holder instanceof RedBagTypeHolder) {
                ((RedBagTypeHolder)holder).bindItem(packageList.get(position - 1));
            } else if(holder instanceof RedBagHistoryHeaderHolder) {
                // Statistics are stored in the holder before bindHeader, because bindHeader
                // renders from the holder's own fields.
                if(headerType == 2) {
                    ((RedBagHistoryHeaderHolder)holder).setReceivedStats(receivedCount, bestCount, receivedAmount);
                } else {
                    ((RedBagHistoryHeaderHolder)holder).setSentStats(sentCount, sentAmount);
                }
                ((RedBagHistoryHeaderHolder)holder).bindHeader(headerType);
            } else if(holder instanceof RedBagReceiveHeaderHolder) {
                ((RedBagReceiveHeaderHolder)holder).updateAmountLayout(redBagInfo, showAmountDetail);
                ((RedBagReceiveHeaderHolder)holder).setAmount(amount);
                ((RedBagReceiveHeaderHolder)holder).setVerifiedTip(verifiedTip);
                ((RedBagReceiveHeaderHolder)holder).setRedPackageInfo(redPackageInfo);
                ((RedBagReceiveHeaderHolder)holder).setShowLuckHint(showLuckHint);
                ((RedBagReceiveHeaderHolder)holder).bindUserInfo(redBagInfo, avatarUrl, userName);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so the count is never 0: an empty or null list gives 1.
        // Each call also writes a log line.
        int count = 0;
        if(packageList == null) {
            count = 0;
        } else {
            count = packageList.size();
        }
        MyLog.infoWithTag("RedPackageItemAdapter", "packageList size: " + count);
        return count + 1;
    }

    /**
     * True when there are no records, because the header row is always counted.
     */
    public boolean isEmpty() {
        return getItemCount() == 1;
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every later position uses the same body type, so one list
        // cannot mix item and type rows.
        if(position == 0) {
            if(showHistoryHeader) {
                return 2;
            } else {
                return 3;
            }
        } else {
            if(showTypeItem) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh after replacing the
     * list.
     */
    public void setPackageList(List<RedBagRecord> packageList) {
        this.packageList = packageList;
    }

    public void setShowTypeItem(boolean showTypeItem) {
        this.showTypeItem = showTypeItem;
    }

    public void setHeaderType(int type) {
        this.headerType = type;
    }

    public void setReceivedStats(int count, int bestCount, int totalAmount) {
        this.receivedCount = count;
        this.bestCount = bestCount;
        this.receivedAmount = totalAmount;
    }

    public void setSentStats(int count, int totalAmount) {
        this.sentCount = count;
        this.sentAmount = totalAmount;
    }

    public void setUserInfo(String avatarUrl, String userName) {
        this.avatarUrl = avatarUrl;
        this.userName = userName;
    }

    /**
     * The only setter that calls notifyDataSetChanged, which rebinds every row, the header
     * included.
     */
    public void setRedBagInfo(RedBagInfo redPackageInfo, boolean show) {
        this.redBagInfo = redPackageInfo;
        this.showAmountDetail = show;
        this.notifyDataSetChanged();
    }

    public void setShowHistoryHeader(boolean showHistoryHeader) {
        this.showHistoryHeader = showHistoryHeader;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setVerifiedTip(CharSequence message) {
        this.verifiedTip = message;
    }


    public void setRedPackageInfo(String info) {
        this.redPackageInfo = info;
    }

    public void setShowLuckHint(boolean show) {
        this.showLuckHint = show;
    }

    /**
     * Controls whether the current user's own records without a message show a reply link in item
     * rows.
     */
    public void setCanReply(boolean show) {
        this.showReplyButton = show;
    }

    public void setMessageListener(OnMessageClickListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setActionListener(RedbagAmountListener actionListener) {
        this.actionListener = actionListener;
    }
}
