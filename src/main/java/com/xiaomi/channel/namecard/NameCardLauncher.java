package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a user's name card ({@link UserInfoActivity}). The profile reads its extras as strings
 * ("account", "refer" ...); with no account it shows the signed-in user's own card.
 */
public class NameCardLauncher {

    /**
     * Opens the card with each of params as a string extra.
     */
    public static void launch(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The card of the user with this full jid.
     */
    public static void open(Context context, String fullJid) {
        showNameCard(context, JIDUtils.getAccount(fullJid));
    }

    /**
     * The card of the user with this account.
     */
    public static void showNameCard(Context context, String account) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        launch(context, params);
    }

    public static void showMyNameCard(Context context) {
        launch(context, null);
    }
}
