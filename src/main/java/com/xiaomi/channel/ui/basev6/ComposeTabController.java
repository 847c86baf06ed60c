/*
 * Builds and runs a two-page tabbed pager for a compose screen, in group mode when the host is a
 * MucComposeTabActivity and in one-to-one mode otherwise. getLayoutView must be called first: it
 * inflates the pager and adds a conversation page plus either a member-list view or a web view.
 * onCreate then reads the contact, picks the starting tab, sets up the title bar and registers the
 * page listener. The listener and onComposeTabSelected keep the title bar's right button in step
 * with the visible page. The remaining methods relay host lifecycle, URL, height and smiley-picker
 * events to the pager and its second page.
 */
package com.xiaomi.channel.ui.basev6;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.ui.BaseComposeActivity;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.muc.MucMemberListView;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.xiaomi.channel.webview.view.MLWebViewV6;

public class ComposeTabController {
    
    /**
     * The indices overlap between modes: 0 is the conversation page in both, and
     * PAGE_INDEX_MIDDLE, PAGE_INDEX_VIP_WEBVIEW and PAGE_INDEX_MUC_DYNAMIC all name index 1.
     */
    public static final int PAGE_INDEX_MUC_COMPOSE = 0;
    public static final int PAGE_INDEX_MUC_DYNAMIC = 1;
    public static final int PAGE_INDEX_MEMBER_LIST = 2;
    public static final int PAGE_INDEX_VIP_COMPOSE = 0;
    public static final int PAGE_INDEX_VIP_WEBVIEW = 1;
    public static final int PAGE_INDEX_LEFT = 0;
    public static final int PAGE_INDEX_MIDDLE = 1;
    public static final int PAGE_INDEX_RIGHT = 2;
    public static final int PAGE_INDEX_NAMECARD = 0;

    private BaseComposeActivity mAct;
    private boolean mIsMuc = false;

    private MLTabViewPager mViewPager;
    private XMTitleBar2 mTabTitleBar;
    private BuddyEntry mBuddyEntry;
    private View mTabRootView;
    private MLWebViewV6 mWebViewV6;
    /**
     * Index of the visible page. The page listener updates it, and the title button click and
     * onBackPressed read it.
     */
    private int mCurrentIndex = 0;
    private BasicComposeTabNameCardView mBasicCardView;
    /**
     * Set on the first onStart so the delayed member-list binding is posted only once.
     */
    private boolean mIsBindView = false;
    private boolean mHasLoadDynamicFromServer = false;

    @SuppressLint("NewApi")
    private MLTabViewPager.OnPageSelectedListener mListener = new MLTabViewPager.OnPageSelectedListener() {

        @Override
        public void onPageSelected(int index) {
            mCurrentIndex = index;
            if (!mIsMuc) {//单聊
                if (index == 1) {
                    boolean b = mWebViewV6 == null || TextUtils.isEmpty(mWebViewV6.getWebView().getUrl())
                            || mWebViewV6.getWebView().getUrl().contains(FILE_ASSET);
                    if (!b) {
                        mTabTitleBar.getRightFirstImage().setVisibility(View.VISIBLE);
                        mTabTitleBar.getRightFirstImage().setImageDrawable(mAct.getResources().getDrawable(R.drawable.all_icon_more_btn));
                        mTabTitleBar.getRightFirstImage().setOnClickListener(mTitleRightClickListener);
                    } else {
                        mTabTitleBar.getRightFirstImage().setVisibility(View.GONE);
                        mTabTitleBar.getRightFirstImage().setOnClickListener(null);
                    }
                } else if (index == 0) {
                    // Restores the contact-card button that index 1 may have hidden or replaced.
                    onComposeTabSelected();
                } else {
                    mTabTitleBar.getRightFirstImage().setVisibility(View.GONE);
                    mTabTitleBar.getRightFirstImage().setOnClickListener(null);
                }
            } else {//群聊
                KeyBoardUtils.hideSoftInput(mAct);
            }
        }
    };
    
    /**
     * Prefix of bundled asset pages, used to tell a local page from a loaded web page.
     */
    final String FILE_ASSET = "file:///android_asset/";
    final String DEFAULT_SOURCE = "<!DOCTYPE > <html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> <meta charset=\"utf-8\" />  <title></title> <style>.divcss5{text-align:center} </style> </head> <body> <div ><table height=100% width=100%><tr valign=middle align=center><td><img src=\"service_browser_images_logo.png\" width=\"80px\"/></td></tr></table></div> </body> </html> ";

    public ComposeTabController(BaseComposeActivity act) {
        mAct = act;
        // The mode is fixed at construction from the concrete activity type.
        mIsMuc = mAct instanceof MucComposeTabActivity;
    }

