/*
 * Shows the current user's post drafts as a list. On create it builds the title bar and list, then
 * asks a ReleaseDraftPresenter for the drafts of the picture post feeds type. The presenter
 * answers through onReleaseDraft, which reverses the list and replaces the adapter's contents. A
 * FeedsReleaseDataChangeEvent delivered to onEvent runs the same query again, so the list is
 * reloaded after release data changes.
 */
package com.xiaomi.channel.releasepost.releasedraft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.PostFeedsType;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReleaseDraftActivity extends BaseActivity implements OnReleaseDraftGetCallBack {

    private RecyclerView mDraftRv;
    private ReleaseDraftAdapter mAdapter;

    private BackTitleBar mBackTitle;
    private ReleaseDraftPresenter mReleaseDraftPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_draft);
        initViews();
        // Must follow initViews, because the presenter's callback writes into mAdapter, which has
        // to exist before any result arrives.
        initPresenters();
    }

    private void initViews() {
        mBackTitle = (BackTitleBar) findViewById(R.id.back_title_bar);
        mBackTitle.setTitle(GlobalData.getApplication().getString(R.string.release_draft_title));
        mBackTitle.getBackBtn().setVisibility(View.VISIBLE);
        mBackTitle.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDraftRv = (RecyclerView) findViewById(R.id.draft_rv);
        mDraftRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReleaseDraftAdapter(mDraftRv);
        mDraftRv.setAdapter(mAdapter);
    }

    private void initPresenters() {
        mReleaseDraftPresenter = new ReleaseDraftPresenter(this);
        // The drafts of the picture and text post screen (feeds type 1), the only type the list
        // has a row for; the same type is used again in onEvent.
        mReleaseDraftPresenter.getReleaseDraftData(UserInfoManager2.getInstance().getUid(), PostFeedsType.FEED_TYPE_PICTURE_POST);
        addPresent(mReleaseDraftPresenter);
    }



    @Override
    public void onReleaseDraft(List<BasePostReleaseData> draftXmPostDataProcesses) {
        // Reverses the presenter's list in place, so records returned as A, B, C are shown as C,
        // B, A.
        Collections.reverse(draftXmPostDataProcesses);
        // The reset flag makes each reload replace the rows rather than append to them.
        mAdapter.addDatas(draftXmPostDataProcesses,true);
    }

    /**
     * Runs on the main thread; because the presenter cancels any running query before starting a
     * new one, a burst of events leaves only the latest load to deliver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.FeedsReleaseDataChangeEvent event) {
        // subscribe 全局的数据变化  刷新ui
        mReleaseDraftPresenter.getReleaseDraftData(UserInfoManager2.getInstance().getUid(), PostFeedsType.FEED_TYPE_PICTURE_POST);
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ReleaseDraftActivity.class));
    }
}
