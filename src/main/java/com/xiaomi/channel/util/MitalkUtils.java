/*
 * Routes a custom-scheme Uri to a screen based on its host. processMitalkUri compares the host
 * without regard to case against the ACTION_ constants. Most matching branches record a numeric
 * action code through MiliaoStatistic and build an Intent from the query parameters named by the
 * PARAMS_ constants. A single startActivity at the end launches that Intent when one was built.
 * The namecard, my_namecard and control branches open their screens themselves and leave the
 * Intent null, and a missing or malformed parameter also leaves it null, so nothing opens.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.sixin.SixinSettingActivity;
import com.xiaomi.channel.game.activity.GameDetailActivity;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.SyncHistoryMessageActivity;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.vote.activity.VoteActivity;
import com.xiaomi.channel.ui.muc.CreateMucAddInfoActivity;
import com.xiaomi.channel.mucinfo.datas.MucAdv;
import com.xiaomi.channel.mucinfo.activity.MucAdvListActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.ui.muc.MucSquareActivity;
import com.xiaomi.channel.webview.MiTalkProcessor;
import com.xiaomi.channel.webview.UrlChecker;

import java.net.URLDecoder;

/***
 * 用于处理mitalk://中相关的功能
 */
public class MitalkUtils {

    public final static String ACTION_MUC_PROFILE = "muc_profile";
    public final static String ACTION_MUC_CREATE = "muc_create";
    public final static String ACTION_MUC_RECOMMEND = "muc_recommend";
    public final static String ACTION_MUC_COMPOSE = "muc_compose";
    public final static String ACTION_MUC_INVITE = "muc_invite";
    public final static String ACTION_NAMECARD = "namecard";
    public final static String ACTION_MY_NAMECARD = "my_namecard";
    public final static String ACTION_MUC_TOPIC = "muc_topic";
    public final static String ACTION_SYNC_HISTORY_MESSAGE = "sync_history_message";
    public final static String ACTION_VIEW_VOTE = "view_vote";
    public final static String ACTION_SIXIN_SETTING = "sixin_setting";
    public final static String ACTION_GAME_DETAIL = "game_detail";
    public final static String ACTION_WEBVIEW = "webview";
    public final static String ACTION_CONTROL = "control";


    public final static String PARAMS_MUC_ID = "muc_id";
    public final static String PARAMS_USER_ID = "user_id";
    public final static String PARAMS_TITLE = "title";
    public final static String PARAMS_HISTORY_ID = "history_id";
    public final static String PARAMS_TOPIC = "topic";
    public final static String PARAMS_TYPE = "type";
    public final static String PARAMS_GAME_ID = "game_id";
    public final static String PARAMS_URL = "url";

    public final static String PARAMS_CATEGORY_ID = "category_id";
    public final static String PARAMS_CATEGORY_NAME = "category_name";
    public final static String PARAMS_GAME_LABEL_ID = "game_label_id";
    public final static String PARAMS_GAME_LABEL_NAME = "game_label_name";
    public final static String PARAMS_GAME_NAME = "game_name";

