/*
 * Full-screen list of friends' broadcasts with a title bar and a tappable banner that counts
 * unread interaction notices. setNoticeTip shows or hides the banner from a count, and tapping the
 * banner or receiving a NotifyReadEvent hides it. Each of these changes re-runs updateViewParam,
 * so the banner and the list shift under the title bar. The fragment subscribes to EventBus in
 * createView and unsubscribes in destroy. Callers can also load cached data and block refreshes
 * through the inherited MomentsView.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.notification.activity.InteractNotifyActivity;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyConcernedBroadcastFragment extends BaseBroadcastFragment {
    private BackTitleBar mTitleBar;
    private TextView noticeTip;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_my_concerned_broadcast_list, container, false);
    }

    @Override
    protected void bindView() {
        MyLog.infoWithTag(TAG, "bindView");
        momentsView = (MomentsView) mRootView.findViewById(R.id.moments_view);
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.friends_broadcast));
        // Back goes through onBackPressed, which closes the hosting activity.
        mTitleBar.getBackBtn().setOnClickListener((View v) -> { onBackPressed(); });
        momentsView.setNoteStyle(false);
        noticeTip = (TextView) mRootView.findViewById(R.id.notice_tip_view);
        noticeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractNotifyActivity.start(getActivity());
                clearNoticeTip();
            }
        });

        // Both the banner and the list start with the title-bar offset. The banner's visibility
        // comes from the layout until setNoticeTip runs.
        updateViewParam(noticeTip, true);
        updateViewParam(momentsView, true);
        momentsView.doRefresh();
    }

    /**
     * Sets the view's top margin to the title-bar height, plus the status-bar height in profile
     * mode, or to 0 when hasTip is false. The cast requires the view to sit in a LinearLayout.
     */
    private void updateViewParam(View targetView, boolean hasTip) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        if (BaseActivity.isProfileMode()) {
            lp.topMargin = BaseActivity.getStatusBarHeight()
                    + ScreenUtils2.resIdToPixelSize(com.evteria.live.communication.R.dimen.title_bar_height_new);
        } else {
            lp.topMargin = ScreenUtils2.resIdToPixelSize(com.evteria.live.communication.R.dimen.title_bar_height_new);
        }
        if (!hasTip) {
            lp.topMargin = 0;
        }
        targetView.setLayoutParams(lp);
    }

    /**
     * Does nothing when bindView has not yet stored the MomentsView.
     */
    public void loadCache() {
        if (momentsView == null) {
            return;
        }
        momentsView.loadCache();
    }

    /**
     * Needs bindView to have run first; the flag is passed straight to the MomentsView.
     */
    public void setForbidRefresh(boolean isNeedRefresh) {
        momentsView.setIsForbidRefresh(isNeedRefresh);
    }

    public static void openFragment(BaseActivity activity) {
        FragmentUtils.showFragment(activity, R.id.main_act_container, MyConcernedBroadcastFragment.class, null, true, false, null, true);
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    /**
     * A count above 0 shows the banner; for example, 3 fills the notice_count_tip format with "3",
     * and the list then gets a zero top margin. A count of 0 hides the banner and gives the list
     * the title-bar offset. Nothing happens when the view is not yet bound.
     */
    public void setNoticeTip(int noticeSize) {
        if (noticeTip == null) {
            return;
        }
        noticeTip.setVisibility(noticeSize > 0 ? View.VISIBLE : View.GONE);
        noticeTip.setText(String.format(getResources().getString(R.string.notice_count_tip), "" + noticeSize));
        updateViewParam(momentsView, noticeSize <= 0);
    }

    /**
     * Also called right after opening the notice screen from the banner, so the banner goes away
     * without waiting for the read event.
     */
    final void clearNoticeTip() {
        noticeTip.setVisibility(View.GONE);
        updateViewParam(momentsView, true);
    }


    @Override
    public void destroy() {
        super.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The interaction notice list posts NotifyReadEvent once its notices are read; the banner is hidden on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.NotifyReadEvent event) {
        clearNoticeTip();
    }

}
