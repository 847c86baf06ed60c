/*
 * Shows a comic list filtered by channel and by the options picked in a select panel. The channel
 * comes from a serializable SubChannelParam in the launch intent. Each panel choice updates one
 * field of a shared ComicQueryModel and then asks QueryComicChannelView to reload with that same
 * model object.
 */
package com.xiaomi.channel.mitalkchannel.subchannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.ComicQueryModel;
import com.xiaomi.channel.mitalkchannel.subchannel.view.ComicSelectPanel;
import com.xiaomi.channel.mitalkchannel.subchannel.view.QueryComicChannelView;

/**
 * 查询漫画列表分页
 */
public class ComicSelectActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_PARAM = "extra_param";

    private BackTitleBar mTitleBar;

    private QueryComicChannelView mChannelView;

    private ComicSelectPanel mComicSelectPanel;

    private SubChannelParam mParam;

    private ComicQueryModel mQueryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_select);
        mTitleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        mChannelView = (QueryComicChannelView) findViewById(R.id.channel_view);
        mComicSelectPanel = (ComicSelectPanel) findViewById(R.id.comic_select_panel);
        mQueryModel = new ComicQueryModel();
        Intent intent = getIntent();
        if (intent != null) {
            mParam = (SubChannelParam) intent.getSerializableExtra(EXTRA_PARAM);
        }
        // Without a parameter there is no channel to query, so the page closes right away.
        if (mParam != null) {
            initContentView();
        } else {
            finish();
        }
    }

    private void initContentView() {
        if (mParam != null) {
            MyLog.warnWithTag(TAG, "initContentView channelId:  " + mParam.getId() + " title: " + mParam.getTitle());
            mTitleBar.getBackBtn().setOnClickListener(this);
            mTitleBar.getTitleTv().setText(mParam.getTitle());

            // The channel id is narrowed to int for the query model before the first load.
            mQueryModel.setChannelId((int) mParam.getChannelId());

            // The first load runs with only the channel id set; the other filters keep the model's
            // defaults until the panel is used.
            refresh();

            mComicSelectPanel.setClickListener(new ComicSelectPanel.OnItemClickListener() {
                @Override
                public void onItemClick(int line, int pos) {
                    resetQueryModel(line, pos);
                }
            });
        }

    }

    // line is the row of the select panel, pos the chosen option in it
    final void resetQueryModel(int line, int pos) {
        MyLog.infoWithTag(TAG, " resetQueryModel LINE: " + line + " pos: " + pos);
        switch (line) {
            case 0:
                mQueryModel.setOderType(pos == 0 ? 1 : 2);
                break;
            case 1:
                mQueryModel.setIsFinish(pos - 1);
                break;
            case 2:
                mQueryModel.setRegion(pos);
                break;
            case 3:
                mQueryModel.setLen(pos);
                break;
            case 4:
                mQueryModel.setIsPay(pos - 1);
                break;
            default:

                break;
        }
        refresh();
    }

    /**
     * The same model instance is handed over on every refresh, so the view sees every accumulated
     * filter change.
     */
    private void refresh() {
        mChannelView.setQueryModel(mQueryModel);
        mChannelView.doRefresh();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only a view with id back_iv closes the page; any other click routed here is ignored.
        if (viewId == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }


    /**
     * A static overload that takes parameters, separate from the inherited getIntent() read in
     * onCreate.
     */
    private static Intent getIntent(Activity activity, SubChannelParam subChannelParam) {
        Intent intent = new Intent(activity, ComicSelectActivity.class);
        intent.putExtra(EXTRA_PARAM, subChannelParam);
        return intent;
    }

    public static void openActivity(Activity activity, SubChannelParam subChannelParam) {
        activity.startActivity(getIntent(activity, subChannelParam));
    }

    public static void openActivity(Activity activity, int channelId, String title) {
        MyLog.warnWithTag("ComicSelectActivity", "openActivity channelId:  " + channelId + " title: " + title);

        // SubChannelParam takes the title first and the channel id second.
        SubChannelParam intentParam = new SubChannelParam(title, channelId);

        activity.startActivity(getIntent(activity, intentParam));
    }


}
