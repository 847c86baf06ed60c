package com.xiaomi.channel.releasepost.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.thread.ThreadManager;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.view.CornerLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.releasepost.activity.LabelListTypeActivity;
import com.xiaomi.channel.releasepost.listener.TopicFocusListener;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeTopicAdapter extends BaseRecyclerAdapter {
    public static final float[] PIC_CORNER = {21.0f, 21.0f, 21.0f, 21.0f,
                                                    21.0f, 21.0f, 21.0f, 21.0f};
    public static final float[] ITEM_CORNER = {16.0f, 16.0f, 16.0f, 16.0f,
                                                    16.0f, 16.0f, 16.0f, 16.0f};
    private final int ITEM_MAX_SIZE = 3;
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;

    private HashMap<String, String> mHeaderMap = new HashMap<>();
    HashMap<String,NotifyInfoModel> mHeaderModelMap = new HashMap<>();

    private static final String ITEM_VIEW_TYPE_VALUE = "topic_header";

    private HashMap<String, MixTagInfo> mItemMap = new HashMap<>();

    HashMap<String, String> mPositionMap = new HashMap<>();

    private List<NotifyInfoModel> mLabelList;
    private List<MixTagInfo> mFocusList;

    TopicFocusListener mFocusListener;

    public HomeTopicAdapter() {
        mLabelList = new ArrayList<NotifyInfoModel>();
        mFocusList = new ArrayList<MixTagInfo> ();
    }

    public void addData(List<NotifyInfoModel> labelList, List<MixTagInfo> focusList, boolean isClean) {
        if (isClean && mLabelList.size() > 0) {
            mLabelList.clear();
        }
        if (isClean && mFocusList.size() > 0) {
            mFocusList.clear();
        }
        mLabelList.addAll(labelList);
        mFocusList.addAll(focusList);
        notifyDataSetChanged();
    }

    public List<MixTagInfo> refreshItem(MixTagInfo info) {
        mItemMap.put(info.getTagName(), info);
        MixTagInfo focusModel = getFocusListSameTagInfo(info);
        if (info.isFocus() && focusModel == null) {
            mFocusList.add(0, new MixTagInfo(info));
            notifyItemInserted(0);
            if (mFocusList.size() == 1) {
                notifyItemInserted(1);
                notifyItemChanged(2);
            }
            updateMap();
        } else if (!info.isFocus() && focusModel != null) {
            int position = mFocusList.indexOf(focusModel);
            mFocusList.remove(focusModel);
            notifyItemRemoved(position + 1);
            if (mFocusList.size() == 0) {
                notifyItemRemoved(0);
                notifyItemChanged(0);
            }
            updateMap();
        }
        ThreadManager.postMain(
                new Runnable() {
                    @Override
                    public void run() {
                        for (HashMap.Entry<String, String> entry : mPositionMap.entrySet()) {
                            if (entry.getValue().equals(info.getTagName())) {
                                notifyItemChanged(Integer.valueOf(entry.getKey()));
                            }
                        }
                    }
                });
        return new ArrayList<MixTagInfo>(mFocusList);
    }

    private MixTagInfo getFocusListSameTagInfo(MixTagInfo info) {
        for (MixTagInfo focusInfo: mFocusList) {
            if (focusInfo.getTagName().equals(info.getTagName())) {
                return focusInfo;
            }
        }
        return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View mSplit;
        private RelativeLayout mHeadIv;
        private TextView mTopicTitle;
        private TextView mTopicMore;
        private ImageView mArrowMore;
        public HeaderViewHolder(View v) {
            super(v);
            mSplit = v.findViewById(R.id.split);
            mHeadIv = (RelativeLayout) v.findViewById(R.id.topic_header_iv);
            mTopicTitle = (TextView) v.findViewById(R.id.tv_topic_title);
            mTopicMore = (TextView) v.findViewById(R.id.tv_topic_more);
            mArrowMore = (ImageView) v.findViewById(R.id.iv_arrow_name);
        }

        public void bind(final int position) {
            if (position == 0) {
                mSplit.setVisibility(View.GONE);
            } else {
                mSplit.setVisibility(View.VISIBLE);
            }
            if (position == 0 && mFocusList.size() > 0) {
                mTopicMore.setVisibility(View.GONE);
                mArrowMore.setVisibility(View.GONE);
                mTopicTitle.setText(mPositionMap.get(String.valueOf(position)));
            } else {
                mTopicMore.setVisibility(View.VISIBLE);
                mArrowMore.setVisibility(View.VISIBLE);
                mTopicTitle.setText(mHeaderModelMap.get(String.valueOf(position)).getName());
                mHeadIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        if (mHeaderModelMap.get(String.valueOf(position)) != null) {
                            LabelListTypeActivity.openActivity(itemView.getRootView().getContext(), 1, mHeaderModelMap.get(String.valueOf(position)).getId());
                        }
                    }
                });
            }
        }
    }

    public class TopicItemHolder extends RecyclerView.ViewHolder {
        private CornerLayout mTopicItem;
        private SimpleDraweeView mImg;
        private TextView mTitle;
        TextView mNum;
        private BaseImageView mUnFocusButton;
        private BaseImageView mFocusButton;
        public TopicItemHolder(View v) {
            super(v);
            mTopicItem = (CornerLayout) v.findViewById(R.id.topic_item_iv);
            mImg = (SimpleDraweeView) v.findViewById(R.id.pic_iv);
            mTitle = (TextView) v.findViewById(R.id.label_title);
            mNum = (TextView) v.findViewById(R.id.label_num);
            mUnFocusButton = (BaseImageView) v.findViewById(R.id.unfocus_button_iv);
            mFocusButton = (BaseImageView) v.findViewById(R.id.focus_button_iv);
        }

        public void bind(final int position) {
            final MixTagInfo info = mItemMap.get(mPositionMap.get(String.valueOf(position)));
            if (info == null) {
                return;
            }

            ImageRequest request = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(info.getIconUrl(), 6))
                    .setWidth(mImg.getWidth())
                    .setHeight(mImg.getHeight())
                    .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                    .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                    .setCornerRadii(PIC_CORNER)
                    .build();
            FrescoImageLoader.load(mImg, request);

            int itemSize = (int) (ScreenUtils2.getScreenShortSide() - (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_140))) / ITEM_MAX_SIZE;
            int itemTypeSize = itemSize;

            if (position > mFocusList.size()) {
                if (info.isFocus()) {
                    mFocusButton.setVisibility(View.VISIBLE);
                    mUnFocusButton.setVisibility(View.GONE);
                } else {
                    mUnFocusButton.setVisibility(View.VISIBLE);
                    mFocusButton.setVisibility(View.GONE);
                }
                itemTypeSize +=  (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_166));
                mNum.setVisibility(View.GONE);
            } else {
                mUnFocusButton.setVisibility(View.GONE);
                mFocusButton.setVisibility(View.GONE);
                itemTypeSize += (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_76));
                if (info.getUpdateCount() == 0) {
                    mNum.setVisibility(View.GONE);
                } else if (info.getUpdateCount() >= 99) {
                    mNum.setVisibility(View.VISIBLE);
                    mNum.setText(String.valueOf("99+"));
                } else {
                    mNum.setVisibility(View.VISIBLE);
                    mNum.setText(String.valueOf(info.getUpdateCount()));
                }

            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemTypeSize);
            mTopicItem.setLayoutParams(params);
            mTopicItem.setRadii(ITEM_CORNER);

            mImg.getLayoutParams().width = itemSize - (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_86));
            mImg.getLayoutParams().height = itemSize - (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_86));
            mTitle.setText(info.getTagName());
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagBroadcastListActivity.openActivity((Activity)v.getContext(), info.getTagId(), info.getTagName());
                    mNum.setVisibility(View.GONE);
                    mFocusListener.unReadNumChange(info.getTagId());
                }
            });
            mUnFocusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFocusListener.focusButtonClick(info, 0, position);
                }
            });
            mFocusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFocusListener.focusButtonClick(info, 1, position);
                }
            });
        }
    }

    public class SplitViewHolder extends RecyclerView.ViewHolder {
        public SplitViewHolder(View v) {
            super(v);
        }

    }

    private void updateMap() {
        mHeaderMap.clear();
        mPositionMap.clear();
        mHeaderModelMap.clear();
        int focusSize = 0;
        if (mFocusList !=null && mFocusList.size() > 0) {
            mHeaderMap.put(String.valueOf(focusSize), ITEM_VIEW_TYPE_VALUE);
            mPositionMap.put(String.valueOf(focusSize),GlobalData.getApplication().getResources().getString(R.string.topic_tv_focus));
            for (int i = 0; i < mFocusList.size(); i++) {
                mPositionMap.put(String.valueOf(i + 1), mFocusList.get(i).getTagName());
            }
            focusSize = mFocusList.size() + 1;
        }

        if (mLabelList != null && mLabelList.size() > 0) {
            for (int i = 0; i < mLabelList.size(); i++) {
                if (focusSize == 0) {
                    mHeaderMap.put(String.valueOf(focusSize), ITEM_VIEW_TYPE_VALUE);
                    mHeaderModelMap.put(String.valueOf(focusSize), mLabelList.get(0));
                    mPositionMap.put(String.valueOf(focusSize), mLabelList.get(0).getName());
                } else {
                    mHeaderMap.put(String.valueOf(focusSize), ITEM_VIEW_TYPE_VALUE);
                    mHeaderModelMap.put(String.valueOf(focusSize), mLabelList.get(i));
                    mPositionMap.put(String.valueOf(i + focusSize), mLabelList.get(i).getName());
                }
                focusSize++;
                int caCount = mLabelList.get(i).getClassifyInfos().size() > ITEM_MAX_SIZE ? ITEM_MAX_SIZE : mLabelList.get(i).getClassifyInfos().size();
                for (int j = 0; j < caCount; j++) {
                    mPositionMap.put(String.valueOf(focusSize + j), mLabelList.get(i).getClassifyInfos().get(j).getTagName());
                }
                focusSize += caCount;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mholder = null;
        View v = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_header_layout, null);
                mholder = new HeaderViewHolder(v);
                break;
            case ITEM_VIEW_TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_grid_layout, null);
                mholder = new TopicItemHolder(v);
                break;
        }
        return mholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setTag(position);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).bind(position);
        } else if (holder instanceof TopicItemHolder){
            ((TopicItemHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        mHeaderMap.clear();
        mPositionMap.clear();
        mItemMap.clear();
        int focusSize = 0;
        mHeaderModelMap.clear();
        if (mFocusList !=null && mFocusList.size() > 0) {
            mHeaderMap.put(String.valueOf(focusSize), ITEM_VIEW_TYPE_VALUE);
            mPositionMap.put(String.valueOf(focusSize),GlobalData.getApplication().getResources().getString(R.string.topic_tv_focus));
            for (int i = 0; i < mFocusList.size(); i++) {
                mItemMap.put(mFocusList.get(i).getTagName(), mFocusList.get(i));
                mPositionMap.put(String.valueOf(i + 1), mFocusList.get(i).getTagName());
            }
            focusSize = mFocusList.size() + 1;
        }

        if (mLabelList != null && mLabelList.size() > 0) {
            for (int i = 0; i < mLabelList.size(); i++) {
                if (focusSize == 0) {
                    mHeaderMap.put(String.valueOf(focusSize), ITEM_VIEW_TYPE_VALUE);
                    mHeaderModelMap.put(String.valueOf(focusSize), mLabelList.get(0));
                    mPositionMap.put(String.valueOf(focusSize), mLabelList.get(0).getName());
                } else {
                    mHeaderMap.put(String.valueOf(focusSize), ITEM_VIEW_TYPE_VALUE);
                    mHeaderModelMap.put(String.valueOf(focusSize), mLabelList.get(i));
                    mPositionMap.put(String.valueOf(i + focusSize), mLabelList.get(i).getName());
                }
                focusSize++;
                int caCount = mLabelList.get(i).getClassifyInfos().size() > ITEM_MAX_SIZE ? ITEM_MAX_SIZE : mLabelList.get(i).getClassifyInfos().size();
                for (int j = 0; j < caCount; j++) {
                    mPositionMap.put(String.valueOf(focusSize + j), mLabelList.get(i).getClassifyInfos().get(j).getTagName());
                    if (mItemMap.get(mLabelList.get(i).getClassifyInfos().get(j).getTagName()) == null) {
                        mItemMap.put(mLabelList.get(i).getClassifyInfos().get(j).getTagName(), mLabelList.get(i).getClassifyInfos().get(j));
                    }
                }
                focusSize += caCount;
            }
        }

        return focusSize;
    }

    @Override
    public int getItemViewType(int position) {
        for (HashMap.Entry<String, String> entry : mHeaderMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(ITEM_VIEW_TYPE_VALUE)) {
                if (String.valueOf(position).equals(entry.getKey())) {
                    return ITEM_VIEW_TYPE_HEADER;
                }
            }
        }
        return ITEM_VIEW_TYPE_ITEM;
    }

    public void setmFocusListener(TopicFocusListener focusListener) {
        mFocusListener = focusListener;
    }
}
