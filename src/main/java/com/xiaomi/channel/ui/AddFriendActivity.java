/*
 * Checks a friend-add request and hands it to AddContactTask. onCreate reads the target account,
 * nick, refer and buddy type (5 when absent) from the intent. It finishes with a toast when the
 * target is the current user or the type is 1, 12 or 114. Otherwise it runs the task and finishes
 * with RESULT_OK, plus a boolean EXTRA_RESULT that is true only when the task reports 0. The class
 * also holds the intent extra keys and refer codes other screens use; AddContactValidateActivity
 * reads its extras through these keys.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.utils.relationutils.AddContactTask;

/**
 * Any one using this activity must provide refer info.
 */
public class AddFriendActivity extends BaseActivity {
    /**
     * AddContactValidateActivity reads EXTRA_ACCOUNT, EXTRA_REFER, EXTRA_SVMSG and EXTRA_HI_STRING
     * through these same constants, so renaming a value changes both screens.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_NICK = "nick";
    public static final String EXTRA_REFER = "refer";

    public static final String EXTRA_TYPE = "type";
    /**
     * Filled in by onCreate's callback as a boolean, not as the raw result code.
     */
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_SVMSG = "svmsg";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_HI_STRING = "hi_string";

    // 未知来源，默认
    public static final String REFER_UNKNOWN = "unk2";
    // 联系人共同好友
    public static final String REFER_COMM_FRI = "n_mf";
    /**
     * Same value as REFER.VOTE in the nested class.
     */
    public static final String REFER_VOTE = "poll";
    // 从陌生人搜索加为关注
    public static final String REFER_SEARCH = "sch2";
    // 联系人周边搜索
    public static final String REFER_LBS = "np";
    // 联系人周边账户
    public static final String REFER_LBS_NAMECARD = "np";
    // 推荐好友
    public static final String REFER_RECOMMEND_FRIEND = "o";
    // 同学推荐
    public static final String REFER_SUG_CLSMT = "fd_rd_cm";
    // 同事推荐
    public static final String REFER_SUG_COLG = "fd_rd_cg";
    // 比你熟的朋友
    public static final String REFER_SUG_KNOW_ME = "fd_rd_ct";
    // 对话
    public static final String REFER_CONV = "a";
    // 对话界面名片分享加好友
    public static final String REFER_CARD = "cs";
    // 点击头像加为好友
    public static final String REFER_SNS = "n";
    // 扫描名片
    public static final String REFER_BARCODE = "sch_qr2";
    // 微博好友
    public static final String REFER_SINA = "swb";
    // 人人好友
    public static final String REFER_RENREN = "rrw";
    /**
     * Holds "fc", the same value as REFER_WALL_LIKE and REFER.DYNAMIC, so these sources cannot be
     * told apart by their refer value.
     */
    public static final String REFER_WALL = "fc";
    // 动态加为好友
    public static final String REFER_WALL_LIKE = "fc";
    // 收藏加为好友
    public static final String REFER_COLLECTION = "clt";
    // 查看相关公群加为好友
    public static final String REFER_GROUP = "mgc";
    // 相同公群加为好友
    public static final String REFER_MUC_IN_GROUP = "msoc";
    // 发现界面摇一摇
    public static final String REFER_SHAKE = "sk";
    // 发现界面可能认识的人
    public static final String REFER_RECOMMEND = "fd_rd_df";
    // 引导注册同班同学
    public static final String REFER_GUIDE_CLASSMATES = "j";
    // 引导注册同事
    public static final String REFER_GUIDE_WORKER = "k";
    public static final String REFER_MIBA_NOTICE = "miba_notice";
    /**
     * Read from EXTRA_TYPE. The values 1, 12 and 114 stop the flow as already added; any other
     * value is passed to AddContactTask.
     */
    private int mBuddyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetUUID = getIntent().getStringExtra(AddFriendActivity.EXTRA_ACCOUNT);
        String nick = getIntent().getStringExtra(AddFriendActivity.EXTRA_NICK);
        String refer = getIntent().getStringExtra(AddFriendActivity.EXTRA_REFER);
        // A missing EXTRA_TYPE becomes 5, which is not one of the already-added values, so the add
        // proceeds.
        mBuddyType = getIntent().getIntExtra(AddFriendActivity.EXTRA_TYPE, 5);

