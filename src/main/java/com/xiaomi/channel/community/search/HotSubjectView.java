/*
 * A six-slot strip of hot topic labels, hidden from construction until enough data arrives.
 * bindData creates a LabelPresenter for board labels and requests six for the current user's uid.
 * The result comes back through notifyDataChange, which shows the strip only when at least six
 * labels are present and binds the first six to the fixed TextViews. A tap opens
 * TagBroadcastListActivity for the tapped label, and detaching from the window destroys the
 * presenter.
 */
package com.xiaomi.channel.community.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.releasepost.contact.LabelContact;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;
import com.xiaomi.channel.releasepost.presenter.LabelPresenter;

import java.util.List;

/**
 * 热门话题View
 */
public class HotSubjectView extends RelativeLayout implements LabelContact.view,
        View.OnClickListener {
    private static final String TAG = "HotSubjectView";

    /**
     * Used both as the number of labels requested and as the minimum needed before the strip is
     * shown.
     */
    private static final int PULL_SUBJECT_NUM = 6;

    private TextView mHotSubject0, mHotSubject1, mHotSubject2, mHotSubject3, mHotSubject4, mHotSubject5;

    private LabelPresenter mPresenter;


    /**
     * All three constructors go through init, so the layout and view lookups happen however the
     * view is created.
     */
    public HotSubjectView(Context context) {
        super(context);
        init(context);
    }

    public HotSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with this view as the parent, so the six TextViews become its
        // children.
        inflate(context, R.layout.hot_subject_view, this);
        initView();
    }

    private void initView() {
        // Hidden until notifyDataChange receives a full set of labels.
        setVisibility(View.GONE);
        mHotSubject0 = findViewById(R.id.subject_0);
        mHotSubject1 = findViewById(R.id.subject_1);
        mHotSubject2 = findViewById(R.id.subject_2);
        mHotSubject3 = findViewById(R.id.subject_3);
        mHotSubject4 = findViewById(R.id.subject_4);
        mHotSubject5 = findViewById(R.id.subject_5);
    }

    public void bindData() {
        // Each call replaces mPresenter with a new presenter and starts a fresh pull.
        mPresenter = new LabelPresenter(this, TopicFavoriteRepository.TYPE_BOARD);
        mPresenter.pullData(UserInfoManager2.getInstance().getUid(), PULL_SUBJECT_NUM);
    }

    @Override
    public void notifyDataChange(List<FeedLabel> list) {
        // The strip is all or nothing: with 5 labels it stays hidden, and with 8 only the first
        // six are used.
        if (list == null || list.isEmpty() || list.size() < PULL_SUBJECT_NUM) {
            MyLog.d(TAG, "notifyDataChange data size smaller than 6");
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        bindData(mHotSubject0, list.get(0));
        bindData(mHotSubject1, list.get(1));
        bindData(mHotSubject2, list.get(2));
        bindData(mHotSubject3, list.get(3));
        bindData(mHotSubject4, list.get(4));
        bindData(mHotSubject5, list.get(5));
    }

    private void bindData(TextView tv, FeedLabel label) {
        // The label is shown as "# name" and kept as the tag so onClick can recover it.
        tv.setText(String.format("# %s",label.getName()));
        tv.setTag(label);
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A second tap within the fast-click window is ignored, so one tap opens one activity.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Object o = v.getTag();
        if (o instanceof FeedLabel) {
            // getContext() is cast to Activity, so this view must be created with an Activity
            // context.
            TagBroadcastListActivity.openActivity((Activity) getContext(),
                    ((FeedLabel) o).getId(), ((FeedLabel) o).getName());

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mPresenter is set only in bindData, so it is still null if the view detaches before
        // bindData has been called.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void notifyBoardDataChange(List<MixTagInfo> list) {

    }

    @Override
    public void notifyTypeDataChange(List<NotifyInfoModel> list) {

    }

    @Override
    public void notifyFocusDataChange(List<MixTagInfo> list) {

    }

    @Override
    public void notifyFocusDataChangeFail() {

    }

}
