/*
 * Holds one added-me row's child views, looked up once at inflation and stored as the row's keyed
 * tag, so getView can rebind recycled rows without further lookups.
 */
package com.xiaomi.channel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.common.namecard.BuddyNameView;

public class AddedMeListActivity$ViewHolder {
    public SmartImageView avatar;
    public ImageView genderIcon;
    public BuddyNameView nameView;
    public TextView statusView;
    public TextView infoView;
    public TextView timeView;
    public View statusContainer;
    public View menuToggle;
    public ExpandableMenu menu;
    public View expandView;
}
