/*
 * Runs a chain of one-time hints in which key i of paramArray pairs with views[i]. At most one
 * hint is made visible: the first one whose key is not yet marked. Its key is marked at once, so
 * it shows only once even if it is never tapped, and tapping it moves on down the chain.
 */
package com.xiaomi.channel.common.utils;

import android.content.Context;
import android.view.View;

import com.xiaomi.channel.base.preference.PrefUtils;

public class CheckHintUtils {
    public static void showHints(Context context, final String[] paramArray, final View[] views) {
        // Stops the chain when either array runs out, which also keeps showRemainingHints from
        // building arrays of length -1.
        if (paramArray.length == 0 || views.length == 0) {
            return;
        }

        if (!PrefUtils.getBoolean(context, paramArray[0], false)) {
            PrefUtils.putBoolean(context, paramArray[0], true);
            views[0].setVisibility(View.VISIBLE);
            views[0].setOnClickListener(new HintClickListener(views, context, paramArray));
        } else {
            views[0].setVisibility(View.INVISIBLE);
            showRemainingHints(context, paramArray, views);
        }

    }

    static void showRemainingHints(Context context, String[] paramArray, View[] views) {
        // Drops the first pair by copying. For example, with keys [a, b, c] where a is marked and
        // b is not, a is hidden, the call recurses on [b, c], and b is shown while c waits for b's
        // tap.
        String[] newParamArray = new String[paramArray.length - 1];
        View[] newViewsArray = new View[views.length - 1];
        System.arraycopy(paramArray, 1, newParamArray, 0, paramArray.length - 1);
        System.arraycopy(views, 1, newViewsArray, 0, views.length - 1);
        showHints(context, newParamArray, newViewsArray);
    }

    /** A tap on the shown hint hides it and goes on to the next unseen one. */
    static class HintClickListener implements View.OnClickListener {
        private final View[] views;
        private final Context context;
        private final String[] paramArray;

        HintClickListener(View[] views, Context context, String[] paramArray) {
            this.views = views;
            this.context = context;
            this.paramArray = paramArray;
        }

        @Override
        public void onClick(View v) {
            views[0].setVisibility(View.INVISIBLE);
            views[0].setOnClickListener(null);
            showRemainingHints(context, paramArray, views);
        }
    }
}
