/*
 * Lists the comments on a post. Each row shows an avatar, a name that prefers the remark name, a
 * time relative to now, and the comment text with an optional coloured reply-to prefix, @ spans
 * and smileys. dataModels holds the rows: updateData replaces it and insertData appends to its end
 * with a ranged insert notification. An empty or null list yields a single cell of type -10, whose
 * holder comes from the base class. Row taps and long presses go to OnItemClickListener, and an
 * avatar tap opens the sender's personal page.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.text.LinkHelper;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.repository.model.CommentInfo;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentItemAdapter extends BaseRecyclerAdapter {

    public static final int ITEM_TYPE_COMMENT = 1;

    List<CommentInfo.CommentModel> dataModels = new ArrayList<CommentInfo.CommentModel>();

    OnItemClickListener mOnItemClickListener = null;

    public void updateData(List<CommentInfo.CommentModel> models) {
        // Keeps the caller's list itself rather than a copy, so a later insertData adds to that
        // same list.
        dataModels = models;
        notifyDataSetChanged();
    }

    public void insertData(List<CommentInfo.CommentModel> models) {
        int startPos = dataModels.size();
        dataModels.addAll(models);
        notifyItemRangeInserted(startPos, models.size());
    }

    public void insertData(CommentInfo.CommentModel data) {
        int startPos = dataModels.size();
        dataModels.add(data);
        notifyItemInserted(startPos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        RecyclerView.ViewHolder holder = null;
        if (itemType == ITEM_TYPE_COMMENT) {
            View viewPicAdd = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_item_layout, null);
            holder = new CommentItemHolder(viewPicAdd);
        }

        if (holder == null) {
            // Any type other than ITEM_TYPE_COMMENT, including the -10 placeholder used for an
            // empty list, is built by the base adapter.
            holder = super.onCreateViewHolder(parent, itemType);

            MyLog.infoWithTag(TAG, " onCreateViewHolder itemType: " + itemType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder cell is not bound here, so a position is only read from dataModels while
        // the list is non-empty.
        if (holder instanceof CommentItemHolder) {
            CommentItemHolder itemHolder = (CommentItemHolder) holder;
            itemHolder.bindData(dataModels.get(position));
            holder.itemView.setTag(position);
        }
    }


    @Override
    public int getItemCount() {
        if (dataModels == null || dataModels.isEmpty()) {
            // Returns one cell even when there are no comments, so that the base class's
            // placeholder can be shown.
            return 1;
        }
        return dataModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataModels == null || dataModels.isEmpty()) {
            return -10;
        }
        return ITEM_TYPE_COMMENT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(CommentInfo.CommentModel commentModel1);

        void onItemLongClick(CommentInfo.CommentModel model);

    }

    public class CommentItemHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mAvatar;

        private MLTextView txtName;

        private MLTextView txtTime;

        private MLTextView txtComment;

        CommentInfo.CommentModel model;

        public CommentItemHolder(View view) {
            super(view);
            mAvatar = (SimpleDraweeView) view.findViewById(R.id.comment_item_layout_imgAvatar);
            txtName = (MLTextView) view.findViewById(R.id.comment_item_layout_txtName);
            txtTime = (MLTextView) view.findViewById(R.id.comment_item_layout_txtTime);
            txtComment = (MLTextView) view.findViewById(R.id.comment_item_layout_txtComment);

            // The three calls that follow come after setMovementMethod because a movement method
            // can switch focusable and clickable on. Turning them off again lets taps and long
            // presses reach the row listeners instead of the text view.
            txtComment.setMovementMethod(LinkHelper.getMovementMethod());
            txtComment.setFocusable(false);
            txtComment.setClickable(false);
            txtComment.setLongClickable(false);

            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These listeners are set up once but read the model field at click time, so
                    // they always act on the comment most recently bound.
                    if (model != null) {
                        if (model.getFromUser() != null) {
                            PersonalPageActivity.openActivity(view.getContext(),
                                    model.getFromUser().toUserProfile(), 1);
                        }
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(model);
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick(model);
                    }
                    // Returning true consumes the long press, so a row click does not also fire
                    // afterwards.
                    return true;
                }
            });
        }

        public void bindData(CommentInfo.CommentModel commentModel) {
            this.model = commentModel;

            CommentInfo.UserInfo fromUser = commentModel.getFromUser();
            AvatarLoader.load(mAvatar, fromUser.getUid(), fromUser.getAvatar(), true);

            // A remark name, when one exists, takes priority over the user's display name.
            String userName = RemarkNameManager.getInstance().getRemarkName(fromUser.getUid());
            if (userName == null) {
                userName = fromUser.getDisplayName();
            }
            txtName.setText(userName);

            txtTime.setText(TimeFormatter.format(commentModel.getCreateTime(), System.currentTimeMillis()));

            CommentInfo.UserInfo toUser = commentModel.getToUser();

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // A reply prefix is added only when the comment is addressed to a different user whose
            // uid is positive. If that user has no name, the uid is shown instead.
            if (toUser != null && commentModel.getFromUser() != null && toUser.getUid() != commentModel
                    .getFromUser().getUid()) {
                if (toUser.getUid() > 0) {
                    MyLog.debugWithTag(TAG, " bindData model to uid: " + toUser.getUid());
                    String replyText = GlobalData.getApplication().getResources().getString(R.string.reply_text);
                    String toName = RemarkNameManager.getInstance().getRemarkName(toUser.getUid());
                    if (toName == null) {
                        toName = toUser.getDisplayName();
                    }
                    String replyName;
                    if (TextUtils.isEmpty(toName)) {
                        replyName = replyText + toUser.getUid() + ":";
                    } else {
                        replyName = replyText + toName + ":";
                    }
                    ssb.append(replyName);
                    // The colour covers the characters from index 2 up to, but not including, the
                    // trailing colon. For a 10-character prefix that is indices 2 to 8.
                    ssb.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor
                                    (R.color.skin_primary_color)), 2, replyName.length() - 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Whatever ssb holds so far is the reply prefix.
            int prefixLength = ssb.length();
            ssb.append(commentModel.getContent());

            final CharSequence text =
                    AtSpanHelper.applySpans(ssb, RemarkNameManager.getInstance().getRemarkNames());
            final CharSequence span = SmileyParser.getInstance().parse(
                    txtComment.getContext(),
                    text == null ? "" : text,
                    txtComment.getTextSize(),
                    true);
            txtComment.setText(span);
            // The stored content is replaced with the rendered text, without the reply prefix, so
            // binding the same model again does not add the prefix a second time.
            commentModel.setContent(span.toString().substring(prefixLength));

        }

    }

}
