/*
 * Shows the privacy settings screen and sends each toggle to the server as soon as the user
 * changes it. Each change listener returns true so the new value is accepted at once, shows a
 * progress dialog, and uploads the value through UserSettings or LbsUtils. When the server does
 * not accept it, the listener writes the previous value back into the preference and shows a
 * failure toast. The contact-matching switch has the longest path: turning it on may first ask for
 * confirmation, and turning it off also sends a request to delete uploaded contacts. Row heights
 * are scaled to the user's font size, and clicks on a few other entries are recorded in statistics
 * before normal handling.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.ui.base.BasePreferenceActivity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.ui.preference.XMCheckBoxPreference;
import com.xiaomi.channel.setting.views.XMListPreference;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingActivity extends BasePreferenceActivity{

    /**
     * Keys of entries from privacy_setting_preferences, compared in onPreferenceTreeClick to
     * choose which statistics action to record.
     */
    private static final String PREF_ARCHIVE_BUDDY_LIST = "pref_archive_buddy_list";
    private static final String PREF_BLACKLIST = "pref_black_list";
    private static final String PREF_WALL_BLACKLIST = "pref_wall_black_list";

    /**
     * Each preference is looked up once in onCreate and kept here, so that the asynchronous
     * callbacks can roll a rejected change back on the same widget.
     */
    private XMCheckBoxPreference mMatchContactsCheckBox;
    private XMCheckBoxPreference mJoinedGroupCheckBox;
    private XMCheckBoxPreference mInvitedGroupCheckBox;
    private XMListPreference mSearchTypeList;
    private XMCheckBoxPreference mVisibleNearbyCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(R.string.settings_pref_item_privacy);
        // This must run before any findPreference call below, because those lookups read the
        // inflated hierarchy. Each lookup is cast without a null check, so a key missing from the
        // XML fails here in onCreate.
        addPreferencesFromResource(R.xml.privacy_setting_preferences);

        mJoinedGroupCheckBox = (XMCheckBoxPreference)findPreference("pref_joined_group");
        mJoinedGroupCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The statistics action is recorded before the upload, so it is counted whether or
                // not the server accepts the change.
                MiliaoStatistic.recordAction(5032);
                // newValue is the checkbox state after the click, so enabled is the value being
                // requested rather than the value currently stored.
                final boolean enabled = (Boolean)newValue;
                final MLProgressDialog dlg = MLProgressDialog.show(
                        PrivacySettingActivity.this,
                        "",
                        getString(R.string.updating_to_server),
                        true);
                // The flag is sent as 1 or 0. Because the listener returns true right away, the
                // checkbox already shows the new state while this upload is still running.
                UserSettings.syncUserSettingsUpload("joinedgroup",enabled?1:0,new UserSettings.UpdateListener() {
                    @Override
                    public void onUpdateDone(boolean succed) {
                        // Dismissing a dialog after the activity has begun finishing can fail
                        // because its window is going away, so the dialog is left alone in that
                        // case; the toast is still shown.
                        if (!isFinishing()) {
                            dlg.dismiss();
                        }
                        if (succed) {
                            Toast.makeText(PrivacySettingActivity.this,
                                    getString(R.string.namecard_updating_succeeded),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // Sets the box back to its state before the click, because the new
                            // value was already accepted and stored when the listener returned
                            // true.
                            mJoinedGroupCheckBox.setChecked(!enabled);
                            Toast.makeText(PrivacySettingActivity.this,
                                    getString(R.string.namecard_updating_failed),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
                // Returning true lets the framework store the new value now instead of waiting for
                // the server's answer.
                return true;
            }
        });

        mInvitedGroupCheckBox = (XMCheckBoxPreference)findPreference("pref_invited_group");
        // Seeds the box from the stored setting, which defaults to unchecked when nothing has been
        // stored yet.
        mInvitedGroupCheckBox.setChecked(PreferenceUtils.getSettingBoolean(this,
                "pref_invited_group",
                false));
        // Uses the same upload-and-roll-back flow as the joined-group box, but with the
        // invitedgroup key and its own statistics action.
        mInvitedGroupCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference,
                                              Object newValue) {
                MiliaoStatistic.recordAction(5122);
                final boolean enabled = (Boolean)newValue;
                final MLProgressDialog dlg = MLProgressDialog.show(
                        PrivacySettingActivity.this,
                        "",
                        getString(R.string.updating_to_server),
                        true);
                UserSettings.syncUserSettingsUpload("invitedgroup",enabled?1:0,new UserSettings.UpdateListener() {
                    @Override
                    public void onUpdateDone(boolean succed) {
                        if (!isFinishing()) {
                            dlg.dismiss();
                        }
                        if (succed) {
                            Toast.makeText(PrivacySettingActivity.this,
                                    getString(R.string.namecard_updating_succeeded),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            mInvitedGroupCheckBox.setChecked(!enabled);
                            Toast.makeText(PrivacySettingActivity.this,
                                    getString(R.string.namecard_updating_failed),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
                return true;
            }
        });

        mMatchContactsCheckBox = (XMCheckBoxPreference)findPreference("pref_match_all_contacts");
        // Defaults to checked when no value is stored for this key.
        mMatchContactsCheckBox.setChecked(PreferenceUtils.getSettingBoolean(this,
                "pref_match_all_contacts",
                true));
        mMatchContactsCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean enabled = (Boolean)newValue;
                // The UUID is read once on the UI thread and passed explicitly to every
                // matchbyphone upload in this listener.
                final String uuid = MLAccount.getInstance().getUUID();
                final MLProgressDialog dlg = MLProgressDialog.show(
                        PrivacySettingActivity.this,
                        "",
                        getString(R.string.updating_to_server),
                        true);
                // The dialog is not cancelable, so the user cannot close it early. Every branch
                // below dismisses it: the upload callbacks, the cancel button of the confirmation
                // dialog, and the delete task's onPostExecute.
                dlg.setCancelable(false);

                // Turning matching on only uploads the flag. Turning it off uploads the flag and
                // then, if that succeeds, asks the server to drop the uploaded contacts.
                if (enabled){
                    // 检测是否为MIUI
                    if(ReleaseChannelUtils.isMIUIPkg()){
                        new MyAlertDialog.Builder(PrivacySettingActivity.this)
                                .setTitle(R.string.send_sms_title)
                                .setMessage(R.string.send_sms_msg)
                                .setCancelable(false)
                                .setPositiveButton(R.string.location_notify_ok,new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On success no toast is shown: the progress dialog closes
                                        // and the box stays checked.
                                        UserSettings.syncUserSettingsUpload(uuid,"matchbyphone",1,new UserSettings.UpdateListener() {
                                            public void onUpdateDone(boolean succed) {
                                                if (dlg.isShowing()) {
                                                    dlg.dismiss();
                                                }
                                                if (!succed) {
                                                    mMatchContactsCheckBox.setChecked(false);
                                                    Toast.makeText(PrivacySettingActivity.this,
                                                            getString(R.string.namecard_updating_failed),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        });
                                    }
                                })
                                .setNegativeButton(R.string.location_notify_cancel,new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining means nothing was uploaded, so the dialog is
                                        // closed and the box is simply set back to unchecked.
                                        if (dlg.isShowing()) {
                                            dlg.dismiss();
                                        }
                                        mMatchContactsCheckBox.setChecked(false);
                                    }
                                })
                                .show();
                    }else{
                        // Same upload and failure handling as the confirmed MIUI path, without the
                        // confirmation step.
                        UserSettings.syncUserSettingsUpload(uuid,"matchbyphone",1,new UserSettings.UpdateListener() {
                            public void onUpdateDone(boolean succed) {
                                if (dlg.isShowing()) {
                                    dlg.dismiss();
                                }
                                if (!succed) {
                                    mMatchContactsCheckBox.setChecked(false);
                                    Toast.makeText(PrivacySettingActivity.this,
                                            getString(R.string.namecard_updating_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                    }
                }else{
                    MiliaoStatistic.recordAction(PrivacySettingActivity.this, 4045);
                    // Disabling runs in two ordered steps. The matchbyphone flag must first be
                    // stored as 0, and only after the server accepts that are the uploaded
                    // contacts deleted. If the first step fails, the second never runs.
                    UserSettings.syncUserSettingsUpload(uuid,"matchbyphone",0,new UserSettings.UpdateListener() {
                        public void onUpdateDone(boolean succed) {
                            if (!succed) {
                                if (dlg.isShowing()) {
                                    dlg.dismiss();
                                }
                                // The first step failed, so the box goes back to checked and the
                                // dialog is closed here, because no delete task will run to close
                                // it.
                                mMatchContactsCheckBox.setChecked(true);
                                Toast.makeText(PrivacySettingActivity.this,
                                        getString(R.string.namecard_updating_failed),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Runs the delete request off the UI thread. The progress dialog stays
                            // up until onPostExecute.
                            AsyncTask<Void, Void, Boolean> oneTask = new AsyncTask<Void, Void, Boolean>() {

                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    // Reads the UUID from the account again on the background
                                    // thread. It fills both the uuid form field and the
                                    // placeholder in the URL template.
                                    final String uuid = MLAccount.getInstance().getUUID();
                                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                                    NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
                                    nvps.add(uuidPair);

                                    String url = String.format(XMConstants.DELETE_UPDATED_CONTACTS, uuid);
                                    try {
                                        // An empty response counts as failure. Otherwise the body
                                        // must be JSON whose S field equals ok, ignoring case. For
                                        // example, {"S":"OK"} returns true, while {"S":"fail"} or
                                        // a missing S falls through to false.
                                        String response = HttpHelper.httpRequest(GlobalData.app(), url, nvps, new HttpV3PostProcessorMilink(), true);
                                        if (TextUtils.isEmpty(response)) {
                                            return false;
                                        }
                                        JSONObject json = new JSONObject(response);
                                        if ("ok".equalsIgnoreCase(json.optString("S"))) {
                                            return true;
                                        }
                                    } catch (JSONException e) {
                                        // A body that is not valid JSON is logged and reported as
                                        // failure through the final return false.
                                        MyLog.e(e);
                                    }
                                    return false;
                                }

                                @Override
                                protected void onPostExecute(Boolean succed) {
                                    if (dlg.isShowing()) {
                                        dlg.dismiss();
                                    }
                                    if (succed) {
                                        Toast.makeText(PrivacySettingActivity.this,
                                                getString(R.string.namecard_updating_succeeded),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        // On this path enabled is false, so a failed delete checks
                                        // the box again.
                                        mMatchContactsCheckBox.setChecked(!enabled);
                                        Toast.makeText(PrivacySettingActivity.this,
                                                getString(R.string.namecard_updating_failed),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            };
                            AsyncTaskUtils.exe(1, oneTask, new Void[0]);
                        }
                    });
                }
                return true;
            }
        });

        mSearchTypeList = (XMListPreference)findPreference("pref_search_type");
        mSearchTypeList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Read before the listener returns true, while the stored value is still the
                // previous one, so it can be restored on failure. Defaults to 0 when nothing has
                // been stored.
                final String oldValue = MLPreferenceUtils.getSettingString(PrivacySettingActivity.this,
                        "pref_search_type",
                        "0");
                final MLProgressDialog dlg = MLProgressDialog.show(
                        PrivacySettingActivity.this,
                        "",
                        getString(R.string.updating_to_server),
                        true);
                // The list value is reduced to a flag: 0 stays 0 and any other entry becomes 1, so
                // a value of 2 would be uploaded as 1.
                UserSettings.syncUserSettingsUpload("searchable", newValue.toString().equals("0") ? 0 : 1,
                        new UserSettings.UpdateListener() {
                            @Override
                            public void onUpdateDone(boolean succed) {
                                if (!isFinishing()) {
                                    dlg.dismiss();
                                }
                                if (succed) {
                                    Toast.makeText(PrivacySettingActivity.this,
                                            R.string.namecard_updating_succeeded,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // ListPreference.setValue writes the old value back to both
                                    // the list and its stored setting.
                                    mSearchTypeList.setValue(oldValue);
                                    Toast.makeText(PrivacySettingActivity.this,
                                            getString(R.string.namecard_updating_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                return true;
            }
        });

        // Base row height from SizeBaseOnFontUtils, which the rows below multiply. For example, a
        // base of 100 gives 120 for the three checkboxes, 130 for the search list and 150 for the
        // nearby row; the int casts drop any fraction.
        int mItemViewHeight = (int)SizeBaseOnFontUtils.getSize("list_height", 4);
        mVisibleNearbyCheckBox = (XMCheckBoxPreference)findPreference("pref_visible_for_nearby");

        //用户字体(高度调整)
        if (TextSizeUtils.sCurrentFontSize != 0
                && TextSizeUtils.sCurrentFontSize != 1) {
            mVisibleNearbyCheckBox.setPreferenceHeight(null, (int)(mItemViewHeight * 1.6f));
        } else {
            mJoinedGroupCheckBox.setPreferenceHeight(null, (int)(mItemViewHeight * 1.2f));
            mInvitedGroupCheckBox.setPreferenceHeight(null, (int)(mItemViewHeight * 1.2f));
            mMatchContactsCheckBox.setPreferenceHeight(null, (int)(mItemViewHeight * 1.2f));
            mSearchTypeList.setPreferenceHeight(null, (int)(mItemViewHeight * 1.3f));
            mVisibleNearbyCheckBox.setPreferenceHeight(null, (int)(mItemViewHeight * 1.5f));
        }

        // Visibility to nearby users goes through LbsUtils instead of UserSettings, so this
        // listener runs its own AsyncTask rather than waiting on an UpdateListener.
        mVisibleNearbyCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final Boolean isVisibleNearby = (Boolean)newValue;
                final MLProgressDialog dlg = MLProgressDialog.show(
                        PrivacySettingActivity.this,
                        "",
                        getString(R.string.updating_to_server),
                        true);
                // The dialog is not cancelable, so only onPostExecute closes it.
                dlg.setCancelable(false);
                AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Pair<Boolean, String>>() {

                    @Override
                    protected Pair<Boolean, String> doInBackground(Void... params) {
                        // Runs on the background thread. The first element of the returned pair
                        // tells whether the server accepted the change.
                        return LbsUtils.setVisibility(isVisibleNearby);
                    }

                    @Override
                    protected void onPostExecute(Pair<Boolean, String> result) {
                        super.onPostExecute(result);
                        if (!isFinishing()) {
                            dlg.dismiss();
                        }
                        if (result.first) {
                            Toast.makeText(PrivacySettingActivity.this,
                                    getString(R.string.namecard_updating_succeeded),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            // On success the accepted value is also written to the
                            // pref_visible_for_nearby setting here; on failure the box is set back
                            // to its state before the click.
                            MLPreferenceUtils.setSettingBoolean(PrivacySettingActivity.this,
                                    "pref_visible_for_nearby",
                                    isVisibleNearby);
                        } else {
                            mVisibleNearbyCheckBox.setChecked(!isVisibleNearby);
                            Toast.makeText(PrivacySettingActivity.this,
                                    getString(R.string.namecard_updating_failed),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                }, new Void[0]);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Only the account-binding key and the two blacklist keys record a statistics action.
        // Every click, recorded or not, still reaches super so the entry gets its normal handling.
        if("bind_account".equals(preference.getKey())){
            MiliaoStatistic.recordAction(this,4040);
        } else if(PREF_BLACKLIST.equals(preference.getKey())){
            MiliaoStatistic.recordAction(this,4042);
        } else if(PREF_WALL_BLACKLIST.equals(preference.getKey())){
            MiliaoStatistic.recordAction(this,4043);
        } else if(PREF_ARCHIVE_BUDDY_LIST.equals(preference.getKey())){

        } else if("pref_bind_phone".equals(preference.getKey())) {

        } else if("pref_bind_email".equals(preference.getKey())) {

        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private void onPreferenceBindClick(String addressType) {
        if(TextUtils.isEmpty(addressType)) {
            return;
        }
   }

    private void startBindManagerActivity(String sourceType) {
    }


    private void startAddBindAccessActivity(String sourceType) {
    }

    private void userSettingVarify(int value,final String oldValue,final Preference preference){
        final MLProgressDialog dlg = MLProgressDialog.show(
                PrivacySettingActivity.this,
                "",
                getString(R.string.updating_to_server),
                true);
        UserSettings.syncUserSettingsUpload("confirmfriend", value, new UserSettings.UpdateListener() {

            @Override
            public void onUpdateDone(boolean succed) {
                dlg.dismiss();
                if (succed) {
                    Toast.makeText(PrivacySettingActivity.this,
                            R.string.namecard_updating_succeeded,
                            Toast.LENGTH_SHORT).show();
                } else {
                    ((ListPreference)preference).setValue(oldValue);
                    Toast.makeText(PrivacySettingActivity.this,
                            getString(R.string.namecard_updating_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
