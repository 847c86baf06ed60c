/*
 * A title bar view that inflates its layout in the constructor, with every constructor chaining to
 * the three-argument one, and exposes its single TextView only through setTitle.
 */
package com.xiaomi.channel.comic.comicchannel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.main.R;

public class ComicTitleView extends RelativeLayout {
    private TextView mTitleTv;
    public ComicTitleView(Context context) {
        this(context, null);
    }

    public ComicTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.comic_channel_title_layout, this);
        initView();
    }

    private void initView(){
        mTitleTv = (TextView)findViewById(R.id.title_content);
    }

    /**
     * The text goes straight to setText with no null or empty check, unlike
     * ComicContentView.setContent.
     */
    public void setTitle(String title){
        mTitleTv.setText(title);
    }
}