    /**
     * A null uri or an unknown host does nothing; the action codes passed to recordAction are used
     * as given.
     */
    public static void processMitalkUri(Uri uri, Activity context) {
        if (uri != null) {
            String host = uri.getHost();
            Intent intent = null;
            if (ACTION_MUC_PROFILE.equalsIgnoreCase(host)) {
                MiliaoStatistic.recordAction(context, 5147);
                String mucId = uri.getQueryParameter(PARAMS_MUC_ID);
                // Without a muc_id no screen opens, though the action is still recorded.
                if (!TextUtils.isEmpty(mucId)) {
                    intent = new Intent(context, MucSettingActivity.class);
                    intent.putExtra("group_Id", mucId);
                }
            } else if (ACTION_MUC_CREATE.equalsIgnoreCase(host)) {
                MiliaoStatistic.recordAction(context, 5148);
                intent = new Intent(context, CreateMucAddInfoActivity.class);
            } else if (ACTION_MUC_RECOMMEND.equalsIgnoreCase(host)) {
                MiliaoStatistic.recordAction(context, 5149);
                intent = new Intent(context, MucSquareActivity.class);
            } else if (ACTION_MUC_COMPOSE.equalsIgnoreCase(host)) {
                MiliaoStatistic.recordAction(context, 5150);
                String mucId = uri.getQueryParameter(PARAMS_MUC_ID);
                // The muc_id is first turned into an account string, and the compose screen opens
                // only if that string is non-empty.
                String account = JIDUtils.formatMucAccount(mucId);
                if (!TextUtils.isEmpty(account)) {
                    intent = MucComposeMessageActivity.createIntent(context, account);
                }
            } else if (ACTION_MUC_INVITE.equalsIgnoreCase(host)) {
                // 不做处理
            } else if (ACTION_NAMECARD.equalsIgnoreCase(host)) {
                String uuid = uri.getQueryParameter(PARAMS_USER_ID);
                String type = uri.getQueryParameter(PARAMS_TYPE);
                if (!TextUtils.isEmpty(uuid)) {
                    // A type of "vip" opens the VIP profile for the full name built from the user
                    // id; any other or missing type opens the normal profile.
                    if ("vip".equalsIgnoreCase(type)) {
                        MiliaoStatistic.recordAction(context, 5152);
                        NewVipProfileActivity.startVipProfile(context,
                                JIDUtils.getFullSmtpName(uuid), "", "");
                    } else {
                        MiliaoStatistic.recordAction(context, 5153);
                        UserProfileFactory.startUserProfile(context, uuid, "");
                    }
                }
            } else if (ACTION_MY_NAMECARD.equalsIgnoreCase(host)) {
                MiliaoStatistic.recordAction(context, 2801);
                UserProfileFactory.startSelfUserProfile(context);
            } else if (ACTION_MUC_TOPIC.equalsIgnoreCase(host)) {
                MiliaoStatistic.recordAction(context, 5154);
                String key = uri.getQueryParameter(PARAMS_HISTORY_ID);
                String topic = uri.getQueryParameter(PARAMS_TOPIC);
                if (!TextUtils.isEmpty(key)) {
                    try {
                        MucAdv adv = new MucAdv();
                        // A history_id that is not an integer throws before the Intent is
                        // assigned, so intent stays null and nothing opens.
                        adv.id = Integer.valueOf(key);
                        adv.title = topic;
                        intent = new Intent(context, MucAdvListActivity.class);
                        intent.putExtra("key_muc_adv", adv);
                        intent.putExtra("key_is_showhistory", true);
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }
            } else if (ACTION_SYNC_HISTORY_MESSAGE.equalsIgnoreCase(host)) {
                MiliaoStatistic.recordAction(context, 5155);
                intent = new Intent(context, SyncHistoryMessageActivity.class);
            } else if (ACTION_VIEW_VOTE.equalsIgnoreCase(host)) {
                intent = new Intent(context, VoteActivity.class);
            } else if (ACTION_SIXIN_SETTING.equalsIgnoreCase(host)) {
                intent = new Intent(context, SixinSettingActivity.class);
            } else if (ACTION_GAME_DETAIL.equalsIgnoreCase(host)) {
                String gameId = uri.getQueryParameter(PARAMS_GAME_ID);
                if (!TextUtils.isEmpty(gameId)) {

                    intent = new Intent(context, GameDetailActivity.class);
                    try {
                        // A game_id that does not parse resets intent to null, so a bad id
                        // launches nothing.
                        long gid = Long.valueOf(gameId);
                        intent.putExtra("extra_game_id", gid);
                    } catch (Exception e) {
                        MyLog.e(e);
                        intent = null;
                    }
                }
            } else if (ACTION_WEBVIEW.equalsIgnoreCase(host)) {
                String rawUrl = uri.getQueryParameter(PARAMS_URL);
                // The web page opens only when UrlChecker accepts the url; otherwise the link is
                // ignored.
                if (new UrlChecker().isInWhiteList(rawUrl)) { // 只打开安全域名的网页
                    String url = rawUrl;
                    String title = uri.getQueryParameter(PARAMS_TITLE);
                    intent = new Intent(context, MLWebViewActivity.class);
                    intent.putExtra("extra_url", url);
                    // A missing title is sent as an empty string rather than null.
                    if (title == null) {
                        title = "";
                    }
                    intent.putExtra("extra_owner_name", title);
                }
            } else if (ACTION_CONTROL.equalsIgnoreCase(host)) {
                // Hands the whole uri string to MiTalkProcessor and leaves intent null.
                MiTalkProcessor.processUrl(context, uri.toString());
            }

            // The one launch point for every branch that built an Intent.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }
}
