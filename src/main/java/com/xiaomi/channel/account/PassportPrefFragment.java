/*
 * Builds a preference screen from passport_pref whose entries call NiceMiAccountManager: sign in,
 * sign out, fetch service tokens, and switch between the system and local account. Each click
 * handler passes a ValueCallback. Short results go to showlittleTh, which refreshes the account
 * summary and shows a Snackbar. Tokens go to showBigThing, which shows them in a full-screen
 * dialog with selectable text. onResume also refreshes the defaultAccountId summary with the
 * account state and the environment.
 */
package com.xiaomi.channel.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.accountsdk.account.XMPassport;

public class PassportPrefFragment extends PreferenceFragment {
    /**
     * Fetched once in onCreate before setPref runs, and shared by every click handler and by the
     * summary text.
     */
    NiceMiAccountManager mMiAccountManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.passport_pref);
        mMiAccountManager = NiceMiAccountManager.getInstance();
        // setPref must follow addPreferencesFromResource, since findPreference returns null for
        // keys that are not yet inflated and setting a listener on null would throw.
        setPref();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    public void setPref() {

        findPreference("addAccount").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Whatever string signin hands back is shown unchanged in a Snackbar.
                mMiAccountManager.signin(getActivity(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        showlittleTh(s);
                    }
                }, false);
                // Returning true marks the click as handled.
                return true;
            }
        });
        findPreference("sign_out").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mMiAccountManager.signout(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean s) {
                        if (s) {
                            showlittleTh("ok");
                        } else {
                            showlittleTh("error");
                        }
                    }
                });
                return true;
            }
        });

        findPreference("service_passportapi").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A null or empty token is reported as a hint to sign in or check the sid; only a
                // non-empty token reaches the full-screen dialog.
                mMiAccountManager.getServiceToken("passportapi", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (TextUtils.isEmpty(s)) {
                            showlittleTh("Please Sign or check sid");
                        } else {
                            showBigThing(s);
                        }
                    }
                });
                return true;
            }
        });
        findPreference("service").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens a dialog where a service id can be typed before tokens are requested.
                getService();
                return true;
            }
        });


        findPreference("us").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // useSystem and useLocal switch the account source; the showlittleTh call then
                // refreshes the summary, so its prefix flips between the system and local labels.
                mMiAccountManager.useSystem(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean s) {
                        if (s) {
                            showlittleTh("ok");
                        } else {
                            showlittleTh("error");
                        }
                    }
                });
                return true;
            }
        });
        findPreference("lc").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mMiAccountManager.useLocal(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean s) {
                        if (s) {
                            showlittleTh("ok");
                        } else {
                            showlittleTh("error");
                        }
                    }
                });
                return true;
            }
        });

    }





    private void updateView() {
        // The summary joins the account text and the environment label with one space.
        findPreference("defaultAccountId").setSummary(getAccount() + " " + getStaging());
    }

    private String getStaging() {
        // The static XMPassport.USE_PREVIEW flag alone chooses between the preview label and the
        // production label.
        if (XMPassport.USE_PREVIEW) {
            return "测试环境(preview)";

        }
        return "正式环境";
    }

    private String getAccount() {
        String preo;
        // The prefix depends only on isUseLocal. The status then depends on whether getAccount()
        // is null: with an account named X the result is the prefix, the signed-in label, a space
        // and X.
        if ((mMiAccountManager.isUseLocal())) {
            preo="本地帐号 ";
        } else {
            preo="系统账号 ";
        }
        return (mMiAccountManager.getAccount() == null) ? preo +"未登录" :preo+"已登录 " + mMiAccountManager.getAccount().name;
    }

    void getService() {
        View v = View.inflate(getActivity(), R.layout.service_dialog, null);
        final EditText sid_ed = (EditText) v.findViewById(R.id.sid_ed);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(v).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clicking OK fires two requests: first the passportapi token, then the token for
                // the typed sid. Each result is shown on its own.
                mMiAccountManager.getServiceToken("passportapi", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (TextUtils.isEmpty(s)) {
                            showlittleTh("Please Sign or check sid");
                        } else {
                            showBigThing(s);
                        }
                    }
                });
                // The sid is read when OK is clicked, not when the dialog opens.
                String s = sid_ed.getText().toString();
                mMiAccountManager.getServiceToken(s, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (TextUtils.isEmpty(s)) {
                            showlittleTh("Please Sign or check sid");
                        } else {
                            showBigThing(s);
                        }
                    }
                });

            }
        }).create();
        dialog.show();
    }

    void showlittleTh(String s) {
        // updateView runs first so the summary already shows the new sign-in state when the
        // Snackbar appears.
        updateView();
        // Snackbar.make needs content_main to exist in the hosting activity's layout; a missing
        // view means a null anchor.
        Snackbar.make(getActivity().findViewById(R.id.content_main), s, Snackbar.LENGTH_LONG).show();
    }

    void showBigThing(String s) {

        AlertDialog dialog=new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Light_NoActionBar_Fullscreen).setMessage(s).create();
        // The message TextView is only found once the dialog is shown, so the 10sp size and
        // selectable text are applied after show().
        dialog.show();
        ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        ((TextView)dialog.findViewById(android.R.id.message)).setTextIsSelectable(true);
    }
}
