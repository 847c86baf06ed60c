/*
 * Shows a fixed two-row home list: row 0 holds the subscribed channels in a horizontal nested
 * list, and row 1 holds the recommended channels in a vertical nested list with a "more" button.
 * addData replaces one row's data, both in this adapter's own list and in the matching child
 * adapter, then notifies that row with a payload so only it rebinds. The inner holders share the
 * outer lists, child adapters, hide flag and listeners. Each bind attaches the child adapter, a
 * new layout manager and relay listeners, so clicks, focus changes and unread counts reach the
 * listeners the host set.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.listener.TopicFocusListener;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "HomeChannelAdapter";
    //子VH布局数量
    private static final int TYPE_CNT = 2;
    /**
     * Row positions used by addData's notify and by the payload bind; they match getItemViewType,
     * which gives position 0 the subscribed type and every other position the recommend type.
     */
    private static final int POS_SUBSCRIBED = 0;
    /**
     * View type values switched on in onCreateViewHolder; both inflate the same layout.
     */
    private static final int ITEM_TYPE_SUBSCRIBED_CHANNEL = 1;
    private static final int POS_RECOMMEND = 1;
    private static final int ITEM_TYPE_RECOMMEND_CHANNEL = 2;
    //我的订阅频道数据源
    private List<MixTagInfo> subscribedChannelList = new ArrayList<>();
    //推荐频道数据源
    private List<MixTagInfo> recommendChannelList = new ArrayList<>();
    //推荐频道适配器
    private HomeRecommendChannelAdapter recommendChannelAdapter = new HomeRecommendChannelAdapter();
    //我的订阅频道适配器
    private HomeSubscribedChannelAdapter subscribedChannelAdapter = new HomeSubscribedChannelAdapter();

    /**
     * Read only when row 0 binds, and the setter triggers no rebind, so a change shows on the next
     * bind of that row.
     */
    private boolean hideSubscribedChannel = false;
    /**
     * These listeners are read inside the click callbacks at click time, so setting them after a
     * row is bound still takes effect.
     */
    View.OnClickListener viewListener = null;
    View.OnClickListener itemListener = null;
    TopicFocusListener topicFocusListener = null;

    //点击"更多"时设置到View上的tag
    public static final int TAG_MORE = 1001;

    /**
     * Payload keys callers pass to addData; the payload bind only checks that the payload list is
     * non-empty, not which key it holds.
     */
    public static final String PAYLOAD_SUBSCRIBED ="subscribed";
    public static final String PAYLOAD_RECOMMEND ="recommend";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType){
            case ITEM_TYPE_SUBSCRIBED_CHANNEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_channel,parent,false);
                viewHolder = new SubScribedChannelHolder(view);
                break;
            case ITEM_TYPE_RECOMMEND_CHANNEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_channel,parent,false);
                viewHolder = new RecommendChannelHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    //订阅的频道和推荐的频道 type不一样
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_SUBSCRIBED_CHANNEL : ITEM_TYPE_RECOMMEND_CHANNEL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tags the row view with its adapter position (0 or 1).
        holder.itemView.setTag(position);
        if(holder instanceof  SubScribedChannelHolder){
            ((SubScribedChannelHolder) holder).bind(subscribedChannelList);
        }else if(holder instanceof RecommendChannelHolder){
            ((RecommendChannelHolder) holder).bind(recommendChannelList);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        MyLog.infoWithTag(TAG,"onBindViewHolder payloads : " + payloads);
        // An empty payload list means a full bind, which also resets the item tag.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // With a payload, the row is rebound from the current outer list only when position
            // and holder type agree; the item tag is left as it was.
            if (position == POS_SUBSCRIBED && holder instanceof SubScribedChannelHolder) {
               ((SubScribedChannelHolder) holder).bind(subscribedChannelList);
            } else if (position == POS_RECOMMEND && holder instanceof RecommendChannelHolder) {
               ((RecommendChannelHolder) holder).bind(recommendChannelList);
            }
        }
    }

    /**
     * isFocus picks the subscribed side, otherwise the recommended side. The outer list is cleared
     * and then refilled, so each call replaces rather than appends. Example: addData(three items,
     * true, PAYLOAD_SUBSCRIBED) leaves three items in subscribedChannelList and in the subscribed
     * child adapter, and row 0 rebinds through the payload path.
     */
    public void addData(List<MixTagInfo> list, boolean isFocus, String payloadKey) {
        if (isFocus) {
            if(subscribedChannelList == null ){
                subscribedChannelList = new ArrayList<>();
            }

            subscribedChannelList.clear();

            if(list != null ){
                subscribedChannelList.addAll(list);
            }

            if (subscribedChannelAdapter == null) {
                subscribedChannelAdapter = new HomeSubscribedChannelAdapter();
            }
            // isRefresh true makes the child replace its contents too, while the outer copy drives
            // the row's visibility check in bind.
            subscribedChannelAdapter.addData(list, true);
        } else {
            if (recommendChannelList == null) {
                recommendChannelList = new ArrayList<>();
            }

            recommendChannelList.clear();

            if(list != null ){
                recommendChannelList.addAll(list);
            }

            if (recommendChannelAdapter == null) {
                recommendChannelAdapter = new HomeRecommendChannelAdapter();
            }
            recommendChannelAdapter.addData(list, true);
        }
        // The payload makes RecyclerView call the payload overload of onBindViewHolder for just
        // this row.
        notifyItemChanged(isFocus ? POS_SUBSCRIBED : POS_RECOMMEND, payloadKey);
    }

    /**
     * Updates only the recommended child's data and redraws one of its items. recommendChannelList
     * is not touched, so the row's empty check still uses the last addData list. Example:
     * (newList, true, 2, REFRESH_STATUS) replaces the child's list and redraws only item 2's
     * subscribe button.
     */
    public void refreshRecommendItem(List<MixTagInfo> list, boolean isRefresh, int pos, String payloadKey) {
        if (recommendChannelAdapter == null) {
            recommendChannelAdapter = new HomeRecommendChannelAdapter();
        }
        recommendChannelAdapter.refreshData(list, isRefresh);
        recommendChannelAdapter.refreshItem(pos, payloadKey);
    }

    public void setHideSubscribedChannel(boolean hide){
        hideSubscribedChannel = hide;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        viewListener = listener;
    }

    public void setItemClick(View.OnClickListener listener) {
        itemListener = listener;
    }

    public void setFocusListener(TopicFocusListener listener) {
        topicFocusListener = listener;
    }

    @Override
    public int getItemCount() {
        // Always two rows. A row with no data is hidden by its holder's bind rather than removed
        // from the count.
        return TYPE_CNT;
    }

    //独立出来的VH
    public  class SubScribedChannelHolder extends RecyclerView.ViewHolder{
        /**
         * Row 0's holder. It shows the subscribed child list, a title and a divider.
         */
        private RecyclerView subscribedView;
        //分割线
        private View divider;
        private RelativeLayout titleView;
        private TextView title;

        public SubScribedChannelHolder(View itemView) {
            super(itemView);
            subscribedView = itemView.findViewById(R.id.channel_view);
            titleView = itemView.findViewById(R.id.channel_title);
            title =itemView.findViewById(R.id.tv_topic_title);
            divider = itemView.findViewById(R.id.channel_divider);
        }

        public void bind(List<MixTagInfo> subscribedList) {
            MyLog.infoWithTag(TAG,"bind hideSubscribedChannel : " + hideSubscribedChannel);
            MyLog.infoWithTag(TAG,"bind subscribedList.size : " + subscribedList.size());
            // The whole row collapses when the list is empty, when the app is in tourist mode, or
            // when hideSubscribedChannel is set.
            if (subscribedList == null || subscribedList.size() == 0 || AppCommonUtils.isInTouristMode() || hideSubscribedChannel) {
                subscribedView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                subscribedView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                title.setText(GlobalData.getApplication().getResources().getString(R.string.topic_tv_focus));

                // Recreates the shared child adapter if the field was cleared. The same instance
                // is the one addData fills.
                if(subscribedChannelAdapter == null){
                    subscribedChannelAdapter = new HomeSubscribedChannelAdapter();
                }
                subscribedView.setAdapter(subscribedChannelAdapter);

                // A fresh horizontal layout manager is set on every bind, replacing any earlier
                // one.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                subscribedView.setLayoutManager(linearLayoutManager);
                // Only unread-count changes are relayed to the host; focus-button clicks from this
                // child are ignored.
                subscribedChannelAdapter.setFocusListener(new TopicFocusListener(){

                    @Override
                    public void focusButtonClick(MixTagInfo item, int flag, int pos) {
                    }

                    @Override
                    public void unReadNumChange(int num) {
                        if(topicFocusListener != null){
                            topicFocusListener.unReadNumChange(num);
                        }
                    }
                });
            }
        }

    }

    //独立出来的VH
    public  class RecommendChannelHolder extends RecyclerView.ViewHolder{
        /**
         * Row 1's holder. It shows the recommended child list, a title and the "more" button.
         */
        private RecyclerView recommendView;
        private RelativeLayout titleView;
        private TextView title;
        private LinearLayout tapToMore;

        public RecommendChannelHolder(View itemView) {
            super(itemView);
            recommendView = itemView.findViewById(R.id.channel_view);
            titleView = itemView.findViewById(R.id.channel_title);
            title =itemView.findViewById(R.id.tv_topic_title);
            tapToMore = itemView.findViewById(R.id.tap_to_more);
        }

        /**
         * The empty branch hides tapToMore together with the list and title.
         */
        public void bind(List<MixTagInfo> recommendList) {
            // A null or empty outer list collapses the row.
            if (recommendList == null || recommendList.size() == 0) {
                recommendView.setVisibility(View.GONE);
                tapToMore.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            } else {
                recommendView.setVisibility(View.VISIBLE);
                tapToMore.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                title.setText(GlobalData.getApplication().getResources().getString(R.string.topic_recommend));

                if(recommendChannelAdapter == null){
                    recommendChannelAdapter = new HomeRecommendChannelAdapter();
                }

                recommendView.setAdapter(recommendChannelAdapter);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
                // Vertical, unlike the horizontal subscribed row.
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recommendView.setLayoutManager(linearLayoutManager);

                tapToMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps that ClickUtils reports as fast double clicks are dropped.
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        if (viewListener != null) {
                            // The tapped view's tag is overwritten with TAG_MORE so the shared
                            // viewListener can tell this tap apart.
                            v.setTag(TAG_MORE);
                            viewListener.onClick(v);
                        }
                    }

                });
                // Focus-button clicks are relayed to the host with the item, flag and position
                // unchanged; unread counts from this child are ignored.
                recommendChannelAdapter.setFocusListener(new TopicFocusListener(){

                    @Override
                    public void focusButtonClick(MixTagInfo item, int flag, int pos) {
                        if(topicFocusListener != null){
                            topicFocusListener.focusButtonClick(item, flag, pos);
                        }
                    }

                    @Override
                    public void unReadNumChange(int num) {
                    }
                });
                recommendChannelAdapter.setItemClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The child sets the tag to the clicked MixTagInfo before calling this, so
                        // the host receives the view carrying that item.
                        if(view.getTag() != null){
                            if(itemListener != null){
                                itemListener.onClick(view);
                            }
                        }
                    }
                });
            }
        }
    }

}
