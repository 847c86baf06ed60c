/*
 * Asks a user who signed in through QQ or Weibo for a nickname and gender, and gathers that user's
 * profile from the network. onCreate reads the network type and starts a background read of the
 * profile, which lands in userInfo and, when it has an avatar, in avatarPath. Submit checks the
 * nickname and the agreement box and writes the gender and the profile-set flag to the shared
 * login info. SubmitProfileTask then saves the profile off the UI thread and opens the
 * introduction screen. An OK result from that screen closes this one with OK.
 */
package com.xiaomi.channel.sns;

import com.xiaomi.channel.account.sns.SnsUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils3;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.namecard.image_helper.ImageUtil;
import com.xiaomi.channel.common.namecard.utils.NamecardConstants;
import com.xiaomi.channel.common.namecard.utils.ProfileUpdater;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.titlebar.SimpleTitleBar;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.namecard.assit.FilePathHelper;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.IntroductionActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsInfoActivity extends Activity implements TextWatcher, View.OnClickListener {
    /**
     * Callers pass the account's Mi ID as a long; without it the ID shown is 0.
     */
    public static final String EXTRA_MI_ID = "mi_id";
    private SimpleTitleBar titleBar;
    TextView submitView;
    private CheckBox agreeCheckBox;
    private TextView agreementView;
    private TextView miIdView;
    EditText inputEdit;
    private SwitchButton genderSwitch;
    private long miId;
    /**
     * Set from SnsUtils.getFlags in onCreate: 3 selects QQ, 2 selects Weibo, and -1 closes the
     * screen at once.
     */
    int snsType = -1;
    boolean showLoginHint = true;
    TencentAccount qqHelper;
    private SinaAccount weiboHelper;
    /**
     * Written by QqUserInfoTask.onPostExecute or by WeiboUserListener, and read by saveProfile on
     * a worker thread; volatile makes each write visible to that reader. It stays null until a
     * reply parses, and saveProfile then uses fallbacks.
     */
    volatile SnsUserInfo userInfo;
    ProgressDialog progressDialog;
    private ImageLoader2 imageLoader;
    /**
     * Set only once downloadAvatar has saved a JPEG; null otherwise.
     */
    String avatarPath = null;

    public static final int requestCode = CommonApplication.nextRequestCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sns_info);

        miId = getIntent().getLongExtra(EXTRA_MI_ID, 0);

        imageLoader = new ImageLoader2(this);
        // downloadAvatar later hands the loader's image cache to HttpImage when fetching the
        // avatar.
        imageLoader.setImageCache(ImageCacheFactory.create(SnsInfoActivity.this, "common_image_cache"));
        initViews();
        bindListeners();

        // Types other than -1, 2 and 3 create no helper and load nothing, so the form saves only
        // the typed nickname and the fallback values.
        snsType = SnsUtils.getFlags(SnsInfoActivity.this);
        if (snsType == -1) {
            finish();
        } else {
            // The helper must exist before the matching load call, since QqUserInfoTask and
            // loadWeiboInfo read its token.
            if (snsType == 3) {
                MiliaoStatistic.getInstance().recordAction("2000H");
                qqHelper = new TencentAccount(SnsInfoActivity.this);
            } else if (snsType == 2) {
                MiliaoStatistic.getInstance().recordAction("2000I");
                weiboHelper = new SinaAccount(SnsInfoActivity.this);
            }
            if (snsType == 3) {
                loadQqInfo();
            } else if (snsType == 2) {
                loadWeiboInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK from the introduction screen ends this one and passes OK up; a cancel or any
        // other request leaves the form open.
        if ((resultCode == RESULT_OK) && (requestCode == IntroductionActivity.Token)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NetworkUtils3.isNetworkConnected(this)) {
            Toast.makeText(this,R.string.login_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without a call to super, Back does nothing here. The screen closes when the introduction
     * screen returns OK, or at once when the SNS type is -1.
     */
    public void onBackPressed() {

    }

    private void initViews() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        agreeCheckBox= (CheckBox)findViewById(R.id.agree_checkbox);
        agreementView = (TextView) findViewById(R.id.agreement);
        submitView = (TextView) findViewById(R.id.submit);
        miIdView= (TextView)findViewById(R.id.mi_id);
        inputEdit = (EditText) findViewById(R.id.nickname_text);
        genderSwitch = (SwitchButton)findViewById(R.id.gender_switch);
                
        miIdView.setText(String.valueOf(miId));
        titleBar.getRightView().setVisibility(View.INVISIBLE);
        titleBar.getBackButton().setVisibility(View.INVISIBLE);
        titleBar.setTitle(R.string.title_nickname);

        TextView tv = (TextView) findViewById(R.id.agreement);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        String disclaimerStart = getString(R.string.sns_info_disclaimer_start);
        String disclaimerKeyword = getString(R.string.sns_info_disclaimer_keyword);
        // The keyword inside the disclaimer text becomes a link that opens
        // DisclaimerClickListener's dialog; LinkMovementMethod, set above, is what lets the span
        // react to taps.
        tv.setText(CommonUtils.buildClickableText(disclaimerStart + disclaimerKeyword,
                disclaimerKeyword,
                new DisclaimerClickListener(SnsInfoActivity.this),
                false,
                com.xiaomi.channel.namecard.R.color.link_color));

        // Input is capped at 20 characters, the same limit afterTextChanged checks.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // Ticking the agreement box enables submit, and unticking disables it again.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton arg0, boolean checked) {
              submitView.setEnabled(checked);
           }
        });

        final TextView alternativeView = (TextView)findViewById(R.id.alternative_button);
        alternativeView.setText(showLoginHint ? R.string.sns_change_login : R.string.sns_modify_info);
        alternativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLoginHint) {

                } else {
                    alternativeView.setText(getString(R.string.sns_change_login));

                }
            }
        });
    }

    /**
     * Posts to the UI thread so SubmitProfileTask can call it from any thread. True disables
     * submit while the save runs, so the user cannot submit twice; false re-enables it.
     */
    private void setLoading(final boolean loading){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    submitView.setEnabled(false);
                } else {
                    submitView.setEnabled(true);
                }
            }
        });
    }

    /**
     * Runs on a worker thread, called from QqUserInfoTask or WeiboUserListener. When the bitmap
     * loads, any old file at the avatar path is deleted first and the bitmap is written there as a
     * JPEG. A null bitmap leaves avatarPath unchanged and returns false.
     */
    private boolean downloadAvatar(String url) {
        HttpImage request = new HttpImage(url);

        final Bitmap bitmap = request.getBitmap(imageLoader.getImageCache());
        if (bitmap != null) {
            avatarPath = FilePathHelper.getFilePath(NamecardConstants.AVATAR_FILE);
            File f = new File(avatarPath);
            if (f.exists()) {
                f.delete();
            }

            ImageUtil.saveJpegToFile(bitmap, avatarPath);
            return true;
        }

        return false;
    }

    /**
     * Submit starts disabled until the agreement box or a text change enables it. The gender
     * switch starts checked, which submit stores as male.
     */
    private void bindListeners() {
        submitView.setOnClickListener(this);
        // default disable submit button
        submitView.setEnabled(false);
        genderSwitch.setChecked(true);
        inputEdit.addTextChangedListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            submit();
        }
    }

    /**
     * Runs on SubmitProfileTask's worker thread. The SNS nickname (or the anonymous name when
     * there is no userInfo) and the SNS gender (or male) are written first. A non-empty typed
     * nickname is then set as value 0 of the detail, and the detail is saved again. Example: a
     * Weibo name of "Ann" with nothing typed saves only "Ann", while typing "Bo" also sets value 0
     * to "Bo". The gender switch is not read here, and a null detail skips all saving.
     */
    private void saveProfile(final String nickname) {
        final BuddyEntryDetail detail = getCurrentDetail();
        if (detail != null) {
            ProfileUpdater.updateNickname(this, detail, (userInfo != null) ? userInfo.nickname : getString(R.string.anonymous_name));
            ProfileUpdater.updateField(this, detail, "sex", (userInfo != null) ? userInfo.gender : getString(R.string.male));
            if (!TextUtils.isEmpty(nickname)) {
                detail.setValue(0, nickname);
                ProfileUpdater.updateDetail(this, detail);
            }
        }
    }


    /**
     * Returns true only when CommonUtils.checkNickname accepts the nickname (a result of 0 or
     * below) and the agreement box is ticked. A rejected nickname shows its error string on the
     * field and takes focus; a valid nickname with the box unticked fails with no message.
     */
    final boolean checkInput() {
        boolean isValid = false;
        int errorRes = CommonUtils.checkNickname(inputEdit.getText().toString());
        if (errorRes > 0) {
            if (snsType == 3) {
                MiliaoStatistic.getInstance().recordAction("20003I");
            } else {
                MiliaoStatistic.getInstance().recordAction("20003H");
            }
            inputEdit.setError(getString(errorRes));
            inputEdit.requestFocus();
        } else if (agreeCheckBox.isChecked()){
            isValid = true;
        }

        return isValid;
    }

    /**
     * 使用当前登录account和buddy构造一个buddy
     */
    private BuddyEntryDetail getCurrentDetail() {
        MLAccount account = ChannelLauncherActivity.loginInfo.account;
        // The self entry's name is the login nickname, or the account username when that is empty,
        // and its avatar comes from the login info.
        BuddyEntry self = new BuddyEntry(
                -1L,
                null,
                null,
                null,
                4,
                JIDUtils.toFullJid(account.uuid),
                (TextUtils.isEmpty(ChannelLauncherActivity.loginInfo.nickname)) ? account.username : ChannelLauncherActivity.loginInfo.nickname,
                "", null, "", "", "", 0,
                0L,
                "",
                ChannelLauncherActivity.loginInfo.avatarUrl,
                "",
                "",
                "",
                ""
        );

        // The result of tryDownloadMyProfile is returned as it is; saveProfile treats null as
        // nothing to save.
        return MLBuddyDownloader.tryDownloadMyProfile(this, self, 0L, true);
    }

    private void submit() {
        if (!checkInput()) {
            return;
        }

        if (!NetworkUtils3.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.login_network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Gender and the profile-set flag go to the shared login info before the save starts, so
        // they are set even if the save finds no profile.
        ChannelLauncherActivity.loginInfo.isMale = genderSwitch.isChecked();

        ChannelLauncherActivity.loginInfo.profileSet = true;
        
        if (snsType == 3) {
            MiliaoStatistic.getInstance().recordAction(genderSwitch.isChecked() ? 
                    "20005I" :
                    "20006I");
            MiliaoStatistic.getInstance().recordAction("20004H");
        } else {
            MiliaoStatistic.getInstance().recordAction(genderSwitch.isChecked() ? 
                    "20005H" :
                    "20006H");
            MiliaoStatistic.getInstance().recordAction("20004I");
        }

        // The typed text becomes SubmitProfileTask's single parameter, which it passes on to
        // saveProfile.
        AsyncTaskUtils.execute(2,
                new SubmitProfileTask(this),
                inputEdit.getText().toString());
    }

    private void loadQqInfo() {
        // Without a network only a toast is shown; onResume warns again, but neither one retries
        // the load.
        if (NetworkUtils3.isNetworkConnected(this)) {
            AsyncTaskUtils.execute(2,
                    new QqUserInfoTask(this));
        } else {
            Toast.makeText(this, R.string.login_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a GET to Weibo's users/show with the helper's uid and token, and WeiboUserListener
     * handles the reply. Unlike loadQqInfo, it does not check the network first or show a progress
     * dialog.
     */
    private void loadWeiboInfo(){
        WeiboParameters params = new WeiboParameters();
        params.add("uid", weiboHelper.getUID());
        params.add("access_token", weiboHelper.getAccessToken());
        AsyncWeiboRunner.request("https://api.weibo.com/2/users/show.json",
                params, "GET",
                new WeiboUserListener(this));
    }

    final void dismissProgress() {
        // Covers a dialog that was never shown or has already been dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Over 20 characters shows an error and leaves submit as it is. Otherwise submit follows
        // the agreement box, so typing while the box is unticked keeps submit disabled.
        if (inputEdit.getText().toString().length() > 20) {
            inputEdit.setError(getString(R.string.nick_name_error));
        } else {
            submitView.setEnabled(agreeCheckBox.isChecked());
            inputEdit.setError(null);
        }
    }

    /**
     * Builds SnsUserInfo from a QQ get_user_info reply. optString gives an empty string for a
     * missing key, so no field is null, and the gender is kept as the reply's own text.
     */
    public SnsUserInfo parseQqUser(JSONObject json) {
        SnsUserInfo user = new SnsUserInfo();
        user.nickname = json.optString("nickname");


        user.gender = json.optString("gender");

        // qq头像

        String avatarUrl = json.optString("figureurl_qq_2");
        // The second QQ figure URL is preferred. A reply with only figureurl_qq_1 uses that one,
        // and with neither the avatar URL is empty and no download happens.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = json.optString("figureurl_qq_1");
        }

        user.avatarUrl = avatarUrl;

        return user;
    }

    public SnsUserInfo parseWeiboUser(JSONObject json) {
        SnsUserInfo user = new SnsUserInfo();
        user.nickname = json.optString("name");
        user.avatarUrl = json.optString("profile_image_url");
        // A Weibo gender of "m" maps to the male string; any other value, a missing one included,
        // maps to female.
        user.gender = TextUtils.equals(json.optString("gender"), "m") ? getString(R.string.male) : getString(R.string.female);

        return user;
    }

    /**
     * Reads the QQ user info with qqHelper's token, as the register screen's AsyncUserInfoTask
     * does, under a progress dialog: the reply becomes userInfo and the avatar it names is
     * downloaded to avatarPath. A failed or unparsable reply leaves userInfo null.
     */
    static class QqUserInfoTask extends AsyncTask<Void, Void, SnsUserInfo> {
        private final SnsInfoActivity activity;

        QqUserInfoTask(SnsInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is stored on the activity so that dismissProgress in onPostExecute can
            // close it.
            activity.progressDialog = ProgressDialog.show(activity, null,
                    activity.getString(R.string.loading));
        }

        @Override
        protected SnsUserInfo doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
            nameValuePairs.add(new BasicNameValuePair("access_token", activity.qqHelper.getAccessToken()));
            nameValuePairs.add(new BasicNameValuePair("openid", activity.qqHelper.getOpenId()));
            nameValuePairs.add(new BasicNameValuePair("format", "json"));
            SnsUserInfo user = null;
            try {
                String response = HttpHelper.httpRequest(GlobalData.app(),
                        "https://graph.qq.com/user/get_user_info", nameValuePairs,
                        new HttpV2GetProcessorMilink(null));
                // An empty response leaves user null, and a JSON parse error is logged and also
                // returns null.
                if (!TextUtils.isEmpty(response)) {
                    user = activity.parseQqUser(new JSONObject(response));
                    if (!TextUtils.isEmpty(user.avatarUrl)) {
                        activity.downloadAvatar(user.avatarUrl);
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return user;
        }

        @Override
        protected void onPostExecute(SnsUserInfo result) {
            // Assigned on the UI thread even when null, after any avatar download has already
            // finished in the background.
            activity.userInfo = result;
            activity.dismissProgress();
        }
    }

    /**
     * Receives the Weibo users/show reply, on the SDK's worker thread: the reply becomes userInfo
     * and the avatar it names is downloaded to avatarPath. A failed or unparsable reply leaves
     * userInfo null, so saveProfile falls back to the anonymous name and male.
     */
    static class WeiboUserListener implements RequestListener {
        private final SnsInfoActivity activity;

        WeiboUserListener(SnsInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(String response) {
            // An empty reply leaves userInfo as it was.
            if (TextUtils.isEmpty(response)) {
                return;
            }
            try {
                // userInfo is set before the avatar download, so the download reads the parsed
                // URL; a parse error leaves userInfo unchanged.
                activity.userInfo = activity.parseWeiboUser(new JSONObject(response));
                if (!TextUtils.isEmpty(activity.userInfo.avatarUrl)) {
                    activity.downloadAvatar(activity.userInfo.avatarUrl);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        @Override
        public void onIOException(IOException e) {
            // I/O and Weibo errors are only logged. userInfo keeps its value, and the form still
            // submits with the fallbacks.
            MyLog.e(e);
        }

        @Override
        public void onError(WeiboException e) {
            MyLog.e(e);
        }
    }

    /**
     * The profile read from the QQ or Weibo user info reply.
     */
    public static class SnsUserInfo {
        public String nickname;
        /**
         * For QQ this is the reply's own text; for Weibo it is the male or female string.
         */
        public String gender;
        public String avatarUrl;
    }

    /** The disclaimer link: shows the disclaimer in a dialog. */
    static class DisclaimerClickListener implements View.OnClickListener {
        private final SnsInfoActivity activity;

        DisclaimerClickListener(SnsInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The dialog repeats the disclaimer text the link sits in, with a plain OK button that
            // only closes it.
            new android.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.sns_info_disclaimer_keyword)
                    .setMessage(activity.getString(R.string.sns_info_disclaimer_start)
                            + activity.getString(R.string.sns_info_disclaimer_keyword))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * Saves the profile (saveProfile, with the typed nickname) off the UI thread, as it reads the
     * user's profile first, then opens the introduction screen, whose OK result ends this one
     * (onActivityResult).
     */
    static class SubmitProfileTask extends AsyncTask<String, Void, Void> {
        private final SnsInfoActivity activity;

        SubmitProfileTask(SnsInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            activity.setLoading(true);
        }

        @Override
        protected Void doInBackground(String... params) {
            // With no parameter the nickname is null, so only the SNS or fallback values are
            // saved.
            activity.saveProfile(params.length > 0 ? params[0] : null);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Submit is re-enabled before the finishing check, so it is restored even when no
            // introduction screen opens.
            activity.setLoading(false);
            if (activity.isFinishing()) {
                return;
            }
            // IntroductionActivity.Token is the request code that onActivityResult matches to
            // close this screen.
            activity.startActivityForResult(new Intent(activity, IntroductionActivity.class),
                    IntroductionActivity.Token);
        }
    }
}
