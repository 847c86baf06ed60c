/*
 * Binds one reply under a comment: avatar, display name, relative time, and a body that may start
 * with a colored, tappable "reply to" prefix naming another replier. Taps and long presses on the
 * row post the same reply event on the default EventBus, with the long press flagged. The name
 * label opens the replier's profile through onClick, which reads the model stored by the last
 * bindItem call, so bindItem must run before that label is tapped.
 */
package com.xiaomi.channel.postdetail.holder;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.text.LinkifyHelper;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 留言回复
 */
public class ReplyItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String TAG = "ReplyItemHolder";
    private final RelativeLayout mContainer;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final BaseImageView mAvatarIv;
    //回复cell数据
    private CommentSummaryModel mData;
    // comment 数据
    private long mParentId;
    /**
     * Compared in bindItem with the reply's target comment id; a reply aimed at this parent
     * comment gets no prefix.
     */
    private String mParentCommentId;

    public ReplyItemHolder(View view) {
        super(view);
        mContainer = (RelativeLayout) view.findViewById(R.id.reply_container);
        mNameTv = (TextView) view.findViewById(R.id.name_tv);
        mTimeTv = (TextView) view.findViewById(R.id.time_tv);
        mContentTv = (TextView) view.findViewById(R.id.content_tv);
        mAvatarIv = (BaseImageView) view.findViewById(R.id.avatar_iv);

        // Only the name label uses this holder as its click listener; the row's own listeners are
        // set on each bind.
        mNameTv.setOnClickListener(this);
    }

    public void bindItem(CommentSummaryModel data, int pos, long parentId, String parentCommentId) {
        // A null model returns before anything is touched, so the views and listeners keep the
        // previous item's content.
        if(data == null){
            return;
        }
        // An avatar timestamp of 0 loads by owner id alone; any other value is passed along with
        // the id.
        if (data.getOwnerAvatarTs() == 0) {
            AvatarLoader.loadAvatar(mAvatarIv, data.getOwnerId(), true);
        } else {
            AvatarLoader.loadAvatarWithTs(mAvatarIv, data.getOwnerId(), data.getOwnerAvatarTs(), true);
        }

        // 点击和长按
        itemView.setOnClickListener(v -> {
            // The event is built at tap time from the item captured at bind. Listeners are
            // replaced on each bind, so they never refer to an earlier item.
            PostDetailEvent.ReplyItemClickCommentItem replyItemClickCommentItem = new PostDetailEvent.ReplyItemClickCommentItem();
            replyItemClickCommentItem.model = new CommentSendModel();
            // The target comment id is set only when non-empty, while the parent comment id is
            // always set to that same value.
            if (!TextUtils.isEmpty(data.getCommentId())) {
                replyItemClickCommentItem.model.setToCommentId(data.getCommentId());
            }
            replyItemClickCommentItem.model.setToUid(data.getOwnerId());
            replyItemClickCommentItem.model.setToNickName(data.getOwnerNickname());
            replyItemClickCommentItem.model.setToAvatar(data.getOwnerAvatarTs());
            replyItemClickCommentItem.model.setParentCommentId(data.getCommentId());
            EventBus.getDefault().post(replyItemClickCommentItem);
        });
        itemView.setOnLongClickListener(v -> {
            PostDetailEvent.ReplyItemClickCommentItem replyItemClickCommentItem = new PostDetailEvent.ReplyItemClickCommentItem();
            replyItemClickCommentItem.model = new CommentSendModel();
            if (!TextUtils.isEmpty(data.getCommentId())) {
                replyItemClickCommentItem.model.setToCommentId(data.getCommentId());
            }
            replyItemClickCommentItem.model.setToUid(data.getOwnerId());
            replyItemClickCommentItem.model.setToNickName(data.getOwnerNickname());
            replyItemClickCommentItem.model.setToAvatar(data.getOwnerAvatarTs());
            replyItemClickCommentItem.model.setParentCommentId(data.getCommentId());
            replyItemClickCommentItem.isLongOclick = true;
            EventBus.getDefault().post(replyItemClickCommentItem);
            // Returning true consumes the long press, so the tap listener does not fire too.
            return true;
        });

        mParentId = parentId;
        mParentCommentId = parentCommentId;
        mData = data;

        //回复人昵称
        String name = data.getOwnerNickname();
        // An empty nickname falls back to the numeric owner id.
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(data.getOwnerId());
        }
        mNameTv.setText(name);
        String time = TimeFormatter.formatTime(data.getSendTs(), System.currentTimeMillis());
        mTimeTv.setText(time);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String replyUserStr = "";
        int replyUserStrLen = 0;
        //回复对象是回复cell
        CommentSummaryModel.UserInfo toUser = data.getToUser();
        // The prefix appears only when the target user differs from the author and the reply
        // targets a comment other than the parent, that is, a reply to another reply.
        if (toUser != null
                && toUser.getUid() != data.getOwnerId()
                && !TextUtils.isEmpty(data.getToCommentId())
                && !data.getToCommentId().equals(mParentCommentId)
        ) {
            String replyStr = GlobalData.app().getResources().getString(R.string.reply_text);
            // Keeping the reply word's length lets both spans start right after it, on the
            // target's name.
            replyUserStrLen = replyStr.length();
            String toName = TextUtils.isEmpty(toUser.getUserName()) ? replyStr + toUser.getUid() : replyStr + toUser.getUserName();
            replyUserStr = toName + ":";
        }
        ssb.append(replyUserStr);
        if (toUser != null
                && toUser.getUid() != data.getOwnerId()
                && !TextUtils.isEmpty(data.getToCommentId())
                && !data.getToCommentId().equals(mParentCommentId)
        ) {
            //回复人
            ssb.setSpan(new LinkifyHelper.ListenerClickSpan(v -> {
                MyLog.infoWithTag(TAG, "name onClick v=" + v);
                PersonalPageActivity.openActivity(
                        v.getContext(),
                        toUser.toUser(),
                        1
                );
            }), replyUserStrLen, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(GlobalData.app().getResources().getColor(R.color.color_14B9C7)),
                    replyUserStrLen, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A prebuilt content span is used as is; otherwise the plain text is parsed for smileys at
        // 16dp.
        SpannableStringBuilder groupDescSpan = data.getContentSpan();
        ssb.append(groupDescSpan != null ? groupDescSpan : getSpanBuilder(data.getContent()));

        mContentTv.setText(ssb);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_tv: {
                // Opens the author's profile with the same source value 1 that the prefix link
                // uses.
                PersonalPageActivity.openActivity(v.getContext(),
                        mData.getFromUser().toUser(), 1);
            }
            break;
        }
    }

    /**
     * Turns emoticon codes in the text into image spans sized 16dp, and casts the parser's result
     * to a builder so it can be appended.
     */
    public SpannableStringBuilder getSpanBuilder(String content) {
        return (SpannableStringBuilder) SmileyParser.getInstance().parse(GlobalData.app(), content,
                ScreenUtils2.dpToPx(16.0F), true, false, true);
    }
}
