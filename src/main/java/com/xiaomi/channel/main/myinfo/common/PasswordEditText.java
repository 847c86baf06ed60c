/*
 * Wraps a titled password field with a tap target that switches the text between plain and masked
 * display. Each constructor funnels into the three-argument one, which inflates the layout and
 * wires the toggle once. The isPwdShow flag, the EditText input type and the eye icon change
 * together in the click handler, so the three stay in step. Callers only set the title, read the
 * trimmed content, and attach or detach text watchers.
 */
package com.xiaomi.channel.main.myinfo.common;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.main.R;

public class PasswordEditText extends RelativeLayout {
    //----------------------------------------View--------------------------------------------------
    private RelativeLayout mRootContainer;
    private TextView mPwdTitle;
    EditText mPwdEt;
    ImageView mPwdSee;
    private RelativeLayout mPwdSeeContainer;

    //---------------------------------------data---------------------------------------------------
    boolean isPwdShow = true;

    //--------------------------------------life cycle----------------------------------------------
    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructor paths end here, so initView runs once per instance, after the superclass has
     * applied attrs and defStyleAttr.
     */
    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //---------------------------------------assist-------------------------------------------------
    private void initView(Context pContext) {
        // Inflating with this view as root attaches the layout's children directly under it, which
        // is why the findViewById lookups below resolve.
        inflate(pContext, R.layout.view_pwd_et, this);
        mRootContainer = (RelativeLayout) findViewById(R.id.root_pwd_et);
        mPwdTitle = (TextView) findViewById(R.id.tv_pwd_title);
        mPwdEt = (EditText) findViewById(R.id.et_pwd_content);
        mPwdSee = (ImageView) findViewById(R.id.iv_pwd_see);
        mPwdSeeContainer = (RelativeLayout) findViewById(R.id.rl_pwd_see);

        mPwdTitle.setCursorVisible(true);

        // Starts with the visible-password variation so the text shows plainly, matching
        // isPwdShow's initial true and the password_so icon set next.
        mPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        mPwdSee.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.password_so));

        // The whole container is the click target, not just the icon; each tap flips isPwdShow and
        // resets the input type and icon in the same branch.
        mPwdSeeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View pView) {
                if (isPwdShow) { //之前是显示的，点了之后便是不显示
                    isPwdShow = false;
                    mPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mPwdSee.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.password_invisible));

                } else { //之前是不显示的，点了之后便是显示的
                    isPwdShow = true;
                    mPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mPwdSee.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.password_so));
                }
            }
        });
    }

    //---------------------------------------logic--------------------------------------------------
    public void setPwdTitle(String title) {
        mPwdTitle.setText(title);
    }

    public String getPwdContent() {
        // Leading and trailing whitespace is dropped, so a password made only of spaces comes back
        // as an empty string.
        return mPwdEt.getText().toString().trim();
    }

    public void setTextWatcher(TextWatcher listener) {
        // Adds rather than replaces: calling it twice leaves both watchers attached until each is
        // passed to removeTextWatcher.
        mPwdEt.addTextChangedListener(listener);
    }

    public void removeTextWatcher(TextWatcher listener) {
        mPwdEt.removeTextChangedListener(listener);
    }
}
