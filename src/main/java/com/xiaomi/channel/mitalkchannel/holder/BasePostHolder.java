/*
 * Base for post rows. It binds a feed item's owner name and avatar, a title and subtitle with the
 * search term highlighted, and a discussion-count line. A tap anywhere on the row jumps to the
 * model's first item through the shared jump logic. Span taps on a zone go to a ChannelJumpImpl
 * listener.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelJumpImpl;
import com.xiaomi.channel.mitalkchannel.MyClickableSpan;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;

/**
 * 帖子类型
 */
public abstract class BasePostHolder extends BaseChannelHolder {

    protected TextView txtFrom;
    protected TextView txtTitle;
    protected TextView subTitle;
    protected ImageView imgMore;
    protected TextView txtComment;
    protected BaseImageView mImageIv1;
    protected BaseImageView mImageIv2;
    protected BaseImageView mImageIv3;
    protected BaseImageView imgAvatar;
    protected TextView mBottomTv;
    protected TextView txtName;
    /**
     * Only ZoneItem objects are acted on, and only when the listener is a ChannelJumpImpl. Other
     * span objects or listeners are ignored.
     */
    protected MyClickableSpan.OnSpanClickListener mClickLister = new MyClickableSpan.OnSpanClickListener() {
        @Override
        public void onClick(Object object) {
            if (object instanceof ZoneItem) {
                if (mJumpListener instanceof ChannelJumpImpl) {
                    ((ChannelJumpImpl) mJumpListener).onClickZone((ZoneItem) object);
                }
            }
        }
    };

    public BasePostHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // mContentRl is assigned here, which happens before the base constructor calls
        // initPicHeight.
        mImageIv1 = itemView.findViewById(R.id.image1);
        mImageIv2 = itemView.findViewById(R.id.image2);
        mImageIv3 = itemView.findViewById(R.id.image3);
        mContentRl = itemView.findViewById(R.id.content_ll);
        imgAvatar = itemView.findViewById(R.id.avatar_iv);
        mBottomTv = itemView.findViewById(R.id.bottom_tv);
        txtTitle = itemView.findViewById(R.id.title_tv);
        subTitle = itemView.findViewById(R.id.sub_title_tv);

        // The whole row opens the first item. getPrimaryItem may return null, which jumpItem logs
        // and ignores.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpItem(getPrimaryItem());
            }
        });
    }

    @Override
    protected void bindFeedItem(FeedItem item, int index) {
        UserProfile user = item.getFeedOwner();

        // Without an owner, the name and avatar views are cleared.
        if (user != null) {
            String name = RemarkNameManager.getInstance().getRemarkNameOrNick(user.getUid(), user.getNickname());
            HolderHelper.bindTextPlace(txtName, name);
            AvatarLoader.loadAvatar(imgAvatar, user.getUid(), user.getAvatar(), true);
        } else {
            HolderHelper.bindTextPlace(txtName, "");
            imgAvatar.setImageDrawable(null);
        }
        // searchKey is refreshed only for MiTalkChannelModel rows. For other models, the value
        // from an earlier bind stays.
        if (mViewModel instanceof MiTalkChannelModel) {
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }

        // Only the first match is colored. For example, text "hello world" with key "wor" spans
        // indexes 6 to 9. No match or an empty key binds the plain text.
        if (!TextUtils.isEmpty(searchKey) && item.getText1() != null
                && item.getText1().indexOf(searchKey) != -1) {
            SpannableString ss = new SpannableString(item.getText1());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#14B9C7")), item.getText1().indexOf(searchKey),
                    item.getText1().indexOf(searchKey) + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ChannelHolderHelper.bindText(txtTitle, ss);
        } else {
            ChannelHolderHelper.bindText(txtTitle, item.getText1());
        }

        // The subtitle is searched through its toString form but spanned on the original text.
        // SpannableString copies any spans of a Spanned source, so existing styling stays
        // alongside the highlight.
        if (!TextUtils.isEmpty(searchKey) && item.getText2() != null
                && item.getText2().toString().indexOf(searchKey) != -1) {
            SpannableString ss = new SpannableString(item.getText2());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#14B9C7")), item.getText2().toString().indexOf(searchKey),
                    item.getText2().toString().indexOf(searchKey) + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ChannelHolderHelper.bindText(subTitle, ss);
        } else {
            ChannelHolderHelper.bindText(subTitle, item.getText2());
        }
        // The discussion count line is only filled when stat data exists. Otherwise it is cleared.
        if (item.getStat() != null) {
            // The answer count is passed as an already formatted string into the
            // join_question_discuss format.
            HolderHelper.bindText(mBottomTv,
                    String.format(GlobalData.app().getResources().getString(R.string.join_question_discuss),
                            item.getAnswerCountStr()));
        } else {
            HolderHelper.bindText(mBottomTv, "");
        }
    }
}
