/*
 * Lets the user pick a category for a group being created or edited, and returns the choices to
 * the caller. A category tap in mListener starts the next screen: the domain setting in edit mode,
 * the org picker for ids -3 and -2, or otherwise the label list. Each screen's result comes back
 * through onActivityResult to a handler. For id -2, the org result leads on to email verification.
 * An OK at the end of the chain goes to sendResultOkAndFinishSelf, which merges the category,
 * label, org and email data into mCreateBundle and returns it together with the mChoseCategory
 * type string. mChoseTagCategory and mChoseCategory are set by the listener and read later by the
 * handlers.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.CreateMucLableListActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.base.log.MyLog;
import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.domain.DomainSettingActivity;
import com.xiaomi.channel.domain.DomainUtils;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.mucinfo.activity.MucChooseOrgActivity;

public class CreateMucChoseTagActivity extends BaseActivity {
    /**
     * The category id is stored as "parentId,id" and the name as "parentName,name".
     */
    public static final String KEY_RESULT_CHOSEN_CATEGORY_ID = "result_chosen_category_id";
    public static final String KEY_RESULT_CHOSEN_CATEGORY_NAME = "result_chosen_category_name";

    public static final String KEY_RESULT_CHOSEN_LABEL_ID = "result_chosen_label_id";
    public static final String KEY_RESULT_CHOSEN_LABEL_NAME = "result_chosen_label_name";

    /**
     * Copied from the domain setting result, with 0 as the default.
     */
    public static final String KEY_RESULT_DOMAIN_FLAG ="result_domain_flag";
    
    
    public final int REQUEST_FOR_CHOSE_LABEL = 1001;
    public static final String EXTRA_FROM_WHICH_ACTIVITY = "extra_from_which_activity";
    private static final String TAG = "CreateMucChoseTagActivityYao";
    public static final int EXTRA_FROM_DEFAULT = 0;
    public static final int EXTRA_FROM_PUBLIC_TYPE = 1;
    public static final int EXTRA_FROM_UPGRADE_MUC = 2;
    public static final int REQUEST_CODE_CHOOSE_DOMAIN = CommonApplication.getRequestCode();
    public static final String EXTRA_EDIT_DOMAIN = "extra_edit_domain";
    private String mGroupIdFromIntent;
    private ComposeTabMucCategoryView mMucCategoryView;
    private ImageWorker mImageWorker;
    private SimpleTitleBar mTitleBarCommon = null;
    /**
     * Starts as the incoming "create_group_bundle", or as a new bundle if there is none. Every
     * result is merged into it, and it is returned under "extra_tag_bundle".
     */
    private Bundle mCreateBundle;
    /**
     * Holds the last tapped level-1 category, and stays null until the listener fires.
     */
    private MucTagCategory.TagCategoryLevel1 mChoseTagCategory = null;
    private int mFromWhichActivity;
    /**
     * False only when the activity is launched with EXTRA_FROM_PUBLIC_TYPE, which also changes the
     * title.
     */
    private boolean mIsUser = false;
    /**
     * Set by the listener to "1,0,0", "2,0,0" or "3,0,0", and returned as "extra_key_muc_type".
     * handleRequestCodeORG branches on it. It stays "" in edit-domain mode.
     */
    private String mChoseCategory = "";
    private String mChoosenOrgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_category_page);
        mImageWorker = new ImageWorker(mContext);
        mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));
        mCreateBundle = getIntent().getBundleExtra("create_group_bundle");
        if(mCreateBundle == null) {
            mCreateBundle = new Bundle();
        }
        mTitleBarCommon = (SimpleTitleBar)findViewById(R.id.titlebar);
        mGroupIdFromIntent = getIntent().getStringExtra("group_id");
        mFromWhichActivity = getIntent().getIntExtra(EXTRA_FROM_WHICH_ACTIVITY, 0);
        mIsUser = (mFromWhichActivity != EXTRA_FROM_PUBLIC_TYPE);
        if (!mIsUser) {
            mTitleBarCommon.setTitle(R.string.group_setting_category_key);
        }
        mMucCategoryView = (ComposeTabMucCategoryView)findViewById(R.id.muc_category_view);
        // The listener has to be set before initView.
        mMucCategoryView.setIsCreateMuc(true);
        mMucCategoryView.setOnCategorySelectedListener(mListener);
        mMucCategoryView.initView(mImageWorker);
        /**
         * 统计打点
         */
        MiliaoStatistic.recordAction(20150075);

    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (mMucCategoryView != null) {
            mMucCategoryView.onViewPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMucCategoryView != null) {
            mMucCategoryView.onViewResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMucCategoryView != null) {
            mMucCategoryView.onViewDestroy();
        }
        if (mImageWorker != null)
            mImageWorker.stop();
    }

    /**
     * 1301 is the code used when starting MucVerifyEmailActivity. Unmatched codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MucListActivity.REQUEST_CODE_CREATE_GROUP) {
            handleRequestCodeCreateGroup(resultCode, data);
        }else if (requestCode == DomainSettingActivity.REQUEST_CODE_NEW_SETTING) {
            handleRequestCodeNewSetting(resultCode,data);
        }else if (requestCode == MucListActivity.REQUEST_CODE_ORG) {
            handleRequestCodeORG(resultCode,data);
        }else if (requestCode == 1301) {
            handleRequestCodeEmailProtect(resultCode,data);
        }
    }

    /**
     * An OK from the label list ends the flow. On cancel the page stays open so the user can pick
     * again.
     */
    private void handleRequestCodeCreateGroup(int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK) {
            MyLog.e(TAG+" handleRequestCodeCreateGroup unknown resultCode == RESULT_OK");
            sendResultOkAndFinishSelf(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            MyLog.e(TAG+" handleRequestCodeCreateGroup resultCode == RESULT_CANCELED");
        } else {
            MyLog.e(TAG+" handleRequestCodeCreateGroup unknown resultCode == " + resultCode);
        }

    }



    /**
     * In edit mode, the label id and domain flag are copied before finishing. Since
     * mChoseTagCategory is already set, the category is added as well.
     */
    private void handleRequestCodeNewSetting(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeNewSetting unknown resultCode == RESULT_OK");
            //set key&label
            if (data != null) {
                mCreateBundle.putString(KEY_RESULT_CHOSEN_LABEL_ID, data.getStringExtra(KEY_RESULT_CHOSEN_LABEL_ID));
                mCreateBundle.putInt(KEY_RESULT_DOMAIN_FLAG, data.getIntExtra(KEY_RESULT_DOMAIN_FLAG, 0));
            }
            sendResultOkAndFinishSelf(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeNewSetting resultCode == RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeNewSetting unknown resultCode == " + resultCode);
        }

    }

    /**
     * Under "1,0,0" the org result finishes the flow. Under "2,0,0" it opens email verification
     * with the group id and the org name read from data, and that result returns as 1301.
     */
    private void handleRequestCodeORG(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeORG unknown resultCode == RESULT_OK");
            if (mChoseCategory.equals("1,0,0")) {
                sendResultOkAndFinishSelf(data);
            }else if (mChoseCategory.equals("2,0,0")) {
                Intent intent = new Intent(CreateMucChoseTagActivity.this, MucVerifyEmailActivity.class);// 发送email认证绑定域名
                intent.putExtra("group_id", mGroupIdFromIntent);
                mChoosenOrgName = data.getStringExtra("chosen_org_name");
                if (!TextUtils.isEmpty(mChoosenOrgName)) {
                    intent.putExtra("chosen_org_name", mChoosenOrgName);
                }
                startActivityForResult(intent, 1301);
            }else {
                MyLog.e(TAG + " handleRequestCodeORG mChoseCategory not cat");
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            MyLog.e(TAG+" handleRequestCodeORG resultCode == RESULT_CANCELED");
        } else {
            MyLog.e(TAG+" handleRequestCodeORG unknown resultCode == " + resultCode);
        }


    }

    /**
     * An OK from email verification ends the flow.
     */
    private void handleRequestCodeEmailProtect(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeEmailProtect unknown resultCode == RESULT_OK");
            sendResultOkAndFinishSelf(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeEmailProtect resultCode == RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeEmailProtect unknown resultCode == " + resultCode);
        }
    }



    private ComposeTabMucCategoryView.OnCategorySelectedListener mListener = new ComposeTabMucCategoryView.OnCategorySelectedListener() {
        
        @Override
        public void onCategorySeleted(MucTagCategory.TagCategoryLevel1 category) {
            mChoseTagCategory = category;
            // In edit mode, parentId 5 and id 12 are passed as "5,12", and the reply goes to
            // handleRequestCodeNewSetting.
            if (getIntent().getBooleanExtra(EXTRA_EDIT_DOMAIN, false)) {
                DomainUtils.newDomainSetting(CreateMucChoseTagActivity.this, DomainSettingActivity.REQUEST_CODE_NEW_SETTING,
                        mChoseTagCategory.getParentId() + "," + mChoseTagCategory.getId(),
                        mChoseTagCategory.getParentName() + "," + mChoseTagCategory.getName(),
                        "", "");
            }else {

                // Both -3 and -2 open MucChooseOrgActivity, each with a different "chose_type",
                // and the reply goes to handleRequestCodeORG.
                if(category.getId() == -3){ //官方认证
                    mChoseCategory="1,0,0";
                    Intent intent = new Intent(CreateMucChoseTagActivity.this, MucChooseOrgActivity.class);
                    intent.putExtra("chose_type", 20);
                    startActivityForResult(intent, MucListActivity.REQUEST_CODE_ORG);


                }else if(category.getId() == -2){ //bind mail
                    mChoseCategory="2,0,0";
                    Intent intent = new Intent(CreateMucChoseTagActivity.this, MucChooseOrgActivity.class);
                    intent.putExtra("chose_type", 10);
                    startActivityForResult(intent, MucListActivity.REQUEST_CODE_ORG);


                }else {

                    // Any other id opens the label list for that category, and the reply goes to
                    // handleRequestCodeCreateGroup.
                    mChoseCategory="3,0,0";
                    Intent intent = new Intent();
                    intent.setClass(CreateMucChoseTagActivity.this, CreateMucLableListActivity.class);
                    intent.putExtra("key_is_from_create", true);
                    intent.putExtra("key_is_from_muc", true);
                    intent.putExtra("key_category_id", category.getId());
                    startActivityForResult(intent, MucListActivity.REQUEST_CODE_CREATE_GROUP);
                }
            }
        }
    };


    /**
     * Category and label extras are added only when a category was chosen, and the org name only
     * when it is non-empty. Email extras are added only when present in data. For example,
     * parentId 5, id 12, parent name "A" and name "B" give the id "5,12" and the name "A,B".
     */
    private void sendResultOkAndFinishSelf(Intent data) {

        if (mChoseTagCategory != null) {
            mCreateBundle.putString(KEY_RESULT_CHOSEN_CATEGORY_ID, mChoseTagCategory.getParentId() + "," + mChoseTagCategory.getId());
            mCreateBundle.putString(KEY_RESULT_CHOSEN_CATEGORY_NAME, mChoseTagCategory.getParentName() + "," + mChoseTagCategory.getName());
            if (data != null) {
                String labelId = data.getStringExtra("key_chosen_label_id");
                mCreateBundle.putString("key_chosen_label_id", labelId);
                String labelName = data.getStringExtra("key_chosen_label_name");
                mCreateBundle.putString("key_chosen_label_name", labelName);
                String labelType = data.getStringExtra("key_chosen_label_TYPE");
                mCreateBundle.putString("key_chosen_label_TYPE", labelType);
                MyLog.e(TAG + " sendResultOkAndFinishSelf labelId == " + labelId + " labelName == " + labelName + " labelType == " + labelType);
            }
        }
        if (data != null) {
            mChoosenOrgName = data.getStringExtra("chosen_org_name");
            if (!TextUtils.isEmpty(mChoosenOrgName)) {
                mCreateBundle.putString("chosen_org_name", mChoosenOrgName);
            }
            if (data.hasExtra("extra_email_addr")) {
                String emailAddr = data.getStringExtra("extra_email_addr");
                mCreateBundle.putString("extra_email_addr", emailAddr);
            }
            if (data.hasExtra("extra_email_domains")) {
                String emaiDomains = data.getStringExtra("extra_email_domains");
                mCreateBundle.putString("extra_email_domains", emaiDomains);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("extra_key_muc_type", mChoseCategory);
        intent.putExtra("extra_tag_bundle", mCreateBundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
