/*
 * Holds the state for a recent-picture popup: the host activity, a result listener, the parent
 * view, x and y offsets and a PopupWindow reference, while dismissPopup closes that popup when it
 * is showing and drops the reference.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.view.View;
import android.widget.PopupWindow;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.common.listener.FragmentResultListener;

public class OpenRecentPicturePresenter {
    /**
     * Fixed once, when the class is initialized, from GlobalData.nextSequence.
     */
    public static final int PICKER_SIZE = GlobalData.nextSequence();

    public final String lastSendFilePathKey = "last_send_file_path";

    private BaseActivity activity;
    private FragmentResultListener listener;
    private View parentView;
    private String currentPath = null;
    private PopupWindow popupWindow;
    /**
     * These defaults of 2 and 50 are replaced by the constructor arguments.
     */
    private int offsetX = 2;
    private int offsetY = 50;
    private int popupHeight = 85;

    public OpenRecentPicturePresenter(BaseActivity activity, FragmentResultListener listener, View parentViews, int offsetX, int offsetY) {
        MyLog.infoWithTag("OpenRecentPicturePresenter", "OpenRecentPicturePresenter init activity=" + activity + " parent=" + parentViews + " x=" + offsetX + " y=" + offsetY);

        this.activity = activity;
        this.listener = listener;
        this.parentView = parentViews;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }


    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Cleared only when the popup was showing; a popup that exists but is hidden keeps its
            // reference.
            popupWindow = null;
        }
    }
}
