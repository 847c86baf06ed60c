/*
 * Holds the five child views of one recipient cell, so SendMemberAdapter can rebind a recycled
 * cell without finding them again. The adapter stores it as the cell's tag.
 */
package com.xiaomi.channel.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

public class GroupSendStatusActivity$SendMemberHolder {
	public SmartImageView avatarView;
	public TextView nameView;
	public TextView statusText;
	public ImageView errorIcon;
	public ProgressBar progressBar;
	final GroupSendStatusActivity activity;

	public GroupSendStatusActivity$SendMemberHolder(
			GroupSendStatusActivity paramGroupSendStatusActivity) {
		this.activity = paramGroupSendStatusActivity;
	}
}
