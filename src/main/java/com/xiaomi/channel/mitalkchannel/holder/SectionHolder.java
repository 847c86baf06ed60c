/*
 * Base for channel sections that carry a "more" link and a "change" button. The more link jumps to
 * the scheme of the section's first navigation entry; change asks ChangePresenter for a fresh
 * batch, and the presenter answers through onChangeSuccess or onChangeFail. On success the new
 * items are merged into the MiTalkChannelModel, the section's paging param is saved, and the cards
 * are rebound. initView must run before any click, since it creates the presenter and wires both
 * buttons.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelJumpImpl;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.ChangeRsp;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.SectionBaseInfo;
import com.xiaomi.channel.mitalkchannel.presenter.ChangePresenter;

import java.util.ArrayList;
import java.util.List;

public class SectionHolder extends BaseChannelHolder implements View.OnClickListener, ChangePresenter.IChangeView {
    protected TextView mViewMoreTv;
    protected TextView mChangeTv;

    protected ChangePresenter mChangePresenter;

    public SectionHolder(View itemView) {
        super(itemView);
    }

    protected void initView() {
        mViewMoreTv = (TextView) itemView.findViewById(R.id.more_tv);
        mChangeTv = (TextView) itemView.findViewById(R.id.change_tv);
        mViewMoreTv.setOnClickListener(this);
        mChangeTv.setOnClickListener(this);
        mChangePresenter = new ChangePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one, so a double tap cannot send two
        // change requests.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // mViewModel is cast to MiTalkChannelModel on every click, so this holder must be bound to
        // that model type.
        SectionBaseInfo sectionBaseInfo = ((MiTalkChannelModel) mViewModel).getSectionBaseInfo();
        if (id == R.id.more_tv) {
            // When the section or its first navi entry is missing, an empty scheme is passed.
            if (mJumpListener instanceof ChannelJumpImpl) {
                ((ChannelJumpImpl) mJumpListener).onJumpScheme(sectionBaseInfo != null && sectionBaseInfo.getFirstNavi() != null ? sectionBaseInfo.getFirstNavi().getSchemeUri() : "");
            }
        } else if (id == R.id.change_tv) {
            change();
        }
    }

    private void change() {
        SectionBaseInfo sectionBaseInfo = ((MiTalkChannelModel) mViewModel).getSectionBaseInfo();
        // No request is sent when the model has no section info.
        if (sectionBaseInfo != null) {
            int sectionId = sectionBaseInfo.getSectionId();
            MyLog.warnWithTag(TAG, " change channelId: " + mChannelId + " sectionId: " + sectionId + " param: " + sectionBaseInfo.getParam());
            mChangePresenter.setChannelId(mChannelId);
            mChangePresenter.changeData(UserAccountManager.getInstance().getUuid(), sectionId, sectionBaseInfo.getParam(), sectionBaseInfo.getOperType());
        }
    }

    @Override
    public void onChangeSuccess(ChangeRsp changeRsp) {
        if (changeRsp != null && changeRsp.getItemList() != null) {
            int size = changeRsp.getItemList().size();
            MyLog.debugWithTag(TAG, " onChangeSuccess " + size + " param : " + changeRsp.getParam());
            if (mViewModel instanceof MiTalkChannelModel) {
                if (size > 0) {
                    // A short batch replaces only the leading cards: with mViewCount 4 and 2 new
                    // items, the list becomes the 2 new items followed by the old items at indices
                    // 2 and 3. This needs the old list to hold at least mViewCount items, or
                    // subList throws.
                    if (size < mViewCount) {
                        List<BaseItem> products = new ArrayList<>();
                        List<BaseItem> lessProducts = ((MiTalkChannelModel) mViewModel).getItemData().subList(size, mViewCount);
                        products.addAll(changeRsp.getItemList());
                        products.addAll(lessProducts);
                        ((MiTalkChannelModel) mViewModel).setItemData(products);
                    } else {
                        ((MiTalkChannelModel) mViewModel).setItemData(changeRsp.getItemList());
                    }
                    // Saving the returned param and setting operType to 2 means the next change()
                    // sends them, so repeated taps move on to new batches instead of repeating the
                    // first request.
                    if (((MiTalkChannelModel) mViewModel).getSectionBaseInfo() != null) {
                        ((MiTalkChannelModel) mViewModel).getSectionBaseInfo().setParam(changeRsp.getParam());
                        ((MiTalkChannelModel) mViewModel).getSectionBaseInfo().setOperType(2);
                    }
                    bindMiTalkChannelModel(((MiTalkChannelModel) mViewModel).getItemData());
                }
            }
            return;
        }
        // Reached only when the response or its item list is null; an empty list returns above
        // without changing anything.
        MyLog.warnWithTag(TAG, " onChangeSuccess getItemList is null " + " " + (changeRsp != null));
    }

    @Override
    public void onChangeFail(String errorMsg) {
        MyLog.warnWithTag(TAG, " onChangeFail " + errorMsg);
    }
}
