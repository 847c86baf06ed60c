package com.xiaomi.channel.releasepost.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.mi.live.data.repository.model.FeedLabel;
import com.xiaomi.channel.releasepost.contact.LabelContact;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;
import com.xiaomi.channel.releasepost.presenter.LabelPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖时选标签：列出用户关注的话题，点一项即以 "extra_label" 带回 {@link MixTagInfo}
 */
public class LabelListTypeActivity extends BaseActivity implements LabelContact.view {
    private static final String TAG = "LabelListTypeActivity";
    public static final String EXTRA_OPEN_TYPE = "open_type";
    public static final String EXTRA_LABEL = "extra_label";
    public static final int REQUEST_CODE = 1;

    private final List<MixTagInfo> mLabels = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private LabelPresenter mPresenter;

    public static void openActivity(Activity activity, int openType) {
        Intent intent = new Intent(activity, LabelListTypeActivity.class);
        intent.putExtra(EXTRA_OPEN_TYPE, openType);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_LABEL, mLabels.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
        int type = getIntent().getIntExtra(EXTRA_OPEN_TYPE, TopicFavoriteRepository.TYPE_BOARD);
        mPresenter = new LabelPresenter(this, type);
        mPresenter.pullFollowTypeData(UserAccountManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void notifyFocusDataChange(List<MixTagInfo> list) {
        mLabels.clear();
        mLabels.addAll(list);
        mAdapter.clear();
        for (MixTagInfo info : list) {
            mAdapter.add(info.getTagName());
        }
    }

    @Override
    public void notifyFocusDataChangeFail() {
        MyLog.e(TAG, "pull followed labels failed");
    }

    @Override
    public void notifyDataChange(List<FeedLabel> list) {
    }

    @Override
    public void notifyTypeDataChange(List<NotifyInfoModel> list) {
    }

    @Override
    public void notifyBoardDataChange(List<MixTagInfo> list) {
    }
}
