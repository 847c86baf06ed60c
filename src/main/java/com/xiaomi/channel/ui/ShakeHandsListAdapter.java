/*
 * Binds each row of the nearby list from ShakeHandsListActivity's static collections. getCount is
 * the map's size, and getView finds the row's user through the ids list. Each bind records the row
 * view in that user's data, after first clearing the same recycled view from any other user, so a
 * reused view stays attached only to the user now shown in it. A row shows the name, verification
 * mark, a gender badge, the sign with smileys, an "already friend" label from BuddyCache and an
 * avatar loaded through the activity's ImageWorker. Tapping the avatar opens the profile. The
 * relation constants are the codes the activity's shakeWithTargetUuid moves between.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.ui.ShakeHandsActivity.NearbyShakingUserData;

import java.util.HashMap;

class ShakeHandsListAdapter extends BaseAdapter {
    
    /**
     * Codes stored in NearbyShakingUserData.relation. The values are not contiguous, so compare by
     * name, not by range.
     */
    public static final int RELATION_NO_RELATION = 0;
    public static final int RELATION_FRIEND = 1;
    public static final int RELATION_FRIEND_REQUEST = 7;
    public static final int RELATION_FRIEND_PENDING_APPROVAL = 8;
    public static final int RELATION_FRIEND_REJECTED = 10;
    
    private final ShakeHandsListActivity mContext;
    private final Animation mAnimation;

    public ShakeHandsListAdapter(ShakeHandsListActivity context) {
        mContext = context;
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_hand);
    }

    @Override
    public int getCount() {
        // The count comes from the map, but rows are looked up through mNearbyShakingIds.
        return ShakeHandsListActivity.mNearbyShakingMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Nothing reads items through this; row clicks in the activity resolve users by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shake_hands_list_item, null);
        } else {
            // A recycled view may still be recorded on the user it showed before, so every user
            // pointing at it is cleared before it is given to the new user.
            for (String uuid : ShakeHandsListActivity.mNearbyShakingIds) {
                if (ShakeHandsListActivity.mNearbyShakingMap.get(uuid).view == convertView) {
                    ShakeHandsListActivity.mNearbyShakingMap.get(uuid).view = null;
                }
            }
        }
        
        final NearbyShakingUserData data = ShakeHandsListActivity.mNearbyShakingMap.get(ShakeHandsListActivity.mNearbyShakingIds.get(position));
        
        // Stores the row view on the user so other code can find the row for a uuid.
        data.view = convertView;
        final ImageView avatarView = (ImageView)convertView.findViewById(R.id.shake_item_avatar);
        BuddyNameView keyView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
        TextView sexView = (TextView)convertView.findViewById(R.id.shake_item_sex);
        TextView signView = (TextView)convertView.findViewById(R.id.shake_item_sign);
        TextView relationView = (TextView)convertView.findViewById(R.id.shake_item_relation);
        TextView statusView = (TextView)convertView.findViewById(R.id.shake_item_status);
        ImageView statusAnimView = (ImageView)convertView.findViewById(R.id.shake_item_status_anim);
        
        keyView.setName(data.nick);
        keyView.setVerifiedImageByType(data.verifiedType, false);
        
        // The isFemale result chooses both the background and the icon. setBounds is required
        // because setCompoundDrawables draws nothing for a drawable without bounds. The 3dp
        // padding is converted to pixels.
        if (!TextUtils.isEmpty(data.sex)) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setBackgroundResource(BuddyEntry.isFemale(data.sex) ? R.drawable.color_corners_bg_7
                    : R.drawable.color_corners_bg_8);
            Drawable d ;
            if(BuddyEntry.isFemale(data.sex)){
                d = mContext.getResources().getDrawable(R.drawable.list_icon_female);
            }else{
                d = mContext.getResources().getDrawable(R.drawable.list_icon_male);
            }
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            sexView.setCompoundDrawables(d, null, null, null);
            sexView.setCompoundDrawablePadding(DisplayUtils.dip2px(3));
        } else {
            sexView.setVisibility(View.GONE);
        }
        String fullAccountStr = JIDUtils.getFullSmtpName(data.uuid);
        // The friend label comes from the local buddy cache, keyed by the full SMTP account, and
        // is separate from data.relation.
        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(fullAccountStr,mContext);
        // buddy type 1 marks an existing friend
        if (be != null && 1 == be.type) {
            relationView.setVisibility(View.VISIBLE);
            relationView.setText(R.string.nearby_already_friend);
        } else {
            relationView.setVisibility(View.GONE);
        }
        
        // The status view is hidden on every bind, but its listener is still set. Relation 7 or 1
        // only shows a toast; any other relation opens AddContactActivity with the raw uuid. Its
        // result code is the one onActivityResult in the activity watches.
        statusView.setVisibility(View.GONE);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.relation == RELATION_FRIEND_REQUEST
                        || data.relation == RELATION_FRIEND) {
                    Toast.makeText(mContext, R.string.handshake_already, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, AddContactActivity.class);
                    intent.putExtra("account", data.uuid);
                    intent.putExtra("refer", "sk");
                    mContext.startActivityForResult(intent, UserProfileUtils.ADD_CONTACT_REQUEST_CODE);
                }
            }
        });

        // Empty signs hide the view, so a recycled row does not keep the previous user's sign.
        if (!TextUtils.isEmpty(data.sign)) {
            SmileyParser.setText(signView, data.sign);
            signView.setVisibility(View.VISIBLE);
        } else {
            signView.setVisibility(View.GONE);
        }

        Bitmap defaultBM = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.all_avatar_user_default)).getBitmap();
        // Avatars load remotely only when a URL exists and the SD card is not busy. The loader
        // uses the thumbnail URL with AvatarFilter and shows the loading bitmap until the image
        // arrives; otherwise the default avatar is set directly.
        if (!TextUtils.isEmpty(data.photoUrl) && !SDCardUtils.isSDCardBusy()) {
            Bitmap defaultLoadingBM = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();

            SmartHttpImage shi = new SmartHttpImage(PhotoNameUtil.getThumbnailAvatarUrl(data.photoUrl));
            shi.filter = new AvatarFilter();
            shi.loadingBitmap = defaultLoadingBM;

            mContext.getImageWorker().loadImage(shi, avatarView);
        } else {
            avatarView.setImageBitmap(defaultBM);
        }
        // Builds the same parameter map as the activity's showUserProfile, with extra_avatar_url
        // only when has_photo is true.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> maps = new HashMap<String, String>();

                maps.put("account", JIDUtils.getFullSmtpName(data.uuid));
                maps.put("refer", "sk");
                boolean hasPhoto = !TextUtils.isEmpty(data.photoUrl)
                        && CommonUtils.isValidUrl(data.photoUrl);
                maps.put("has_photo", String.valueOf(hasPhoto));
                maps.put("nickname", data.nick);
                if (hasPhoto) {
                    maps.put("extra_avatar_url", data.photoUrl);
                }

                UserProfileFactory.startUserProfile(mContext, maps);
            }
        });
        return convertView;
    }

    /**
     * Static version of the avatar click handler that attaches profile opening to any view, with
     * the context passed in.
     */
    public static void setAvatarClickListener(final Context context,
            View view,
            final NearbyShakingUserData data) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> maps = new HashMap<String, String>();

                maps.put("account", JIDUtils.getFullSmtpName(data.uuid));
                maps.put("refer", "sk");
                boolean hasPhoto = !TextUtils.isEmpty(data.photoUrl)
                        && CommonUtils.isValidUrl(data.photoUrl);
                maps.put("has_photo", String.valueOf(hasPhoto));
                maps.put("nickname", data.nick);
                if (hasPhoto) {
                    maps.put("extra_avatar_url", data.photoUrl);
                }

                UserProfileFactory.startUserProfile(context, maps);
            }
        });
    }

}
