/*
 * Drives the single button at the bottom of a user's name card. The constructor adds one styled
 * text view to a BottomOperationViewV6. Each update call then rewrites that view's label and click
 * listener from three things: the bound buddy's relation type, whether the card belongs to the
 * signed-in user, and a local referral code. Callers bind a buddy, register the listeners, then
 * call update. A listener registered afterwards reaches the button only on the next update,
 * because update copies the field's current value into the view.
 */
package com.xiaomi.channel.namecard.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.namecard.activity.UserInfoEditActivity;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;

import java.util.HashSet;
import java.util.Set;

public class BottomOpBar extends LinearLayout {

    private BottomOperationViewV6.OperationViewData mActionAdd;
    private BottomOperationViewV6 mBottomOperationView;
    private View.OnClickListener mAddFriendListener;
    private View.OnClickListener mAgreeListener;
    private View.OnClickListener mChatListener;
    private TextView mDoudouTextView;
    private View.OnClickListener mRemoveBlockListListener;
    private TextView mTipTv;
    /**
     * Last chosen display mode. Its values 0 to 4 match the numbers in Mode, and 4 is used for
     * friend, robot and blocked buddies.
     */
    private int mMode;
    /**
     * Filled from MODE_C_REFER_SET in the constructor so update can test a referral code with a
     * hash lookup.
     */
    private final Set<String> mModeCReferSet = new HashSet<String>();
    private UserBuddy mUserBuddy;

    /**
     * Local referral codes that move a stranger from mode 0 to mode 2. Both modes show the same
     * add-friend button in update.
     */
    public static final String[] MODE_C_REFER_SET = {
            "fd_rd_df", "fd_rd_cm", "fd_rd_cg", "fd_rd_ct",
            "n_mf", "fd_rd_mg", "ssoc", "fd_m_np",
            "sk", "np", "fc", "say_h", "clt"
    };

    /**
     * Builds the bold, green, centred text button shown in the bar from the data's tag and label
     * resource.
     */
    public static TextView createDoudouTextView(BottomOperationViewV6.OperationViewData data,
            BottomOperationViewV6 frame) {
        TextView textView = new TextView(frame.getContext());
        textView.setTag(data.ddTag);
        textView.setText(data.ddNameStringId);
        textView.setTextSize(14F);
        textView.setTextColor(frame.getContext().getResources().getColor(
                R.color.namecard_doudoutxt_green));
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        // View.setBackground exists only from API 16, so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackgroundDrawable(frame.getContext().getResources().getDrawable(R.drawable.namecard_doudoutxt_bg));
        } else {
            textView.setBackground(frame.getContext().getResources().getDrawable(R.drawable.namecard_doudoutxt_bg));
        }

