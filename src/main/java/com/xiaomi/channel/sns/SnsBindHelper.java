package com.xiaomi.channel.sns;

import android.app.Activity;

import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

/**
 * Binds the user's Sina Weibo account to the Xiaomi account: Sina authorization first, then the
 * bind request with the returned access token, as ComposeMessageActivity.bindSinaWeibo and
 * DynamicListActivity do. Written from its caller AddEntryActivity.onWeiboClick, which passes a
 * listener to hear when the binding is done; the activity must forward its onActivityResult to
 * SinaAuthorize.
 */
public class SnsBindHelper {

    public static void bindWeibo(final Activity activity, final Sns.SnsListener listener) {
        SinaAuthorize.getInstance().authorize(activity, new AuthCompleteListener<SinaAccount, Void>() {

            @Override
            public Void OnAuthCompleteListener(SinaAccount data) {
                String uuid = XiaoMiJID.getInstance().getUUID();
                Sns.BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(activity,
                        uuid, "SINA_WEIBO", "", data.getAccessToken(), "", false,
                        listener);
                AsyncTaskUtils.exe(2, bindSnsTask);
                return null;
            }
        });
    }
}
