/*
 * A plain holder of public view references for one wall row, with no behavior of its own. The
 * fields fall into groups: the poster's avatar, name, time and source; the post's text and image
 * views; a forwarded post's own text, author, time and images; and an action bar with comment,
 * forward and like controls.
 */
package com.xiaomi.channel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.common.namecard.BuddyNameView;

public class WallListActivity$ViewHolder {
    public SmartImageView avatarImage;
    public TextView nameText;
    public View contentContainer;
    public TextView timeText;
    public TextView sourceText;
    public ExpandableTextView contentText;
    public BuddyNameView nameView;
    public View forwardContainer;
    public ExpandableTextView forwardContentText;
    public TextView forwardNameText;
    public TextView forwardTimeText;
    public LinearLayout imageContainer;
    public LinearLayout forwardImageContainer;
    public View divider;
    public MultiImageView imageGrid;
    public View statusView;
    public MultiImageView forwardImageGrid;
    public View actionBar;
    public View commentButton;
    public View forwardButton;
    public TextView countText;
    public View likeButton;
    public View forwardActionBar;
    public View footerView;
}
