/*
 * Inflates a fixed action-bar layout into a horizontal LinearLayout and exposes setters and
 * getters for its parts: title, back button, right menu icon, text menu, right icon, avatar image
 * and subscribe button. The constructor reads the title text and a divider flag from XML
 * attributes before the divider paint is set up. The back button walks the context chain to find
 * the hosting Activity and forwards a back press to it. Most click-listener setters also drive
 * visibility: a null listener hides the view and a non-null one shows it. While the flag is set, a
 * one-pixel divider is drawn along the bottom row that the padding keeps free.
 */
package com.xiaomi.mirec.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xiaomi.mirec.R;

public class ActionBarView extends LinearLayout {
    private TextView mTitleView;
    private ImageView mIvMenu;
    private TextView tvMenu;
    private ImageView ivIcon;
    private SubscribeTextView subscribeTextView;
    private View mBackIconView;
    private Paint linePaint;
    /**
     * Defaults to true when the XML attribute is absent; setHasDividerLine changes it at runtime
     * and redraws.
     */
    private boolean hasDividerLine;

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        // linePaint is created after init; it is only read in onDraw, which runs after
        // construction has finished.
        linePaint = new Paint();
        linePaint.setStrokeWidth(1);
        linePaint.setColor(getResources().getColor(R.color.search_bar_divider_color));
        linePaint.setAntiAlias(true);
    }

    private void init(AttributeSet attrs) {
        // A ViewGroup skips onDraw by default, so clearing this flag is what lets the divider line
        // be drawn.
        setWillNotDraw(false);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reserves the bottom pixel row so children don't cover the divider drawn at height - 1.
        setPadding(0, 0, 0, 1);
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.action_bar_layout,this);
        mTitleView = (TextView) findViewById(R.id.action_bar_title);
        mIvMenu = findViewById(R.id.ivMenu);
        tvMenu = findViewById(R.id.tvMenu);
        ivIcon = findViewById(R.id.ivIcon);
        subscribeTextView = findViewById(R.id.tvSubScribe);
        mBackIconView=findViewById(R.id.action_bar_back);
        // Does nothing when the context chain holds no Activity.
        mBackIconView.setOnClickListener((view -> {
            Activity activity=getActivity();
            if (activity!=null){
                activity.onBackPressed();;
            }
        }));
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.ActionBarView);
        String titleName = type.getString(R.styleable.ActionBarView_actionbarTitle);
        // The divider is on unless the XML sets hasDividerLine to false.
        hasDividerLine=type.getBoolean(R.styleable.ActionBarView_hasDividerLine,true);
        // The TypedArray must be recycled once its values are read.
        type.recycle();
        mTitleView.setText(titleName);

    }



    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around the Activity, until an
     * Activity is found; returns null once the chain reaches a context that is not a wrapper.
     */
    private Activity getActivity(){
        Context context = getContext();
        while(context instanceof ContextWrapper){
            if (context instanceof Activity){
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(hasDividerLine){
            // Draws across the full width on the last pixel row, the row left free by the bottom
            // padding set in init.
            canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, linePaint);
        }

    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    /**
     * A null listener hides the menu icon; a non-null one shows it and installs the listener.
     * setTextMenuClickListener and setRightIconClickListener follow the same rule.
     */
    public void setMenuClickListener(OnClickListener mLitener) {
        mIvMenu.setVisibility(mLitener == null ? GONE : VISIBLE);
        mIvMenu.setOnClickListener(mLitener);
    }

    public void setRightMenuVisibility(int visible) {
        mIvMenu.setVisibility(visible);
    }

    public void setTextMenuClickListener(OnClickListener mLitener) {
        tvMenu.setVisibility(mLitener == null ? GONE : VISIBLE);
        tvMenu.setOnClickListener(mLitener);
    }

    public void setRightIconClickListener(OnClickListener mLitener) {
        ivIcon.setVisibility(mLitener == null ? GONE : VISIBLE);
        ivIcon.setOnClickListener(mLitener);
    }

    /**
     * Setting text makes the text menu visible even when no listener has been set.
     */
    public void setTextMenuText(String text) {
        if (tvMenu.getVisibility() != View.VISIBLE) {
            tvMenu.setVisibility(View.VISIBLE);
        }
        tvMenu.setText(text);
    }

    public void setBackViewVisibility(int visibility) {
        mBackIconView.setVisibility(visibility);
    }

    /**
     * These views are looked up by id on each call; the authorIcon view has no cached field.
     */
    public void setTitleClickListener(OnClickListener listener) {
        setViewClickListener(this.findViewById(R.id.action_bar_title), listener);
    }

    public void setLeftIconClickListener(OnClickListener listener) {
        setViewClickListener(this.findViewById(R.id.authorIcon), listener);
    }

    public void setSubscribeClickListener(OnClickListener listener) {
        setViewClickListener(this.findViewById(R.id.tvSubScribe), listener);
    }

    public void setSubscribeState(boolean isSubscribe) {
        subscribeTextView.setSubscribeState(isSubscribe);
    }

    public void setSubscribeTextViewVisibility(int visibility) {
        this.findViewById(R.id.tvSubScribe).setVisibility(visibility);
    }

    public void setLeftIconImageVisibility(int visibility) {
        this.findViewById(R.id.authorIcon).setVisibility(visibility);
    }

    /**
     * Glide loads the url into the avatar view; this method leaves the view's visibility
     * unchanged.
     */
    public void setLeftIconImage(String url) {
        CircleImageView iconView = this.findViewById(R.id.authorIcon);
        Glide.with(getContext()).load(url).into(iconView);
    }

    public CircleImageView getLeftIconImageView() {
        return  this.findViewById(R.id.authorIcon);
    }

    /**
     * invalidate triggers onDraw so the divider appears or disappears at once.
     */
    public void setHasDividerLine(boolean hasDivider) {
        hasDividerLine = hasDivider;
        invalidate();
    }

    private void setViewClickListener(View v, OnClickListener mLitener) {
        v.setVisibility(mLitener == null ? GONE : VISIBLE);
        v.setOnClickListener(mLitener);
    }

    public SubscribeTextView getSubscribeTextView() {
        return subscribeTextView;
    }


    public TextView getTitleTextView() {
        return mTitleView;
    }

    public TextView getMenuTextView() {
        return tvMenu;
    }

    public ImageView getBackImageView() {
        return (ImageView) mBackIconView;
    }

}
