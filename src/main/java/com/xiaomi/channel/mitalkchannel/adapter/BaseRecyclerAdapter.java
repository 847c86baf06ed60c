/*
 * Base RecyclerView adapter that supplies two shared row types, an empty-state view and a
 * load-more footer. onCreateViewHolder builds these for their negative type codes and keeps
 * references to them, so later calls to setFooterLoadingStatus, setFooterNoMoreHint and
 * getEmptyView reach the live views. Footer status is also stored on the adapter, so a footer
 * bound later shows the latest value. getItemCount returns 0 here, leaving row counts to
 * subclasses.
 */
package com.xiaomi.channel.mitalkchannel.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.holder.EmptyViewHolder;
import com.xiaomi.channel.community.substation.holder.FooterHolder;
import com.xiaomi.channel.mitalkchannel.BaseJumpListener;
import com.xiaomi.channel.view.EmptyViewWrapper;

public class BaseRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Negative type codes for the shared rows. onCreateViewHolder returns null for any other type,
     * so subclasses create holders for their own types.
     */
    public static final int ITEM_TYPE_EMPTY = -10;
    public static final int ITEM_TYPE_FOOTER = -20;
    public static final int ITEM_TYPE_EMPTY_PLACE_HOLDER = -30;

    protected final String TAG = getClass().getSimpleName();

    protected int mFootLoadingStatus;
    protected FooterHolder mFooterHolder;

    protected BaseJumpListener mJumpListener;

    protected EmptyViewWrapper.OnReloadClickListener mReloadClickListener;
    private EmptyViewWrapper mEmptyViewWrapper;//空View
    private Pair<Integer, Integer> mEmptyHint;//空view的提示语和icon
    protected boolean mNeedFooter = true; //  是否需要加载更多字样的底部

    public void setReloadClickListener(EmptyViewWrapper.OnReloadClickListener mReloadClickListener) {
        this.mReloadClickListener = mReloadClickListener;
    }

    public void setJumpListener(BaseJumpListener jumpListener) {
        this.mJumpListener = jumpListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_EMPTY: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                viewHolder = new EmptyViewHolder(v);
                // Kept so getEmptyView returns the most recently created empty view.
                mEmptyViewWrapper = ((EmptyViewHolder) viewHolder).getEmptyView();
                if (mEmptyHint != null) {
                    // While disconnected, the offline state is shown instead of the hint; the hint
                    // text and icon are applied only when connected.
                    if(!PacketSender.getInstance().isConnected()){
                        mEmptyViewWrapper.setStatusOffline();
                    }else{
                        mEmptyViewWrapper.setEmptyTips(mEmptyHint.first);
                        mEmptyViewWrapper.setEmptyDrawable(mEmptyHint.second);
                    }

                    // 默认空内容图标时调整高度
                    if (mEmptyHint.second == R.drawable.default_empty_content) {
                        // Example: on a 1920px-tall screen at 3x density, 250dp is 750px, so the
                        // row height becomes 1170px.
                        v.getLayoutParams().height = ScreenUtils2.getScreenHeight() - ScreenUtils2.dpToPx(250.0F);
                    }
                }
                // The listener is set even when there is no hint, so reload works in every state;
                // it is null if setReloadClickListener was not called before creation.
                mEmptyViewWrapper.setOnReloadClickListener(mReloadClickListener);

                break;
            }
            case ITEM_TYPE_FOOTER:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_list_footer, parent, false);
                viewHolder = new FooterHolder(v);
                mFooterHolder = (FooterHolder)viewHolder;
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds only the footer, using the stored status; other holders are left to
        // subclasses.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(mFootLoadingStatus);
        }
    }

    public void setFooterLoadingStatus(int type) {
        MyLog.infoWithTag(TAG, "setFooterLoadingStatus : " + type);
        // The status is stored before the holder is updated, so a footer created later still binds
        // to it.
        mFootLoadingStatus = type;
        if (mFooterHolder != null) {
            mFooterHolder.setStatus(type);
        }
    }

    public void setFooterNoMoreHint(int tag) {
        if (mFooterHolder != null) {
            mFooterHolder.setHint(tag);
        }
    }

    public int getFooterLoadingStatus() {
        return mFootLoadingStatus;
    }

    public EmptyViewWrapper getEmptyView() {
        return mEmptyViewWrapper;
    }

    public void setEmptyHint(Pair<Integer, Integer> emptyhint) {
        this.mEmptyHint = emptyhint;
        // A count of one is taken to mean the empty row is the only row. The hint is read only
        // when an empty holder is created, so the list is refreshed to pick up the new hint.
        if (getItemCount() == 1) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public boolean isNeedFooter() {
        return mNeedFooter;
    }

    /**
     * 是否需要加“更多”、“没有更多”等底部字样
     */
    public void setNeedFooter(boolean needFooter) {
        mNeedFooter = needFooter;
    }

}
