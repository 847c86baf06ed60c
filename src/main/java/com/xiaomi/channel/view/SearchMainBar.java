/*
 * The main screen's top bar, with a title, a search icon, a contacts button with a new-friend
 * badge and a more button. setCurrentPage sets which controls are visible and what the more button
 * does. The badge compares incoming counts with the last count stored in Prefs under
 * "pre_new_friend_unread_num". While the contacts screen is open, counts are stored instead of
 * shown. A one-time highlight guide over the search icon is shown after a remote-control request
 * whose source is not 2.
 */
package com.xiaomi.channel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.guide.GuideView;
import com.base.preference.Prefs;
import com.base.permission.PermissionUtils;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.communication.chat.common.ui.activity.SelectToCreateGroupActivity;
import com.evteria.live.communication.chat.common.ui.activity.StartSnapChatActivity;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.chatthread.common.ui.view.CreateChatDialog;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.main.contacts.ContactsActivity;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.voip.CallHistoryActivity;

public class SearchMainBar extends RelativeLayout
        implements View.OnClickListener, ContactsActivity.OnActivityDestroyListener {

    private ImageView mSearchView;
    private ImageView mMoreBtn;
    private TextView pageTitleTv;
    private CreateChatDialog mMoreDialog;
    private RelativeLayout mContactBtn;
    /**
     * Starts at 0 until setCurrentPage is called; onClick relies on it to decide what the more
     * button does.
     */
    private int currentPage;
    /**
     * Latest count passed to setContactUnReadNum; it is stored as seen when the contacts screen
     * opens.
     */
    private int mUnreadNum;
    private TextView mUnReadNumText;
    /**
     * True from opening the contacts screen until that screen calls onActivityDestroy.
     */
    private boolean mIsInContactActivity;

    /**
     * Passed to CallHistoryActivity when the search icon is tapped; onRemoteControlReq replaces
     * it, and only values other than 2 can trigger the guide.
     */
    private int remoteControlFrom = 2;

    public SearchMainBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated in the constructor, so the ids looked up in onFinishInflate
        // already exist.
        inflate(context, R.layout.search_main_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pageTitleTv = (TextView) findViewById(R.id.page_title_tv);
        pageTitleTv.setText(R.string.miliao);
        mSearchView = (ImageView) findViewById(R.id.main_search_icon);
        mMoreBtn = (ImageView) findViewById(R.id.more_btn);
        mContactBtn = (RelativeLayout) findViewById(R.id.contact_btn);
        mUnReadNumText = (TextView) findViewById(R.id.unreadnum_icon);
        mSearchView.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mContactBtn.setOnClickListener(this);
    }

    private void onDebugClicked(View view) {
        onDebug();
    }

    private void onDebug() {
    }

    /**
     * 初始化{@link #mMoreDialog}.
     */
    private void initMoreDialog() {
        mMoreDialog = new CreateChatDialog(getContext());
        // Inside the anonymous IPermissionCallback below, this would refer to that callback, so
        // the bar is captured as that.
        SearchMainBar that = this;
        mMoreDialog.setListener(type -> {
            if (that.mMoreDialog != null && that.mMoreDialog.isShowing()) {
                that.mMoreDialog.dismiss();
            }

            // The dialog is dismissed first, then dispatched by type: 1 starts group creation, 6
            // starts StartSnapChatActivity with a selection position of 15, 2 opens add-friends,
            // and 3 checks camera permission before launching the intent.
            if (type == 1) {
                // 新建群聊
                SelectToCreateGroupActivity.start((Activity) that.getContext());

            } else if (type == 6) {
                ChatSelectionState mChatSelectionState = new ChatSelectionState();
                mChatSelectionState.setPosition(15);
                StartSnapChatActivity.start((Activity) that.getContext(), mChatSelectionState);
            } else if (type == 2) {
                //添加朋友
                NewAddFriendsActivity.start((Activity) that.getContext());
            } else if (type == 3) {
                //二维码
                PermissionUtils.checkPermissionByType((Activity) that.getContext(), PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        // Started for result with request code 10001, so the result is delivered
                        // to the hosting Activity's onActivityResult.
                        Intent intent = new Intent();
                        intent.setAction("com.evteria.live.main.rqcode");
                        ((Activity) that.getContext()).startActivityForResult(intent, 10001);
                    }
                });
            }
        });

        // getBottom is relative to the parent; in profile mode the status bar height is subtracted
        // before the offset is passed to showAt.
        int bottom = getBottom();
        if (BaseActivity.isProfileMode()) {
            bottom -= BaseActivity.getStatusBarHeight();
        }
        mMoreDialog.showAt(bottom);
    }

    public void closePopupWindow() {
        if (mMoreDialog != null && mMoreDialog.isShowing()) {
            mMoreDialog.dismiss();
        }
    }

    public void setPageTitle(int resource) {
        // The chats title is shown as the miliao string, the same text set in onFinishInflate.
        resource = (resource == R.string.main_bottom_chats ? R.string.miliao : resource);
        pageTitleTv.setText(resource);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        // The first page shows all three controls with the default more icon, the second shows
        // only the more button with the broadcast icon, and the third hides all three. Any other
        // value changes only currentPage.
        if (currentPage == MiTalkMainActivity.INDEX_FIRST) {
            mSearchView.setVisibility(VISIBLE);
            mContactBtn.setVisibility(VISIBLE);
            mMoreBtn.setVisibility(VISIBLE);
            mMoreBtn.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.more_icon_normal));
        } else if (currentPage == MiTalkMainActivity.INDEX_SECOND) {
            mSearchView.setVisibility(GONE);
            mContactBtn.setVisibility(GONE);
            mMoreBtn.setVisibility(VISIBLE);
            mMoreBtn.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.more_send_broadcast));
        } else if (currentPage == MiTalkMainActivity.INDEX_THIRD) {
            mSearchView.setVisibility(GONE);
            mContactBtn.setVisibility(GONE);
            mMoreBtn.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_btn) {
            // On the first page the button toggles the dialog, which is created lazily; on the
            // second it opens broadcast posting. It is hidden on the third page.
            if (mMoreDialog != null && mMoreDialog.isShowing()) {
                mMoreDialog.dismiss();
            } else if (currentPage == MiTalkMainActivity.INDEX_FIRST) {
                if (mMoreDialog == null) {
                    initMoreDialog();
                }
                mMoreDialog.show();
            } else if (currentPage == MiTalkMainActivity.INDEX_SECOND) {
                PostBroadCastActivity.openActivityAndCamera((BaseActivity) getContext(), null);
            }
        } else if (id == R.id.main_search_icon) {
            CallHistoryActivity.openActivity(getContext(), remoteControlFrom);
        } else if (id == R.id.contact_btn) {
            // Opening contacts hides the badge and stores the current count as seen. Only a later
            // count above it shows the badge again.
            ContactsActivity.openActivity(getContext(), this);
            mUnReadNumText.setVisibility(GONE);
            mIsInContactActivity = true;
            Prefs.putInt3(getContext(), "pre_new_friend_unread_num", mUnreadNum);
        }
    }

    public void setContactUnReadNum(int num) {
        if (!mIsInContactActivity) {
            // Example with a stored value of 3: num 5 shows "5", num 150 shows "99+", and num 0
            // hides the badge. For num 2 or 3, the badge keeps its current state.
            int old = Prefs.getInt3(getContext(), "pre_new_friend_unread_num", 0);
            if (num > old) {
                String unReadNum = num > 99 ? "99+" : String.valueOf(num);
                mUnReadNumText.setText(unReadNum);
                mUnReadNumText.setVisibility(VISIBLE);
            } else if (num == 0) {
                mUnReadNumText.setVisibility(GONE);
            }
        } else { // 当前已经在联系人界面，表示用户已经看到了新的请求
            // While the contacts screen is open, each count is stored as seen, so returning from
            // that screen does not show a badge for requests already viewed.
            Prefs.putInt3(getContext(), "pre_new_friend_unread_num", num);
        }

        mUnreadNum = num;
    }

    public void onRemoteControlReq(int from) {
        remoteControlFrom = from;

        // The guide is offered only for a source other than 2 and only until the stored flag is
        // set. It is posted to the icon so it runs on a later UI pass, when its window location
        // and measured size are read.
        if (from != 2) {
            boolean hasShowGuide = Prefs.getBoolean2(GlobalData.getApplication(), "pref_has_show_remote_control_tip", false);

            if (!hasShowGuide) {
                mSearchView.post(this::showRemoteControlGuide);
            }
        }
    }

    private void showRemoteControlGuide() {
        int[] location = new int[2];

        mSearchView.getLocationInWindow(location);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.remote_control_tip, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.rightMargin = ScreenUtils2.dpToPxScaled(200f);
        // The tip is placed 15dp below the icon's bottom edge in window coordinates and 200dp from
        // the right edge.
        layoutParams.topMargin = location[1] + mSearchView.getMeasuredHeight() + ScreenUtils2.dpToPxScaled(15f);

        OvalShape shape2 = new OvalShape();

        GuideView.Builder builder = new GuideView.Builder(getContext());
        // The oval is a 144dp square centered on the icon. For example, with the icon at x 900,
        // width 96 and 144dp equal to 432px: left = 900 - 168 = 732 and right = 900 + 264 = 1164,
        // centered on 948.
        builder.addHighlight(shape2, location[0] - (ScreenUtils2.dpToPxScaled(144f) - mSearchView.getMeasuredWidth()) / 2,
                location[1] - (ScreenUtils2.dpToPxScaled(144f) - mSearchView.getMeasuredHeight()) / 2,
                location[0] + (ScreenUtils2.dpToPxScaled(144f) + mSearchView.getMeasuredWidth()) / 2,
                location[1] + (ScreenUtils2.dpToPxScaled(144f) + mSearchView.getMeasuredHeight()) / 2);
        builder.addView(view, layoutParams);
        builder.setDismissOnTouch(true).show();

        // The flag is saved right after the guide is shown, so it never appears again for this
        // install.
        Prefs.putBoolean2(GlobalData.getApplication(), "pref_has_show_remote_control_tip", true);
    }

    @Override
    public void onActivityDestroy() {
        mIsInContactActivity = false;
    }
}
