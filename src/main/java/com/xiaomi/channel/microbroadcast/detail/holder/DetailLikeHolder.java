/*
 * Renders one row of the like list with the user's avatar and name; a tap on the row opens that
 * user's personal page.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.detail.model.DetailLikeModel;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.view.AvatarView;

public class DetailLikeHolder extends BaseDetailHolder<DetailLikeModel> {

    private AvatarView mAvatarIv;
    private TextView mNicknameTv;
    private View mLine;

    public DetailLikeHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mAvatarIv = (AvatarView) itemView.findViewById(R.id.avatar_iv);
        mNicknameTv = (TextView) itemView.findViewById(R.id.nickname_tv);
        mLine = itemView.findViewById(R.id.line);

        // Set once in initView and reads mViewModel when tapped. It does nothing while no model is
        // bound or the uid is not positive.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewModel != null && mViewModel.getUuid() > 0) {
                    PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getUuid(), 1);
                }
            }
        });
    }

    /**
     * Hides the divider after binding, since bindView always makes it visible again.
     */
    public void bindLastModel(DetailLikeModel model) {
        super.bindModel(model);
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void bindView() {

        mLine.setVisibility(View.VISIBLE);

        new AvatarView.Builder(mAvatarIv)
                .setCertifyIv(GlobalData.getApplication().getResources().getDrawable(R.drawable.comments_portrait_icon_certification))
                .setAvatar(mViewModel.getUuid(), mViewModel.getAvatarTs(), mViewModel.isCertifyUser()).build();

        HolderHelper.bindTextPlace(mNicknameTv, mViewModel.isCertifyUser(), R.color.color_black_trans_80, mViewModel.getDisplayName());
    }
}
