/*
 * Lists LabelInfoModel entries, each with its name and member count. Taps and long presses store
 * the row position in the view's tag and forward it to itemClickListener or itemLongClick
 * respectively. setLabelList keeps the caller's reference and doesn't notify, so the caller
 * refreshes after setting; a null list shows no rows.
 */
package com.xiaomi.channel.label.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.utils.ClickUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.main.R;
import com.xiaomi.channel.personalpage.data.model.LabelInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MyLabelAdapter extends RecyclerView.Adapter {

    private List<LabelInfoModel> labelList = new ArrayList<>();
    View.OnLongClickListener itemLongClick;
    View.OnClickListener itemClickListener;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyLabelHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_contact_label, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyLabelHolder) {
            ((MyLabelHolder) holder).bindData(labelList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible through setLabelList, counts as empty.
        return labelList == null ? 0 : labelList.size();
    }

    public void setLabelList(List<LabelInfoModel> labelList) {
        this.labelList = labelList;
    }

    class MyLabelHolder extends RecyclerView.ViewHolder {

        private MLTextView labelName;
        private MLTextView labelCnt;
        private View divideLine;
        private View itemView;
        public MyLabelHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            labelName = itemView.findViewById(R.id.label_name);
            labelCnt = itemView.findViewById(R.id.label_cnt);
            divideLine = itemView.findViewById(R.id.divide_line);
        }

        public void bindData(LabelInfoModel labelInfoModel, final int position) {
            // The first row hides its divider; every other row shows it.
            divideLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            labelName.setText(labelInfoModel.getLabelName());
            labelCnt.setText(GlobalData.app().getResources().getString(R.string.group_member_count, labelInfoModel.getLabelMemberCnt()));

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.setTag(position);
                    if (itemLongClick != null) {
                        itemLongClick.onLongClick(view);
                    }
                    // Returns true even with no listener set, which consumes the long press so the
                    // click listener doesn't also fire.
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that ClickUtils.isFastClick() flags are dropped before the tag is set.
                    if(ClickUtils.isFastClick()) {
                        return;
                    }
                    view.setTag(position);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(view);
                    }
                }
            });
        }
    }

    public void setItemLongClick(View.OnLongClickListener itemLongClick) {
        this.itemLongClick = itemLongClick;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
