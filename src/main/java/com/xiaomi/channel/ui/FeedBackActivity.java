/*
 * Shows nine feedback category buttons: one opens a second list of categories, and each of the
 * others opens the feedback input screen with a problem type, a title, an input hint and a checked
 * flag passed as intent extras. On creation it also starts a background task that downloads a FAQ
 * JSON file into CommonUtils.ASSETS_ROOT at most once every 24 hours. When no fresh file was
 * written and none exists yet, the bundled asset copy is used instead. When BaseActivity.isMIUIV6
 * is set, a spacer the height of the status bar is shown above the title.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV1GetProcessorMilink;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.feedback.activity.FeedBackInputActivity;
import com.xiaomi.channel.feedback.activity.FeedBackInputActivity.Problem;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.network.HttpHelper;

import java.io.File;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBackBtn;
    /**
     * Started once per onCreate; the task itself decides whether a download is due.
     */
    private UpdateFaqTask mUpdateFaqTask;
    
    private DoudouViewV6 netButton; //网络问题
    private DoudouViewV6 accountButton; //帐号问题
    private DoudouViewV6 giftButton;    //礼物
    private DoudouViewV6 namecardButton;    //名片
    private DoudouViewV6 xiaoiceButton; //小冰问题
    private DoudouViewV6 wallButton;    //广播
    private DoudouViewV6 migroupButton; //蜜聊问题
    private DoudouViewV6 suggestionButton;  //产品意见
    private DoudouViewV6 moreButton;    //其他
    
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
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        netButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        accountButton = (DoudouViewV6) findViewById(R.id.account_pro);
        accountButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        giftButton = (DoudouViewV6) findViewById(R.id.gift_pro);
        giftButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        namecardButton = (DoudouViewV6) findViewById(R.id.namecard_pro);
        namecardButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        xiaoiceButton = (DoudouViewV6) findViewById(R.id.xiaoice_pro);
        xiaoiceButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        wallButton = (DoudouViewV6) findViewById(R.id.wall_pro);
        wallButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        migroupButton = (DoudouViewV6) findViewById(R.id.migroup_pro);
        migroupButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        suggestionButton = (DoudouViewV6) findViewById(R.id.suggestion_pro);
        suggestionButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        moreButton = (DoudouViewV6) findViewById(R.id.more_pro);
        moreButton.getDoudouNameTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.page_dd_text_size));
        
        // All nine views share this activity's onClick, which branches on the view id.
        netButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        namecardButton.setOnClickListener(this);
        xiaoiceButton.setOnClickListener(this);
        wallButton.setOnClickListener(this);
        migroupButton.setOnClickListener(this);
        suggestionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        
        // A second size, from TextSizeUtils, is applied to every button through setNameTextSize.
        float dimenSize = TextSizeUtils.getSubjectTextSize(this); 
        netButton.setNameTextSize(dimenSize);
        accountButton.setNameTextSize(dimenSize);
        giftButton.setNameTextSize(dimenSize);
        namecardButton.setNameTextSize(dimenSize);
        xiaoiceButton.setNameTextSize(dimenSize);
        wallButton.setNameTextSize(dimenSize);
        migroupButton.setNameTextSize(dimenSize);
        suggestionButton.setNameTextSize(dimenSize);
        moreButton.setNameTextSize(dimenSize);
        
        mUpdateFaqTask = new UpdateFaqTask(this);
        mUpdateFaqTask.execute();
        
        BaseActivity.setStatusBarOfProfile(this);
        View titleHead = findViewById(R.id.feedback_title_head);
        // The spacer gets the full screen width and the status bar's height, so the title sits
        // below the status bar.
        if(BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    GlobalData.SCREEN_WIDTH, SystemUtils
                            .getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
    }
    
    /**
     * This screen sets up its status bar in onCreate through setStatusBarOfProfile and the title
     * spacer, and answers false here.
     */
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }
    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.more_pro) {
            Intent intent = new Intent(this, FeedBackMoreActivity.class);
            startActivity(intent);
        } else {
            initReportData(v);
        }
    }
    
    /**
     * Maps the tapped category to a problem type and title; every category uses the default hint
     * and a checked flag of true, except product suggestions, which get their own hint and false.
     * An id not listed leaves type and title null, and the input screen still opens.
     */
    private void initReportData(View v) {
        Problem problem = null;
        String titleText = null;
        String hintText = getString(R.string.report_input_default_hint);
        boolean isChecked = true;
        switch (v.getId()) {
            case R.id.net_pro:
                problem = Problem.NetPro;
                titleText = getString(R.string.report_netPro);
                break;
            case R.id.account_pro:
                problem = Problem.AccountPro;
                titleText = getString(R.string.report_accountPro);
                break;
            case R.id.migroup_pro:
                problem = Problem.MiGroupPro;
                titleText = getString(R.string.report_migroup);
                break;
            case R.id.namecard_pro:
                problem = Problem.CardPro;
                titleText = getString(R.string.report_namecard);
                break;
            case R.id.wall_pro:
                problem = Problem.WallPro;
                titleText = getString(R.string.report_wall);
                break;
            case R.id.xiaoice_pro:
                problem = Problem.XiaoicePro;
                titleText = getString(R.string.report_xiaoice);
                break;
            case R.id.gift_pro:
                problem = Problem.GiftPro;
                titleText = getString(R.string.report_gift);
                break;
            case R.id.suggestion_pro:
                problem = Problem.SuggestionPro;
                titleText = getString(R.string.report_prosuggestion);
                hintText = getString(R.string.report_input_suggestion_hint);
                isChecked = false;
                break;
        }
        Intent intent = new Intent(this, FeedBackInputActivity.class);
        // The extras travel under plain string keys, so the input screen has to read the same
        // keys.
        intent.putExtra("extra_problem_type", problem);
        intent.putExtra("extra_title_text", titleText);
        intent.putExtra("extra_hint_text", hintText);
        intent.putExtra("extra_is_checked", isChecked);
        startActivity(intent);
    }
    
    /**
     * Static, so it holds no hidden reference to an outer instance; it keeps the activity it is
     * given for preferences, the network call and the file write.
     */
    public static class UpdateFaqTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity mAct;
        public UpdateFaqTask(Activity act) {
            mAct = act;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            long lastUpdateTime = PreferenceUtils.getSettingLong(mAct , "pref_key_update_feedback_faq", 0);
            long now = System.currentTimeMillis();
            // A stored time of 0 means never updated. The limit is 86,400,000 ms, which fits in an
            // int. Example: an update 10 hours ago is skipped, one 25 hours ago downloads again;
            // the absolute value also treats a stored time up to a day in the future as recent.
            if (lastUpdateTime != 0 && Math.abs(now - lastUpdateTime) <= 24 * 3600 * 1000) {
                return false;
            }
            String uri = "http://static.feedback.example/vipmenu/data/feedbackfaq.json";
            uri = Uri.parse(uri).toString();
            String ret = HttpHelper.httpRequest(mAct, uri, null,
                    new HttpV1GetProcessorMilink(null));
            // The timestamp is saved only after a successful write, so a failed attempt is retried
            // the next time the screen opens.
            boolean result = CommonUtils.writeToFile(ret, CommonUtils.ASSETS_ROOT , "feedbackfaq.json");
            if (result) {
                PreferenceUtils.setSettingLong(mAct, "pref_key_update_feedback_faq", now);
            }
            return result;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread after doInBackground. The bundled asset is copied only when
            // no file exists, so a previously downloaded FAQ is not overwritten.
            if (!result) {
                File file = new File(CommonUtils.ASSETS_ROOT  , "feedbackfaq.json");
                if (!file.exists()) {
                    CommonUtils.copyAssetToFile(mAct , "feedbackfaq.json", CommonUtils.ASSETS_ROOT , "feedbackfaq.json");
                }
            } 
        }
    }
}
