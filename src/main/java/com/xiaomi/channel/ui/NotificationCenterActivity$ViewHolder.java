package com.xiaomi.channel.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Caches a notification row's child views (NotificationCenterActivity.resetItemView and the bind
 * methods, NotificationCenterBatchHandleActivity.hideSelectionBox) so they are looked up once per
 * inflated row.
 */
public class NotificationCenterActivity$ViewHolder {
    public View itemContent;
    public TextView contentText;
    public TextView extraText;
    public View thumbnailView;
    public View previewView;
    public View actionBar;
    public View requestButtons;
    public View acceptButton;
    public View rejectButton;
    public View cardButton;
    public View cardButtonIcon;
    public TextView cardButtonText;
    public View selectionBox;
}
