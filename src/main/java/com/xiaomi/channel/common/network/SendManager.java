package com.xiaomi.channel.common.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Sends a wall item to a chat: the item goes out as a share (ACTION_SEND) to this app, whose share
 * screen lets the user pick the friend or group it is sent to.
 */
public class SendManager {

    public static void send(Context context, SendOptions options) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(context.getPackageName());
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(options.content)) {
            text.append(options.content);
        }
        if (!TextUtils.isEmpty(options.imageUrl)) {
            text.append(text.length() > 0 ? "\n" : "").append(options.imageUrl);
        } else if (!TextUtils.isEmpty(options.audioUrl)) {
            text.append(text.length() > 0 ? "\n" : "").append(options.audioUrl);
        }
        if (!TextUtils.isEmpty(options.localPath)) {
            intent.setType(StoragePaths.getMimeType(options.localPath));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(options.localPath)));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
