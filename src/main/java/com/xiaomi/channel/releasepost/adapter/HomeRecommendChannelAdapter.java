/*
 * Lists recommended channels, one row each with an icon, name, intro, subscribe-state button and a
 * divider. Data lives in channelList: addData replaces or appends and then redraws everything,
 * while refreshData changes data without any notify, which refreshItem supplies for a single row.
 * A REFRESH_STATUS payload redraws only the button background. Button and row clicks go to the
 * listeners set through setFocusListener and setItemClick.
 */
package com.xiaomi.channel.releasepost.adapter;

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
import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.releasepost.listener.TopicFocusListener;
import com.xiaomi.channel.releasepost.model.MixTagInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendChannelAdapter extends BaseRecyclerAdapter {
    private List<MixTagInfo> channelList;
    //图标圆角半径
    public static final float[] PIC_CORNER = new float[]{21.0F, 21.0F, 21.0F, 21.0F, 21.0F, 21.0F, 21.0F, 21.0F};
    TopicFocusListener focusListener;
    View.OnClickListener itemClick;

    public static final String REFRESH_STATUS = "fresh_status";

    public HomeRecommendChannelAdapter() {
        // channelList has no initializer, so this always creates the list.
        if(channelList == null){
            channelList = new ArrayList<>();
        }
    }

    public void addData(List<MixTagInfo> tagInfos, boolean isRefresh){
        refreshData(tagInfos, isRefresh);
        // Redraws every row after the data change.
        notifyDataSetChanged();
    }

    /**
     * isRefresh true clears first and replaces the list; false appends. No notify is sent, so the
     * caller must redraw.
     */
    public void refreshData(List<MixTagInfo> tagInfos, boolean isRefresh){
        if(channelList == null){
            channelList = new ArrayList<>();
        }

        if(isRefresh){
            channelList.clear();
        }

        channelList.addAll(tagInfos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_channel,null);
        return new RecommendChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        // Tags the row with its position; a row click later overwrites this tag with the item.
        holder.itemView.setTag(position);
        if(holder instanceof RecommendChannelHolder){
            ((RecommendChannelHolder) holder).bind(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder,position,payloads);
        // Only the first payload is checked. REFRESH_STATUS redraws just the button, and any other
        // payload, or none, does a full bind.
        if(payloads != null && payloads.size() > 0 && payloads.get(0).equals(REFRESH_STATUS)){
            if(holder instanceof RecommendChannelHolder){
                ((RecommendChannelHolder) holder).bindStatus(position);
            }
        }else{
            if(holder instanceof RecommendChannelHolder){
                ((RecommendChannelHolder) holder).bind(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(channelList == null || channelList.size() <= 0 ){
            return 0;
        }
        return channelList.size();
    }

    /**
     * The key is passed directly as the payload, so onBindViewHolder sees the key string itself
     * as payloads.get(0) and can compare it against REFRESH_STATUS.
     */
    public void refreshItem(int pos,String refreshKey){
        notifyItemChanged(pos,refreshKey);
    }

    public class RecommendChannelHolder extends RecyclerView.ViewHolder{
        //频道名称
        private  TextView title;
        //频道描述
        private TextView subTitle;
        //分割线
        private View divider;
        //状态按钮
        private ImageView subscribeStatus;
        //频道图片
        private SimpleDraweeView channelIcon;

        public RecommendChannelHolder(View itemView) {
            super(itemView);
            channelIcon = itemView.findViewById(R.id.channel_icon);
            title = itemView.findViewById(R.id.label_title);
            subTitle = itemView.findViewById(R.id.label_sub_title);
            divider =  itemView.findViewById(R.id.divider);
            subscribeStatus = itemView.findViewById(R.id.subscribed_status);
        }

        public void bind(int position){
            // Rows for null entries are left as they were last drawn.
            MixTagInfo info = channelList.get(position);
            if(info == null){
                return;
            }
            String iconUrl = info.getIconUrl();
            // The icon view's tag remembers the last loaded URL, so rebinding the same item skips
            // a reload; a recycled row with a different URL loads again.
            if(channelIcon.getTag() == null || (channelIcon.getTag() != null && !channelIcon.getTag().equals(iconUrl))){
                MyLog.infoWithTag(TAG,"bind image");
                ImageRequest request = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(iconUrl, 6)).
                        setWidth(channelIcon.getWidth()).
                        setHeight(channelIcon.getHeight()).
                        setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures)).
                        setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures)).
                        setCornerRadii(PIC_CORNER).
                        build();
                FrescoImageLoader.load(channelIcon, request);
                channelIcon.setTag(iconUrl);
            }

            title.setText(info.getTagName());
            subTitle.setText(info.getIntro());
            bindStatus(position);

            // The flag sent is 1 when the item is already focused and 0 when it is not, together
            // with the position captured at bind time.
            subscribeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vi) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if(info.isFocus()){
                        focusListener.focusButtonClick(info,1,position);
                    }else{
                        focusListener.focusButtonClick(info,0,position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }

                    // Replaces the position tag with the clicked item; the outer adapter forwards
                    // the click only when this tag is non-null.
                    view.setTag(info);
                    itemClick.onClick(view);
                }
            });

            // Hides the divider on the last row only, e.g. position 4 of 5 items.
            if(position == channelList.size() - 1){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Picks the subscribed or subscribe button background from the item's current isFocus.
         */
        public void bindStatus(int position){
            MixTagInfo info = channelList.get(position);
            if(info == null){
                return;
            }
            if(info.isFocus()){
                subscribeStatus.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.selector_subscribed_channel));
            }else{
                subscribeStatus.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.selector_subscribe_channel));
            }
        }
    }

    /**
     * Called by the outer adapter on every bind of its recommended row.
     */
    public void setFocusListener(TopicFocusListener listener){
        focusListener= listener;
    }

    public void setItemClick(View.OnClickListener listener){
        itemClick = listener;
    }

}
