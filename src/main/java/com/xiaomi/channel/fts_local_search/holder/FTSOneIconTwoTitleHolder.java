/*
 * Extends the one-title row with a second text line taken from the mail model's subName. Taps on
 * contact entries of type 1007 open that contact's personal page, and all other taps go to the
 * parent's handler.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.models.FTSMailModel;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

public class FTSOneIconTwoTitleHolder extends FTSOneIconOneTitleHolder {

    private TextView mSubTitle;
    public FTSOneIconTwoTitleHolder(View itemView) {
        super(itemView);
        mSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The bound model must be an FTSMailModel, or this cast throws.
        FTSMailModel ftsMailModel = (FTSMailModel) mViewModel;
        mSubTitle.setText(ftsMailModel.subName);
    }

    @Override
    public void onClick(View v) {
        // Only type-1007 mail models go to the personal page, passing the contact's uid; every
        // other model falls through to the inherited click handling.
        if (mViewModel instanceof FTSMailModel && ((FTSMailModel)mViewModel).getType() == 1007) {
            FTSMailModel ftsMailModel = (FTSMailModel) mViewModel;
            PersonalPageActivity.openActivity(itemView.getContext(), ftsMailModel.getFriendsContactItem().getUid(), 4);
        } else {
            super.onClick(v);
        }
    }
}
