/*
 * Entry point for adding a contact. It rejects adding oneself and any account whose buddy type is
 * 1 or 101; otherwise it runs AddContactTask and returns the task's outcome. It sets no content
 * view. Every path ends in finish, and on the task path that happens only when the callback fires.
 * Its EXTRA_ keys and refer codes are also read by AddContactValidateActivity, which takes the
 * account, refer, greeting and SV message from the same keys.
 */
package com.xiaomi.channel.sixin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.relationutils.AddContactTask;

public class AddFriendActivity extends BaseActivity {

    /**
     * Intent extra keys: EXTRA_ACCOUNT, EXTRA_REFER, EXTRA_HI_STRING and EXTRA_SVMSG are also read
     * by AddContactValidateActivity, and EXTRA_RESULT carries this activity's boolean outcome back
     * to the caller.
     */
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_NICK = "nick";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_REFER = "refer";
    public static final String EXTRA_HI_STRING = "hi_string";
    public static final String EXTRA_SVMSG = "svmsg";
    public static final String EXTRA_TYPE="type";

    
    /**
     * Source codes passed as the refer value of a request. Some share a value, such as REFER_LBS
     * and REFER_LBS_NAMECARD ("np") or REFER_WALL_LIKE and REFER_WALL ("fc"), so the receiver
     * cannot tell those sources apart.
     */
    public static final String REFER_RECOMMEND = "fd_rd_df"; // 推荐
    public static final String REFER_RECOMMEND_FRIEND = "o"; // 推荐好友
    public static final String REFER_SEARCH = "sch2"; // 搜索
    public static final String REFER_WALL_LIKE = "fc";// 动态
    public static final String REFER_GUIDE_CLASSMATES = "j"; // 来自引导同学
    public static final String REFER_GUIDE_WORKER = "k"; // 来自引导同事
    public static final String REFER_COMM_FRI = "n_mf"; // 共同好友
    public static final String REFER_LBS = "np"; // 附近的人加好友
    public static final String REFER_LBS_NAMECARD = "np"; // 附近的人加好友(朋友名片)
    public static final String REFER_GROUP = "mgc"; // 群加好友
    public static final String REFER_CARD = "cs"; // 名片分享（二维码成为好友）
    public static final String REFER_WALL = "fc"; // 公告加好友
    public static final String REFER_RENREN = "rrw"; // 人人网加好友
    public static final String REFER_SINA = "swb"; // 微博好友
    public static final String REFER_SNS = "n"; // 趣聊好友
    public static final String REFER_BARCODE = "sch_qr2"; // 二维码扫描
    public static final String REFER_SHAKE = "sk"; // 摇一摇（打招呼面板）
    public static final String REFER_SUG_COLG = "fd_rd_cg"; // 同事推荐
    public static final String REFER_SUG_CLSMT = "fd_rd_cm"; // 同学推荐
    public static final String REFER_SUG_KNOW_ME = "fd_rd_ct"; // 通讯录推荐
    /**
     * Also the fallback that AddContactValidateActivity sends when its refer extra is empty.
     */
    public static final String REFER_UNKNOWN = "unk2";// 未知来源
    public final static String REFER_CONV = "a";
    public final static String REFER_MUC_IN_GROUP = "msoc"; // 同群中的人
    public static final String REFER_VOTE = "poll"; // 投票
    public static final String REFER_COLLECTION = "clt";
    public static final String REFER_MIBA_NOTICE = "miba_notice";

