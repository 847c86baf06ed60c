/*
 * Trampoline activity that turns an incoming intent action into a launch of another screen. The
 * compose, conversation-list and share actions are forwarded with their extras to
 * XMMainTabActivity. The "force.touch" actions first require an account, then open the contact
 * picker, the user's barcode, or the barcode scanner. Static helpers build intents that target
 * this activity, so callers go through processIntent. onCreate finishes immediately unless
 * isDelayFinish is set by the start-chat action. In that case finishing waits for onActivityResult
 * and, while a group is being created, for the MucManager callbacks, which isWaitingFinish tracks.
 */
package com.xiaomi.channel.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.barcodescanner.CaptureActivity;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class JumpActivity extends Activity {

    public static final String TAG = "JumpActivity";

    public static final String ACTION_OPEN_COMPOSE_MESSAGE = "open_compose_message";
    public static final String ACTION_OPEN_MAIN_CONVERSATION_LIST = "open_main_conversion_list";
    public static final String ACTION_GOTO_MY_BARCODE = "com.xiaomi.channel.force.touch.myBarcode";
    public static final String ACTION_START_CHAT = "com.xiaomi.channel.force.touch.startChat";
    public static final String ACTION_CAPTURE_BARCODE = "com.xiaomi.channel.force.touch.capture.barcode";

    private MLProgressDialog mDialog;

    /**
     * Set only for the start-chat action, so the activity stays alive to receive the picker's
     * result instead of finishing in onCreate.
     */
    private boolean isDelayFinish = false;
    /**
     * True from onPreCreate until onCreateFinish's posted runnable or onCreateCanceled runs; while
     * set, onActivityResult does not finish the activity.
     */
    private boolean isWaitingFinish = false;

    private ShareTask mShareTask;

    public void setShareTask(ShareTask shareTask) {
        this.mShareTask = shareTask;
    }

    public ShareTask getShareTask() {
        return mShareTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processIntent(getIntent());

        // processIntent may already have called finish (no account), so isFinishing avoids a
        // second finish.
        if (!isFinishing() && !isDelayFinish) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance handles the new action as well; unlike onCreate, no finish follows
        // here.
        processIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void processIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_OPEN_COMPOSE_MESSAGE.equals(action)) {
                startActivity(getMainActivityIntent(ACTION_OPEN_COMPOSE_MESSAGE, intent.getExtras()));
            } else if (ACTION_OPEN_MAIN_CONVERSATION_LIST.equals(action)) {
                startActivity(getMainActivityIntent(ACTION_OPEN_MAIN_CONVERSATION_LIST, intent.getExtras()));
            } else if ("com.xiaomi.channel.share".equals(action)) {
                startActivity(getMainActivityIntent("com.xiaomi.channel.share", intent.getExtras()));
            } else if (!TextUtils.isEmpty(action) && action.startsWith("com.xiaomi.channel.force.touch")) {
                // When no account exists, the check has already finished this activity and sent
                // the user to the main tab, so none of the branches run.
                if (checkHasXMAccountAndPassword()) {
                    if (ACTION_START_CHAT.equals(action)) {
                        isDelayFinish = true;
                        startChoosePeople();
                    } else if (ACTION_GOTO_MY_BARCODE.equals(action)) {
                        gotoMyBarcode();
                    } else if (ACTION_CAPTURE_BARCODE.equals(action)) {
                        startActivity(new Intent(this, CaptureActivity.class));
                    }
                }
            }
        }
    }

    /**
     * The whole bundle is copied, so compose extras such as extra_target reach XMMainTabActivity
     * unchanged; REORDER_TO_FRONT brings an existing main-tab instance forward.
     */
    private Intent getMainActivityIntent(String action, Bundle bundle) {
        Intent it = new Intent(this, XMMainTabActivity.class);
        if (!TextUtils.isEmpty(action)) {
            it.setAction(action);
        }
        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        return it;
    }

    /**
     * Short overloads fill key with "", msgSentTime with 0 and the finish flag with false.
     */
    public static void jumpComposeMessageFragment(Context mContext, long target, int buddyType) {
        JumpActivity.jumpComposeMessageFragment(mContext, target, buddyType, "", 0, false);
    }

    public static void jumpComposeMessageFragment(Context mContext, long target, int buddyType, boolean finishThenMainTabShowConversation) {
        JumpActivity.jumpComposeMessageFragment(mContext, target, buddyType, "", 0, finishThenMainTabShowConversation);
    }

    public static void jumpComposeMessageFragment(Context mContext, long uuid, int type, String key, long msgSentTime, boolean finishThenMainTabShowConversation) {
        Intent it = getJumpComposeMessageFragmentIntent(mContext, uuid, type, key, msgSentTime, finishThenMainTabShowConversation);
        mContext.startActivity(it);
    }

    public static Intent getJumpComposeMessageFragmentIntent(Context mContext, long target, int buddyType) {
        return JumpActivity.getJumpComposeMessageFragmentIntent(mContext, target, buddyType, "", 0, false);
    }

    /**
     * The intent targets JumpActivity itself: when it is launched, processIntent sees
     * ACTION_OPEN_COMPOSE_MESSAGE and forwards this same bundle to XMMainTabActivity.
     */
    public static Intent getJumpComposeMessageFragmentIntent(Context mContext, long target, int buddyType, String key, long msgSentTime, boolean finishThenMainTabShowConversation) {
        Intent it = new Intent(mContext, JumpActivity.class);
        it.setAction(ACTION_OPEN_COMPOSE_MESSAGE);
        Bundle extras = new Bundle();
        extras.putLong("extra_target", target);
        extras.putInt("extra_buddy_type", buddyType);
        extras.putString("extra_search_key", key);
        extras.putLong("extra_locate_locate_msg_sent_time", msgSentTime);
        extras.putBoolean("extra_finsh_then_main_tab_show_conversation", finishThenMainTabShowConversation);
        it.putExtras(extras);
        return it;
    }

    public static void jumpMainConversationList(Context mContext) {
        Intent intent = new Intent(mContext, JumpActivity.class);
        intent.setAction(ACTION_OPEN_MAIN_CONVERSATION_LIST);
        mContext.startActivity(intent);
    }

    /**
     * Same intent jumpMainConversationList starts, returned instead of launched.
     */
    public static Intent getJumpMainConversationListIntent(Context mContext) {
        Intent intent = new Intent(mContext, JumpActivity.class);
        intent.setAction(ACTION_OPEN_MAIN_CONVERSATION_LIST);
        return intent;
    }

    private void gotoMyBarcode() {
        // Looks up the current account's own cached buddy entry by its UUID and hands it to the
        // barcode screen as extra_be.
        UserBuddyForCache be = UserBuddyCache.getInstance().getUserBuddyForCache(MLAccount.getInstance().getUUIDAsLong());
        Intent mIntent = new Intent(this, GenBarcodeActivity.class);
        mIntent.putExtra("extra_be", be);
        startActivity(mIntent);
    }

    /**
     * On a missing account, this activity is finished before the main tab is started, and false
     * stops the caller's branch.
     */
    private boolean checkHasXMAccountAndPassword() {
        if (!MLAccount.hasXMAccountAndPassword()) {
            MyLog.v("checkHasXMAccountAndPassword no account");
            finish();
            Intent intent = new Intent(this, XMMainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Started for result with TOKEN_PICK_CONTACTS; onActivityResult routes the answer to
     * handleRequestCodeTokenPickContacts.
     */
    public void startChoosePeople() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        intent.putExtra("extra_selected_types", 2);

        intent.putExtra("extra_selected_mode", 1);
        intent.putExtra("ext_batch_select_title", getString(R.string.select_people_to_talk));
        intent.putExtra("extra_is_show_bottom_animation", true);
        intent.putExtra("extra_is_select_to_talk_mode", true);

        intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
        intent.putExtra("extra_is_show_header_friend_item_title", true);
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            handleRequestCodeTokenPickContacts(resultCode, data);
        }

        // The finish check runs after handling the result, so if group creation has already set
        // isWaitingFinish, the activity stays until a MucManager callback finishes it.
        if (isDelayFinish && !isWaitingFinish) {
            finish();
        }
    }

    private void handleRequestCodeTokenPickContacts(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MyLog.v(TAG + " handleRequestCodeTokenPickContacts RESULT_OK");
            if (data == null) {
                MyLog.v(TAG + " handleRequestCodeTokenPickContacts data == null");
            } else {
                // One pick opens a direct chat; several picks create a private group. For example,
                // three pairs produce a list of three UUID strings passed to createPrivateGroup.
                BuddyPair[] buddyPairs = BuddyPair.parseBuddyPairArray(data.getParcelableArrayExtra("ext_sel_recips"));
                if (buddyPairs != null && buddyPairs.length > 0) {
                    if (buddyPairs.length == 1) {
                        jumpComposeMessageFragment(this, buddyPairs[0].getUuid(), buddyPairs[0].getBuddyType());
                    } else {

                        List<String> uuidList = new ArrayList<String>();
                        for (BuddyPair b : buddyPairs) {
                            uuidList.add(String.valueOf(b.getUuid()));
                        }

                        MucManager.OnCreateMucFinishListener listener = new MucManager.OnCreateMucFinishListener() {
                            @Override
                            public void onPreCreate() {
                                isWaitingFinish = true;
                                // Showing the dialog is posted to the global UI handler, so it
                                // runs on that handler's thread whichever thread calls
                                // onPreCreate.
                                GlobalData.getGlobalUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialog = MLProgressDialog.show(JumpActivity.this, null, GlobalData.app().getString(R.string.group_creating));
                                    }
                                });

                            }

                            @Override
                            public void onCreateFinish(final boolean isSuccess, final String info) {
                                //设置进度条消失
                                GlobalData.getGlobalUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs later on the UI handler: it dismisses the dialog,
                                        // clears the waiting flag, and finishes if this was a
                                        // delayed-finish launch.
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        isWaitingFinish = false;
                                        if (!isFinishing() && isDelayFinish) {
                                            finish();
                                        }
                                    }
                                });

                                if (isSuccess) {
                                    //成功后处理
                                    if (!TextUtils.isEmpty(info)) {
                                        // The returned info holds the group id with a tail; the
                                        // tail is stripped, the rest is parsed as a long, and the
                                        // group chat is opened with buddy type 1.
                                        JumpActivity.jumpComposeMessageFragment(JumpActivity.this, Long.valueOf(MucInfoUtils.removeMucOrGroupTail(info)), 1);
                                    } else {
                                        // A success with empty info still shows the
                                        // network-failure toast, since there is no id to open.
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(R.string.muc_create_failed_by_networking);
                                            }
                                        });
                                    }
                                } else {
                                    //创建失败
                                    if (!TextUtils.isEmpty(info)) {
                                        // On failure, the server-supplied info text is shown as
                                        // the toast when present; otherwise the generic network
                                        // message is shown.
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(info);
                                            }
                                        });
                                    } else {
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(R.string.muc_create_failed_by_networking);
                                            }
                                        });
                                    }
                                }

                                // isWaitingFinish is reset only when the posted runnable above
                                // runs, so this finishes only if that already happened; otherwise
                                // the runnable's own check does the finishing.
                                if (!isFinishing() && isDelayFinish && !isWaitingFinish) {
                                    finish();
                                }

                            }

                            @Override
                            public void onCreateCanceled() {
                                // Cancellation clears the flag and finishes directly, without
                                // posting to the UI handler.
                                isWaitingFinish = false;
                                if (!isFinishing() && isDelayFinish) {
                                    finish();
                                }
                            }
                        };

                        // 使用回调接口创建群
                        MucManager.getInstance().createPrivateGroup(this, uuidList, null, listener);
                    }
                } else {
                    MyLog.v(TAG + " handleRequestCodeTokenPickContacts buddyPairs.length == 0");
                }
            }
        } else {
            // A cancelled or failed pick is only logged; onActivityResult then finishes a
            // delayed-finish launch.
            MyLog.v(TAG + " handleRequestCodeTokenPickContacts resultCode == " + resultCode);
        }
    }

}
