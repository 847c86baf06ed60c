/*
 * Routes a custom URI to a screen by matching its host, ignoring case, against the action
 * constants. A branch may record a statistic action, read query parameters and build an Intent for
 * the matching activity, and one final step starts that Intent only if a branch built one. Hosts
 * that only record statistics, or that match no constant, open nothing, while the control host
 * hands the whole URI string to MiTalkProcessor instead. A null URI does nothing.
 */
package com.xiaomi.channel.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.game.activity.GameDetailActivity;
import com.xiaomi.channel.ui.muc.CreateMucAddInfoActivity;
import com.xiaomi.channel.mucinfo.activity.MucAdvListActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.mucinfo.datas.MucAdv;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.vote.activity.VoteActivity;
import com.xiaomi.channel.webview.MiTalkProcessor;
import com.xiaomi.channel.webview.UrlChecker;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

public class MitalkUtils {
    /**
     * Host names recognized by processMitalkUri; the comparison ignores case, so MUC_PROFILE also
     * matches muc_profile.
     */
    public static final String ACTION_MUC_PROFILE = "muc_profile";
    public static final String ACTION_MUC_CREATE = "muc_create";
    public static final String ACTION_MUC_RECOMMEND = "muc_recommend";
    public static final String ACTION_MUC_COMPOSE = "muc_compose";
    public static final String ACTION_MUC_INVITE = "muc_invite";
    public static final String ACTION_NAMECARD = "namecard";
    public static final String ACTION_MY_NAMECARD = "my_namecard";
    public static final String ACTION_MUC_TOPIC = "muc_topic";
    public static final String ACTION_SYNC_HISTORY_MESSAGE = "sync_history_message";
    public static final String ACTION_SIXIN_SETTING = "sixin_setting";
    public static final String ACTION_GAME_DETAIL = "game_detail";
    public static final String ACTION_WEBVIEW = "webview";
    public static final String ACTION_CONTROL = "control";
    public static final String ACTION_VIEW_VOTE = "view_vote";

    /**
     * Query parameter keys read from the URI; unlike hosts, these are looked up by
     * Uri.getQueryParameter with exact case.
     */
    public static final String PARAMS_MUC_ID = "muc_id";
    public static final String PARAMS_USER_ID = "user_id";
    public static final String PARAMS_HISTORY_ID = "history_id";
    public static final String PARAMS_TOPIC = "topic";
    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_GAME_ID = "game_id";
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_CATEGORY_ID = "category_id";
    public static final String PARAMS_CATEGORY_NAME = "category_name";
    public static final String PARAMS_GAME_LABEL_ID = "game_label_id";
    public static final String PARAMS_GAME_LABEL_NAME = "game_label_name";
    public static final String PARAMS_GAME_NAME = "game_name";


