/*
 * Holder for one category row, showing the main item's name and icon with a nested RecyclerView of
 * tag rows below them. The nested list is fed by the holder's own ChannelCategoryAdapter. Binding
 * stores the ChannelCategoryData so a tap on the row can open SubChannelMultiLevelActivity with
 * the category's origin list.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.utils.ClickUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.ChannelCategoryAdapter;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.holder_data.ChannelCategoryData;
import com.xiaomi.channel.mitalkchannel.subchannel.SubChannelMultiLevelActivity;

import java.util.ArrayList;

public class ChannelCategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView mCategoryName;
    RecyclerView recyclerView;
    BaseImageView mAvatar;
    private ChannelCategoryAdapter mAdapter;

    private ChannelCategoryData mData;

    public ChannelCategoryItemHolder(View itemView) {
        super(itemView);
        mCategoryName = (TextView) itemView.findViewById(R.id.category_name);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.tag_area_rv);
        mAvatar = (BaseImageView) itemView.findViewById(R.id.avatar);

        // Created once per holder and reused on every bind, so recycled rows just swap data.
        mAdapter = new ChannelCategoryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(mAdapter);

        itemView.setOnClickListener(this);
    }

    public void onBindViewHolder(ChannelCategoryData channelCategoryData) {
        mData = channelCategoryData;
        mCategoryName.setText(channelCategoryData.getMainItem().getName());
        // Copying into a new ArrayList gives the List<Object> type that setData needs and keeps
        // the adapter from holding the category's own list.
        mAdapter.setData(new ArrayList<Object>(channelCategoryData.getList()));
        // Loads the icon center-cropped at the view's current size.
        ChannelHolderHelper.bindImage(mAvatar,
                channelCategoryData.getMainItem().getIconUrl(),
                mAvatar.getWidth(),
                mAvatar.getHeight(),
                1,
                ScalingUtils.ScaleType.CENTER_CROP);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so the activity is not opened twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (mData == null || mData.getOriginList() == null || mData.getOriginList().isEmpty()) {
            return;
        }

        // Opens at index 0, the first entry of the origin list.
        SubChannelMultiLevelActivity.openActivity(itemView.getContext(), mData.getOriginList(), 0);
    }
}
