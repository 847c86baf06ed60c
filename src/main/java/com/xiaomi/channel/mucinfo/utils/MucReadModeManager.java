package com.xiaomi.channel.mucinfo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.util.EventWorker;

/**
 * Read mode of a group chat: the loading indicator while older/newer messages are pulled, and the
 * floating "unread messages" / "someone @ me" window that takes the reader to the first unread (or
 * the @) message. Written from its callers com.xiaomi.channel.ui.muc.MucComposeMessageActivity
 * (constructor, showProgress, hideProgress, showEmpty, isHintShown, showHint, showAtHint, release)
 * and com.xiaomi.channel.ui.chatdetail.ComposeMessageAdapter (isDone, dismissJumpUnreadWindow, called
 * once the row of the first unread message is bound), with the tip texts of the version C unread
 * bar (ChatMessageUnreadBarUpdater).
 */
public class MucReadModeManager {
    /** Counts above this show as this many with the "many" text, as in the unread bar. */
    private static final int MAX_SHOWN_UNREAD = 999;

    private Activity mActivity;
    private final MucInfo mMucInfo;
    private View mLoadingView;
    private PopupWindow mJumpUnreadWindow;
    private boolean mHintShown = false;
    private boolean mDone = false;

    /** hasAtMessage: the screen was opened at an @ message (it then shows the @ hint, not the unread one). */
    public MucReadModeManager(Activity activity, MucInfo mucInfo, boolean hasAtMessage, View loadingView) {
        mActivity = activity;
        mMucInfo = mucInfo;
        mLoadingView = loadingView;
    }

    public void showProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /** The pull found no message to show. */
    public void showEmpty() {
        hideProgress();
        if (mActivity != null) {
            Toast.makeText(mActivity, R.string.sync_history_msg_no_msg, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isHintShown() {
        return mHintShown;
    }

    /** The jump window was used or is no longer needed. */
    public boolean isDone() {
        return mDone;
    }

    /**
     * Shows the unread count over anchor; a tap on it calls onYes (which takes the reader to the
     * first unread message) and closes it.
     */
    public void showHint(View anchor, final View.OnClickListener onYes) {
        long unread = mMucInfo.getLastMsgSeq() - mMucInfo.getReadSeq();
        String text = unread > MAX_SHOWN_UNREAD
                ? mActivity.getString(R.string.many_unread_messages, MAX_SHOWN_UNREAD)
                : mActivity.getString(R.string.some_unread_message, String.valueOf(unread));
        showJumpWindow(anchor, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissJumpUnreadWindow();
                if (onYes != null) {
                    onYes.onClick(v);
                }
            }
        });
    }

    /** Shows "someone @ me" over anchor; a tap on it runs onDone (back to the @ message) and closes it. */
    public void showAtHint(View anchor, final EventWorker.Event onDone) {
        showJumpWindow(anchor, mActivity.getString(R.string.someone_at_me), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissJumpUnreadWindow();
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    private void showJumpWindow(View anchor, String text, View.OnClickListener onClick) {
        mHintShown = true;
        if (mActivity == null || anchor == null || mActivity.isFinishing()) {
            return;
        }
        dismissWindow();
        TextView tip = new TextView(mActivity);
        tip.setText(text);
        tip.setOnClickListener(onClick);
        mJumpUnreadWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mJumpUnreadWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mJumpUnreadWindow.setOutsideTouchable(false);
        mJumpUnreadWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, anchor.getTop());
    }

    private void dismissWindow() {
        if (mJumpUnreadWindow != null) {
            if (mJumpUnreadWindow.isShowing()) {
                mJumpUnreadWindow.dismiss();
            }
            mJumpUnreadWindow = null;
        }
    }

    public void dismissJumpUnreadWindow() {
        mDone = true;
        dismissWindow();
    }

    /** The screen is destroyed: the window is closed and the views are let go. */
    public void release() {
        dismissWindow();
        mLoadingView = null;
        mActivity = null;
    }
}
