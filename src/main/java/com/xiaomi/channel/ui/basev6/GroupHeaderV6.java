/*
 * Section header view that inflates group_header_v6 and shows one text label, taking its starting
 * text from the GroupHeader XML attribute. The constructor sets the label to 22dip in pixels when
 * the global font-size setting is 0 or 1.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class GroupHeaderV6 extends LinearLayout {

    TextView header;

    public GroupHeaderV6(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.group_header_v6, this);

        header = (TextView) findViewById(R.id.text);
        if(TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1){
           // Setting the size in pixels from a dip conversion scales it with screen density but
           // ignores the user's font scale.
           header.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(22.0f));
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GroupHeader);
        String text = a.getString(0);
        setText(text);
        a.recycle();
    }

    public void setVisible(int visibility) {
        // Changes the inner container with id linear_layout, not this view, so this header's own
        // visibility stays as it was.
        View liearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        liearLayout.setVisibility(visibility);
    }

    public void setText(CharSequence text) {
        // Looks the label up again in case setText runs before the field has been assigned.
        if (header == null) {
            header = (TextView) findViewById(R.id.text);
        }
        header.setText(text);
    }

    public void setText(int id) {
        String str = getResources().getString(id);
        setText(str);
    }

    private int translateVisibility(int visibility) {
        // Values 0, 1 and 2 map to VISIBLE, INVISIBLE and GONE; any other value falls through to
        // GONE.
        int xmlVisibility = View.GONE;
        switch (visibility) {
        case 0:
            xmlVisibility = View.VISIBLE;
            break;
        case 1:
            xmlVisibility = View.INVISIBLE;
            break;
        case 2:
            xmlVisibility = View.GONE;
            break;
        }

        return xmlVisibility;
    }
}
