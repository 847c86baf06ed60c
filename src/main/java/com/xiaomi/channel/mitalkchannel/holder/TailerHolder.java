/*
 * Binds a tail row with one title text view that can be tapped. Before any item is bound, a tap
 * posts a search event asking to jump to the comic tab. Once bindTailItem runs, that listener is
 * replaced, and taps go through jumpItem with the bound item.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.model.TailItem;

import org.greenrobot.eventbus.EventBus;

public class TailerHolder extends BaseChannelHolder {
    //尾标
    private TextView mTitleTv;

    public TailerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mTitleTv = (TextView) getView(R.id.tab_name_tv);
        // This is the default tap action, and it applies only until bindTailItem installs its own
        // listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventClass.SearchEvent(EventClass.SearchEvent.TYPE_JUMP_TO_COMIC_TAB));
            }
        });
    }

    @Override
    protected void bindTailItem(final TailItem item, int position) {
        super.bindTailItem(item, position);
        HolderHelper.bindText(mTitleTv, item.getTitle());
        MyLog.d(TAG, " bindTailItem " + item.getTitle() + " scheme: " + item.getSchemeUri());
        // This replaces the listener set in initView. It captures the item, so a tap jumps to the
        // entry bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpItem(item);
            }
        });
    }
}
