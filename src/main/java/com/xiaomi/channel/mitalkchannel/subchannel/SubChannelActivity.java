/*
 * Shows one channel list described by a SubChannelParam that arrives as a serializable intent
 * extra, which the static openActivity helpers build through getIntent. onCreate reads the extra
 * and finishes at once when it is absent; otherwise initContentView sets up the title bar and the
 * NormalChannelView, starts a refresh and registers with EventBus, which destroy later undoes.
 * onResume and onPause share mLastRecordTime so each visible stretch is reported as a stay
 * duration, keyed by the channel id and the param id.
 */
package com.xiaomi.channel.mitalkchannel.subchannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.statistics.StatisticsRecorder;
import com.evteria.live.statistics.StatisticsUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.view.NormalChannelView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 泛频道列表（二级页面）
 */

public class SubChannelActivity extends BaseAppActivity implements View.OnClickListener {
    private NormalChannelView mChannelView;
    private SubChannelParam mParam;
    BackTitleBar mTitleBar;
    /**
     * Wall-clock millis of the last resume (or pause), the start of the next duration reported.
     */
    private long mLastRecordTime;

    public static final String EXTRA_PARAM = "extra_param";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_channel);
        mTitleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        mChannelView = (NormalChannelView) findViewById(R.id.channel_view);
        Intent intent = getIntent();
        if (intent != null) {
            mParam = (SubChannelParam) intent.getSerializableExtra(EXTRA_PARAM);
        }
        // A missing or unreadable param leaves nothing to show, so the screen closes instead of
        // loading.
        if (mParam != null) {
            initContentView();
        } else {
            finish();
        }

    }

    private void initContentView() {
        if (mParam != null) {
            MyLog.d(TAG, "initContentView channelId: " + " " + mParam.getId() + " title: " + mParam.getTitle() + " type: " + mParam.getType());
            mTitleBar.getBackBtn().setOnClickListener(this);
            mTitleBar.getTitleTv().setText(mParam.getTitle());

            mChannelView.setChannelId(mParam.getChannelId());
            mChannelView.setSectionId(mParam.getSectionId());
            // A zero or negative type falls back to fetch type 1, so type 3 is used as is while 0
            // or -2 both become 1.
            if (mParam.getType() > 0) {
                mChannelView.setFetchDataType(mParam.getType());
            } else {
                mChannelView.setFetchDataType(1);
            }
            MiTalkChannelModel miTalkChannelModel = new MiTalkChannelModel();
            miTalkChannelModel.setUiType(-100);
            mChannelView.setPlaceHolderModel(miTalkChannelModel);
            mChannelView.doRefresh();

            // Guarded so that a second call cannot register the same subscriber twice, which
            // EventBus rejects.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLastRecordTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since the matching resume, e.g. resumed at 10,000 ms and paused at
        // 25,000 ms reports 15,000, then resets the start so a stretch is never counted twice.
        long current = System.currentTimeMillis();
        reportSubListLooking(current - mLastRecordTime);
        mLastRecordTime = current;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Also runs when initContentView never registered, since destroy does not check mParam.
        EventBus.getDefault().unregister(this);
        mChannelView.destroy();
    }

    private void reportSubListClick() {
        // Only reports when both the channel id and the param id are non-zero; channel 12 with id
        // 3 gives the key "channel_sub_click_12-3".
        if (mParam != null && mParam.getId() != 0 && mParam.getChannelId() != 0) {
            // 点击子栏目量
            String clickKey = String.format("channel_sub_click_%s-%s", mParam.getChannelId(), mParam.getId());
            if (!TextUtils.isEmpty(clickKey)) {
                StatisticsRecorder.getInstance().record(clickKey, 1L);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("cId", String.valueOf(mParam.getChannelId()));
            params.put("sublistId", mParam.getId() + "");
            StatisticsUtils.reportEvent(null, "page_looking", 1L, params);
        }
    }

    private void reportSubListLooking(long duration) {
        // Skips reporting when either id is zero; otherwise the same duration goes both to the
        // local recorder under "channel_sub_looking_<channelId>-<id>" and to the
        // "page_looking-time" event.
        if (mParam != null && mParam.getId() != 0 && mParam.getChannelId() != 0) {
            // 停留时长
            String clickKey = String.format("channel_sub_looking_%s-%s", mParam.getChannelId(), mParam.getId());
            if (!TextUtils.isEmpty(clickKey)) {
                StatisticsRecorder.getInstance().record(clickKey, duration);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("cId", String.valueOf(mParam.getChannelId()));
            params.put("sublistId", mParam.getId() + "");
            StatisticsUtils.reportEvent(null, "page_looking-time", duration, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    private static Intent getIntent(Activity activity, SubChannelParam param) {
        Intent intent = new Intent(activity, SubChannelActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        return intent;
    }

    public static void openActivity(Activity activity, SubChannelParam param) {
        activity.startActivity(getIntent(activity, param));
    }

    /**
     * Builds the param from title and channel id only, leaving section and type as the param's own
     * defaults.
     */
    public static void openActivity(Activity activity, int channelId, String title) {
        MyLog.d("SubChannelActivity","openActivity channelId: " + " " + channelId + " title: " + title);
        activity.startActivity(getIntent(activity, new SubChannelParam(title, channelId)));
    }

    /**
     * The constructor already gets the title, and it is set again along with the fetch type and
     * section id before the intent is built.
     */
    public static void openActivity(Activity activity, int channelId, int sectionId, String title, int type) {
        MyLog.d("SubChannelActivity","openActivity  title: " + title + " type: " + type);
        SubChannelParam param = new SubChannelParam(title, channelId);
        param.setType(type);
        param.setTitle(title);
        param.setSectionId(sectionId);
        activity.startActivity(getIntent(activity, param));
    }

}
