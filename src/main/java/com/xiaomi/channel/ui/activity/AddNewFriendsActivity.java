/*
 * Shows a menu of ways to find new contacts, and routes each tapped row through onClick to the
 * screen that handles it, logging a statistic action first for some rows. onCreate inflates the
 * layout, then initData (via findViews) fills the view fields, and only then does initViews attach
 * listeners and font sizes; reversing those two calls would dereference null fields. The phone row
 * either opens the contact list at once or first starts EnabledPhoneActivity for a result, and
 * onActivityResult opens the list when that screen returns RESULT_OK. Every result is also passed
 * to the SinaAuthorize singleton before the base class sees it.
 */
package com.xiaomi.channel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.Subscription.SubscriptionListActivity;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.barcodescanner.CaptureActivity;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.localcontact.activity.EnabledPhoneActivity;
import com.xiaomi.channel.localcontact.activity.PhoneContactsActivity;
import com.xiaomi.channel.mucinfo.activity.MucCategoryListActivity;
import com.xiaomi.channel.nearby.activity.NearbyRecommendActivity;
import com.xiaomi.channel.search.activity.SearchFriendActivity;
import com.xiaomi.channel.shakehands.activity.ShakeHandsActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.TextSizeUtils;

/**
 * 添加朋友, 分别有通过EnabledPhoneActivity添加给通讯录好友，通过NearbyRecommendActivity可能认识的朋友
 * 等途径添加新朋友
 */
public class AddNewFriendsActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Set in findViews; its back button finishes this activity.
     */
    private XMTitleBar2 mTitleBar;

    /**
     * Row views looked up in findViews; each of the six gets this activity as click listener and
     * the size from getFirstTextSize in initViews.
     */
    private TextView mPhoneItem;
    private TextView mNamecardItem;
    private TextView mShakeItem;
    private TextView mFriendsFriendItem;
    private TextView mFriendsMayKnowItem;
    private TextView mSubscriptionItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_friends_activity);
        // Must run before initViews, because initViews uses the fields that findViews assigns.
        initData();
        initViews();
    }

    private void initData() {
        findViews();
    }
    
    /**
     * Initialize views
     */
    private void initViews() {
        mTitleBar.setTitle(R.string.add_itme_tilte);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AddNewFriendsActivity.this.finish();
            }
        });

        // The search row shares this activity's onClick, where its id leads to onClickAccount.
        findViewById(R.id.search).setOnClickListener(this);
        TextView editText = (TextView) findViewById(R.id.search_edit_text);
        // The search field gets a fixed 19dp size only when sCurrentFontSize is 0 or 1; any other
        // value keeps the size from the layout.
        if(TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1 ) {
            // dip2px already returns pixels, so the unit is COMPLEX_UNIT_PX; passing
            // COMPLEX_UNIT_DIP here would scale the value twice.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19f));
        }
        mPhoneItem.setOnClickListener(this);
        // getFirstTextSize is applied in pixels, the same unit used for the search field above.
        mPhoneItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
        mNamecardItem.setOnClickListener(this);
        mNamecardItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeUtils.getFirstTextSize(this));
        mShakeItem.setOnClickListener(this);
        mShakeItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeUtils.getFirstTextSize(this));
        mFriendsFriendItem.setOnClickListener(this);
        mFriendsFriendItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeUtils.getFirstTextSize(this));
        mFriendsMayKnowItem.setOnClickListener(this);
        mFriendsMayKnowItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeUtils.getFirstTextSize(this));
        mSubscriptionItem.setOnClickListener(this);
        mSubscriptionItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeUtils.getFirstTextSize(this));
    }

    private void findViews() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mPhoneItem = (TextView) findViewById(R.id.phone_item);
        mNamecardItem = (TextView) findViewById(R.id.namecard_item);
        mShakeItem = (TextView) findViewById(R.id.shake_item);
        mFriendsFriendItem = (TextView) findViewById(R.id.friends_friends_item);
        mFriendsMayKnowItem = (TextView) findViewById(R.id.mayknow_item);
        mSubscriptionItem = (TextView) findViewById(R.id.subscription_item);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: name card, shake, phone and search each record
        // their own action code before navigating, while the friends-of-friends, may-know and
        // subscription rows navigate without recording. Ids with no case fall through to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.title:
                finish();
                break;
            case R.id.namecard_item:
                MiliaoStatistic.recordAction(20150113);
                onClickNamecard();
                break;
            case R.id.shake_item:
                MiliaoStatistic.recordAction(20150114);
                onClickShake();
                break;
            case R.id.phone_item:
                MiliaoStatistic.recordAction(20150112);
                onClickPhone();
                break;
            case R.id.search:
                MiliaoStatistic.recordAction(20150111);
                onClickAccount();
                break;
            case R.id.friends_friends_item:
                onClickFriendsFriend();
                break;
            case R.id.mayknow_item:
                onClickFriendsMayKnow();
                break;
            case R.id.subscription_item:
                onClickSubscription();
                break;
            default:
                break;
        }
    }
    
    private void onClickAccount() {
        Intent intent = new Intent(AddNewFriendsActivity.this, SearchFriendActivity.class);
        startActivity(intent);
    }
    
    private void onClickPhone() {
    	// The preference is read with a default of true, so when it was never set the contact list
    	// opens at once. When it is false, EnabledPhoneActivity is started for a result, and the
    	// list opens only from onActivityResult after RESULT_OK.
    	if (MLPreferenceUtils.getSettingBoolean(this, "pref_match_all_contacts", true)) {
    		startPhoneActivity();
    	} else {
    		Intent intent = new Intent(AddNewFriendsActivity.this, EnabledPhoneActivity.class);
            startActivityForResult(intent, EnabledPhoneActivity.REQUEST_CODE);
    	}
    }

    private void onClickNamecard() {
        Intent i = new Intent(AddNewFriendsActivity.this, CaptureActivity.class);
        startActivity(i);
    }
    
    private void onClickFriendsFriend() {
        Intent i = new Intent(AddNewFriendsActivity.this, MucCategoryListActivity.class);
        startActivity(i);
    }

    private void onClickFriendsMayKnow() {
        Intent i = new Intent(AddNewFriendsActivity.this, NearbyRecommendActivity.class);
        i.putExtra("recommend_type", 0);
        startActivity(i);
    }

    private void onClickSubscription() {
        Intent i = new Intent(AddNewFriendsActivity.this, SubscriptionListActivity.class);
        startActivity(i);
    }

    private void onClickShake() {
        Intent i = new Intent(AddNewFriendsActivity.this, ShakeHandsActivity.class);
        startActivity(i);
    }
    
    /**
     * Public entry to the contact list, reached from onClickPhone and from onActivityResult;
     * action 2396 is recorded after the screen is started.
     */
    public void startPhoneActivity() {
        Intent intent = new Intent(AddNewFriendsActivity.this, PhoneContactsActivity.class);
        startActivity(intent);
        MiliaoStatistic.recordAction(2396);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the SinaAuthorize singleton first, whatever its request code or
        // result code.
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with EnabledPhoneActivity.REQUEST_CODE opens the contact list; a
        // cancelled or unrelated result does nothing more here.
        if (Activity.RESULT_OK == resultCode) {
            if (EnabledPhoneActivity.REQUEST_CODE == requestCode) {
                startPhoneActivity();
            }
        }
    }

}
