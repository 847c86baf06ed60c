/*
 * Shows a page of feedback categories as tiles. A tap on a tile launches FeedBackInputActivity
 * with that category's Problem value, title, input hint and a checked flag, while the more tile
 * opens FeedBackMoreActivity instead. onCreate finds each tile, sets its text sizes, sends every
 * tile's click to onClick, and starts UpdateFaqTask on the network pool. That task downloads a
 * feedback FAQ JSON into CommonUtils.ASSETS_ROOT at most once per 24 hours, tracked by a stored
 * timestamp, and otherwise makes sure a copy from the bundled assets is there. On MIUI V6 a header
 * view is sized to the status bar height.
 */
package com.xiaomi.channel.feedback.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.feedback.activity.FeedBackInputActivity.Problem;
import com.xiaomi.channel.network.HttpV1GetProcessorMilink;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.network.HttpHelper;

import java.io.File;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackBtn;

    private DoudouViewV6 netButton;
    private DoudouViewV6 accountButton;
    private DoudouViewV6 videoButton;
    private DoudouViewV6 namecardButton;
    private DoudouViewV6 redpacketButton;
    private DoudouViewV6 wallButton;
    private DoudouViewV6 migroupButton;
    private DoudouViewV6 suggestionButton;
    private DoudouViewV6 moreButton;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.feedback);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        netButton = (DoudouViewV6) findViewById(R.id.net_pro);
        // getDimension returns the dimension already converted to pixels, which is why the unit
        // passed is COMPLEX_UNIT_PX and not SP or DP.
        netButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));
        accountButton = (DoudouViewV6) findViewById(R.id.account_pro);
        accountButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));
        videoButton = (DoudouViewV6) findViewById(R.id.video_pro);
        videoButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));
        namecardButton = (DoudouViewV6) findViewById(R.id.namecard_pro);
        namecardButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));
        redpacketButton = (DoudouViewV6) findViewById(R.id.redpacket_pro);
        redpacketButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));
        wallButton = (DoudouViewV6) findViewById(R.id.wall_pro);
        wallButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));
        migroupButton = (DoudouViewV6) findViewById(R.id.migroup_pro);
        migroupButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));
        suggestionButton = (DoudouViewV6) findViewById(R.id.suggestion_pro);
        suggestionButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));
        moreButton = (DoudouViewV6) findViewById(R.id.more_pro);
        moreButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.page_dd_text_size));

        // All nine tiles share this activity as their listener; onClick tells them apart by view
        // id.
        netButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        namecardButton.setOnClickListener(this);
        redpacketButton.setOnClickListener(this);
        wallButton.setOnClickListener(this);
        migroupButton.setOnClickListener(this);
        suggestionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // One size from TextSizeUtils is applied to every tile name through setNameTextSize, after
        // the per-tile pixel size set above.
        float textSize = TextSizeUtils.getSubjectTextSize(this);
        netButton.setNameTextSize(textSize);
        accountButton.setNameTextSize(textSize);
        videoButton.setNameTextSize(textSize);
        namecardButton.setNameTextSize(textSize);
        redpacketButton.setNameTextSize(textSize);
        wallButton.setNameTextSize(textSize);
        migroupButton.setNameTextSize(textSize);
        suggestionButton.setNameTextSize(textSize);
        moreButton.setNameTextSize(textSize);

        // The task starts on every onCreate and decides for itself, from the stored timestamp,
        // whether a network request is due.
        mUpdateFaqTask = new UpdateFaqTask();
        AsyncTaskUtils.exeNetWorkTask(mUpdateFaqTask);

        BaseActivity.setStatusBarOfProfile(this);
        View titleHead = findViewById(R.id.feedback_title_head);
        // The header is shown only on MIUI V6, where it is sized to the full screen width and the
        // status bar height.
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.getScreenWidth(),
                    SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
    }

    /**
     * Returns false to the BaseActivity hook; here the status bar is handled in onCreate through
     * setStatusBarOfProfile and the header view.
     */
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the more tile leaves for the second list; every other id goes to initReportData.
        if (v.getId() == R.id.more_pro) {
            Intent intent = new Intent(FeedBackActivity.this, FeedBackMoreActivity.class);
            startActivity(intent);
        } else {
            initReportData(v);
        }
    }

    /**
     * Starts from the default hint and a checked flag of true, and only the suggestion tile swaps
     * the hint and clears the flag. An id with no case leaves problem and titleText null, and the
     * input activity is still started with those nulls.
     */
    private void initReportData(View v) {
        Problem problem = null;
        String titleText = null;
        String hintText = getString(R.string.report_input_default_hint);
        boolean isChecked = true;
        switch (v.getId()) {
            case R.id.net_pro: {
                problem = Problem.NetPro;
                titleText = getString(R.string.report_netPro);
                break;
            }
            case R.id.account_pro: {
                problem = Problem.AccountPro;
                titleText = getString(R.string.report_accountPro);
                break;
            }
            case R.id.video_pro: {
                problem = Problem.VideoCall;
                titleText = getString(R.string.chat_bottom_add_video_talk_btn);
                break;
            }
            case R.id.namecard_pro: {
                problem = Problem.CardPro;
                titleText = getString(R.string.report_namecard);
                break;
            }
            case R.id.redpacket_pro: {
                problem = Problem.RedpacketPro;
                titleText = getString(R.string.report_redpacket);
                break;
            }
            case R.id.wall_pro: {
                problem = Problem.WallPro;
                titleText = getString(R.string.report_wall);
                break;
            }
            case R.id.migroup_pro: {
                problem = Problem.MiGroupPro;
                titleText = getString(R.string.report_migroup);
                break;
            }
            case R.id.suggestion_pro: {
                problem = Problem.SuggestionPro;
                titleText = getString(R.string.report_prosuggestion);
                hintText = getString(R.string.report_input_suggestion_hint);
                isChecked = false;
                break;
            }
            default: {

            }
        }
        // Uses the same four extra keys as FeedBackMoreActivity, so both pages open the input
        // screen the same way.
        Intent intent = new Intent(FeedBackActivity.this, FeedBackInputActivity.class);
        intent.putExtra("extra_problem_type", problem);
        intent.putExtra("extra_title_text", titleText);
        intent.putExtra("extra_hint_text", hintText);
        intent.putExtra("extra_is_checked", isChecked);
        startActivity(intent);
    }

    private UpdateFaqTask mUpdateFaqTask;

    /**
     * Because the class is static, the task holds no reference to the activity that started it, so
     * it can finish after that activity is gone.
     */
    public static class UpdateFaqTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean result = false;
            // A missing setting reads as 0, which counts as never updated and forces a request.
            long lastUpdateTime = PreferenceUtils.getSettingLong(GlobalData.app(),
                    "pref_key_update_feedback_faq", 0);
            long currentTime = System.currentTimeMillis();

            // 24 * 60 * 60 * 1000 is 86,400,000 ms. With lastUpdateTime 1,000,000 and currentTime
            // 87,400,001 the gap is 86,400,001, so a refresh runs. Math.abs also lets a stored
            // time more than a day ahead of the clock trigger a refresh.
            if ((lastUpdateTime == 0) || (Math.abs(currentTime - lastUpdateTime) > 24 * 60 * 60 * 1000)) {
                String url = "http://faq-host.example/vipmenu/data/feedbackfaq.json";
                Uri uri = Uri.parse(url);
                String ret = HttpHelper.httpRequest(GlobalData.app(), uri.toString(), null,
                        new HttpV1GetProcessorMilink(null));
                // The timestamp is saved only when the response was written, so a failed request
                // is tried again the next time the task runs instead of waiting a day.
                result = CommonUtils.writeToFile(ret, CommonUtils.ASSETS_ROOT, "feedbackfaq.json");
                if (result) {
                    PreferenceUtils.setSettingLong(GlobalData.app(), "pref_key_update_feedback_faq",
                            currentTime);
                }
            }

            // result is false both when the refresh was skipped as too recent and when it failed;
            // either way the code makes sure a local FAQ file exists.
            if (!result) {
                // 先检查是否吧feedbackfaq.json文件拷贝到sdcard, copy一次就够了。
                if (!PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_key_copy_feedback_faq",
                        false)) {
                    // 把feedbackfaq.json的文件拷贝到ASSETS_ROOT下
                    CommonUtils.copyAssetToFile(GlobalData.app(), "feedbackfaq.json",
                            CommonUtils.ASSETS_ROOT, "feedbackfaq.json");
                    // The flag is set right after the first copy attempt, whatever its outcome, so
                    // this block runs once until the setting is cleared; the existence check below
                    // restores the file if it goes missing later.
                    PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_key_copy_feedback_faq", true);
                }

                // 检查文件是否存在，不存在，超找assets里拷贝一份
                File file = new File(CommonUtils.ASSETS_ROOT, "feedbackfaq.json");
                // Copies from assets again only when the file is absent, for example after it was
                // deleted from storage.
                if (!file.exists()) {
                    CommonUtils.copyAssetToFile(GlobalData.app(), "feedbackfaq.json",
                            CommonUtils.ASSETS_ROOT, "feedbackfaq.json");
                }
            }

            // True only when a fresh download was written during this run.
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }
}
