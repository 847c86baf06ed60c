/*
 * Lists LabelSummary labels as selectable rows followed by one trailing row that summarises the
 * contacts in friendList. Row count and view type both depend on dataList.size(): positions below
 * it are label rows and the position equal to it is the contact row. Every click goes to the
 * single itemListener with a ClickModel tag holding an action code and the row position, so one
 * listener can tell selecting, deselecting, opening a label through its arrow and opening the
 * contact row apart. Both list setters keep the caller's reference and don't notify the
 * RecyclerView.
 */
package com.xiaomi.channel.label.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.app.GlobalData;
import com.base.utils.ClickUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.main.R;
import com.xiaomi.channel.label.model.ClickModel;
import com.xiaomi.channel.label.model.LabelSummary;

import java.util.ArrayList;
import java.util.List;

public class LabelItemAdapter extends RecyclerView.Adapter {
    /**
     * View types from getItemViewType; onCreateViewHolder inflates the no-label layout only for
     * TYPE_CONTACT and the label layout for anything else.
     */
    public static final int TYPE_LABEL = 0;
    public static final int TYPE_CONTACT = 1;
    /**
     * Action codes carried in ClickModel tags: ACTION_LABEL from the arrow, ACTION_CONTACT from
     * the trailing row, ACTION_ADD_LABEL and ACTION_DELETE_LABEL from toggling a label row.
     */
    public static final int ACTION_LABEL = 101;
    public static final int ACTION_CONTACT = 102;
    public static final int ACTION_ADD_LABEL = 103;

    public static final int ACTION_DELETE_LABEL = 104;

    private List<LabelSummary> dataList = new ArrayList<>();
    private List<FriendsContactItem> friendList = new ArrayList<>();
    View.OnClickListener itemListener;
    public static final int ACTION_PRIVACY_ITEM = 105;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_CONTACT) {
            return new NoLabelItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_no_label, parent, false));
        }
        return new LabelItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LabelItemHolder) {
            ((LabelItemHolder) holder).bindData(dataList.get(position), position);
        } else if (holder instanceof NoLabelItemHolder) {
            ((NoLabelItemHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the trailing contact row when there is at least one label, or when there
        // are no labels but friends exist. For example 3 labels give 4 rows with the contact row
        // at position 3, 0 labels with 5 friends give 1 row, and 0 labels with no friends give 0
        // rows.
        int count = dataList != null ? dataList.size() : 0;
        if(count == 0 && friendList != null && friendList.size() > 0) {
            count += 1;
        } else if(count > 0){
            count += 1;
        }
        return count == 0 ? 0 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the label count is the slot right after the last label, which is
        // where the contact row goes.
        if(position == dataList.size()) {
            return TYPE_CONTACT;
        }
        return TYPE_LABEL;
    }

    /**
     * Stores the reference, so adapter and caller share one list; a null list counts as zero
     * labels in getItemCount.
     */
    public void setData(List<LabelSummary> datas) {
        dataList = datas;
    }

    public List<LabelSummary> getData() {
        return dataList;
    }

    public void setFriendList(List<FriendsContactItem> friendList) {
        this.friendList = friendList;
    }

    public List<FriendsContactItem> getFriendList() {
        return friendList;
    }

    class LabelItemHolder extends RecyclerView.ViewHolder {

        private MLTextView labelName;
        private MLTextView labelCnt;
        ImageView selectBtn;

        private View itemView;
        private LinearLayout arrowLayout;
        public LabelItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            labelName = itemView.findViewById(R.id.label_name);
            labelCnt = itemView.findViewById(R.id.label_cnt);
            selectBtn = itemView.findViewById(R.id.select_btn);
            arrowLayout = itemView.findViewById(R.id.arrow_layout);
        }

        public void bindData(LabelSummary labelSummary,final int position) {
            labelName.setText(labelSummary.getLabelName());
            labelCnt.setText(GlobalData.app().getResources().getString(R.string.group_member_count, labelSummary.getMemberCnt()));
            selectBtn.setSelected(labelSummary.isHasChosen());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection lives on the LabelSummary itself, so it survives the view being
                    // recycled and rebound.
                    labelSummary.setHasChosen(!labelSummary.isHasChosen());
                    selectBtn.setSelected(labelSummary.isHasChosen());
                    // The tag reports the new state: ACTION_ADD_LABEL when the row just became
                    // selected, ACTION_DELETE_LABEL when it was cleared.
                    view.setTag(new ClickModel(selectBtn.isSelected() ? ACTION_ADD_LABEL : ACTION_DELETE_LABEL, position));
                    if (itemListener != null) {
                        itemListener.onClick(view);
                    }
                }
            });
            arrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setTag(new ClickModel(ACTION_LABEL, position));
                    if (itemListener != null) {
                        itemListener.onClick(view);
                    }
                }
            });
        }
    }


    class NoLabelItemHolder extends RecyclerView.ViewHolder {

        private MLTextView labelName;
        private MLTextView labelCnt;

        private View itemView;
        public NoLabelItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            labelName = itemView.findViewById(R.id.label_name);
            labelCnt = itemView.findViewById(R.id.label_cnt);
        }

        public void bindData(final int position) {
            // The title gets the highlight color only when friends exist, and the count text is
            // formatted from friendList.size().
            if(friendList.size()>0) {
                labelName.setTextColor(GlobalData.app().getResources().getColor(R.color.color_14b9c7));
            } else {
                labelName.setTextColor(GlobalData.app().getResources().getColor(R.color.black_80_transparent));
            }
            labelCnt.setText(GlobalData.app().getResources().getString(R.string.group_member_count, friendList.size()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns without tagging or forwarding when ClickUtils.isFastClick() flags
                    // the tap.
                    if(ClickUtils.isFastClick()) {
                        return;
                    }
                    view.setTag(new ClickModel(ACTION_CONTACT, position));
                    if (itemListener != null) {
                        itemListener.onClick(view);
                    }
                }
            });
        }
    }
    public void setOnItemClick(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

}
