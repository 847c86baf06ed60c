/*
 * A list row for system entries: the constructor inflates contact_list_system_item, adds it as
 * this layout's only child at a fixed height, caches a few children, then applies the styled XML
 * attributes through the public setters. The font-size setting in TextSizeUtils picks between the
 * big and normal row and avatar dimensions at construction, while the title and subtitle setters
 * reapply text sizes on every call. Each setter looks its child up by id, so every one of them
 * depends on the inflated content already being attached, which the constructor guarantees before
 * it reads any attribute.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.utils.TextSizeUtils;

public class FriendListSystemItemView extends LinearLayout {
    /**
     * Cached in the constructor and used by setItemViewBackground; it is the same view that
     * setBodyVisibility looks up by id.
     */
    protected View mTouchableItem = null;
    protected ImageView mAvatar = null;
    protected CheckBox mCheckBox = null;
    protected ImageView mArrow = null;
    /**
     * Static, so every instance shares these sizes; each constructor overwrites them from the
     * current TextSizeUtils.sCurrentFontSize.
     */
    private static int mItemViewHeight;
    private static int mAvatarHeight;

    public View getTouchableItem() {
        return mTouchableItem;
    }

    public ImageView getAvatar() {
        return mAvatar;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public ImageView getArrow() {
        return mArrow;
    }
    /**
     * Cached in the constructor and exposed only through getItemCountTv; this class never writes
     * to it.
     */
    private TextView mItemCount;
    public TextView getItemCountTv() {
        return mItemCount;
    }

    public FriendListSystemItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a null root the layout is inflated unattached and its root layout params are
        // dropped, so the addView call below supplies the params.
        contentView = inflate(context, R.layout.contact_list_system_item, null);
        Resources r = this.getResources();
        // A value of 0 selects the big dimensions and any other value the normal ones; because the
        // fields are static, this also changes the sizes seen by every existing instance.
        if (TextSizeUtils.sCurrentFontSize == 0) {
            mItemViewHeight = r.getDimensionPixelSize(R.dimen.friend_tab_item_height_big);
            mAvatarHeight = r.getDimensionPixelSize(R.dimen.friend_tab_avatar_size_big);
        } else {
            mItemViewHeight = r.getDimensionPixelSize(R.dimen.friend_tab_item_height);
            mAvatarHeight = r.getDimensionPixelSize(R.dimen.friend_tab_avatar_size);
        }
        // Full width but a fixed height, so the row keeps the chosen height whatever its content
        // measures.
        LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 
                mItemViewHeight
              );
        addView(contentView, contentViewParams);
        // These lookups find children only because contentView was attached just above; before
        // addView they would return null.
        mTouchableItem = findViewById(R.id.system_item);
        mAvatar = (ImageView)findViewById(R.id.avatar);
        // The avatar is resized only for the big font; otherwise it keeps the size from the
        // layout. The cast requires the avatar's parent to be a LinearLayout.
        if (TextSizeUtils.sCurrentFontSize == 0) {
            LayoutParams mAvatarViewParams = (LayoutParams) mAvatar.getLayoutParams();
            if(mAvatarViewParams == null)
                mAvatarViewParams = new LayoutParams(mAvatarHeight, mAvatarHeight);
            if(mAvatarViewParams != null){
                mAvatarViewParams.width = mAvatarHeight;
                mAvatarViewParams.height = mAvatarHeight;
                mAvatar.setLayoutParams(mAvatarViewParams);
            }
        }
        mCheckBox = (CheckBox)findViewById(R.id.checkbox);
        mArrow = (ImageView)findViewById(R.id.arrow);
        mItemCount = (TextView)findViewById(R.id.item_count_tv);

        TypedArray a =
            context.obtainStyledAttributes(attrs, R.styleable.FriendListSystemItemView);

        // getResourceId returns the default 0 when the attribute is absent, so only a set
        // attribute replaces the image from the layout.
        int avatar = a.getResourceId(0, 0);
        if (avatar > 0) {
            setAvatarResource(avatar);
        }
        int titleImage = a.getResourceId(1, 0);
        if (titleImage > 0) {
            setTitleImageResource(titleImage);
        }
        

        // An absent string attribute gives null, which is passed on unchanged; setSubtitleDownText
        // turns its null into an empty string.
        String titleText = a.getString(2);        
        setTitleText(titleText); 
        
        String subtitleText = a.getString(3);        
        setSubtitleText(subtitleText);   
        String subtitleDownText = a.getString(4);        
        setSubtitleDownText(subtitleDownText);    

        // An absent visibility attribute defaults to View.GONE, which is 8, outside 0 to 2, so
        // translateVisibility maps it to GONE as well.
        int subtitleVis = a.getInteger(6, View.GONE);
        setSubtitleVisibility(translateVisibility(subtitleVis));
        
        int subtitleDownVis = a.getInteger(7, View.GONE);
        setSubtitleDownVisibility(translateVisibility(subtitleDownVis));
        
        int arrowVis = a.getInteger(8, View.GONE);
        setArrowVisibility(translateVisibility(arrowVis));
        
        int checkBoxVis = a.getInteger(9, View.GONE);
        setCheckBoxVisibility(translateVisibility(checkBoxVis));
        
        int titleImageVis = a.getInteger(10, View.GONE);
        setTitleImageVisibility(translateVisibility(titleImageVis));  

        // Every value is read before this point; the TypedArray must not be touched after
        // recycling.
        a.recycle();

    }

    public void setAvatarResource(int resid) {
        ImageView avatar = (ImageView)findViewById(R.id.avatar);
        avatar.setImageResource(resid);
    }

    public void setTitleImageResource(int resid) {
        ImageView titleImage = (ImageView)findViewById(R.id.title_image);
        titleImage.setImageResource(resid);
    }

    public void setTitleText(CharSequence text) {
        BuddyNameView title = (BuddyNameView)findViewById(R.id.buddy_name_view);
        // The pixel size is taken from TextSizeUtils on every call, so a font-size change shows up
        // the next time the title is set.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
        title.setName(text);
    }


    public void setSubtitleText(CharSequence text) {
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));
        subtitle.setText(text);
    }
    
    
    public void setSubtitleTextPadding(int left,int top,int right,int bottom) {
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        subtitle.setPadding(left, top, right, bottom);
    }
    
    public void setSubtitleTextColor(ColorStateList color) {
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        subtitle.setTextColor(color);
    }
    
    public void setSubtitleTextColor(int color){
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        subtitle.setTextColor(color);
    }
    
    public void setSubtitleBackground(int drawableId){
        // The drawable is resolved through Resources.getDrawable(int), which applies no theme.
        Drawable drawable = getResources().getDrawable(drawableId);
        setSubtitleBackground(drawable);
    }
    
    public void setSubtitleBackground(Drawable drawable){
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        subtitle.setBackgroundDrawable(drawable);
    }
    
    public void setSubtitleDownText(CharSequence text) {
        TextView subtitle = TextView.class.cast(findViewById(R.id.subtitle_down));
        // The layout editor preview skips the SmileyParser singleton and shows the raw text.
        if (isInEditMode()) {
            subtitle.setText(text);
        } else {
            // Null text becomes an empty string before parsing, and the view's current text size
            // is passed to the parser.
            subtitle.setText(SmileyParser.getInstance().addSmileySpans(
            	this.getContext(), (text != null) ? text : "", 
            	subtitle.getTextSize(), true, false, true));
        }
    }
    
    public void setSubtitleDownTextColor(int color){
    	TextView subtitle = (TextView)findViewById(R.id.subtitle_down);
    	subtitle.setTextColor(color);
    }
    
    
    /**
     * The resource overload sets the string directly and does no smiley parsing.
     */
    public void setSubtitleDownText(int resid) {
        TextView subtitle = (TextView)findViewById(R.id.subtitle_down);
        subtitle.setText(resid);
    }

    public void setSubtitleVisibility(int visibility) {
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        subtitle.setVisibility(visibility);
    }
    
    public void setSubtitleDownVisibility(int visibility) {
        TextView subtitle = (TextView)findViewById(R.id.subtitle_down);
        subtitle.setVisibility(visibility);
    }

    public void setArrowVisibility(int visibility) {
        ImageView arrow = (ImageView)findViewById(R.id.arrow);
        arrow.setVisibility(visibility);
    }

    public void setCheckBoxVisibility(int visibility) {
        CheckBox arrow = (CheckBox)findViewById(R.id.checkbox);
        arrow.setVisibility(visibility);
    }

    public void setTitleImageVisibility(int visibility) {
        ImageView titleImage = (ImageView)findViewById(R.id.title_image);
        titleImage.setVisibility(visibility);
    }
    
    /**
     * This hides the same view as mTouchableItem, including the row background set by
     * setItemViewBackground.
     */
    public void setBodyVisibility(int visibility) {
        View view = findViewById(R.id.system_item);
        view.setVisibility(visibility);
    }

    // Maps the attribute value (0 visible, 1 invisible, 2 gone) to a View visibility; anything else is gone.
    private int translateVisibility(int visValue) {
        int visibility = View.GONE;
        switch (visValue) {
        case 0:
            visibility = View.VISIBLE;
            break;
            
        case 1:
            visibility = View.INVISIBLE;
            break;
            
        case 2:
            visibility = View.GONE;
            break;
        }
        return visibility;
    }
 
    public void setItemViewBackground(int resid) {
        mTouchableItem.setBackgroundResource(resid);
    }

    /**
     * Assigned once in the constructor to the inflated layout root; it is package-private and has
     * no accessor.
     */
    View contentView;

}
