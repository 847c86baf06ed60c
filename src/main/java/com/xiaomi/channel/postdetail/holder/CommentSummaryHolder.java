/*
 * Binds one comment of a post detail list into a row view. The row shows the avatar, name,
 * relative send time, like count, text with smileys and links, attached images, reply count,
 * chapter line and up to three reply previews. initView looks up the views once and wires the
 * listeners, and bindView fills everything from mViewModel. refreshItem, changeLikeUi and
 * changeCommentNum later redraw parts in place without a full rebind. Most taps and long presses
 * are not handled here but posted as PostDetailEvent objects on the default EventBus. Profile,
 * link and image taps start activities directly. Every listener reads mViewModel when it fires, so
 * it acts on whichever model is bound at that moment.
 */
package com.xiaomi.channel.postdetail.holder;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.text.LinkifyHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.postdetail.assist.GraphicPicLoader;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;
import com.xiaomi.channel.postdetail.model.GraphicPicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Row holder for a CommentSummaryModel. The base class supplies mViewModel plus the $, bindText,
 * bindImage and adjustSize helpers used below.
 */
public class CommentSummaryHolder extends PostItemBaseHolder<CommentSummaryModel> {
    private static final String TAG = "CommentSummaryHolder";

    BaseImageView avatarIv;
    TextView nickNameTv;
    TextView floorNumTv;
    TextView contentTv;
    LinearLayout imageListContainer;
    TextView timeTv;
    TextView likeNumTv;
    private TextView mSubTotalCommentTv;

    TextView moreReplyTv;
    ViewGroup replyContainer;
    /**
     * Three fixed reply slots. Slot i always shows sub-comment i of the bound model, and the
     * long-press handler relies on that same index.
     */
    TextView[] replyTvs;
    int[] replyTvIds;

    /**
     * Used to open profiles, and cast to BaseActivity when an image is tapped, so image taps need
     * this holder to be built with a BaseActivity context.
     */
    Context mContext;
    private ImageView mCommentPointIv;
    private TextView mChapterInfoTv;
    /**
     * Created lazily on the first image tap and reused for later taps, with its data replaced each
     * time.
     */
    private GraphicPicLoader mPicLoader;
    /**
     * Top margin read from the inflated layout, so bindView can restore it after zeroing it for
     * rows without images.
     */
    private int mImageTopMargin;

    public CommentSummaryHolder(View convertView, Context context) {
        super(convertView);
        mContext = context;
    }

    @Override
    protected void initView() {
        avatarIv = $(R.id.avatar_iv);
        nickNameTv = $(R.id.nickname_tv);
        floorNumTv = $(R.id.floor_num_tv);
        contentTv = $(R.id.content_tv);
        imageListContainer = $(R.id.image_list_container);
        // Must be read here, before any bind. Reading it after a bind with no images had set the
        // margin to 0 would store 0 and lose the layout value for good.
        mImageTopMargin = ((RelativeLayout.LayoutParams) imageListContainer.getLayoutParams()).topMargin;
        timeTv = $(R.id.time_tv);
        likeNumTv = $(R.id.like_num_tv);
        mSubTotalCommentTv = $(R.id.total_comment_num_tv);
        moreReplyTv = $(R.id.more_reply_tv);
        replyContainer = $(R.id.reply_view_container);
        mCommentPointIv = (ImageView) itemView.findViewById(R.id.point);
        mChapterInfoTv = (TextView) itemView.findViewById(R.id.chapter_info_tv);

        // The slot count of 3 must match the fixed loop bound of 3 in bindSubReply and the three
        // ids in replyTvIds.
        replyTvs = new TextView[3];
        replyTvIds = new int[]{R.id.reply1_tv, R.id.reply2_tv, R.id.reply3_tv};

        for (int i = 0; i < replyTvs.length; i++) {
            replyTvs[i] = $(replyTvIds[i]);
            // Copied into a final local so each lambda keeps its own slot index.
            final int index = i;
            replyTvs[i].setOnLongClickListener(v -> {
                // A slot may be visible for fewer sub-comments than three, and the list can change
                // between binds, so the index is checked against the current list when the press
                // happens.
                List<CommentSummaryModel> models =mViewModel.getSubComment();
                if (models != null && !models.isEmpty() && index < models.size()) {
                    CommentSummaryModel subCommentItem = models.get(index);
                    if (subCommentItem != null) {
                        PostDetailEvent.LongClickSubCommentItem item = new PostDetailEvent.LongClickSubCommentItem();
                        item.parentModel = mViewModel;
                        // Targets the pressed sub-comment (its id, owner, name and avatar stamp)
                        // and passes the top-level comment id last, so a reply from here stays
                        // under this comment.
                        item.model = new CommentSendModel(subCommentItem.getCommentId(), subCommentItem.getOwnerId(),
                                subCommentItem.getOwnerNickname(), subCommentItem.getOwnerAvatarTs(), mViewModel.getCommentId());
                        item.model.setChapterId(mViewModel.getChapterId());
                        EventBus.getDefault().post(item);
                    }
                }

                // Returning false reports the long press as not consumed.
                return false;
            });
        }

        initListener();
    }