        textView.setGravity(Gravity.CENTER);
        // Zero width, match-parent height and weight 1 make each child of the frame take an equal
        // share of the bar's width.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, -1, 1.0F);
        // The 1-pixel left margin is added only when another child is already present, leaving a
        // gap between neighbouring buttons.
        if (frame != null && frame.getChildCount() > 0) {
            param.setMargins(1, 0, 0, 0);
        }
        textView.setLayoutParams(param);
        if (data.listener != null) {
            textView.setOnClickListener(data.listener);
        }
        return textView;
    }

    /**
     * update treats types 1, 3 and 101 alike, sending all three to the branch that sets mode 4.
     */
    private boolean isFriend(int type) {
        return type == 1;
    }

    private boolean isAddMe(int type) {
        return type == 7;
    }

    private boolean isMeAdd(int type) {
        return type == 8;
    }

    private boolean isBlocked(int type) {
        return type == 3;
    }

    private boolean isRobot(int type) {
        return type == 101;
    }

    /**
     * Only the label, listener and enabled state of the single text view are changed here.
     */
    private void setDoudouView(int iconResId, int nameStringId, View.OnClickListener listener, boolean isEnabled) {
        mDoudouTextView.setText(nameStringId);
        mDoudouTextView.setOnClickListener(listener);
        mDoudouTextView.setEnabled(isEnabled);
    }

    private void setEnabledDoudouView(int iconResId, int nameStringId, View.OnClickListener listener) {
        setDoudouView(iconResId, nameStringId, listener, true);
    }

    /**
     * Precedence: relation 7 gives 3, then relation 8 gives 1, then a refer found in the set gives
     * 2, else 0. For example, relation 0 with localRefer "np" gives 2, while relation 7 with "np"
     * still gives 3. A null localRefer misses the set and yields 0.
     */
    private int getModeWithLocalRefer(String localRefer, int relation) {
        if (isAddMe(relation)) {
            return 3;
        }
        if (isMeAdd(relation)) {
            return 1;
        }
        if (mModeCReferSet.contains(localRefer)) {
            return 2;
        } else {
            return 0;
        }
    }

    private void updateTips(String sources) {

    }

    public BottomOpBar(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        inflate(context, R.layout.namecard_bottom_op_bar, this);
        mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
        // The listener is null here, so the button has no click handler until update assigns one.
        mActionAdd = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_add,
                R.string.add_friend, 0, null, null);
        mDoudouTextView = createDoudouTextView(mActionAdd, mBottomOperationView);
        mBottomOperationView.addView(mDoudouTextView);
        String refers[] = MODE_C_REFER_SET;
        for (String refer : refers) {
            mModeCReferSet.add(refer);
        }
        mTipTv = (TextView) findViewById(R.id.bottom_bar_tips_tv);
    }

    public void setRemoveBlockListListener(
            View.OnClickListener listener) {
        mRemoveBlockListListener = listener;
    }

    public void setAgreeListener(
            View.OnClickListener listener) {
        mAgreeListener = listener;
    }

    public void setAddFriendListener(
            View.OnClickListener listener) {
        mAddFriendListener = listener;
    }

    public void setChatListener(
            View.OnClickListener listener) {
        mChatListener = listener;
    }

    public void bindBuddy(UserBuddy userbuddy) {
        mUserBuddy = userbuddy;
    }

    /**
     * Does nothing until a buddy is bound. The listener fields are read at call time, so the
     * matching setters must run first.
     */
    public void update(String serverRefer, String localRefer) {
        if (mUserBuddy == null) {
            return;
        }
        int type = mUserBuddy.getType();
        if (!isFriend(type) && !isBlocked(type) && !isRobot(type)) {
            // The uuid is turned into a string to compare with the signed-in account. On the
            // user's own card the button becomes an edit-profile action, and mMode keeps its
            // previous value.
            if ((new StringBuilder()).append(mUserBuddy.getUuid()).toString().equals(MLAccount.getInstance().getUUID())) {
                setEnabledDoudouView(R.drawable.action_button_edit, R.string.cp_edit, new OnClickListener() {
                    public void onClick(View view) {
                        MiliaoStatistic.recordAction(GlobalData.app(), 20150060);
                        Intent intent = new Intent();
                        intent.setClass(getContext(), UserInfoEditActivity.class);
                        getContext().startActivity(intent);
                    }
                });
                return;
            }
            mMode = getModeWithLocalRefer(localRefer, type);
            MyLog.v((new StringBuilder()).append("local refer=").append(localRefer).toString());
            MyLog.v((new StringBuilder()).append("relation=").append(type).toString());
            MyLog.v((new StringBuilder()).append("mMode=").append(mMode).toString());
            // Modes 0, 1 and 2 all show add friend with mAddFriendListener. Only mode 3 switches
            // the label to agree and uses mAgreeListener.
            switch (mMode) {
                case 0:
                    setEnabledDoudouView(R.drawable.action_button_add, R.string.add_friend, mAddFriendListener);
                    break;
                case 1:
                    setEnabledDoudouView(R.drawable.action_button_add, R.string.add_friend, mAddFriendListener);
                    break;
                case 2:
                    setEnabledDoudouView(R.drawable.action_button_add, R.string.add_friend, mAddFriendListener);
                    break;
                case 3:
                    setEnabledDoudouView(R.drawable.action_button_add, R.string.agree, mAgreeListener);
                    break;
            }
            updateTips(mUserBuddy.getSource());
        } else {
            // Friends and robots get the chat listener with a label chosen by isStarAccount, and
            // blocked users get the remove-from-blacklist action. The tip text is hidden only on
            // this path.
            mMode = 4;
            int iconResId;
            int nameStringId;
            if (isFriend(type) || isRobot(type)) {
                iconResId = R.drawable.action_button_talk;
                if (mUserBuddy.isStarAccount()) {
                    nameStringId = R.string.wait_for_star_accept;
                } else {
                    nameStringId = R.string.wait_for_accept;
                }
                setEnabledDoudouView(iconResId, nameStringId, mChatListener);
            } else {
                setEnabledDoudouView(R.drawable.action_button_remove_from_blacklist, R.string.remove_from_blacklist, mRemoveBlockListListener);
            }
            mTipTv.setVisibility(GONE);
            return;
        }
    }

    /**
     * Only binds the buddy. The button keeps its current label until update is called.
     */
    public void init(UserBuddy buddy) {
        bindBuddy(buddy);
    }

    public void destroy() {
    }

    /**
     * Named values for mMode. update assigns the same numbers as literals.
     */
    public static class Mode {

        static final int ADD_ME_D = 3;
        static final int FRIEND_E = 4;
        static final int ME_ADD_B = 1;
        static final int ME_ADD_C = 2;
        static final int STRANGER_A = 0;
        
    }
}
