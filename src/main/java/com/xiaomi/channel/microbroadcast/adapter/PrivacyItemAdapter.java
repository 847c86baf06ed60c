/*
 * Lists the four "who can see" privacy options, each with a tip and a check mark on the current
 * choice. It can also insert one extra row holding a nested label and friend list. getItemCount
 * adds that row when either expand flag is on. getItemViewType puts it at position 3 (after "share
 * with some") or position 4 (after "don't share with some"). Option rows tag the clicked view with
 * a ClickModel, and the nested LabelItemAdapter forwards its tagged views, so one itemListener
 * handles both. None of the setters notify the adapter, so callers must refresh it afterwards.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.main.R;
import com.xiaomi.channel.label.adapter.LabelItemAdapter;
import com.xiaomi.channel.label.model.ClickModel;
import com.xiaomi.channel.label.model.LabelSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 谁可以看 提交 选择
 */
public class PrivacyItemAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PrivacyItemAdapter";
    private static final int TYPE_TYPE = 0;
    private static final int TYPE_DETAIL = 1;

    /**
     * The order matches POS_ALL_FRIEND through POS_NOT_SOME, and typeDetailList follows the same
     * order.
     */
    private final List<String> typeList = new ArrayList<>(Arrays.asList(
            GlobalData.getApplication().getString(R.string.privacy_friend),
            GlobalData.getApplication().getString(R.string.privacy_self),
            GlobalData.getApplication().getString(R.string.bc_share_list),
            GlobalData.getApplication().getString(R.string.bc_donot_share_list)));
    //相应的一些提示
    private final List<String> typeDetailList = new ArrayList<>(Arrays.asList(
            GlobalData.getApplication().getString(R.string.privacy_friend_tip),
            GlobalData.getApplication().getString(R.string.privacy_self_tip),
            GlobalData.getApplication().getString(R.string.bc_share_list_detail),
            GlobalData.getApplication().getString(R.string.bc_donot_share_list_detail)));

    /**
     * Indexes into typeList and typeDetailList; bindData also compares against them to choose
     * arrows.
     */
    public final static int POS_ALL_FRIEND = 0;
    public final static int POS_MYSELF = 1;
    public final static int POS_SOME = 2;
    public final static int POS_NOT_SOME = 3;

    /**
     * When true, the detail row is inserted at position 3 and option 3 moves to position 4.
     */
    private boolean showSomeMoreOn = false;// 分享给部分可见列表
    /**
     * When true, the detail row is placed at position 4, after all four options.
     */
    private boolean showNotSomeMoreOn = false;//不给部分可见列表
    View.OnClickListener itemListener;

    /**
     * The option index that shows the check mark.
     */
    private int curPrivacyPos = 0;//发表时的状态
    /**
     * Only stored and returned here; no layout or binding reads these flags.
     */
    private boolean canBeShownSome = false;//分享给部分可见列表
    private boolean canBeShownNotSome = false;//不给部分可见列表

    /**
     * Passed by reference to a new LabelItemAdapter every time the detail row binds.
     */
    private List<LabelSummary> dataList = new ArrayList<>();//分享给哪些标签 选择列表
    private List<FriendsContactItem> friendList = new ArrayList<>();//对部分标签可见 选择列表 列表

    public void setData(List<LabelSummary> data) {
        dataList = data;
    }

    public List<LabelSummary> getData() {
        return dataList;
    }

    public void setFriendList(List<FriendsContactItem> data) {
        friendList = data;
    }

    public List<FriendsContactItem> getFriendList() {
        return friendList;
    }

    public void setCanBeShownSome(boolean canBeShownSome) {
        this.canBeShownSome = canBeShownSome;
    }

    public boolean getCanBeShownSome() {
        return canBeShownSome;
    }

    public void setCanBeShownNotSome(boolean canBeShownNotSome) {
        this.canBeShownNotSome = canBeShownNotSome;
    }

    public boolean getCanBeShownNotSome() {
        return canBeShownNotSome;
    }

    /**
     * The first argument expands the "share with some" list and the second the "don't share with
     * some" list.
     */
    public void setShowPrivacyDetail(boolean whichWay, boolean Detail) {
        showSomeMoreOn = whichWay;
        showNotSomeMoreOn = Detail;
    }

    public void setPrivacyCurPos(int postion) {
        curPrivacyPos = postion;
    }

    public void setOnItemClick(View.OnClickListener listener) {
        itemListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_TYPE:
                View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privacy, parent, false);
                viewHolder = new PrivacyItemHolder(detailView);
                break;
            case TYPE_DETAIL:
                View typeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privacy_detail_view, parent, false);
                viewHolder = new PrivacyDetailItemHolder(typeView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivacyItemHolder) {
            // Example with "some" expanded: position 4 equals the list size, so option 3 is bound
            // here. The following bindData(4) then returns early at its size check.
            if (showSomeMoreOn && typeList != null && position == typeList.size()) {
                ((PrivacyItemHolder) holder).bindData(position - 1);
            }
            ((PrivacyItemHolder) holder).bindData(position);
        } else if (holder instanceof PrivacyDetailItemHolder) {
            ((PrivacyDetailItemHolder) holder).bindData();
        }
    }

    /**
     * Four option rows, plus one detail row when either flag is on, giving 4 or 5 rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (typeList != null) {
            count = typeList.size();
        }
        if (showSomeMoreOn || showNotSomeMoreOn) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The detail row sits right under option 2 (POS_SOME).
        if (showSomeMoreOn && position == POS_NOT_SOME) {
            return TYPE_DETAIL;
        }
        // The detail row sits right under option 3 (POS_NOT_SOME).
        if (showNotSomeMoreOn && position == POS_NOT_SOME + 1) {
            return TYPE_DETAIL;
        }
        return TYPE_TYPE;
    }

    class PrivacyItemHolder extends RecyclerView.ViewHolder {
        private MLTextView privacyType;
        private MLTextView privacyTypeDetail;
        private ImageView selectBtn;
        private ImageView moreBtn;
        private View itemView;

        public PrivacyItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            privacyType = itemView.findViewById(R.id.privacy_type);
            privacyTypeDetail = itemView.findViewById(R.id.privacy_type_detail);
            selectBtn = itemView.findViewById(R.id.select_btn);
            moreBtn = itemView.findViewById(R.id.btn_more);
        }

        /**
         * Any pos past the last tip is logged and skipped, which keeps the shifted-row bind in
         * onBindViewHolder harmless.
         */
        public void bindData(final int pos) {
            if (pos >= typeDetailList.size()) {
                MyLog.infoWithTag(TAG, "bindData pos : " + pos);
                return;
            }
            privacyType.setText(typeList.get(pos));
            privacyTypeDetail.setText(typeDetailList.get(pos));
            boolean isSlected = pos == curPrivacyPos;
            selectBtn.setVisibility(isSlected ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap that comes too soon after the last one is dropped.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The listener reads this tag to learn which option was chosen.
                    v.setTag(new ClickModel(105, pos));
                    if (itemListener != null) {
                        itemListener.onClick(v);
                    }
                }
            });
            // The more button is hidden for every option. For options 2 and 3 its arrow still
            // points up when that list is expanded and down otherwise.
            if (pos == POS_MYSELF || pos == POS_ALL_FRIEND) {
                moreBtn.setVisibility(View.GONE);
            } else {
                moreBtn.setVisibility(View.GONE);
                if (pos == POS_SOME) {
                    if (showSomeMoreOn) {
                        moreBtn.setImageResource(R.drawable.comic_arrow_up);
                    } else {
                        moreBtn.setImageResource(R.drawable.comic_arrow_down);
                    }
                } else if (pos == POS_NOT_SOME) {
                    if (showNotSomeMoreOn) {
                        moreBtn.setImageResource(R.drawable.comic_arrow_up);
                    } else {
                        moreBtn.setImageResource(R.drawable.comic_arrow_down);
                    }
                }
            }
        }
    }

    class PrivacyDetailItemHolder extends RecyclerView.ViewHolder {
        private RecyclerView detailView;
        private LabelItemAdapter adapter;

        public PrivacyDetailItemHolder(View itemView) {
            super(itemView);
            detailView = itemView.findViewById(R.id.detail_view);
        }

        /**
         * A new layout manager and adapter are built on every bind, so the nested list always
         * shows the current dataList and friendList.
         */
        public void bindData() {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            detailView.setLayoutManager(linearLayoutManager);
            adapter = new LabelItemAdapter();
            adapter.setOnItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only views that carry a tag are passed to itemListener.
                    if (view.getTag() != null) {
                        if (itemListener != null) {
                            itemListener.onClick(view);
                        }
                    }
                }
            });
            adapter.setData(dataList);
            adapter.setFriendList(friendList);
            detailView.setAdapter(adapter);
        }
    }
}