    /**
     * activity must be non-null whenever a branch builds an Intent, since it is both the Intent's
     * context and the one that starts it.
     */
    public static void processMitalkUri(Uri uri, Activity activity) {
        if (uri != null) {
            String host = uri.getHost();
            // Stays null unless a branch builds a target; the single start at the end depends on
            // this.
            Intent intent = null;

            if (ACTION_MUC_PROFILE.equalsIgnoreCase(host)) { // muc_profile
                MiliaoStatistic.recordAction(activity, 5147);
                String mucId = uri.getQueryParameter(PARAMS_MUC_ID);
                // Without a muc_id the profile screen is not opened, though the statistic has
                // already been recorded.
                if (!TextUtils.isEmpty(mucId)) {
                    intent = new Intent(activity, MucSettingActivity.class);
                    intent.putExtra("group_Id", mucId);
                }
            } else if (ACTION_MUC_CREATE.equalsIgnoreCase(host)) { // muc_create
                MiliaoStatistic.recordAction(activity, 5148);
                intent = new Intent(activity, CreateMucAddInfoActivity.class);
            } else if (ACTION_MUC_RECOMMEND.equalsIgnoreCase(host)) { // muc_recommend
                MiliaoStatistic.recordAction(activity, 5149);
            } else if (ACTION_MUC_COMPOSE.equalsIgnoreCase(host)) { // muc_compose
                MiliaoStatistic.recordAction(activity, 5150);
                String mucId = uri.getQueryParameter(PARAMS_MUC_ID);
                String account = JIDUtils.formatMucAccount(mucId);
                if (!TextUtils.isEmpty(account)) {
                }
            } else if (ACTION_MUC_INVITE.equalsIgnoreCase(host)) { // muc_invite
            } else if (ACTION_NAMECARD.equalsIgnoreCase(host)) { // namecard
                String uuid = uri.getQueryParameter(PARAMS_USER_ID);
                String type = uri.getQueryParameter(PARAMS_TYPE);
                // The statistic is recorded only when user_id is present; a type of vip (any case)
                // picks one action id, and anything else, including a missing type, picks the
                // other.
                if (!TextUtils.isEmpty(uuid)) {
                    if ("vip".equalsIgnoreCase(type)) {
                        MiliaoStatistic.recordAction(activity, 5152);
                    } else {
                        MiliaoStatistic.recordAction(activity, 5153);
                    }
                }

            } else if (ACTION_MY_NAMECARD.equalsIgnoreCase(host)) { // my_namecard
                MiliaoStatistic.recordAction(activity, 2801);
            } else if (ACTION_MUC_TOPIC.equalsIgnoreCase(host)) { // muc_topic
                MiliaoStatistic.recordAction(activity, 5154);
                String key = uri.getQueryParameter(PARAMS_HISTORY_ID);
                String topic = uri.getQueryParameter(PARAMS_TOPIC);
                if (!TextUtils.isEmpty(key)) {
                    // history_id must parse as an int; e.g. "12a" throws NumberFormatException,
                    // which is logged and leaves intent null so nothing opens.
                    try {
                        MucAdv adv = new MucAdv();
                        adv.id = Integer.valueOf(key);
                        adv.title = topic;
                        intent = new Intent(activity, MucAdvListActivity.class);
                        intent.putExtra("key_muc_adv", adv);
                        intent.putExtra("key_is_showhistory", true);
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }

            } else if (ACTION_SYNC_HISTORY_MESSAGE.equalsIgnoreCase(host)) { // sync_history_message
                MiliaoStatistic.recordAction(activity, 5155);
            } else if (ACTION_SIXIN_SETTING.equalsIgnoreCase(host)) { // sixin_setting

            } else if (ACTION_GAME_DETAIL.equalsIgnoreCase(host)) { // game_detail
                String gameId = uri.getQueryParameter(PARAMS_GAME_ID);
                if (!TextUtils.isEmpty(gameId)) {
                    try {
                        // Any failure while parsing game_id is caught and logged, so a malformed
                        // id opens nothing.
                        long id = Long.valueOf(gameId);
                        intent = new Intent(activity, GameDetailActivity.class);
                        intent.putExtra("extra_game_id", id);
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            } else if (ACTION_WEBVIEW.equalsIgnoreCase(host)) { // webview
                String url = uri.getQueryParameter(PARAMS_URL);
                String title = uri.getQueryParameter(PARAMS_TITLE);
                // The page opens only if the url passes UrlChecker's whitelist; the title extra
                // falls back to an empty string when the parameter is absent.
                if (new UrlChecker().isInWhiteList(url)) { // 只打开安全域名的网页
                    intent = new Intent(activity, MLWebViewActivity.class);
                    intent.putExtra("extra_url", url);
                    intent.putExtra("extra_owner_name", title == null ? "" : title);
                }
            } else if (ACTION_VIEW_VOTE.equalsIgnoreCase(host)) { // view_vote
                // Opens the vote screen without passing any parameter from the URI.
                intent = new Intent(activity, VoteActivity.class);
            } else if (ACTION_CONTROL.equalsIgnoreCase(host)) { // control
                // Leaves intent null, so this branch never reaches the start below.
                MiTalkProcessor.processUrl(activity, uri.toString());
            }

            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
