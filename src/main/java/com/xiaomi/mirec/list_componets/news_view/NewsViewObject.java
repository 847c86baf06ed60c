/*
 * Base class for news list rows. Setters store the item's fields before binding, and
 * onBindViewHolder copies them into the holder's views. It also keeps references to those views,
 * so later setters (divider, state, comment count, title color) can update a visible row in place.
 * Clicks, long clicks and the dislike button become action ids through raiseAction. The title
 * color is decided off the main thread from the read history, and a tag on the title view drops
 * results that arrive after the view was rebound. setNewsInfoCombination must be called before
 * binding, because onBindViewHolder uses the combination without a null check.
 */
package com.xiaomi.mirec.list_componets.news_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.db.dbhelper.ReadHistoryDBHelper;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.multipletheme.widget.ThemedTextView;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.QuickClickFilterListener;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

@SuppressLint("CheckResult")
public abstract class NewsViewObject<V extends NewsViewObject.ViewHolder> extends ViewObject<V> {
    /**
     * Values passed to setState. STATE_EDIT shows the selection icon and shifts the row, and any
     * other value is handled as normal.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDIT = 1;

    public static final String NEWS_INFO_DIVIDER = " · ";

    /**
     * Used for the color lookups in setTitleTextColor and setSelected.
     */
    protected Context mContext;

    //the source of the news
    protected String source;

    //the count of user comments on the news
    protected int commentCount;

    //the publish time of the news
    protected long publishTime;

    //the text of the news title
    protected String title;

    //the number of likes of the news
    protected int likeCount;

    //the text of marks
    protected String iconText;

    /**
     * Read only at bind time, so a change made after binding shows on the next bind.
     */
    private boolean showDisLikeButton = true;

    /**
     * Formats the info line from source, likes, comments and publish time. onBindViewHolder calls
     * it directly, while refreshCommentCount goes through getNewsInfo, which returns an empty
     * string when this is null.
     */
    private INewsInfoCombination newsInfoCombination;

    /**
     * These view references are captured in onBindViewHolder and stay null until the first bind,
     * which is why the setters check them before touching views.
     */
    private View itemView;
    private ImageView ivSelected;
    private TextView tvTitle;
    private TextView tvInfo;
    private View dividerLine;

    //0 shows the divider line, any other value hides it
    private int dividerLineVisibility = View.VISIBLE;

    //news item state, normal or edit
    private int state;

    /**
     * 根据是否已读设置Title文字颜色
     * 该项变量由enableTitleTextColorChange(boolean)设置。若该项变量为false时，setTitleTextColor()始终按未读设置颜色
     */
    private boolean mIsTextTitleColorCanChange = true;

