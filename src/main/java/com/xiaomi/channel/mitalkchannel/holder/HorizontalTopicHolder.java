/*
 * Shows a titled section whose topics scroll sideways in a nested list. initView wires that list
 * to the inner adapter with a horizontal linear layout. bindView works only when the view model is
 * a MiTalkChannelModel: it passes the model's item data to the adapter and the section title to
 * the header text. The adapter inflates one TopicHolder per item. Each TopicHolder fills three
 * text fields and, when tapped, hands its current item to the outer holder's jumpItem.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.SectionBaseInfo;

import java.util.List;

public class HorizontalTopicHolder extends BaseChannelHolder {

    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private TopicRecyclerAdapter mAdapter;

    public HorizontalTopicHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mTitleTv = itemView.findViewById(R.id.title_tv);
        mRecyclerView = itemView.findViewById(R.id.recycler_view);
        // One adapter is created per holder and reused across binds, so bindView only has to swap
        // its list.
        mAdapter = new TopicRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Items run left to right (reverse layout false), so index 0 is the leftmost card, the one
        // TopicHolder gives an extra left margin.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof MiTalkChannelModel) {
            // The item data goes to the adapter even when the section info is null. A null or
            // empty list leaves the adapter's previous items in place.
            mAdapter.setItemList(((MiTalkChannelModel) mViewModel).getItemData());
            SectionBaseInfo info = ((MiTalkChannelModel) mViewModel).getSectionBaseInfo();
            if (info != null) {
                ChannelHolderHelper.bindText(mTitleTv, info.getTitle());
            }
        }
    }

    public class TopicRecyclerAdapter extends RecyclerView.Adapter {

        private List<BaseItem> itemList;

        public TopicRecyclerAdapter(List<BaseItem> itemList) {
            this.itemList = itemList;
        }

        /**
         * Leaves itemList null, which getItemCount reports as zero items until setItemList
         * receives a non-empty list.
         */
        public TopicRecyclerAdapter() {

        }

        public void setItemList(List<BaseItem> itemList) {
            // Null or empty input returns early without clearing the list, so a bind with no items
            // keeps showing the earlier items.
            if (itemList == null || itemList.isEmpty()) {
                return;
            }

            this.itemList = itemList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with the parent but attachToRoot false gives the item layout params from
            // the RecyclerView, which bindModel later casts to MarginLayoutParams.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_single_topic_item, viewGroup, false);
            return new TopicHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((TopicHolder) viewHolder).bindModel(itemList.get(i), i);
        }

        @Override
        public int getItemCount() {
            return itemList != null ? itemList.size() : 0;
        }
    }

    public class TopicHolder extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView viewBtn;
        /**
         * Set on every bind, so the click listener created once in initView jumps to the item this
         * view currently shows.
         */
        BaseItem item;
        private int position;

        public TopicHolder(View itemView) {
            super(itemView);
            initView();
        }

        protected void initView() {
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            viewBtn = itemView.findViewById(R.id.view_btn);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HorizontalTopicHolder.this.jumpItem(item);
                }
            });
        }

        public void bindModel(BaseItem item, int position) {
            this.position = position;
            this.item = item;
            // Views are recycled, so the margin is reset for every other position. Without the
            // reset, a view that once held item 0 would keep its 8.33 dp offset elsewhere.
            if (this.position == 0) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = ScreenUtils2.dpToPx(8.33f);
            } else {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = 0;
            }
            ChannelHolderHelper.bindText(text1, item.getText1());
            ChannelHolderHelper.bindText(text2, item.getText2());
            ChannelHolderHelper.bindText(text3, item.getText3());
        }
    }
}