    private void initListener() {
        // throttleFirst lets only the first tap in each 300 ms window through, so a quick double
        // tap posts one like toggle instead of two.
        RxView.clicks(likeNumTv)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void v) {
                        // The second argument carries the current state, not the wanted one: 1
                        // when already liked, 0 when not. changeLikeUi reads the flag the same
                        // way, so flag 1 leads to the unliked look.
                        PostDetailEvent.LikeOrCancelLikeEvent event =
                                new PostDetailEvent.LikeOrCancelLikeEvent(mViewModel.getCommentId(),
                                        mViewModel.isLike() ? 1 : 0,
                                        mViewModel.getStyleType(), mViewModel.getChapterId(),
                                        mViewModel.isHotComment()
                                );
                        EventBus.getDefault().post(event);
                    }
                });

        // A tap anywhere on the row posts ClickCommentItem with this comment and its style type.
        // Reply content taps in bindReply post the same event.
        RxView.clicks(itemView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void v) {
                        PostDetailEvent.ClickCommentItem item = new PostDetailEvent.ClickCommentItem();
                        item.model = mViewModel;
                        item.fromType = mViewModel.getStyleType();
                        EventBus.getDefault().post(item);
                    }
                });

        // A long press on the row builds a reply target aimed at this comment itself. The comment
        // also serves as the parent, and the chapter and hot flag are copied over.
        RxView.longClicks(itemView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void v) {
                        PostDetailEvent.LongClickCommentItem item = new PostDetailEvent.LongClickCommentItem();
                        item.model = new CommentSendModel();
                        // The to-comment id is set only when non-empty, so an empty id leaves the
                        // target's field untouched.
                        if (!TextUtils.isEmpty(mViewModel.getCommentId())) {
                            item.model.setToCommentId(mViewModel.getCommentId());
                        }
                        item.model.setToUid(mViewModel.getOwnerId());
                        item.model.setToNickName(mViewModel.getOwnerNickname());
                        item.model.setToAvatar(mViewModel.getOwnerAvatarTs());
                        item.model.setParentCommentId(mViewModel.getCommentId());
                        item.model.setChapterId(mViewModel.getChapterId());
                        item.model.setHotComment(mViewModel.isHotComment());

                        EventBus.getDefault().post(item);
                    }
                });

        // Avatar taps open the owner's personal page. Failures that reach the error callback are
        // only logged at verbose level.
        RxView.clicks(avatarIv)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                            PersonalPageActivity.openActivity(mContext, mViewModel.getFromUser().toUser(), 1);
                        },
                        throwable -> {
                            MyLog.verboseWithTagAndThrowable(TAG, "initListener error from observable", throwable);
                        });
    }

    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void bindView() {
        // An avatar timestamp of 0 means none is known, so the avatar is loaded by uid alone. Any
        // other value is passed along with the uid.
        if (mViewModel.getOwnerAvatarTs() == 0) {
            AvatarLoader.loadAvatarByUid(avatarIv, mViewModel.getOwnerId(), true);
        } else {
            AvatarLoader.loadAvatarByUidTs(avatarIv, mViewModel.getOwnerId(), mViewModel.getOwnerAvatarTs(), true);
        }
        bindText(nickNameTv, mViewModel.getOwnerNickname(), String.valueOf(mViewModel.getOwnerId()));
        // Relative time is computed against the clock at bind time. The label stays as it is until
        // the row is bound again.
        long preTime = mViewModel.getSendTs();
        long nowTime = System.currentTimeMillis();
        final String dateTime = TimeFormatter.formatRelativeTime(preTime, nowTime);
        bindText(timeTv, dateTime);

        // Like area rules. Liked: highlighted icon for the model's kind, and the count is always
        // shown, even 0. Not liked: normal icon, and a count of 0 is replaced by a placeholder
        // string (praise_tips or miliao_my_tickets, chosen by isLikeModel). changeLikeUi and
        // ChangeLikeStatus repeat this table and must be kept in step with it.
        if (mViewModel.isLike()) {
            if (mViewModel.isLikeModel()) {
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable(R.drawable
                        .caricature_details_comment_praise_icon_highlight), null, null, null);
            } else {
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable(R.drawable
                        .mitalk_tie_pictureword_icon_comment_carrot_highlight), null, null, null);
            }
            likeNumTv.setText(String.valueOf(mViewModel.getLikeNum()));
        } else {
            if (mViewModel.isLikeModel()) {
                if (mViewModel.getLikeNum() == 0) {
                    likeNumTv.setText(GlobalData.getApplication().getResources().getString(R.string.praise_tips));
                } else {
                    likeNumTv.setText(String.valueOf(mViewModel.getLikeNum()));
                }
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable(R.drawable
                        .caricature_details_comment_praise_icon), null, null, null);
            } else {
                if (mViewModel.getLikeNum() == 0) {
                    likeNumTv.setText(likeNumTv.getContext().getString(R.string.miliao_my_tickets));
                } else {
                    likeNumTv.setText(String.valueOf(mViewModel.getLikeNum()));
                }
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable(R.drawable
                        .mitalk_tie_pictureword_icon_comment_carrot_normal), null, null, null);
            }
        }

        // Empty or null content hides the text view entirely, leaving no blank line.
        if (TextUtils.isEmpty(mViewModel.getContent())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            // A span already stored on the model is preferred and only linkified. Without one, a
            // span is built from the raw string, smileys and links included.
            SpannableStringBuilder contentBulider = mViewModel.getContentSpan();
            if (contentBulider == null) {
                contentBulider = getSpanBuilder(mViewModel.getContent());
            } else {
                contentBulider = LinkifyHelper.linkify(contentBulider,
                        new LinkifyHelper.OnLinkClickListener() {
                            @Override
                            public void onClick(String linkUrl, View view) {
                                MyLog.infoWithTag(TAG, "onClick url=" + linkUrl + " v=" + view);
                                WebViewActivity.openWithUrl((Activity) itemView.getContext(), linkUrl);
                            }
                        }, null);
            }
            contentTv.setText(contentBulider);
            // Without LinkMovementMethod the clickable link spans would draw but never receive
            // taps.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // With no images the container's top margin is set to 0, so the empty container adds no
        // gap. The layout's original margin is restored when images return.
        if (mViewModel.getImageList().size() == 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (imageListContainer.getLayoutParams());
            lp.topMargin = 0;
            imageListContainer.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (imageListContainer.getLayoutParams());
            lp.topMargin = mImageTopMargin;
            imageListContainer.setLayoutParams(lp);
        }
        // Image views are recycled. Child i is reused if it exists, otherwise a new BaseImageView
        // is appended. Leftover children are trimmed after the loop.
        int i = 0;
        for (; i < mViewModel.getImageList().size(); i++) {
            CommentSummaryModel.Image image = mViewModel.getImageList().get(i);
            final BaseImageView iv;
            if (imageListContainer.getChildCount() <= i) {
                iv = new BaseImageView(itemView.getContext());
                imageListContainer.addView(iv);
            } else {
                // The cast holds because only BaseImageView children are ever added to this
                // container.
                iv = (BaseImageView) imageListContainer.getChildAt(i);
            }
            adjustSize(iv, image.getWidth(), image.getHeight());
            // The listener is replaced on every bind, so it always captures the image now at this
            // position. It opens the viewer with a one-item list starting at index 0.
            iv.setOnClickListener(v -> {
                GraphicPicModel graphicPicModel = new GraphicPicModel();
                graphicPicModel.setPicUrl(image.getUrl());
                graphicPicModel.setWidth(image.getWidth());
                graphicPicModel.setHeight(image.getHeight());
                List<GraphicPicModel> graphicPicModels = new ArrayList<>();
                graphicPicModels.add(graphicPicModel);
                if (mPicLoader == null) {
                    mPicLoader = new GraphicPicLoader();
                }
                mPicLoader.setData(graphicPicModels, 0);
                LargePicViewActivity.start(
                        (BaseActivity) mContext, v,
                        mPicLoader.getFirstAttachment(), mPicLoader,
                        true, false, false);
            });
            // The image URL gets a fixed suffix appended before it is loaded.
            bindImage(iv, image.getUrl() + "@style@640jpg", 0, 0, null);
        }
        // Removes the children left over from a longer earlier list. Example: 3 views before and 1
        // image now, so the loop ends at i = 1 and removeViews(1, 2) drops two views. With no
        // images, i = 0 and every child is removed.
        imageListContainer.removeViews(i, imageListContainer.getChildCount() - i);

        // The reply count label and its dot are shown or hidden together.
        if (mViewModel.getReplyNum() == 0) {
            mSubTotalCommentTv.setVisibility(View.GONE);
            mCommentPointIv.setVisibility(View.GONE);
        } else {
            mSubTotalCommentTv.setVisibility(View.VISIBLE);
            mCommentPointIv.setVisibility(View.VISIBLE);
            mSubTotalCommentTv.setText(String.format(GlobalData.getApplication().getResources()
                    .getString(R.string.sub_comment_num), String.valueOf(mViewModel.getReplyNum())));
        }

        // The chapter line shows when the chapter number is non-zero or a title exists. Example:
        // chapter 5 with a null title is visible and formatted with an empty title. Chapter 0 with
        // no title hides the line.
        if (mViewModel.getChapterNo() == 0 && TextUtils.isEmpty(mViewModel.getChapterTitle())) {
            mChapterInfoTv.setVisibility(View.GONE);
        } else {
            mChapterInfoTv.setVisibility(View.VISIBLE);
            String chapterTitle = "";
            if (!TextUtils.isEmpty(mViewModel.getChapterTitle())) {
                chapterTitle = mViewModel.getChapterTitle();
            }
            mChapterInfoTv.setText(String.format(GlobalData.getApplication().getResources()
                    .getString(R.string.comment_chapter_info), chapterTitle));
        }

        // Reply previews appear only for style types 0, 3, 5, 6, 7 and 8. refreshItem repeats the
        // same list, so both must change together.
        if (mViewModel.getStyleType() == 0
                || mViewModel.getStyleType() == 7
                || mViewModel.getStyleType() == 6 || mViewModel.getStyleType() == 3
                || mViewModel.getStyleType() == 5 || mViewModel.getStyleType() == 8) {
            bindSubReply(mViewModel);
        } else {
            replyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a single reply line as "name: content". The name part opens the profile from
     * getFromUser(), and the content part sends the same click event as tapping the whole comment.
     */
    private void bindReply(TextView tv, CommentSummaryModel commentNotice) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        String name = commentNotice.getOwnerNickname();
        // An empty or null nickname falls back to the owner id, so the line never starts with just
        // ": ".
        name = TextUtils.isEmpty(name) ? String.valueOf(commentNotice.getOwnerId()) : name;
        span.append(name + ": ");
        // The profile click span covers the name together with the ": " separator.
        span.setSpan(new LinkifyHelper.ListenerClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                MyLog.infoWithTag(TAG, "name onClick v=" + widget);
                PersonalPageActivity.openActivity(mContext, commentNotice.getFromUser().toUser(), 1);
            }
        }), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers the same name range, drawn over the default text colour.
        span.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.black_90_transparent)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String content = commentNotice.getContent();
        // Marks where the content starts. Example: name "Ann" gives "Ann: " of length 5, so the
        // content click span below covers offset 5 to the end.
        int seqIndex = span.length();
        // Same choice as the main content: a stored span is linkified, otherwise one is built from
        // the raw text.
        SpannableStringBuilder contentBulider = commentNotice.getContentSpan();
        if (contentBulider == null) {
            contentBulider = getSpanBuilder(content);
        } else {
            contentBulider = LinkifyHelper.linkify(contentBulider,
                    new LinkifyHelper.OnLinkClickListener() {
                        @Override
                        public void onClick(String linkUrl, View view) {
                            MyLog.infoWithTag(TAG, "onClick url=" + linkUrl + " v=" + view);
                            WebViewActivity.openWithUrl((Activity) itemView.getContext(), linkUrl);
                        }
                    }, null);
        }
        span.append(contentBulider);

        span.setSpan(new LinkifyHelper.ListenerClickSpan(v -> {
            PostDetailEvent.ClickCommentItem item = new PostDetailEvent.ClickCommentItem();
            // Posts the parent comment (mViewModel), not the reply, so tapping a reply's text
            // opens the same thread as tapping the row.
            item.model = mViewModel;
            item.fromType = mViewModel.getStyleType();
            EventBus.getDefault().post(item);
        }), seqIndex, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(span);
        // Needed so the name and content click spans receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds smiley spans sized at 16 dp, then linkifies the result so links open in
     * WebViewActivity. The cast assumes the parser returns a SpannableStringBuilder, and link taps
     * assume the row's context is an Activity.
     */
    public SpannableStringBuilder getSpanBuilder(String content){
        SpannableStringBuilder builder = (SpannableStringBuilder) SmileyParser.getInstance().addSmileySpans(
                GlobalData.getApplication(), content,
                ScreenUtils2.dpToPx(16.0f), true,
                false, true);
        SpannableStringBuilder contentSpanBulider = LinkifyHelper.linkify(builder,
                new LinkifyHelper.OnLinkClickListener() {
                    @Override
                    public void onClick(String linkUrl, View view) {
                        MyLog.infoWithTag(TAG, "onClick url=" + linkUrl + " v=" + view);
                        WebViewActivity.openWithUrl((Activity) itemView.getContext(), linkUrl);
                    }
                }, null);
        return contentSpanBulider;
    }

    /**
     * Visibility follows num, but the shown number is read from mViewModel.getReplyNum(), not from
     * num.
     */
    public void changeCommentNum(int num) {
        if (num == 0) {
            mSubTotalCommentTv.setVisibility(View.GONE);
            mCommentPointIv.setVisibility(View.GONE);
        } else {
            mSubTotalCommentTv.setVisibility(View.VISIBLE);
            mCommentPointIv.setVisibility(View.VISIBLE);
            mSubTotalCommentTv.setText(String.format(GlobalData.getApplication().getResources()
                    .getString(R.string.sub_comment_num), String.valueOf(mViewModel.getReplyNum())));
        }
    }

    /**
     * likeFlag uses the same encoding as the like event: 1 means the comment was liked and now
     * shows as unliked, any other value shows as liked. Only the like flag is written to the
     * model. The count displayed is whatever getLikeNum() already holds.
     */
    public void changeLikeUi(int likeFlag) {
        if (likeFlag == 1) {
            mViewModel.setLike(false);
            if (mViewModel.isLikeModel()) {
                if (mViewModel.getLikeNum() == 0) {
                    likeNumTv.setText(GlobalData.getApplication().getResources().getString(R.string.praise_tips));
                } else {
                    likeNumTv.setText(String.valueOf(mViewModel.getLikeNum()));
                }
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable
                        (R.drawable.caricature_details_comment_praise_icon), null, null, null);
            } else {
                if (mViewModel.getLikeNum() == 0) {
                    likeNumTv.setText(GlobalData.getApplication().getResources().getString(R.string.miliao_my_tickets));
                } else {
                    likeNumTv.setText(String.valueOf(mViewModel.getLikeNum()));
                }
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable
                        (R.drawable.mitalk_tie_pictureword_icon_comment_carrot_normal), null, null, null);
            }
        } else {
            mViewModel.setLike(true);
            if (mViewModel.isLikeModel()) {
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable
                        (R.drawable.caricature_details_comment_praise_icon_highlight), null, null, null);
            } else {
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable
                        (R.drawable.mitalk_tie_pictureword_icon_comment_carrot_highlight), null, null, null);
            }
            likeNumTv.setText(String.valueOf(mViewModel.getLikeNum()));
        }
    }

    /**
     * Like changeLikeUi, but the state and the count come from the arguments. Only isLike is
     * stored on the model, while likeNum is only displayed.
     */
    private void ChangeLikeStatus(boolean isLike, int likeNum) {
        if (!isLike) {
            mViewModel.setLike(false);
            if (mViewModel.isLikeModel()) {
                if (likeNum == 0) {
                    likeNumTv.setText(GlobalData.getApplication().getResources().getString(R.string.praise_tips));
                } else {
                    likeNumTv.setText(String.valueOf(likeNum));
                }
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable
                        (R.drawable.caricature_details_comment_praise_icon), null, null, null);
            } else {
                if (likeNum == 0) {
                    likeNumTv.setText(GlobalData.getApplication().getResources().getString(R.string.miliao_my_tickets));
                } else {
                    likeNumTv.setText(String.valueOf(likeNum));
                }
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable
                        (R.drawable.mitalk_tie_pictureword_icon_comment_carrot_normal), null, null, null);
            }
        } else {
            mViewModel.setLike(true);
            if (mViewModel.isLikeModel()) {
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable
                        (R.drawable.caricature_details_comment_praise_icon_highlight), null, null, null);
            } else {
                likeNumTv.setCompoundDrawablesWithIntrinsicBounds(GlobalData.getApplication().getResources().getDrawable
                        (R.drawable.mitalk_tie_pictureword_icon_comment_carrot_highlight), null, null, null);
            }
            likeNumTv.setText(String.valueOf(likeNum));
        }
    }

    /**
     * Reply count and previews are redrawn from the bound mViewModel. Only the like state and
     * count are taken from summaryItem.
     */
    public void refreshItem(CommentSummaryModel summaryItem) {
        if (mViewModel.getReplyNum() == 0) {
            mSubTotalCommentTv.setVisibility(View.GONE);
            mCommentPointIv.setVisibility(View.GONE);
        } else {
            mSubTotalCommentTv.setVisibility(View.VISIBLE);
            mCommentPointIv.setVisibility(View.VISIBLE);
            mSubTotalCommentTv.setText(String.format(GlobalData.getApplication().getResources()
                    .getString(R.string.sub_comment_num), String.valueOf(mViewModel.getReplyNum())));
        }

        if (mViewModel.getStyleType() == 0
                || mViewModel.getStyleType() == 7
                || mViewModel.getStyleType() == 6
                || mViewModel.getStyleType() == 3
                || mViewModel.getStyleType() == 5
                || mViewModel.getStyleType() == 8) {
            bindSubReply(mViewModel);
        } else {
            replyContainer.setVisibility(View.GONE);
        }

        // The like area is drawn last from summaryItem, so its values replace whatever bindView
        // drew.
        ChangeLikeStatus(summaryItem.isLike(), summaryItem.getLikeNum());

    }

    /**
     * Both callers pass mViewModel, so item and mViewModel refer to the same model here.
     */
    private void bindSubReply(CommentSummaryModel item) {
        MyLog.infoWithTag(TAG, "CommentSummary method-bindSubReply()");
        // With no replies the container is hidden and every slot is cleared. A recycled row that
        // showed replies before then keeps no old text.
        if (mViewModel.getReplyNum() == 0) {
            replyContainer.setVisibility(View.GONE);
            for (int i = 0; i < 3; i++) {
                replyTvs[i].setText("");
                replyTvs[i].setVisibility(View.GONE);
            }
        } else {
            List<CommentSummaryModel> subComments = item.getSubComment();
            replyContainer.setVisibility(View.VISIBLE);

            int replyCount = subComments.size();
            // Fills the first min(3, size) slots and clears and hides the rest.
            for (int i = 0; i < 3; i++) {
                if (i < replyCount) {
                    replyTvs[i].setVisibility(View.VISIBLE);
                    bindReply(replyTvs[i], subComments.get(i));
                } else {
                    replyTvs[i].setText("");
                    replyTvs[i].setVisibility(View.GONE);
                }
            }

            // The more-replies label shows only when all three slots are used and the total is
            // larger. Example: 3 shown with replyNum 10 shows the label with 10. replyNum 3 hides
            // it.
            if (replyCount >= 3 && item.getReplyNum() > 3) {

                moreReplyTv.setVisibility(View.VISIBLE);

                bindText(moreReplyTv, String.format(GlobalData.getApplication().getResources().getString(R.string.comment_num_tips),
                        String.valueOf(item.getReplyNum())));
            } else {

                moreReplyTv.setVisibility(View.GONE);

            }
        }
    }
}
