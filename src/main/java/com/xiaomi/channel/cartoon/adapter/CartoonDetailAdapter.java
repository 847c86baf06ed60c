/*
 * Lays out a comic detail page in a RecyclerView. Position 0 shows the comic's name and intro,
 * position 1 shows the comment count, position 2 shows an empty placeholder when there are no
 * comments, and the remaining positions hold one comment each. The showEmptyView flag set by
 * setData drives getHeaderSize, which both getItemCount and bindCommentHolder use to translate
 * between positions and indexes into dataList. Comment rows build an avatar, a name,
 * span-decorated text and a relative time. Tapping the avatar opens the author's personal page,
 * and a long press hands the comment model, through the view tag, to the listener set with
 * setItemLongClick.
 */
package com.xiaomi.channel.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.span.AtSpanHelper;
import com.base.text.ClickableMovementMethod;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.microbroadcast.moments.AutoFoldTextView;
import com.xiaomi.channel.microbroadcast.view.NoteFlexibleView;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.view.AvatarView;

import java.util.List;

public class CartoonDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type ids. They only need to be distinct, and getItemViewType assigns them by position.
     */
    private final int TYPE_DESC = 1;
    private final int TYPE_HEAD = 2;
    private final int TYPE_NORMAL = 3;
    private final int TYPE_EMPTY = 4;

    private ComicDetailData comicDetailData;
    /**
     * Comments shown after the header rows; null whenever the empty placeholder is shown.
     */
    List<DetailCommentModel> dataList;
    View.OnClickListener longClick;
    /**
     * Set by setData; true adds the placeholder row at position 2 and raises the header count from
     * 2 to 3.
     */
    private boolean showEmptyView = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_empty, parent, false);
            holder = new EmptyHolder(view);
        } else if (viewType == TYPE_DESC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_desc, parent, false);
            holder = new CommentDescHolder(view);
        } else if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_head, parent, false);
            holder = new CommentHeadHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_normal, parent, false);
            holder = new CommentViewHolder(view);
        }
        return holder;
    }

    private int getHeaderSize() {
        // Number of rows before the first comment. With 5 comments the placeholder is off, so
        // getItemCount is 5 + 2 = 7 and position 2 maps to comment index 0.
        return showEmptyView ? 3 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Before setData every row is created but keeps its layout defaults.
        if (comicDetailData == null) {
            return;
        }
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            bindHeadHolder((CommentHeadHolder) holder, position);
        }
        if (viewType == TYPE_NORMAL) {
            bindCommentHolder((CommentViewHolder) holder, position);
        }
        if (viewType == TYPE_DESC) {
            bindDescHolder((CommentDescHolder) holder, position);
        }
    }

    private void bindDescHolder(CommentDescHolder holder, int position) {
        holder.comicTitle.setText(comicDetailData.getName());
        holder.comicDesc.setText(comicDetailData.getIntro());
    }

    private void bindHeadHolder(CommentHeadHolder holder, int position) {
        // The count label is hidden for zero, so the header shows no number rather than 0.
        if (comicDetailData.getCommentCount() > 0) {
            holder.cnt.setText(comicDetailData.getCommentCount() + "");
            holder.cnt.setVisibility(View.VISIBLE);
        } else {
            holder.cnt.setVisibility(View.GONE);
        }
    }

    private void bindCommentHolder(final CommentViewHolder holder, int position) {
        // Position minus the header rows gives the list index. Comment rows exist only when
        // dataList is non-null, because the empty case keeps getItemCount at the header count.
        final DetailCommentModel model = dataList.get(position - getHeaderSize());

        AvatarView.Builder builder = new AvatarView.Builder(holder.simpleDraweeView);
        builder.setCertifyIv(GlobalData.getApplication().getResources().getDrawable(R.drawable.comments_portrait_icon_certification))
                .setAvatar(model.getFromUuid(), model.getFromAvatarTs(), model.isCertifyUser())
                .build();

        HolderHelper.bindTextPlace(holder.titleView, model.isCertifyUser(), R.color.black_40_transparent
                , model.getFromDisplayName());

        bindText(holder.contentView, model.getContent());

        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only authors with a positive uuid open the personal page, using the content
                // layout's context.
                if (model != null && model.getFromUuid() > 0) {
                    PersonalPageActivity.openActivity(holder.contentLay.getContext(), model.getFromUuid(), 12);
                }
            }
        });

        holder.timeView.setText(TimeFormatter.formatCommentTime(model.getCommentTime(), System.currentTimeMillis()));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The comment model is put on the view's tag so the shared click listener can tell
                // which comment was pressed; returning false reports the long press as not
                // consumed.
                if (longClick != null) {
                    v.setTag(model);
                    longClick.onClick(v);
                }
                return false;
            }
        });
    }

    /**
     * Builds the displayed text in stages. It starts from the raw content, adds @-mention spans
     * using the remark names, then adds smiley spans sized to the text view's font; a null result
     * from the mention step is replaced by an empty string. The inner text view is made
     * non-focusable and non-clickable while ClickableMovementMethod handles touches on spans, and
     * empty content hides the text view.
     */
    private void bindText(AutoFoldTextView view, String content) {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        contentBuilder.append(content);
        CharSequence afterAtSpan = AtSpanHelper.addAtSpans(contentBuilder, RemarkNameManager.getInstance().getRemarkNames());
        CharSequence smileyBuilder = SmileyParser.getInstance().addSmileySpans(GlobalData.getApplication(), afterAtSpan == null ? "" : afterAtSpan,
                view.getTextView().getTextSize(), true);

        view.getTextView().setMovementMethod(ClickableMovementMethod.getInstance());
        view.getTextView().setFocusable(false);
        view.getTextView().setClickable(false);
        view.getTextView().setLongClickable(false);

        view.setText(smileyBuilder);
        if (TextUtils.isEmpty(content)) {
            view.getTextView().setVisibility(View.GONE);
        } else {
            view.getTextView().setVisibility(View.VISIBLE);
        }
    }

    public void setItemLongClick(View.OnClickListener longClick) {
        this.longClick = longClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are checked in order, so the description and count rows are fixed at 0 and 1
        // and the placeholder can only take position 2.
        if (position == 0) {
            return TYPE_DESC;
        }
        if (position == 1) {
            return TYPE_HEAD;
        }
        if (showEmptyView && position == 2) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }


    @Override
    public int getItemCount() {
        // Without comments only the header rows are counted: 3 after setData with an empty list, 2
        // before setData.
        return dataList == null ? getHeaderSize() : dataList.size() + getHeaderSize();
    }

    public void setData(ComicDetailData comicDetailData, List<DetailCommentModel> dataList) {
        this.comicDetailData = comicDetailData;
        this.notifyDataSetChanged();
        // An empty or null list clears dataList, so getItemCount counts only the three header
        // rows.
        if (dataList == null || dataList.size() == 0) {
            this.showEmptyView = true;
            this.dataList = null;
        } else {
            // The caller's list is kept by reference, not copied.
            this.showEmptyView = false;
            this.dataList = dataList;
        }
    }

    /**
     * Placeholder row with no views to bind; onBindViewHolder does nothing for its type.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public class CommentDescHolder extends RecyclerView.ViewHolder {

        public TextView comicTitle;
        public AutoFoldTextView comicDesc;

        public CommentDescHolder(View itemView) {
            super(itemView);
            comicTitle = (TextView) itemView.findViewById(R.id.comic_title);
            comicDesc = (AutoFoldTextView) itemView.findViewById(R.id.comic_desc);
        }
    }

    public class CommentHeadHolder extends RecyclerView.ViewHolder {

        public TextView cnt;

        public CommentHeadHolder(View itemView) {
            super(itemView);
            cnt = (TextView) itemView.findViewById(R.id.comment_cnt);
        }
    }

    /**
     * Looks up the row's child views once per inflated layout so binding can reuse them.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        AvatarView simpleDraweeView;
        TextView titleView;
        AutoFoldTextView contentView;
        TextView timeView;
        View divider1;
        View blank;
        View contentLay;
        RelativeLayout imageLayout;
        NoteFlexibleView flexibleView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (AvatarView) itemView.findViewById(R.id.avatar_sdv);
            titleView = (TextView) itemView.findViewById(R.id.host_name);
            contentView = (AutoFoldTextView) itemView.findViewById(R.id.post_content);
            timeView = (TextView) itemView.findViewById(R.id.post_time);
            divider1 = itemView.findViewById(R.id.divider_1);
            blank = itemView.findViewById(R.id.blank);
            contentLay = itemView.findViewById(R.id.content_lay);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
            flexibleView = (NoteFlexibleView) itemView.findViewById(R.id.flexible_view);
        }
    }
}
