/*
 * Privacy settings screen where most changes are pushed to the server before they are treated as
 * final. Each change listener returns true, so the preference stores the new value at once. It
 * then shows a progress dialog and starts an upload through UserSettings.syncUserSettingsUpload or
 * LbsUtils, and its callback reverts the checkbox or list and shows a toast when the upload fails.
 * The contact-matching switch does the most work: turning it on may first ask for confirmation and
 * then queue a contact upload, and turning it off also deletes the contacts already uploaded to
 * the server. Clicks on binding rows pick either the add-binding page or the binding list,
 * depending on whether the user already has bound phones or emails.
 */
package com.xiaomi.channel.ui.preference;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.providers.UploadedContactsContentProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.common.sns.SnsBindSettingsActivity;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingActivity extends BasePreferenceActivity {
    /**
     * Keys compared in onPreferenceTreeClick to decide which statistic is recorded for a click.
     */
    private static final String PREF_BLACKLIST = "pref_black_list";
    private static final String PREF_WALL_BLACKLIST = "pref_wall_black_list";
    private static final String PREF_ARCHIVE_BUDDY_LIST = "pref_archive_buddy_list";

    /**
     * Kept as fields so the asynchronous callbacks can roll these preferences back to their old
     * value after a failed server update.
     */
    private XMListPreference mSearchTypeList;
    private XMCheckBoxPreference mJoinedGroupCheckBox;
    private XMCheckBoxPreference mInvitedGroupCheckBox;
    private XMCheckBoxPreference mVisibleNearbyCheckBox;
    private XMCheckBoxPreference mMatchContactsCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.settings_pref_item_privacy);


        addPreferencesFromResource(R.xml.privacy_setting_preferences);

        // Unlike the invited-group box below, this one is not seeded from a stored setting here
        // and shows whatever the XML resource and saved state give it.
        mJoinedGroupCheckBox = (XMCheckBoxPreference) findPreference("pref_joined_group");
        mJoinedGroupCheckBox
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        MiliaoStatistic.recordAction(5032);
                        // Captured as final so the callback, which runs later, can restore the
                        // opposite state on failure.
                        final boolean isChecked = (Boolean) newValue;
                        final MLProgressDialog dlg = MLProgressDialog.show(PrivacySettingActivity.this, "",
                                getString(R.string.updating_to_server), true);

                        // The boolean goes to the server as an int: checked gives 1 and unchecked
                        // gives 0, under the key "joinedgroup".
                        UserSettings.syncUserSettingsUpload("joinedgroup", isChecked ? 1 : 0,
                                new UserSettings.UpdateListener() {

                                    @Override
                                    public void onUpdateDone(boolean successful) {
                                        // The dialog is dismissed only while the activity is not
                                        // finishing; the toast and the revert below still run
                                        // either way.
                                        if (!isFinishing()) {
                                            dlg.dismiss();
                                        }
                                        if (successful) {
                                            Toast.makeText(PrivacySettingActivity.this,
                                                    getString(R.string.namecard_updating_succeeded), Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            // setChecked stores the old value again without
                                            // calling the change listener, so the revert sends
                                            // nothing to the server.
                                            mJoinedGroupCheckBox.setChecked(!isChecked);
                                            Toast.makeText(PrivacySettingActivity.this, getString(R.string.namecard_updating_failed),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                        // Returning true keeps the new value locally before the server answers, so
                        // the stored value is right only if the callback does not revert it.
                        return true;
                    }

                });

        mInvitedGroupCheckBox = (XMCheckBoxPreference) findPreference("pref_invited_group");
        // Seeded from the stored setting, which counts as true when it was never written.
        mInvitedGroupCheckBox.setChecked(PreferenceUtils.getSettingBoolean(this, "pref_invited_group",
                true));
        mInvitedGroupCheckBox
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        MiliaoStatistic.recordAction(5122);
                        final boolean isChecked = (Boolean) newValue;
                        final MLProgressDialog dlg = MLProgressDialog.show(PrivacySettingActivity.this, "",
                                getString(R.string.updating_to_server), true);

                        // Same flow as the joined-group box, under the server key "invitedgroup".
                        UserSettings.syncUserSettingsUpload("invitedgroup", isChecked ? 1 : 0,
                                new UserSettings.UpdateListener() {

                                    @Override
                                    public void onUpdateDone(boolean successful) {
                                        if (!isFinishing()) {
                                            dlg.dismiss();
                                        }
                                        if (successful) {
                                            Toast.makeText(PrivacySettingActivity.this,
                                                    getString(R.string.namecard_updating_succeeded), Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            mInvitedGroupCheckBox.setChecked(!isChecked);
                                            Toast.makeText(PrivacySettingActivity.this, getString(R.string.namecard_updating_failed),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                        return true;
                    }

                });

        mMatchContactsCheckBox = (XMCheckBoxPreference) findPreference("pref_match_contacts");
        // Seeded from the stored value, which defaults to true, so a user who never touched it
        // sees matching as on.
        mMatchContactsCheckBox.setChecked(PreferenceUtils.getSettingBoolean(this, "pref_match_contacts", true));
        mMatchContactsCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean isChecked = (Boolean) newValue;

                // Read once here and captured by every callback below. The turn-off task reads the
                // UUID again on its own thread when it builds the delete request.
                final String uuid = XiaoMiJID.getInstance().getUUID();

                final MLProgressDialog dlg = MLProgressDialog.show(PrivacySettingActivity.this, "",
                        getString(R.string.updating_to_server), true);
                // Cannot be cancelled, so the user cannot leave the screen half-updated while a
                // request or the confirmation alert is pending.
                dlg.setCancelable(false);

                // Three paths follow: on with confirmation, on without confirmation, and off. Each
                // path dismisses the dialog and reverts the box on any failure.
                if (isChecked) {
                    // On MIUI package builds, turning matching on first needs an explicit OK. The
                    // progress dialog already shows behind this alert.
                    if (ReleaseChannelUtils.isMIUIPkg()) {
                        new MLAlertDialog.Builder(PrivacySettingActivity.this).setTitle(R.string.send_sms_title)
                                .setMessage(R.string.send_sms_msg).setCancelable(false)
                                .setPositiveButton(R.string.location_notify_ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The contact upload runs only after the settings call
                                        // succeeded; a failure reverts the checkbox.
                                        UserSettings.syncUserSettingsUpload(uuid, "matchbyphone", 1,
                                                new UserSettings.UpdateListener() {
                                                    @Override
                                                    public void onUpdateDone(boolean successful) {
                                                        if (dlg.isShowing()) {
                                                            dlg.dismiss();
                                                        }
                                                        if (!successful) {
                                                            mMatchContactsCheckBox.setChecked(!isChecked);
                                                            Toast.makeText(PrivacySettingActivity.this, getString(R.string.namecard_updating_failed),
                                                                    Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        // The contact upload is queued on the application's
                                                        // serialized task processor, so it starts only after
                                                        // the server has accepted the new setting.
                                                        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                                                            @Override
                                                            public void process() {
                                                                ContactInfoUploader.uploadContacts(PrivacySettingActivity.this);
                                                            }
                                                        }, 2);
                                                    }
                                                });
                                    }
                                }).setNegativeButton(R.string.location_notify_cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dlg.isShowing()) {
                                            dlg.dismiss();
                                        }
                                        // Cancelling sends nothing to the server and only puts the
                                        // checkbox back to unchecked.
                                        mMatchContactsCheckBox.setChecked(!isChecked);
                                    }
                                }).show();
                    } else {
                        // Builds that are not MIUI packages skip the confirmation and go straight
                        // to the same upload-then-sync flow as the OK button.
                        UserSettings.syncUserSettingsUpload(uuid, "matchbyphone", 1,
                                new UserSettings.UpdateListener() {
                                    @Override
                                    public void onUpdateDone(boolean successful) {
                                        if (dlg.isShowing()) {
                                            dlg.dismiss();
                                        }
                                        if (!successful) {
                                            mMatchContactsCheckBox.setChecked(!isChecked);
                                            Toast.makeText(PrivacySettingActivity.this, getString(R.string.namecard_updating_failed),
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                                            @Override
                                            public void process() {
                                                ContactInfoUploader.uploadContacts(PrivacySettingActivity.this);
                                            }
                                        }, 2);
                                    }
                                });
                    }
                } else {
                    MiliaoStatistic.recordAction(PrivacySettingActivity.this, 4045);
                    // The setting is sent as 0. Only a successful reply goes on to the delete
                    // request below.
                    UserSettings.syncUserSettingsUpload(uuid, "matchbyphone", 0,
                            new UserSettings.UpdateListener() {

                                @Override
                                public void onUpdateDone(boolean successful) {
                                    // Turning matching off takes two steps: the setting is sent
                                    // first, then a separate request deletes the contacts already
                                    // uploaded on the server. A failed first step stops there.
                                    if (!successful) {
                                        if (dlg.isShowing()) {
                                            dlg.dismiss();
                                        }
                                        mMatchContactsCheckBox.setChecked(!isChecked);
                                        Toast.makeText(PrivacySettingActivity.this, getString(R.string.namecard_updating_failed),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The delete request goes out on an AsyncTask because it is a
                                    // blocking HTTP call. The progress dialog stays up until
                                    // onPostExecute.
                                    new AsyncTask<Void, Void, Boolean>() {
                                        @Override
                                        protected Boolean doInBackground(Void... arg0) {
                                            String uuid = XiaoMiJID.getInstance(PrivacySettingActivity.this).getUUID();

                                            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
                                            NameValuePair uuidNameValuePair = new BasicNameValuePair("uuid", uuid);
                                            nvp.add(uuidNameValuePair);

                                            // The UUID is placed both in the URL template and in
                                            // the POST body as the "uuid" pair.
                                            String url = String.format(XMConstants.DELETE_UPDATED_CONTACTS,
                                                    uuid);

                                            String res;
                                            try {
                                                res = HttpHelper.httpRequest(GlobalData.app(), url,
                                                        nvp, new HttpV3PostProcessorMilink(), true);
                                                // An empty or null reply counts as failure without
                                                // any attempt to parse it.
                                                if (TextUtils.isEmpty(res)) {
                                                    return false;
                                                }
                                                JSONObject json = new JSONObject(res);
                                                // Success needs an "S" field equal to "ok", ignoring
                                                // case. Only then is the local record of uploaded
                                                // contacts cleared, before the method returns true.
                                                if ("ok".equalsIgnoreCase(json.optString("S"))) {
                                                    ContactInfoUploader.clearUploadedContacts(PrivacySettingActivity.this);
                                                    return true;
                                                }
                                            } catch (JSONException e) {
                                                MyLog.e(e);
                                            }


                                            // Reached when the status is anything other than ok,
                                            // or when the reply is not valid JSON.
                                            return false;
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean succed) {
                                            if (dlg.isShowing()) {
                                                dlg.dismiss();
                                            }
                                            if (succed) {
                                                Toast.makeText(PrivacySettingActivity.this,
                                                        getString(R.string.namecard_updating_succeeded), Toast.LENGTH_SHORT)
                                                        .show();
                                                // After a successful delete, the local
                                                // uploaded-contacts tables are dropped as well, so
                                                // no server-side or local copy is left behind.
                                                UploadedContactsContentProvider.UploadedContactsDatabaseHelper.dropAllTables(PrivacySettingActivity.this);
                                            } else {
                                                // Failure here puts the box back to checked,
                                                // although the earlier request that turned the
                                                // setting off had already succeeded.
                                                mMatchContactsCheckBox.setChecked(!isChecked);
                                                Toast.makeText(PrivacySettingActivity.this, getString(R.string.namecard_updating_failed),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }.execute();

                                }
                            });
                }
                // Returned before any of the requests above finishes, so the new state is stored
                // locally at once and is only reverted from the callbacks.
                return true;
            }
        });

        mSearchTypeList = (XMListPreference) findPreference("pref_search_type");
        mSearchTypeList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Read from storage before returning true, so this is still the previous value,
                // with "0" if none was stored, and can be restored on failure.
                final String oldValue = MLPreferenceUtils.getSettingString(PrivacySettingActivity.this,
                        "pref_search_type", "0");
                final MLProgressDialog dlg = MLProgressDialog.show(PrivacySettingActivity.this, "",
                        getString(R.string.updating_to_server), true);
                // The server only gets 0 or 1: "0" maps to 0 and any other list value, such as
                // "2", maps to 1.
                UserSettings.syncUserSettingsUpload("searchable", newValue.toString().equals("0") ? 0 : 1,
                        new UserSettings.UpdateListener() {
                            @Override
                            public void onUpdateDone(boolean successful) {
                                // Dismissed only while the activity is alive, like the checkbox
                                // handlers.
                                if (!isFinishing()) {
                                    dlg.dismiss();
                                }
                                if (successful) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.namecard_updating_succeeded,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // setValue stores the old entry again, so the list and the
                                    // stored setting go back together.
                                    mSearchTypeList.setValue(oldValue);
                                    Toast.makeText(PrivacySettingActivity.this, getString(R.string.namecard_updating_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                return true;
            }
        });

        mVisibleNearbyCheckBox = (XMCheckBoxPreference) findPreference("pref_visible_for_nearby");
        mVisibleNearbyCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Captured as final for onPostExecute, which reverts to the opposite value on
                // failure.
                final Boolean isVisibleNearby = (Boolean) newValue;
                final MLProgressDialog dlg = MLProgressDialog.show(PrivacySettingActivity.this, "",
                        getString(R.string.updating_to_server), true);
                dlg.setCancelable(false);
                // The visibility change runs as a background task through AsyncTaskUtils, with the
                // dialog kept up and not cancellable until it ends.
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Pair<Boolean, String>>() {

                    @Override
                    protected Pair<Boolean, String> doInBackground(Void... arg0) {
                        // The first part of the pair is the success flag that onPostExecute
                        // checks.
                        return LbsUtils.setVisibility(isVisibleNearby);
                    }

                    @Override
                    protected void onPostExecute(Pair<Boolean, String> result) {
                        super.onPostExecute(result);
                        if (!isFinishing()) {
                            dlg.dismiss();
                        }
                        // On failure the checkbox is reverted. Only on success is the value
                        // written again here, which repeats what the checkbox already saved.
                        if (result.first) {
                            Toast.makeText(PrivacySettingActivity.this,
                                    getString(R.string.namecard_updating_succeeded), Toast.LENGTH_SHORT)
                                    .show();
                            MLPreferenceUtils.setSettingBoolean(PrivacySettingActivity.this,
                                    "pref_visible_for_nearby", isVisibleNearby);
                        } else {
                            mVisibleNearbyCheckBox.setChecked(!isVisibleNearby);
                            Toast.makeText(PrivacySettingActivity.this, getString(R.string.namecard_updating_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Void[0]);
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        // Does nothing beyond the base class; the preferences keep the values set in onCreate and
        // by their listeners.
        super.onResume();
    }

    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if ("bind_account".equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4040);

            // The user's own detail entry goes to the binding settings screen under the extra key
            // "BED".
            BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            Intent intent = new Intent(this, SnsBindSettingsActivity.class);
            intent.putExtra("BED", myBED);
            startActivity(intent);
        } else if (PREF_BLACKLIST.equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4042);
        } else if (PREF_WALL_BLACKLIST.equals(preference.getKey())) {
            MiliaoStatistic.recordAction(this, 4043);
        } else if (PREF_ARCHIVE_BUDDY_LIST.equals(preference.getKey())) {

        } else if ("pref_bind_phone".equals(preference.getKey())) {
            // Phone and email rows share one path, told apart by the "PH" and "EM" type codes.
            onPreferenceBindClick("PH");
        } else if ("pref_bind_email".equals(preference.getKey())) {
            onPreferenceBindClick("EM");
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * 处理页面各种绑定preference点击事件，包括跳转到绑定列表和绑定新的集体地址页面
     *
     * @param bindType 绑定类型
     */
    private void onPreferenceBindClick(String bindType) {
        // Nothing happens when the type is empty or the user's own buddy entry is not cached. A
        // type other than "PH" or "EM" leaves the list null and leads to the add page.
        if (!TextUtils.isEmpty(bindType)) {
            BuddyEntry mybuddy = BuddyCache.getMyBuddyEntry(this);
            if (mybuddy != null) {
                // 根据类型，返回绑定结果
                List<BuddyEntry.ExternalIdSetting> externalIdSettings =
                        null;
                if (bindType.equals("PH")) {
                    externalIdSettings = mybuddy.getPhoneList();
                } else if (bindType.equals("EM")) {
                    externalIdSettings = mybuddy.getEmailList();
                }
                // 1、判断绑定列表是否为空，为空起添加绑定页面，不为空起绑定列表页面
                if (externalIdSettings == null || externalIdSettings.size() == 0) {
                    startAddBindAccessActivity(bindType);
                } else {
                    startBindManagerActivity(bindType);
                }
            }
        }
    }

    /**
     * Maps "PH" to 100 and "EM" to 101 for the BIND_TYPE extra; any other type starts no activity.
     */
    private void startBindManagerActivity(String bindType) {
        int intType = -1;

        if (bindType.equals("PH")) {
            intType = 100;
        } else if (bindType.equals("EM")) {
            intType = 101;
        }

        if (-1 != intType) {
            Intent bindIntent = new Intent(this, BindManagerActivity.class);
            bindIntent.putExtra(BindManagerActivity.BIND_TYPE, intType);
            startActivity(bindIntent);
        }
    }

    /**
     * 跳转到添加绑定的页面
     *
     * @param type 绑定类型
     */
    private void startAddBindAccessActivity(String type) {
        // Uses the same 100 and 101 codes as startBindManagerActivity. For any other type the page
        // still opens, only without the "type_add_access" extra.
        Intent addPhoneIntent = new Intent(this, AddBindAccessActivity.class);
        if ("PH".equals(type)) {
            addPhoneIntent.putExtra("type_add_access", 100);
        } else if ("EM".equals(type)) {
            addPhoneIntent.putExtra("type_add_access", 101);
        }
        startActivity(addPhoneIntent);
    }

    /**
     * Sends result to the server under "confirmfriend". On failure it restores oldValue through a
     * cast, so preference must be a ListPreference. Unlike the listeners above, it dismisses the
     * dialog without checking whether the activity is finishing.
     */
    private void userSettingVarify(final int result, final String oldValue, final Preference preference) {
        final MLProgressDialog dlg = MLProgressDialog.show(PrivacySettingActivity.this, "",
                getString(R.string.updating_to_server), true);
        UserSettings.syncUserSettingsUpload("confirmfriend", result,
                new UserSettings.UpdateListener() {

                    @Override
                    public void onUpdateDone(boolean successful) {
                        dlg.dismiss();
                        if (successful) {
                            Toast
                                    .makeText(PrivacySettingActivity.this,
                                            R.string.namecard_updating_succeeded,
                                            Toast.LENGTH_SHORT).show();
                        } else {
                            ((ListPreference) preference).setValue(oldValue);
                            Toast.makeText(PrivacySettingActivity.this,
                                    getString(R.string.namecard_updating_failed), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

    }
}