    private void onMucComposeTabSelected() {
        mTabTitleBar.setRightFirstImageVisibility(View.VISIBLE);
        mTabTitleBar.setRightFirstImage(R.drawable.all_icon_union_card);
        // In group mode the right button opens the group settings screen. The cast holds because
        // mIsMuc is true only for a MucComposeTabActivity.
        mTabTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MucComposeTabActivity) mAct).startMucSettingActivity();
            }
        });
    }

    private OnClickListener mTitleRightClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored unless the web page is visible, because the other pages reuse the same
            // button view.
            if (mCurrentIndex == 1) {
                if (mWebViewV6 != null) {
                    mWebViewV6.onClickTitleRight();
                }
            }
        }
    };

    public View getLayoutView() {
        // Inflated without a parent; the caller attaches the returned root. Pages are added in
        // order, so the first addPage becomes index 0.
        mTabRootView = LayoutInflater.from(mAct).inflate(R.layout.compose_tab_layout, null);
        mViewPager = (MLTabViewPager) mTabRootView.findViewById(R.id.view_pager);

        if (mIsMuc) {
            // The conversation layout is stored on the activity's mRootView as well as being added
            // as page 0.
            mAct.mRootView = LayoutInflater.from(mAct).inflate(R.layout.muc_compose_message_activity, null);
            mViewPager.addPage(mAct.getString(R.string.compose_tab_union_conversation), mAct.mRootView);

            mBasicCardView = new MucMemberListView(mAct, null);
            mBasicCardView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mViewPager.addPage(mAct.getString(R.string.guild_member), mBasicCardView);

        } else {
            mAct.mRootView = LayoutInflater.from(mAct).inflate(R.layout.compose_message_activity, null);
            mViewPager.addPage(mAct.getString(R.string.compose_tab_conversation), mAct.mRootView);

            mWebViewV6 = new MLWebViewV6(mAct, null);
            mWebViewV6.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mViewPager.addPage(mAct.getString(R.string.compose_tab_browser), mWebViewV6);
        }
        return mTabRootView;
    }

    private void onComposeTabSelected() {
        if(mIsMuc){
            onMucComposeTabSelected();
        }else{
            mTabTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTabTitleBar.setRightFirstImage(R.drawable.all_icon_compose_card);
            mTabTitleBar.setRightFirstImageOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (mBuddyEntry != null && mAct != null) {
                        NewVipProfileActivity.startVipProfile(mAct, mBuddyEntry.accountName, mBuddyEntry.displayName, mBuddyEntry.photoUrl);
                    }
                }
            });
        }
    }

    /**
     * Must follow getLayoutView, which creates mViewPager and mTabRootView. mBuddyEntry is
     * dereferenced below, so the activity must already hold a contact.
     */
    protected void onCreate(Bundle savedInstanceState) {

        mBuddyEntry = mAct.getBuddyEntry();
        mAct.mTitleBar.setVisibility(View.GONE);
        // A saved or passed-in index takes priority. Without a bundle, group mode starts at
        // PAGE_INDEX_MEMBER_LIST and one-to-one mode starts at index 0.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt(DEFAULT_TAB_INDEX, 0);
        } else {
            if (mIsMuc) {
                mCurrentIndex = PAGE_INDEX_MEMBER_LIST;
            } else {
                mCurrentIndex = PAGE_INDEX_NAMECARD;
            }
        }
        mViewPager.setCurrentTab(mCurrentIndex);

        // The tab title bar replaces the activity's own title bar, which is hidden above, and
        // shows the contact's display name.
        mTabTitleBar = (XMTitleBar2) mTabRootView.findViewById(R.id.tab_title_bar);
        mTabTitleBar.setTitle(mBuddyEntry.displayName);
        mTabTitleBar.setBottomLineVisibility(View.GONE);
        // The listener is registered after the first setCurrentTab, so the first selection does
        // not fire onPageSelected. The title button is set directly for the current page instead.
        mViewPager.registerPageSelListener(mListener);
        // One-to-one mode runs the full listener so the button matches whichever tab was chosen.
        if (!mIsMuc) {
            mListener.onPageSelected(mCurrentIndex);
        } else {
            onComposeTabSelected();
        }
        mAct.mIsProcessGesture = false;

        if (mIsMuc && mCurrentIndex == PAGE_INDEX_MUC_DYNAMIC) {
        }
    }

    final static String DEFAULT_TAB_INDEX = "default_tab_index";

    /**
     * Loads the URL only in one-to-one mode and only when the web view exists, then switches to
     * index 1 in either mode.
     */
    public void openUrl(String url) {
        if (!mIsMuc && mWebViewV6 != null) {
            mWebViewV6.loadUrl(url);
        }
        mViewPager.setCurrentTab(PAGE_INDEX_MIDDLE);
    }

    public void openUrl(String url,String owner,String ownerName,String forwardString) {
        // Same as openUrl(String), but also passes the owner details to the web view after
        // starting the load.
        if (!mIsMuc && mWebViewV6 != null) {
            mWebViewV6.loadUrl(url);
            mWebViewV6.setOwner(owner, ownerName, forwardString);
        }
        mViewPager.setCurrentTab(PAGE_INDEX_MIDDLE);
    }
    

    protected void onStart() {
        if (!mIsBindView) {
                // Binding is deferred by 500 ms and is skipped if the activity has finished or
                // onDestroy has cleared it. Only group mode binds: the member list gets the group
                // id (the local part of the account name), sort mode 100 and a hidden title bar.
                ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAct != null && !mAct.isFinishing()) {
                            if (mIsMuc) {
                                Bundle extraBundle = new Bundle();
                                extraBundle.putString("group_id", JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName));
                                extraBundle.putBoolean("stranger_mode", false);
                                extraBundle.putInt("key_extra_sort_mode", 100);
                                extraBundle.putBoolean("key_hide_title_bar", true);
                                mBasicCardView.initView(mBuddyEntry, mAct.mImageWorker, extraBundle);
                            }
                        }
                    }

                }, 500);
            // Set right after posting, so a later onStart does not post again even before the
            // delayed task has run.
            mIsBindView = true;
        }
    }

    protected void onResume() {
        if (mBasicCardView != null){
            mBasicCardView.onViewResume();
        }
    }

    protected void onPause() {
        if (mBasicCardView != null){
            mBasicCardView.onViewPause();
        }
    }

    /**
     * Releases the web view and the member list and unregisters the listener. It then clears mAct,
     * which the pending delayed task checks before binding.
     */
    protected void onDestroy() {
        if (mWebViewV6 != null) {
            mWebViewV6.destroy();
        }
        if (mBasicCardView != null){
            mBasicCardView.onViewDestroy();
        }
        mViewPager.unRegisterPageSelListener(mListener);
        mAct = null;
    }

    protected boolean onBackPressed() {
        // Only the member-list index forwards the back press to the second page; every other index
        // returns false.
        if (mCurrentIndex == PAGE_INDEX_MEMBER_LIST) {
            return mBasicCardView.onViewBackPressed();
        }
        return false;
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mBasicCardView != null){
            mBasicCardView.onViewActivityResult(requestCode,resultCode,data);
        }
        // Returning from group settings with RESULT_OK moves the pager back to the conversation
        // page.
        if (requestCode == MucComposeMessageActivity.REQUEST_FOR_MUC_SETTING && mIsMuc && resultCode == Activity.RESULT_OK) {
            mViewPager.setCurrentTab(PAGE_INDEX_MUC_COMPOSE);
        }
    }

    protected boolean onContextItemSelected(MenuItem item) {
        if (mCurrentIndex == 1) {
        }
        return false;
    }

    /**
     * 输入框位置偏移
     */
    int getExtraTitleHeight() {
        // The sum of the title bar and tab strip heights is cached on the activity once it is
        // non-zero. While both are still 0 before layout, the sum is recomputed on every call. For
        // example, 48 + 40 caches 88.
        if (mAct.mExtraTitleHeight == 0) {
            mAct.mExtraTitleHeight = mTabTitleBar.getHeight() + mViewPager.findViewById(R.id.xm_tab_widget).getHeight();
        }
        return mAct.mExtraTitleHeight;
    }

    /**
     * 设置消息区和信息区的高度
     */
    protected void lockHeightOfAboveView(int height) {
        // Only positive heights are reduced by the tab area, so 600 becomes 600 - 88 = 512. Zero
        // and negative values pass through unchanged.
        if (height > 0) {
            height -= getExtraTitleHeight();
            MyLog.v("height=" + height);
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAct.mAboveLayout.getLayoutParams();
        lp.height = height;
        // Weight 0 makes the fixed height apply instead of a weighted share of the parent's space.
        lp.weight = 0;
    }

    public void onReceiveInboundMsg() {
        // A new-message alert goes on tab 0 only when another tab is showing.
        if (mViewPager.getCurrentTab() != 0) {
            mViewPager.showNewAlert(0, true);
        }
    }

    public void onSmileyPickerVisibilityChanged(int visiblity) {
        // Swiping between pages is turned off while the smiley picker is visible; any other
        // visibility value turns it back on.
        if (visiblity == View.VISIBLE) {
            mViewPager.setScrollable(false);
        } else {
            mViewPager.setScrollable(true);
        }
    }
}
