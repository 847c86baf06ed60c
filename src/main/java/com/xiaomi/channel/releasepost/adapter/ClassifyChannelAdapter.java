/*
 * Shows a list of channel tags as rows, each with an icon, a title, a member count, a post count
 * and an optional subscribe button. Data enters the items list through setData or refreshData, and
 * getItemCount and both bind paths read from that list. A full bind goes through
 * ChannelItemHolder.bind, while a bind with payloads redraws only the button and the member count
 * through bindStatus and bindSubscribedStatus. The showStatus flag and the two click listeners are
 * shared by every holder and are read at bind or click time, so they take effect for rows bound or
 * clicked after they are set.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.releasepost.model.MixTagInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassifyChannelAdapter extends BaseRecyclerAdapter {
    private final static String TAG = "ClassifyChannelAdapter";

    /**
     * Backing list for all rows; both bind paths check the position against its size before
     * reading, so a position past the end just skips binding.
     */
    private List<MixTagInfo> items = new ArrayList<>();

    OnTypeItemClickListener itemClickListener;
    View.OnClickListener subscribeClickListener;

    /**
     * Read in bindStatus on every bind; changing it does not redraw rows that are already bound
     * until they are bound again.
     */
    private boolean showStatus = false;  //显示关注状态

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_channel, null);
        ChannelItemHolder classifyChannelItemHolder = new ChannelItemHolder(itemLayout);
        return classifyChannelItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The row's tag carries its adapter position for any code that reads it back from the
        // view.
        holder.itemView.setTag(position);
        if (holder instanceof ChannelItemHolder && items != null && position < items.size()) {
            ((ChannelItemHolder) holder).bind(items.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        MyLog.infoWithTag(TAG, "onBindViewHolder payloads : " + payloads);
        // An empty payload list means a full redraw, so it falls back to the two-argument bind;
        // any payload, whatever its content, only refreshes the subscribe button and the member
        // count, and leaves the icon, title and post count as they were.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof ChannelItemHolder && items != null && position < items.size()) {
                ((ChannelItemHolder) holder).bindStatus(items.get(position));
                ((ChannelItemHolder) holder).bindSubscribedStatus(items.get(position));
            }
        }
    }

    /**
     * Clears first when asked, then appends; unlike setData it does not notify the adapter, so the
     * rows on screen change only after some later notification.
     */
    public void refreshData(List<MixTagInfo> models, boolean clear) {
        if (items == null) {
            items = new ArrayList<>();
        }

        if (clear) {
            items.clear();
        }

        items.addAll(models);
    }

    /**
     * With clear set, old items are dropped even when models is null, but the adapter is notified
     * only when models is non-null.
     */
    public void setData(List<MixTagInfo> models, boolean clear) {
        if (items != null && clear) {
            items.clear();
        }
        if (models != null) {
            MyLog.infoWithTag(TAG, "setData data.size() : " + models.size());
            items.addAll(models);
            notifyDataSetChanged();
        }
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public void setItemClickListener(OnTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSubscribeClickListener(View.OnClickListener listener) {
        this.subscribeClickListener = listener;
    }


    /**
     * Looks up the row's views once at creation and rebinds them for each model; bindStatus and
     * bindSubscribedStatus are also called on their own for partial payload updates.
     */
    class ChannelItemHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView channelIcon;//频道图标
        private TextView channelTitle;  //频道标题
        private TextView subscribedCnt;    //订阅数
        private TextView noteCnt;          //帖子数
        private ImageView subscribedStatus; //关注的状态

        public ChannelItemHolder(View itemView) {
            super(itemView);
            channelIcon = (SimpleDraweeView) itemView.findViewById(R.id.channel_icon);
            channelTitle = (TextView) itemView.findViewById(R.id.channel_title);
            subscribedCnt = (TextView) itemView.findViewById(R.id.subscribed_cnt);
            noteCnt = (TextView) itemView.findViewById(R.id.note_cnt);
            subscribedStatus = (ImageView) itemView.findViewById(R.id.subscribed_status);
        }

        public void bind(final MixTagInfo model, final int position) {
            if (model == null) {
                return;
            }

            // The icon view's tag remembers the last URL it loaded, so rebinding a recycled holder
            // to the same channel skips a new image request; a different URL, or a holder that has
            // loaded nothing yet, triggers a load and then updates the tag.
            String url = model.getIconUrl();
            if (channelIcon.getTag() == null || (channelIcon.getTag() != null && !channelIcon.getTag().equals(url))) {
                MyLog.infoWithTag(TAG, "bind image");
                // The URL goes through UrlAppendUtils with size type 6 before loading, and the
                // default account picture serves as both the placeholder and the failure image.
                ImageRequest request = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(url, 6))
                        .setWidth(channelIcon.getWidth())
                        .setHeight(channelIcon.getHeight())
                        .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setSampleSize((int) GlobalData.getApplication().getResources().getDimension(com.evteria.live.communication.R.dimen.view_dimen_30))
                        .setPlaceholderColor(ContextCompat.getColor(GlobalData.getApplication(), com.mi.live.data.R.color.color_f8f8f8))
                        .setBorderWidth(ScreenUtils2.resIdToPixelSize(com.mi.live.data.R.dimen.view_dimen_1)).build();
                FrescoImageLoader.display(channelIcon, request);
                channelIcon.setTag(url);
            }

            channelTitle.setText(model.getTagName());
            bindSubscribedStatus(model);
            // The post count is shortened by ClickUtils.formatNumber and then placed into the
            // board_num_tip string template.
            noteCnt.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.board_num_tip),
                    ClickUtils.formatNumber(model.getBroadcastNum(), null)));

            bindStatus(model);
            // Both click listeners are replaced on each bind, so they refer to the model and
            // position of the latest bind.
            subscribedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared subscribe listener gets no model argument, so the clicked view's
                    // tag carries the channel it belongs to.
                    v.setTag(model);
                    subscribeClickListener.onClick(v); // 关注按钮
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //整个itemView点击
                    // The item listener receives the position captured at bind time.
                    itemClickListener.onTypeListItemClick(position);
                }
            });
        }

        /**
         * When shown, the button background switches between the subscribed and subscribe
         * selectors based on isFocus; when hidden, GONE also frees the button's layout space.
         */
        public void bindStatus(MixTagInfo info) {
            if (showStatus) {
                subscribedStatus.setVisibility(View.VISIBLE);
                if (info.isFocus()) {
                    subscribedStatus.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.selector_subscribed_channel));
                } else {
                    subscribedStatus.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.selector_subscribe_channel));
                }
            } else { //不显示关注状态
                subscribedStatus.setVisibility(View.GONE);
            }
        }

        public void bindSubscribedStatus(MixTagInfo info) {
            // The member count comes from getPartNum and is formatted into the member_num_tip
            // template.
            subscribedCnt.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.member_num_tip),
                    ClickUtils.formatNumber(info.getPartNum(), null)));
        }
    }

}
