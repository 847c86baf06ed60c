/*
 * Menu screen that offers ways to find new contacts. onCreate inflates the layout, binds the title
 * bar and six items through initData, then wires them in initViews. onClick picks the target
 * screen by view id, and some branches record a statistic action first. Phone contacts opens
 * directly when the "pref_match_contacts" setting (default true) is on; otherwise
 * EnabledPhoneActivity is started for a result, and its RESULT_OK opens phone contacts.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.nearby.activity.NearbyRecommendActivity;
import com.xiaomi.channel.shakehands.activity.ShakeHandsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.CaptureActivity;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.contacts.EnabledPhoneActivity;
import com.xiaomi.channel.contacts.PhoneContactsActivity;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.ui.muc.MucCategoryListActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.search.activity.SearchFriendActivity;

public class AddNewFriendsActivity extends BaseActivity implements View.OnClickListener {

    private XMTitleBar2 mTitleBar;
    /** 手机联系人 */
    private TextView mPhoneItem;
    /** 名片 */
    private TextView mNamecardItem;
    /** 摇一摇 */
    private TextView mShakeItem;
    /** 朋友的朋友 */
    private TextView mFriendsFriendItem;
    /** 可能认识的人 */
    private TextView mFriendsMayKnowItem;
    /** 订阅号推荐 */
    private TextView mSubscriptionItem;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_new_friends_activity);
        // initData must run before initViews, because initViews uses the fields that findViews
        // assigns; reversing them would hit null fields.
        this.initData();
        this.initViews();
    }

    private void initData() {
        this.findViews();
    }

    private void initViews() {
        mTitleBar.setTitle(R.string.add_itme_tilte);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {
                AddNewFriendsActivity.this.finish();
            }
        });
        
        // The search entry is not kept in a field; it only receives this activity as its click
        // listener.
        View searchView = findViewById(R.id.search);
        searchView.setOnClickListener(this);
        mPhoneItem.setOnClickListener(this);
        // getFirstTextSize is applied in raw pixels, so every item gets the same size without
        // further scaling.
        mPhoneItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
        mNamecardItem.setOnClickListener(this);
        mNamecardItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
        mShakeItem.setOnClickListener(this);
        mShakeItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
        mFriendsFriendItem.setOnClickListener(this);
        mFriendsFriendItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
        mFriendsMayKnowItem.setOnClickListener(this);
        mFriendsMayKnowItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
        mSubscriptionItem.setOnClickListener(this);    
        mSubscriptionItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(this));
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
        // Search, phone, namecard and shake record a statistic action before navigating; the other
        // items navigate directly.
        switch (v.getId()) {
            case R.id.search:
                MiliaoStatistic.recordAction(20150111);
                this.onClickAccount();
                break;
            case R.id.phone_item:
                MiliaoStatistic.recordAction(20150112);
                this.onClickPhone();
                break;
            case R.id.friends_friends_item:
                this.onClickFriendsFriend();
                break;
            case R.id.subscription_item:
                this.onClickSubscription();
                break;
            case R.id.namecard_item:
                MiliaoStatistic.recordAction(20150113);
                this.onClickNamecard();
                break;
            case R.id.mayknow_item:
                this.onClickFriendsMayKnow();
                break;
            case R.id.shake_item:
                MiliaoStatistic.recordAction(20150114);
                this.onClickShake();
                break;
            case R.id.title:
                finish();
                break;
        }
    }

    /**
     * userName&Department&Company搜索
     */
    private void onClickAccount() {
        Intent intent = new Intent(this, SearchFriendActivity.class);
        startActivity(intent);
    }

    /**
     * 手机联系人 
     */
    private void onClickPhone() {
        // A missing setting counts as true, so phone contacts open directly unless the setting was
        // turned off.
        if (MLPreferenceUtils.getSettingBoolean(this, "pref_match_contacts", true)) {
            startPhoneActivity();
        } else {
            Intent enablePhoneIntent = new Intent(this, EnabledPhoneActivity.class);
            // The same REQUEST_CODE is matched in onActivityResult to continue to phone contacts.
            startActivityForResult(enablePhoneIntent, EnabledPhoneActivity.REQUEST_CODE);
        }
    }

    /**
     * 扫描名片
     */
    private void onClickNamecard() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivity(intent);
    }

    /**
     * 朋友的朋友 
     */
    private void onClickFriendsFriend() {
        Intent intent = new Intent(this, MucCategoryListActivity.class);
        startActivity(intent);
    }

    /**
     * 可能认识的人  
     */
    private void onClickFriendsMayKnow() {
        Intent intent = new Intent(this, NearbyRecommendActivity.class);
        // Passes a "recommend_type" extra set to 0 to the recommend screen.
        intent.putExtra("recommend_type", 0);
        startActivity(intent);
    }

    /**
     * 订阅号推荐 
     */
    private void onClickSubscription() {
        Intent intent = new Intent(this, SubscriptionListActivity.class);
        startActivity(intent);
    }

    /**
     * 摇一摇 
     */
    private void onClickShake() {
        Intent intent = new Intent(this, ShakeHandsActivity.class);
        startActivity(intent);
    }

    /**
     * Records statistic action 2396 after starting the screen. It is reached both from
     * onClickPhone and from onActivityResult.
     */
    public void startPhoneActivity() {
        Intent intent = new Intent(this, PhoneContactsActivity.class);
        startActivity(intent);
        MiliaoStatistic.recordAction(2396);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to SinaAuthorize before the base class
        // sees it.
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for EnabledPhoneActivity.REQUEST_CODE opens phone contacts; a cancel
        // leaves the user on this menu.
        if (resultCode == RESULT_OK) {
            if (requestCode == EnabledPhoneActivity.REQUEST_CODE) {
                startPhoneActivity();
            }
        }
    }
}
