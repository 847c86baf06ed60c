/*
 * Shows the "my account" settings screen for the signed-in user's own buddy record. onCreate reads
 * that record locally and refreshes it from the server. Preference clicks lead to binding screens:
 * phone and email go by the buddy's external ids, and Sina Weibo goes to its settings or starts
 * authorization. EventBus registration is tied to onCreate and onDestroy, so bind-success events
 * reload the buddy while the screen exists. Activity results are passed on to the Sina and Tencent
 * authorizers.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.ui.base.BasePreferenceActivity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.common.sns.SnsBindSettingsActivity;
import com.xiaomi.channel.account.sns.SnsSettingsActivity;
import com.xiaomi.channel.account.sns.TencentAuthorize;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.namecard.AsyncUserProfile;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountSettingActivity extends BasePreferenceActivity {
    private static final String TAG = "MyAccountSettingActivity";

    public static final String PREF_SETTINGS_BIND_QQ = "pref_bind_qq";
    public static final String PREF_SETTINGS_BIND_WEIBO = "pref_bind_sina_weibo";

    /**
     * Replaced by the server copy in loadFromServer and reloaded from UserBuddyBiz on each
     * bind-success event; null when no local record exists, and the bind rows then do nothing.
     */
    private UserBuddy mMeBuddy;
    /**
     * True from the profile load's pre callback until post or error.
     */
    private boolean mHasLoadFromServer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so onEvent receives events only while this activity
        // exists.
        EventBus.getDefault().register(this);

        setTitleText(R.string.settings_pref_item_my_account);
        addPreferencesFromResource(R.xml.my_account_setting_preferences);

        mMeBuddy = UserBuddyBiz.getMeBuddy();
        if (null == mMeBuddy) {
            MyLog.e("MyAccountSettingActivity onCreate mMeBuddy is null");
        } else {
            loadFromServer(mMeBuddy);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the Sina and the Tencent authorizer, whatever its request
        // code.
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        TencentAuthorize.getInstance(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches by preference key to the SNS bind list, the phone or email bind flow, or Weibo.
     * The click always reaches super afterwards.
     */
    @Deprecated
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        if ("bind_account".equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4040);
            UserBuddyBiz.getMeBuddy();
            Intent intent = new Intent(this, SnsBindSettingsActivity.class);
            startActivity(intent);
        } else if ("pref_bind_phone".equals(preference.getKey())) {
            onPreferenceBindClick("PH");
        } else if ("pref_bind_email".equals(preference.getKey())) {
            onPreferenceBindClick("EM");
        } else if (PREF_SETTINGS_BIND_WEIBO.equals(preference.getKey())) {
            // The Weibo row does nothing unless SINA_WEIBO is in the available-SNS map. A bound
            // account opens its SNS settings; otherwise Sina binding starts.
            if (Sns.SnsAvailable.containsKey("SINA_WEIBO")) {
                if (Sns.isExternalIdBinded(mMeBuddy, "SINA_WEIBO")) {
                    Intent intent = new Intent(this, SnsSettingsActivity.class);
                    intent.putExtra("SNS_TYPE", "SINA_WEIBO");
                    startActivity(intent);
                } else {
                    ProfileUtils.BindSina(this, null);
                }
            }
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Returns early on an empty type or a missing buddy. For PH or EM it takes that type's
     * external-id list: a null or empty list opens the add screen, otherwise the first entry opens
     * the bind detail screen. Any other type leaves list null, so the add screen opens with no
     * type extra.
     */
    private void onPreferenceBindClick(String bindType) {

        List<UserBuddy.ExternalIdInfo> list = null;

        if (TextUtils.isEmpty(bindType) || null == mMeBuddy) {
            return;
        }


        if (bindType.equals("PH")) {
            UserBuddy.ExternalIdInfos externalIdInfos = mMeBuddy.getExternalIdInfos();
            if (null != externalIdInfos) {
                list = externalIdInfos.get("PH");
            }
        } else if (bindType.equals("EM")) {
            UserBuddy.ExternalIdInfos externalIdInfos = mMeBuddy.getExternalIdInfos();
            if (null != externalIdInfos) {
                list = externalIdInfos.get("EM");
            }
        }

        if (null == list || 0 == list.size()) {
            startAddBindAccessActivity(bindType);
        } else {
            UserBuddy.ExternalIdInfo item = list.get(0);
            startBindAccessActivity(bindType, item);
        }
    }

    /**
     * Passes the entry's id, a bound flag, the type, and whether the entry's flags pass testFlag
     * with 2.
     */
    private void startBindAccessActivity(String bindType, UserBuddy.ExternalIdInfo item) {
        Intent intent = new Intent(this, BindAccessActivity.class);
        intent.putExtra("ext_id", item.id);
        intent.putExtra("ext_binded", true);
        intent.putExtra("ext_type", bindType);
        intent.putExtra("ext_secret_aacout",
                UserBuddy.ExternalIdInfo.testFlag(2, item.flags));
        startActivity(intent);
    }

    /**
     * PH maps to 100 and EM to 101, the same codes the add screen receives; any other type leaves
     * -1 and nothing is started.
     */
    private void startBindManagerActivity(String bindType) {

        int bindValue = -1;

        if (bindType.equals("PH")) {
            bindValue = 100;
        } else if (bindType.equals("EM")) {
            bindValue = 101;
        }
        if (-1 != bindValue) {
            Intent intent = new Intent(this, BindManagerActivity.class);
            intent.putExtra(BindManagerActivity.BIND_TYPE, bindValue);
            startActivity(intent);
        }

    }

    private void startAddBindAccessActivity(String bindType) {
        Intent intent = new Intent(this, AddBindAccessActivity.class);
        if ("PH".equals(bindType)) {
            intent.putExtra("type_add_access", 100);
        } else if ("EM".equals(bindType)) {
            intent.putExtra("type_add_access", 101);
        }
        startActivity(intent);
    }

    /**
     * With POSTING the handler runs on the posting thread. It re-reads the buddy so later bind
     * clicks see the newly added external id.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AddBindAccessActivity.AccountBindSuccessEvent event) {
        if (null != event) {
            mMeBuddy = UserBuddyBiz.getMeBuddy();
        }
    }

    /**
     * Starts an async profile fetch. pre marks the load as running; post swaps in non-null server
     * data and writes it to the database; both post and error clear the flag.
     */
    private void loadFromServer(UserBuddy buddyEntry) {
        if (buddyEntry == null || mHasLoadFromServer == true) {
            MyLog.e("mBed should not be null!");
        }
        AsyncUserProfile.launchAsyncUserProfileTask(buddyEntry,
                new AsyncUserProfile.Status<UserBuddy>() {
                    @Override
                    public void pre() {
                        mHasLoadFromServer = true;
                    }

                    @Override
                    public void post(UserBuddy data) {
                        if (data != null) {
                            mMeBuddy = data;
                            UserProfileProxy.updateDB(data, null);
                        }
                        mHasLoadFromServer = false;
                    }

                    @Override
                    public void error(int errorCode) {
                        mHasLoadFromServer = false;
                    }
                });
    }

}
