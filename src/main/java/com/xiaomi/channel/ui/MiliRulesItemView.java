/*
 * A compound row view that inflates its own layout into itself, reads styled XML attributes for a
 * title, an upper and a lower subtitle and the two subtitles' visibility, and applies them through
 * the same public setters that callers can use later. The clickable row container and its button
 * are cached in fields and exposed through getters so the host can attach listeners. The three
 * text views are looked up again on every setter call rather than cached.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.evteria.live.common.smiley.parser.SmileyParser;

public class MiliRulesItemView extends LinearLayout {

    protected View mTouchableItem = null;
    protected TextView mGetMili = null;

    public MiliRulesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before any findViewById call, otherwise the lookups here and
        // in the setters return null and the setters throw.
        inflate(context, R.layout.mili_rule_list_item, this);
        mTouchableItem = findViewById(R.id.get_mili_rules_item);
        mGetMili = (TextView) findViewById(R.id.get_mili_btn);

        // The attributes are read by position in the declared styleable array: indices 0, 1 and 2
        // hold the texts, 6 and 7 the visibilities, and positions 3 to 5 are not read here.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MiliRulesItemView);

        // A missing text attribute yields null, which is passed straight to the setter.
        String mili_title_text = a.getString(0);
        setMiliTitleText(mili_title_text);
        String mili_subtitle_text = a.getString(1);
        setMiliSubtitleText(mili_subtitle_text);
        String mili_subtitle_down_text = a.getString(2);
        setMiliSubtitleDownText(mili_subtitle_down_text);
        int mili_subtitle_visibility = a.getInteger(6, GONE);
        setMiliSubtitleVisibility(translateVisibility(mili_subtitle_visibility));
        int mili_subtitle_down_visibility = a.getInteger(7, GONE);
        setMiliSubtitleDownVisibility(translateVisibility(mili_subtitle_down_visibility));

        // Every read must come before recycle, because the TypedArray must not be used after it is
        // returned to the pool.
        a.recycle();
    }

    public View getTouchableItem() {
        return mTouchableItem;
    }

    public TextView getMiliButtonView() {
        return mGetMili;
    }

    public void setMiliTitleText(CharSequence name) {
        TextView buddyName = (TextView) findViewById(R.id.buddy_name_view_mili);
        buddyName.setText(name);
    }

    public void setMiliSubtitleText(CharSequence subtitle) {
        TextView mSubtitle = (TextView) findViewById(R.id.subtitle_mili);
        mSubtitle.setText(subtitle);
    }

    public void setMiliSubtitleDownText(CharSequence sub) {
        TextView subtitle_down_mili = (TextView) findViewById(R.id.subtitle_down_mili);
        // In the layout editor preview the smiley parser is skipped and the plain text is set
        // instead.
        if (isInEditMode()) {
            subtitle_down_mili.setText(sub);
        } else {
            SmileyParser.setText(subtitle_down_mili, sub);
        }
    }

    public void setMiliSubtitleDownVisibility(int visibility) {
        TextView subtitle_down_mili = (TextView) findViewById(R.id.subtitle_down_mili);
        subtitle_down_mili.setVisibility(visibility);
    }

    public void setMiliSubtitleVisibility(int visibility) {
        TextView mSubtitle = (TextView) findViewById(R.id.subtitle_mili);
        mSubtitle.setVisibility(visibility);
    }

    // Maps the XML attribute value (0, 1, 2) to a View visibility constant.
    private int translateVisibility(int visibility) {
        // GONE is the fallback, so any unmapped value stays hidden. For example, the constructor's
        // default GONE (8) matches none of 0, 1 or 2, falls to default and returns GONE.
        int mapResult = GONE;
        switch (visibility) {
        case 0:
            mapResult = VISIBLE;
            break;
        case 1:
            mapResult = INVISIBLE;
            break;
        case 2:
            mapResult = GONE;
            break;
        default:
            break;
        }
        return mapResult;
    }
}
