/*
 * Builds one search result row from an inflated layout and exposes setters for its header, avatar,
 * name, subtitle lines, arrow and body. An avatar can be given as the first attribute of the
 * SearchListItem styleable and is applied at construction. Most setters look their target child up
 * by id on every call instead of caching it, so they work any time after the constructor has
 * inflated the layout.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.smiley.parser.SmileyParser;

public class SearchListItemV6 extends LinearLayout {
    protected View mTouchableItem = null;
    protected ImageView mAvatar = null;

    public SearchListItemV6(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates with this as the root, so the layout's views become children of this row and
        // findViewById can reach them.
        inflate(context, R.layout.search_list_item, this);
        mTouchableItem = findViewById(R.id.system_item);
        mAvatar = (ImageView) findViewById(R.id.avatar);

        // set avatar
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SearchListItem);
        // Index 0 is the first attribute in the SearchListItem styleable; a missing attribute
        // yields the default 0, which skips setting the avatar.
        int id = ta.getResourceId(0, 0);
        if (id > 0) {
            setAvatarResource(id);
        }
        // The TypedArray must be recycled after reading; the value it held is already copied into
        // id.
        ta.recycle();
    }

    public View getTouchableItem() {
        return mTouchableItem;
    }

    public ImageView getAvatar() {
        return mAvatar;
    }

    public void setAvatarResource(int resid) {
        // Looks the avatar up again by id; this is the same view held in mAvatar.
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        avatar.setImageResource(resid);
    }

    public void setHeaderText(CharSequence text) {
        TextView header = (TextView) findViewById(R.id.header);
        header.setText(text);
    }

    public void setHeaderText(int resid) {
        TextView header = (TextView) findViewById(R.id.header);
        header.setText(resid);
    }

    public void setTitleText(CharSequence text) {
        BuddyNameView title = (BuddyNameView) findViewById(R.id.buddy_name_view);
        title.setName(text);
    }

    public void setSubtitleText(CharSequence text) {
        TextView subTitle = (TextView) findViewById(R.id.subtitle);
        subTitle.setText(text);
    }

    public void setSubtitleText(int resid) {
        TextView subTitle = (TextView) findViewById(R.id.subtitle);
        subTitle.setText(resid);
    }

    public void setSubtitleTextPadding(int left, int top, int right, int bottom) {
        TextView subTitle = (TextView) findViewById(R.id.subtitle);
        subTitle.setPadding(left, top, right, bottom);
    }

    public void setSubtitleTextColor(ColorStateList color) {
        TextView subTitle = (TextView) findViewById(R.id.subtitle);
        subTitle.setTextColor(color);
    }

    public void setSubtitleTextColor(int color) {
        TextView subTitle = (TextView) findViewById(R.id.subtitle);
        subTitle.setTextColor(color);
    }

    public void setSubtitleBackground(int resid) {
        // Resolves the resource first, then defers to the Drawable overload so both paths share
        // one setter.
        Drawable drawable = getResources().getDrawable(resid);
        setSubtitleBackground(drawable);
    }

    public void setSubtitleBackground(Drawable drawable) {
        TextView subTitle = (TextView) findViewById(R.id.subtitle);
        subTitle.setBackgroundDrawable(drawable);
    }

    public void setSubtitleDownText(CharSequence text) {

        TextView view = (TextView) findViewById(R.id.subtitle_down);
        // In layout preview the smiley parser is bypassed and the text set as is; at runtime a
        // null text becomes an empty string before parsing, and the smiley size follows the view's
        // current text size.
        if (isInEditMode()) {
            view.setText(text);
        } else {
            view.setText(SmileyParser.getInstance().addSmileySpans(getContext(),
                    text != null ? text : "", view.getTextSize(), true, false, true));
        }
    }

    public void setSubtitleDownTextColor(int color) {
        TextView view = (TextView) findViewById(R.id.subtitle_down);
        view.setTextColor(color);
    }

    public void setSubtitleDownText(int resid) {
        TextView view = (TextView) findViewById(R.id.subtitle_down);
        view.setText(resid);
    }

    /**
     * change subtitle's visibility.
     */
    public void setSubtitleVisibility(int visibility) {
        TextView subTitle = (TextView) findViewById(R.id.subtitle);
        subTitle.setVisibility(visibility);
    }

    public void setSubtitleDownVisibility(int visibility) {
        TextView view = (TextView) findViewById(R.id.subtitle_down);
        view.setVisibility(visibility);
    }

    public void setHeaderVisibility(int visibility) {
        // Shows or hides the whole title_area container, not only the header TextView.
        findViewById(R.id.title_area).setVisibility(visibility);
    }

    public void setArrowVisibility(int visibility) {
        ImageView arrow = (ImageView) findViewById(R.id.arrow);
        arrow.setVisibility(visibility);
    }

    public void setBodyVisibility(int visibility) {
        // system_item is the same view returned by getTouchableItem.
        View body = findViewById(R.id.system_item);
        body.setVisibility(visibility);
    }

    /**
     * Maps 0, 1 and 2 to VISIBLE, INVISIBLE and GONE; any other value keeps the GONE default, e.g.
     * 1 gives View.INVISIBLE and 7 gives View.GONE.
     */
    private int translateVisibility(int visibility) {
        int android_mode = View.GONE;

        switch (visibility) {
        case 0:
            android_mode = View.VISIBLE;
            break;

        case 1:
            android_mode = View.INVISIBLE;
            break;

        case 2:
            android_mode = View.GONE;
            break;

        default:
            break;
        }

        return android_mode;
    }
}
