/*
 * Holds the notification settings shown by IManagerNewMessageView and keeps them in step with
 * local preferences and a server upload. The constructor reads every flag from Prefs and pushes
 * them to the view. It then runs a background server fetch, after which it re-reads Prefs and
 * rebinds on the main thread. When a switch reports a change through onCheckedChanged, the
 * matching flag and its preference key go to toggleSettingValueAsync. That method uploads the
 * flipped value off the main thread, then on the main thread saves it, updates the field and
 * re-sets the switch. Only one upload runs at a time, guarded by mHasToggleRequestFlying.
 */
package com.xiaomi.channel.main.myinfo.notify;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.CompoundButton;

import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.base.presenter.BasePresenter;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.PhoneContacts.group.ContactGroups;
import com.evteria.live.main.R;
import com.xiaomi.channel.api.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ManagerNewMessagePresenter extends BasePresenter implements CompoundButton.OnCheckedChangeListener {

    private static final String OPENED = "1";
    private static final String CLOSED = "0";

    public static final String TAG = "ManagerNewMessagePresenter";

    private IManagerNewMessageView mView;
    private Context mContext;

    /**
     * Each mIs flag mirrors one preference key read in syncLocalSettingValue and is the value
     * switches are compared against in onCheckedChanged. It changes only in that method or when a
     * toggle finishes.
     */
    private boolean mIsNoDisturbOpened;

    private boolean mIsMessageDetailOpened;

    private boolean mIsVoiceOpened;
    private boolean mIsVibrateOpened;

    private boolean mIsCallSoundOpened;
    private boolean mIsCallVibrateOpened;

    private boolean mIsBunnyMessage;

    private boolean mIsGreetingOpened;

    private boolean mIsCallNotifyOpened;

    /**
     * True from the start of an upload until its result or error arrives on the main thread; while
     * it is set, further toggles are refused.
     */
    private boolean mHasToggleRequestFlying = false;

    /**
     * Starts true but is overwritten by the first syncLocalSettingValue call in the constructor.
     */
    private boolean mIsBroadcastNotifyOpened = true;

    /**
     * The view must already hold its widgets, because bindAllSettingValue calls its setters before
     * this constructor returns; the server fetch starts only after the local values are on screen.
     */
    public ManagerNewMessagePresenter(@NonNull IManagerNewMessageView view) {
        mView = view;
        mContext = mView.getViewContext();
        syncLocalSettingValue();
        bindAllSettingValue();
        syncServerSettingValue();
    }

    /**
     * Defaults apply when a key is absent: no-disturb defaults to off and every other flag to on,
     * so with no stored keys all switches show on except no-disturb.
     */
    private void syncLocalSettingValue() {
        mIsNoDisturbOpened = Prefs.getBoolean2(mContext, "setting_noti_no_disturb", false);
        mIsMessageDetailOpened = Prefs.getBoolean2(mContext, "preference_new_message_notify_detail", true);
        mIsVoiceOpened = Prefs.getBoolean2(mContext, "preference_open_message_voice", true);
        mIsVibrateOpened = Prefs.getBoolean2(mContext, "preference_open_message_vibrate", true);
        mIsBunnyMessage = Prefs.getBoolean2(mContext, "preference_bunny_message_notify", true);
        mIsGreetingOpened = Prefs.getBoolean2(mContext, "pre_key_is_show_greet_notify", true);
        mIsCallNotifyOpened = Prefs.getBoolean2(mContext, "pref_enable_call_notify", true);
        mIsCallSoundOpened = Prefs.getBoolean2(mContext, "pref_enable_call_sound", true);
        mIsCallVibrateOpened = Prefs.getBoolean2(mContext, "pref_enable_call_vibrate", true);
        mIsBroadcastNotifyOpened = Prefs.getBoolean2(mContext, "pref_enable_broadcast_notify", true);
    }

    /**
     * The value returned by UserInfoManager.getPushSetting is not used, and the emitted null only
     * signals that the call has finished. The flags are then re-read from Prefs, so whatever that
     * call changes reaches the screen only through these preference keys.
     */
    private void syncServerSettingValue() {
        Observable.create(subscriber -> {
            UserInfoManager.getPushSetting();
            subscriber.onNext(null);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(o -> {
                            // Rebinding here, with the listeners already attached, starts no
                            // upload, because each switch then equals its freshly read flag and
                            // onCheckedChanged returns early.
                            syncLocalSettingValue();
                            bindAllSettingValue();
                        },
                        throwable -> MyLog.verboseWithTagAndThrowable(TAG, "syncServerSettingValue error from observable", throwable));
    }

    /**
     * Pushes every flag to the view; used at construction, after the server fetch, and to undo a
     * switch flip that was refused while an upload is in flight.
     */
    private void bindAllSettingValue() {
        mView.setNoDisturbChecked(mIsNoDisturbOpened);
        mView.setAggregationChecked(mIsMessageDetailOpened);
        mView.setVoiceChecked(mIsVoiceOpened);
        mView.setVibrateChecked(mIsVibrateOpened);
        mView.setBunnyMessageChecked(mIsBunnyMessage);
        mView.setGreetingOpenedChecked(mIsGreetingOpened);
        mView.setCallNotifyChecked(mIsCallNotifyOpened);
        mView.setCallSoundChecked(mIsCallSoundOpened);
        mView.setCallVibrateChecked(mIsCallVibrateOpened);
        mView.setBroadcastNotifyChecked(mIsBroadcastNotifyOpened);
    }

    private void toggleSettingValueAsync(boolean oldValue, String prefKey) {
        // A second toggle during an upload is refused: the toast asks the user to wait, and
        // rebinding restores the switch to its unchanged flag, e.g. a switch just flipped on snaps
        // back off.
        if (mHasToggleRequestFlying) {
            ToastHelper2.showText(mContext.getString(R.string.please_wait));
            bindAllSettingValue();
            return;
        }
        // Set on the main thread before subscribing, so a tap that arrives before the upload
        // finishes already sees it.
        mHasToggleRequestFlying = true;
        Observable.just(oldValue)
                // uploads the flipped value; the old value is kept when the upload fails
                .map(oldFlag -> UserInfoManager.uploadPushSetting(prefKey, !oldFlag) ? !oldFlag : oldFlag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(newFlag -> {
                    // Runs on the main thread. In every case a newFlag equal to the current flag
                    // means the upload failed, so an error toast is shown and the preference is
                    // left alone; otherwise the new value is stored. The field and switch are set
                    // to newFlag either way, which turns a failed flip back. E.g. no-disturb off,
                    // user switches it on: success gives true, which is saved and stays on;
                    // failure gives false, a toast, and the switch goes back off.
                    switch (prefKey) {
                        case "setting_noti_no_disturb":
                            if (mIsNoDisturbOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsNoDisturbOpened = newFlag;
                            mView.setNoDisturbChecked(mIsNoDisturbOpened);
                            break;
                        case "preference_new_message_notify_detail":
                            if (mIsMessageDetailOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsMessageDetailOpened = newFlag;
                            mView.setAggregationChecked(mIsMessageDetailOpened);
                            break;
                        case "preference_bunny_message_notify":
                            if (mIsBunnyMessage == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsBunnyMessage = newFlag;
                            mView.setBunnyMessageChecked(mIsBunnyMessage);
                            break;
                        case "preference_open_message_voice":
                            if (mIsVoiceOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsVoiceOpened = newFlag;
                            mView.setVoiceChecked(mIsVoiceOpened);
                            break;
                        case "preference_open_message_vibrate":
                            if (mIsVibrateOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsVibrateOpened = newFlag;
                            mView.setVibrateChecked(mIsVibrateOpened);
                            break;
                        case "pre_key_is_show_greet_notify":
                            if (mIsGreetingOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsGreetingOpened = newFlag;
                            mView.setGreetingOpenedChecked(mIsGreetingOpened);
                            // The greeting, call and broadcast cases also post a
                            // ContactGroups.ContactGroup event on the default EventBus; the
                            // no-disturb, detail, bunny, message voice and message vibrate cases
                            // do not.
                            EventBus.getDefault().post(new ContactGroups.ContactGroup());
                            break;
                        case "pref_enable_call_notify":
                            if (mIsCallNotifyOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsCallNotifyOpened = newFlag;
                            mView.setCallNotifyChecked(mIsCallNotifyOpened);
                            EventBus.getDefault().post(new ContactGroups.ContactGroup());
                            break;
                        case "pref_enable_call_sound":
                            if (mIsCallSoundOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsCallSoundOpened = newFlag;
                            mView.setCallSoundChecked(mIsCallSoundOpened);
                            EventBus.getDefault().post(new ContactGroups.ContactGroup());
                            break;
                        case "pref_enable_call_vibrate":
                            if (mIsCallVibrateOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsCallVibrateOpened = newFlag;
                            mView.setCallVibrateChecked(mIsCallVibrateOpened);
                            EventBus.getDefault().post(new ContactGroups.ContactGroup());
                            break;
                        case "pref_enable_broadcast_notify":
                            if (mIsBroadcastNotifyOpened == newFlag) {
                                ToastHelper2.showText(mContext.getString(R.string.toggle_setting_state_error));
                            } else {
                                Prefs.putBoolean2(mContext, prefKey, newFlag);
                            }
                            mIsBroadcastNotifyOpened = newFlag;
                            mView.setBroadcastNotifyChecked(mIsBroadcastNotifyOpened);
                            EventBus.getDefault().post(new ContactGroups.ContactGroup());
                            break;
                    }
                    // Cleared only after the flag and switch are updated, so the next toggle
                    // compares against the settled value.
                    mHasToggleRequestFlying = false;
                }, throwable -> {
                    // Cleared on error too, or every later toggle would be refused; the flags and
                    // preferences are left unchanged and the throwable is only logged.
                    mHasToggleRequestFlying = false;
                    MyLog.logThrowable(throwable);
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches by view id, and ids that match no branch do nothing. Each branch returns
        // early when the reported state equals the stored flag. That filters out the setChecked
        // calls made by bindAllSettingValue and by a toggle result, so they never start another
        // upload.
        int id = buttonView.getId();
        if (id == R.id.switch_btn_open_message_disturb) {
            // The row's visibility follows the switch before the equality check, so it also
            // updates when the switch is only being rebound.
            mView.setVibrateSoundItemVisibility(!isChecked);
            if (isChecked == mIsNoDisturbOpened) {
                return;
            }
            toggleSettingValueAsync(mIsNoDisturbOpened, "setting_noti_no_disturb");
        } else if (id == R.id.switch_btn_open_message_detail) {
            if (isChecked == mIsMessageDetailOpened) {
                return;
            }
            toggleSettingValueAsync(mIsMessageDetailOpened, "preference_new_message_notify_detail");
        } else if (id == R.id.switch_btn_open_message_voice) {
            // tag 1: message setting, tag 2: call setting
            int tag = (int) buttonView.getTag();
            if (tag == 1) {
                if (isChecked == mIsVoiceOpened) {
                    return;
                }
                toggleSettingValueAsync(mIsVoiceOpened, "preference_open_message_voice");
            } else if (tag == 2) {
                if (isChecked == mIsCallSoundOpened) {
                    return;
                }
                toggleSettingValueAsync(mIsCallSoundOpened, "pref_enable_call_sound");
            }
        } else if (id == R.id.switch_btn_open_message_vibrate) {
            // Same tag scheme as the voice branch: 1 selects the message vibrate flag and 2 the
            // call vibrate flag; any other tag does nothing.
            int tag = (int) buttonView.getTag();
            if (tag == 1) {
                if (isChecked == mIsVibrateOpened) {
                    return;
                }
                toggleSettingValueAsync(mIsVibrateOpened, "preference_open_message_vibrate");
            } else if (tag == 2) {
                if (isChecked == mIsCallVibrateOpened) {
                    return;
                }
                toggleSettingValueAsync(mIsCallVibrateOpened, "pref_enable_call_vibrate");
            }
        } else if (id == R.id.switch_open_bunny_disturb) {
            if (isChecked == mIsBunnyMessage) {
                return;
            }
            toggleSettingValueAsync(mIsBunnyMessage, "preference_bunny_message_notify");
        } else if (id == R.id.switch_greeting_disturb) {
            if (isChecked == mIsGreetingOpened) {
                return;
            }
            toggleSettingValueAsync(mIsGreetingOpened, "pre_key_is_show_greet_notify");
        } else if (id == R.id.switch_btn_open_call_notify) {
            if (isChecked == mIsCallNotifyOpened) {
                return;
            }
            toggleSettingValueAsync(mIsCallNotifyOpened, "pref_enable_call_notify");
        } else if (id == R.id.switch_btn_broadcast_notify){
            if (isChecked == mIsBroadcastNotifyOpened) {
                return;
            }
            toggleSettingValueAsync(mIsBroadcastNotifyOpened, "pref_enable_broadcast_notify");
        }
    }
}
