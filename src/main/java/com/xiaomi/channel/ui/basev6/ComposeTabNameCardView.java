/*
 * Shows a contact's avatar, display name and id in a card inflated from compose_tab_namecard into
 * this LinearLayout. bindBuddyEntry fills the views from a BuddyEntry and uses the given image
 * worker to load the avatar.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.util.MLAvatarUtils;

public class ComposeTabNameCardView extends LinearLayout {

    private ImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mIdTv;
    private BuddyEntry mBuddyEntry;
    private ImageWorker mImageWorker;
    
    public ComposeTabNameCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the ids below are found among its own children.
        inflate(context, R.layout.compose_tab_namecard, this);
        mAvatarIv = (ImageView) findViewById(R.id.avatar_icon);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mIdTv = (TextView) findViewById(R.id.id_tv);
    }
    
    public void bindBuddyEntry(BuddyEntry be, ImageWorker iw) {
        // A null entry or a null image worker leaves the views and the stored fields as they were.
        if (be == null || iw == null) {
            return;
        }
        mImageWorker = iw;
        mBuddyEntry = be;
        MLAvatarUtils.setAvatarView(mBuddyEntry, mAvatarIv, mImageWorker);
        mNameTv.setText(mBuddyEntry.displayName); 
        String id = "";
        // Group entries show their group id; other contacts show the local part of the account
        // name.
        if(be.isMuc()){
            id = be.getMucInfo().getGroupId();
        }else{
            id = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
        }
        mIdTv.setText(id);
    }
}