    /**
     * Grouped refer codes. Many repeat a top-level value; for example, SEARCH equals REFER_SEARCH
     * ("sch2") and UNKNOWN equals REFER_UNKNOWN ("unk2"), so either name yields the same string.
     */
    public static final class REFER {
        public static final String UNKNOWN = "unk2"; // 未知
        public static final String SEARCH = "sch2"; // 在搜索中添加好友
        public static final String DYNAMIC = "fc"; // 来自我或者他人的所发动态的【赞】
        public static final String DIS_MK = "n_mk"; // 发现-米客
        public static final String DIS_NEARBY = "np"; // 发现-附近
        public static final String DIS_GOOUT = "fd_m_np"; // 发现-允许公开上线
        public static final String DIS_MORE_HAND = "sk"; // 发现-摇一摇
        public static final String DIS_REC = "fd_rd_df"; // 发现-资料--推荐
        public static final String DIS_REC_CLASSMATE = "fd_rd_cm"; // 发现-资料--推荐-推荐同学
        public static final String DIS_REC_COLLEAGE = "fd_rd_cg"; // 发现-资料--推荐-推荐同事
        public static final String DIS_REC_HAS_MY_NUMBER = "fd_rd_ct"; // 发现-资料--推荐-通讯录里的朋友
        public static final String DIS_REC_SAME_FRIE = "n_mf"; // 发现-资料--推荐-共同好友
        public static final String DIS_REC_SAME_GROUP = "fd_rd_mg"; // 发现-资料--推荐-同组
        public static final String VERIFY = "fcom"; // 来自验证消息
        public static final String GROUP_IN_THESAME = "msoc"; // 来自同群中的人
        public static final String GROUP_STRANGER = "ssoc"; // 来自群中(陌生人)
        public static final String RENREN_FRIE = "rrw"; // 来自人人好友
        public static final String WEIBO_FRIE = "swb"; // 来自微博好友
        public static final String PHONE_MATCH = "phonematch";// 来自发现好友(优聊好友 手机通讯录匹配 )
        public static final String COLLECTION = "clt";
        public static final String UNION_FRIENDS = "Union_friends";
        public static final String UNION_NEARBY = "Union_nearby";
        public static final String UNION_PROFILE = "Union_profile";
        public static final String UNION_QRCODE = "Union_qrcode";
        public static final String UNION_SEARCH = "Union_search";
        public static final String UNION_SHARE = "Union_share";
        public static final String UNION_TYPE = "Union_type";
        public static final String VIP_QRCODE = "Vip_qrcode";
        public static final String VIP_SEARCH = "Vip_search";
        public static final String VIP_SHARE = "Vip_share";
        public static final String VIP_WEBVIEW = "Vip_webview";
        public static final String VIP_TYPE = "Vip_type";
        public static final String VIP_TOP = "Vip_top";
        public static final String HAS_MY_NUMBER = "hmc";
        public static final String MULTI_CHAT = "mgc";
        public static final String NAME_CARD_SHARE = "cs";
        public static final String NEARBY_UNION = "Nearby_union";
        public static final String NEW_FRIE_HAS_MY_NUM = "n_f_ct";
        public static final String NEW_FRIE_RENREN = "n_f_rrw";
        public static final String NEW_FRIE_WEIBO = "n_f_swb";
        public static final String PERSON_UNION = "Person_Union";
        public static final String SAY_HI = "say_h";
        public static final String SCAN_BAR_CODE = "sch_qr2";
        public static final String VOTE = "poll";
        public static final String VOTE_SHARE = "Vote_share";
    }

    /**
     * Read from EXTRA_TYPE with a default of 0, so a missing extra takes the add path.
     */
    private int mBuddyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        final String nick = getIntent().getStringExtra(EXTRA_NICK);
        final String refer = getIntent().getStringExtra(EXTRA_REFER);
        mBuddyType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // An account equal to the user's own UUID shows a toast and finishes without setting any
        // result.
        if (MLAccount.getInstance().getUUID().equals(account)) {
            Toast.makeText(this, R.string.self_add_error,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // buddy types 1 and 101 are already contacts
        if ((1 != mBuddyType)
                && (101 != mBuddyType)) {

            // The refer is passed through as given, and it is null when the extra is absent; the
            // empty string argument is fixed.
            AddContactTask mAddContactTask = new AddContactTask(this, account,
                    "", refer ,mBuddyType);
            mAddContactTask.setCallBack(new AddContactTask.AddContactCallback() {

                @Override
                public void onAddContactResult(int result) {

                    // The result extra is true only when the task reports 0; any other code, for
                    // example 1, sends false. RESULT_OK is set either way, so callers must read
                    // EXTRA_RESULT to learn the outcome.
                    Intent i = new Intent();
                    i.putExtra(EXTRA_RESULT, result == 0);
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
            AsyncTaskUtils.exe(0, mAddContactTask);
        } else {
            // The nick extra fills the message's format argument, and no result is set before
            // finish.
            Toast.makeText(this, getString(R.string.duplicate_add_error, nick), Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

}