    public NewsViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mContext = context;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(V holder) {
        // A null holder leaves any view references from an earlier bind unchanged.
        if (holder == null) {
            return;
        }
        itemView = holder.itemView;

        ivSelected = holder.ivSelected;

        tvTitle = holder.tvTitle;
        tvTitle.setText(title);

        tvInfo = holder.tvInfo;
        tvInfo.setText(newsInfoCombination.combineNewsInfo(source, likeCount, commentCount, publishTime));

        dividerLine = holder.dividerLine;

        // When hidden, the button is GONE, so it takes no space and receives no taps; its old
        // listener is not removed.
        if (showDisLikeButton) {
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnDelete.setOnClickListener(new QuickClickFilterListener(view -> raiseAction(R.id.vo_action_id_dislike_news)));
        } else {
            holder.btnDelete.setVisibility(View.GONE);
        }

        holder.root.setOnClickListener(new QuickClickFilterListener(view -> raiseAction(R.id.vo_action_id_click)));
        // Returns true to consume the long press, so the click listener on the same view does not
        // also fire.
        holder.itemView.setOnLongClickListener(view -> {
            raiseAction(R.id.vo_action_news_item_click);
            return true;
        });

        // iconText is compared with the localized hot and new strings. Any other text, null
        // included, hides the mark. Example: iconText equal to the hot string shows that text in
        // the hot color.
        boolean isHot = ApplicationStatus.getApplicationContext().getString(R.string.infoflow_mark_hot).equals(iconText);
        boolean isNew = ApplicationStatus.getApplicationContext().getString(R.string.infoflow_mark_new).equals(iconText);
        holder.tvHotMark.setVisibility(isHot || isNew ? View.VISIBLE : View.GONE);
        holder.tvHotMark.setText(isHot || isNew ? iconText : null);
        // There is no else branch: when neither string matches, the view is hidden and its old
        // color is left as it was.
        if (isHot) {
            holder.tvHotMark.setTextColor(getContext().getResources().getColor(R.color.feed_item_mark_hot));
        } else if (isNew) {
            holder.tvHotMark.setTextColor(getContext().getResources().getColor(R.color.feed_item_mark_new));
        }

        // The read check is asynchronous, so until it returns the title keeps whatever color the
        // view last had, possibly from a previous item.
        setTitleTextColor();

        // Applies values that may have been set before these views existed.
        setDividerLineVisibility(dividerLineVisibility);

        // setState also clears the selection, so every bind resets the selected look.
        setState(state);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setShowDisLikeButton(boolean showDisLikeButton) {
        this.showDisLikeButton = showDisLikeButton;
    }

    public void setNewsInfoCombination(INewsInfoCombination newsInfoCombination) {
        this.newsInfoCombination = newsInfoCombination;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public void setDividerLineVisibility(int visibility) {
        dividerLineVisibility = visibility;

        // Before the first bind, only the stored value changes.
        if (dividerLine == null) {
            return;
        }

        // Only VISIBLE shows the line. GONE or any other value becomes INVISIBLE, so the line
        // keeps its space.
        if (visibility == View.VISIBLE) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Public overload for callers that already know the read state. The private overload with no
     * arguments calls it with the database result.
     */
    public void setTitleTextColor(boolean isRead) {
        if (tvTitle == null) {
            return;
        }

        if (isRead) {
            //已读标题颜色
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.news_item_has_read_title_text));
        } else {
            // -1 is treated as no color set in NewsFeedsUISDK. Any other value replaces the
            // resource color for unread titles.
            if (NewsFeedsUISDK.getInstance().getTitleFontColor() != -1) {
                tvTitle.setTextColor(NewsFeedsUISDK.getInstance().getTitleFontColor());
            } else {
                //否则设为普通颜色
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.news_item_title_text));
            }
        }
    }

    /**
     * The state is stored even when the row is unbound, so the next bind applies it.
     */
    public void setState(int state) {
        this.state = state;
        if (itemView == null || ivSelected == null) {
            return;
        }

        int selectedVisibility;
        int marginRight;
        // The edit state shows the selection icon and applies a right margin of -30 dp, converted
        // through ScreenUtils.dp2px. Any other state hides the icon and uses a margin of 0.
        if (state == STATE_EDIT) {
            selectedVisibility = View.VISIBLE;
            marginRight = -30;
        } else {
            selectedVisibility = View.GONE;
            marginRight = 0;
        }

        ivSelected.setVisibility(selectedVisibility);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // A row not yet laid out may have no layout params. A full-width, wrap-height one is
        // created so the margin can still be set.
        if (params == null) {
            params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        params.rightMargin = ScreenUtils.dp2px(marginRight);

        itemView.setLayoutParams(params);
        // Every state change clears the selection, so callers must select items again after
        // switching state.
        setSelected(false);
    }

    /**
     * Needs a prior bind, because it uses itemView and ivSelected directly. Selected gives a
     * tinted background and a filled icon. Unselected gives the default background and an empty
     * image over the stroke outline.
     */
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.news_item_selected));
            ivSelected.setImageResource(R.drawable.news_item_selected_icon);
            ivSelected.setBackgroundResource(R.color.transparent);
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
            ivSelected.setImageResource(R.color.transparent);
            ivSelected.setBackgroundResource(R.drawable.news_item_selected_stroke);
        }
    }

    /**
     * Updates the field, the backing item and the visible info line if the row is bound. The data
     * must be a NormalNewsItem or the cast fails. Example: count 5 rebuilds the info text with 5
     * comments and the current source, likes and time.
     */
    public void refreshCommentCount(int count) {
        commentCount = count;
        ((NormalNewsItem) getData()).setCommentCount(count);
        if (tvInfo != null) {
            tvInfo.setText(getNewsInfo(source, likeCount, count, publishTime));
        }
    }

    /**
     * Tags the title view with this object before the lookup. If the recycled view is rebound to
     * another item before the result arrives, the tag no longer matches and the stale color is
     * skipped.
     */
    private void setTitleTextColor() {
        if (tvTitle == null) {
            return;
        }
        final TextView boundTitle = tvTitle;
        boundTitle.setTag(this);
        // When color change is disabled, the unread color is applied at once. Data that is not a
        // NormalNewsItem leaves the color untouched.
        if (!mIsTextTitleColorCanChange) {
            setTitleTextColor(false);
        } else if (data instanceof NormalNewsItem) {
            //是否标记已读
            Observable.just((NormalNewsItem) data)
                    .map(ReadHistoryDBHelper::hasNormalNewsItem)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Boolean>) isRead -> {
                        if (boundTitle.getTag() == this) {
                            setTitleTextColor(isRead);
                        }
                    }, (Consumer<Throwable>) Throwable::printStackTrace);
        }
    }


    /**
     * Finds the shared child views by id and applies the NewsFeedsUISDK overrides once per holder,
     * so they carry over across rebinds. Each override is skipped when its getter returns -1.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ThemedTextView tvTitle;
        public ThemedTextView tvInfo;
        public ImageView btnDelete;
        public View dividerLine;
        public ImageView ivSelected;
        public ThemedTextView tvHotMark;

        public ViewHolder(View itemView) {
            super(itemView);
            // root is the item view itself, so the row click set in onBindViewHolder covers the
            // whole item.
            root = itemView;
            tvTitle = itemView.findViewById((R.id.tvTitle));
            tvInfo = itemView.findViewById(R.id.tvInfo);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            dividerLine = itemView.findViewById(R.id.dividerLine);
            ivSelected = itemView.findViewById(R.id.ivSelected);
            tvHotMark = itemView.findViewById(R.id.tvHotMark);

            if (NewsFeedsUISDK.getInstance().getTitleFontSize() != -1) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, NewsFeedsUISDK.getInstance().getTitleFontSize());
            }

            if (NewsFeedsUISDK.getInstance().getTitleFontColor() != -1) {
                tvTitle.setTextColor(NewsFeedsUISDK.getInstance().getTitleFontColor());
            }

            if (NewsFeedsUISDK.getInstance().getInfoFontSize() != -1) {
                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, NewsFeedsUISDK.getInstance().getInfoFontSize());
            }

            if (NewsFeedsUISDK.getInstance().getInfoFontColor() != -1) {
                tvInfo.setTextColor(NewsFeedsUISDK.getInstance().getInfoFontColor());
            }

            if (NewsFeedsUISDK.getInstance().getDislikeIconResource() != -1) {
                btnDelete.setImageDrawable(NewsFeedsUISDK.getDrawable(NewsFeedsUISDK.getInstance().getDislikeIconResource()));
            }

            if (NewsFeedsUISDK.getInstance().getDividerLineColor() != -1) {
                dividerLine.setBackgroundColor(NewsFeedsUISDK.getInstance().getDividerLineColor());
            }

            // This setting sets only the title's left and right margins; the -1 arguments leave
            // top and bottom unchanged.
            if (NewsFeedsUISDK.getInstance().getMargin() != -1) {
                setMargin(tvTitle, NewsFeedsUISDK.getInstance().getMargin(),
                        -1, NewsFeedsUISDK.getInstance().getMargin(), -1);
            }

            if (NewsFeedsUISDK.getInstance().getTitleTopMargin() != -1) {
                setMargin(tvTitle, -1, NewsFeedsUISDK.getInstance().getTitleTopMargin(), -1,
                        -1);
            }

            if (NewsFeedsUISDK.getInstance().getInfoTopMargin() != -1) {
                setMargin(tvInfo, -1, NewsFeedsUISDK.getInstance().getInfoTopMargin(), -1,
                        -1);
            }

            if (NewsFeedsUISDK.getInstance().getLineTopMargin() != -1) {
                setMargin(dividerLine, -1, NewsFeedsUISDK.getInstance().getLineTopMargin(), -1,
                        -1);
            }
        }
    }

    /**
     * Null-tolerant counterpart of the direct call in onBindViewHolder. It returns an empty string
     * when no combination is set.
     */
    private String getNewsInfo(String source, int supportCount, int commentCount, long publishTime) {
        if (newsInfoCombination != null) {
            return newsInfoCombination.combineNewsInfo(source, supportCount, commentCount, publishTime);
        }
        return "";
    }

    /**
     * 设置该news item是否能改变标题文字颜色
     */
    public void enableTitleTextColorChange(boolean isCanChange) {
        mIsTextTitleColorCanChange = isCanChange;
    }

    /**
     * Supplied by the owner to format the info line. supportCount receives likeCount.
     */
    interface INewsInfoCombination {
        String combineNewsInfo(String source, int supportCount, int commentCount, long publishTime);
    }

    /**
     * Each -1 argument keeps the existing margin, and other values are converted from dp with
     * NewsFeedsUISDK.convertDp. The params must be ConstraintLayout.LayoutParams, or the cast
     * fails. Example: setMargin(v, 16, -1, 16, -1) sets left and right to 16 dp and keeps top and
     * bottom.
     */
    protected static void setMargin(View view, int left, int top, int right, int bottom) {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        param.leftMargin = left == -1 ? param.leftMargin : NewsFeedsUISDK.convertDp(left);
        param.rightMargin = right == -1 ? param.rightMargin : NewsFeedsUISDK.convertDp(right);
        param.topMargin = top == -1 ? param.topMargin : NewsFeedsUISDK.convertDp(top);
        param.bottomMargin = bottom == -1 ? param.bottomMargin : NewsFeedsUISDK.convertDp(bottom);
        view.setLayoutParams(param);
    }
}