        // 不能添加自己
        XiaoMiJID jid = XiaoMiJID.getInstance(this);
        // The check is uuid.equals(targetUUID), so a null target account is not caught here and
        // goes on to the task.
        String uuid = jid.getUUID();
        if (uuid.equals(targetUUID)) {
            Toast.makeText(AddFriendActivity.this, R.string.self_add_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 已是好友或已订阅
        if (1 == mBuddyType || 12 == mBuddyType || 114 == mBuddyType) {
            // The nick fills the format string, so a missing EXTRA_NICK shows whatever the
            // formatter prints for null.
            Toast.makeText(AddFriendActivity.this, getString(R.string.duplicate_add_error, nick), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The second argument is always the empty string here; the refer is passed exactly as
        // received, null included.
        AddContactTask task = new AddContactTask(this, targetUUID, "", refer, mBuddyType);
        task.setCallBack(new AddContactTask.AddContactCallback() {
            @Override
            public void onAddContactResult(int result) {
                Intent intent = new Intent();
                // Only a result of 0 maps to true. RESULT_OK is set either way, so callers must
                // read EXTRA_RESULT to learn the outcome.
                intent.putExtra(AddFriendActivity.EXTRA_RESULT, result == 0);
                AddFriendActivity.this.setResult(RESULT_OK, intent);
                AddFriendActivity.this.finish();
            }

        });
        task.execute();
    }

    /**
     * A second table of refer codes. Several values repeat top-level constants: for example,
     * SEARCH and REFER_SEARCH are both "sch2", and DIS_NEARBY matches REFER_LBS as "np".
     */
    public static final class REFER {
        public static final String NEARBY_UNION = "Nearby_union";
        public static final String HAS_MY_NUMBER = "hmc";
        public static final String COLLECTION = "clt";
        public static final String NEW_FRIE_WEIBO = "n_f_swb";
        public static final String NEW_FRIE_RENREN = "n_f_rrw";
        public static final String NEW_FRIE_HAS_MY_NUM = "n_f_ct";
        public static final String MULTI_CHAT = "mgc";
        public static final String GROUP_IN_THESAME = "msoc";
        public static final String GROUP_STRANGER = "ssoc";
        public static final String DYNAMIC = "fc";
        public static final String VOTE = "poll";
        public static final String SEARCH = "sch2";
        public static final String NAME_CARD_SHARE = "cs";
        public static final String SAY_HI = "say_h";
        public static final String DIS_REC_HAS_MY_NUMBER = "fd_rd_ct";
        public static final String DIS_REC_SAME_GROUP = "fd_rd_mg";
        public static final String DIS_REC_COLLEAGE = "fd_rd_cg";
        public static final String DIS_REC_CLASSMATE = "fd_rd_cm";
        public static final String DIS_REC_SAME_FRIE = "n_mf";
        public static final String DIS_MK = "n_mk";
        public static final String DIS_NEARBY = "np";
        public static final String DIS_GOOUT = "fd_m_np";
        public static final String DIS_MORE_HAND = "sk";
        public static final String DIS_REC = "fd_rd_df";
        public static final String SCAN_BAR_CODE = "sch_qr2";
        public static final String UNKNOWN = "unk2";
        public static final String PHONE_MATCH = "phonematch";
        public static final String RENREN_FRIE = "rrw";
        public static final String WEIBO_FRIE = "swb";
        public static final String VERIFY = "fcom";
        public static final String PERSON_UNION = "Person_Union";
        public static final String UNION_SHARE = "Union_share";
        public static final String UNION_PROFILE = "Union_profile";
        public static final String UNION_QRCODE = "Union_qrcode";
        public static final String UNION_SEARCH = "Union_search";
        public static final String UNION_NEARBY = "Union_nearby";
        public static final String UNION_FRIENDS = "Union_friends";
        public static final String UNION_TYPE = "Union_type";
        public static final String VIP_TYPE = "Vip_type";
        public static final String VOTE_SHARE = "Vote_share";

        public static final String VIP_TOP = "Vip_top";
        public static final String VIP_SHARE = "Vip_share";
        public static final String VIP_WEBVIEW = "Vip_webview";
        public static final String VIP_QRCODE = "Vip_qrcode";
        public static final String VIP_SEARCH = "Vip_search";

    }

}
