/*
 * Lets the user pick a group category, sends them to a follow-up screen that depends on the pick,
 * and returns everything gathered as one result to the caller. A selection in the category view
 * calls the listener. The listener records the category in mChoseTagCategory and a type string in
 * mChoseCategory, then opens one of three screens: domain setting in edit-domain mode, the org
 * chooser for ids -3 and -2, or the label list for any other id. onActivityResult sends each reply
 * to a handler by request code, and those handlers read the fields the listener set. The email
 * path takes two steps, the org chooser and then MucVerifyEmailActivity. Every successful path
 * ends in sendResultOkAndFinishSelf, which fills mCreateBundle and finishes.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.domain.DomainSettingActivity;
import com.xiaomi.channel.domain.DomainUtils;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.ui.muc.ComposeTabMucCategoryView;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;

public class CreateMucChoseTagActivity extends BaseActivity {
    private static final String TAG = "CreateMucChoseTagActivityDbg";
    public static final String EXTRA_EDIT_DOMAIN = "extra_edit_domain";
    public static final String EXTRA_FROM_WHICH_ACTIVITY = "extra_from_which_activity";
    public static final int EXTRA_FROM_DEFAULT = 0;// default: from creategroup
    public static final int EXTRA_FROM_PUBLIC_TYPE = 1;// 1:PUBLIC_TYPE
    public static final int EXTRA_FROM_UPGRADE_MUC = 2;// 2:upgrade muc type

    public static final String KEY_RESULT_CHOSEN_CATEGORY_ID = "result_chosen_category_id";
    public static final String KEY_RESULT_CHOSEN_CATEGORY_NAME = "result_chosen_category_name";
    public static final String KEY_RESULT_CHOSEN_LABEL_ID = "result_chosen_label_id";
    public static final String KEY_RESULT_CHOSEN_LABEL_NAME = "result_chosen_label_name";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_RESULT_DOMAIN_FLAG = "result_domain_flag";
    public static final int REQUEST_CODE_CHOOSE_DOMAIN = GlobalData.getRequestCode();

    public final int REQUEST_FOR_CHOSE_LABEL = 1001;
    /**
     * Never read during selection; only passed on to the email verification screen.
     */
    private String mGroupIdFromIntent;
    private int mFromWhichActivity;
    private SimpleTitleBar mTitleBarCommon = null;
    private MucTagCategory.TagCategoryLevel1 mChoseTagCategory = null;
    private ComposeTabMucCategoryView mMucCategoryView;
    private ImageWorker mImageWorker;
    private Bundle mCreateBundle;
    /**
     * Only decides whether the title bar is retitled in onCreate.
     */
    private boolean mIsUser = false;// false when opened from the public type page
    /**
     * Stays at its initial value in edit-domain mode, because only the non-edit branches of the
     * listener assign it.
     */
    private String mChoseCategory = "";// muc type sent back: "1,0,0", "2,0,0" or "3,0,0"
    private String mChoosenOrgName;// if from email, the value of "chose org name"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_category_page);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        // Seeded from the caller's bundle, so the caller's own entries go back in the result
        // alongside the ones added here.
        mCreateBundle = getIntent().getBundleExtra("create_group_bundle");
        if (mCreateBundle == null) {
            // The empty fallback lets every later put on mCreateBundle run without a null check.
            mCreateBundle = new Bundle();// no bundle passed in
        }

        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);
        mGroupIdFromIntent = getIntent().getStringExtra(KEY_GROUP_ID);
        mFromWhichActivity = getIntent().getIntExtra(EXTRA_FROM_WHICH_ACTIVITY, EXTRA_FROM_DEFAULT);
        // Any value other than EXTRA_FROM_PUBLIC_TYPE counts as a user entry, including
        // EXTRA_FROM_UPGRADE_MUC (2) and the default 0.
        mIsUser = mFromWhichActivity != EXTRA_FROM_PUBLIC_TYPE;
        if (!mIsUser) {
            mTitleBarCommon.setTitle(R.string.group_setting_category_key);
        }
        mMucCategoryView = (ComposeTabMucCategoryView) findViewById(R.id.muc_category_view);
        mMucCategoryView.setIsCreateMuc(true);
        mMucCategoryView.setOnCategorySelectedListener(mListener);
        mMucCategoryView.initView(mImageWorker);
        MiliaoStatistic.recordAction(20150075);
    }

    private ComposeTabMucCategoryView.OnCategorySelectedListener mListener = new ComposeTabMucCategoryView.OnCategorySelectedListener() {

        @Override
        public void onCategorySeleted(MucTagCategory.TagCategoryLevel1 category) {
            mChoseTagCategory = category;
            // Edit-domain mode skips the type branches and sends the pair as comma-joined strings;
            // for example, parent 5 and id 12 give "5,12".
            if (getIntent().getBooleanExtra(EXTRA_EDIT_DOMAIN, false)) {
                DomainUtils.newDomainSetting(CreateMucChoseTagActivity.this, DomainSettingActivity.REQUEST_CODE_NEW_SETTING,
                        category.getParentId() + "," + category.getId(),
                        category.getParentName() + "," + category.getName(),
                        "", "");
            } else {
                // Both org-chooser branches use the same request code, so handleRequestCodeORG
                // tells them apart only through the mChoseCategory value set here.
                if (category.getId() == -3) {//onekey
                    mChoseCategory = "1,0,0";
                    Intent intent = new Intent(CreateMucChoseTagActivity.this, MucChooseOrgActivity.class);
                    intent.putExtra("chose_type", 20);
                    startActivityForResult(intent, MucListActivity.REQUEST_CODE_ORG);
                } else if (category.getId() == -2) {//email
                    mChoseCategory = "2,0,0";
                    Intent intent = new Intent(CreateMucChoseTagActivity.this, MucChooseOrgActivity.class);
                    intent.putExtra("chose_type", 10);
                    startActivityForResult(intent, MucListActivity.REQUEST_CODE_ORG);
                } else {
                    // Every id other than -3 and -2 falls here, and the label list replies under
                    // REQUEST_CODE_CREATE_GROUP.
                    mChoseCategory = "3,0,0";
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

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle step is passed to the category view so it can pause, resume or release
        // what it holds; the null check covers a view never assigned.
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
        // Stops the image worker created in onCreate once the page is gone.
        if (mImageWorker != null)
            mImageWorker.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes that match no branch are ignored, so the page simply stays open.
        if (requestCode == MucListActivity.REQUEST_CODE_CREATE_GROUP) {
            handleRequestCodeCreateGroup(resultCode, data);
        } else if (requestCode == DomainSettingActivity.REQUEST_CODE_NEW_SETTING) {
            handleRequestCodeNewSetting(resultCode, data);
        } else if (requestCode == MucListActivity.REQUEST_CODE_ORG) {
            handleRequestCodeORG(resultCode, data);
        } else if (requestCode == 1301) {
            handleRequestCodeEmailProtect(resultCode, data);
        }
    }

    //from label list page enter
    private void handleRequestCodeCreateGroup(int resultCode, Intent data) {
        // Only RESULT_OK ends this page; cancelled or other codes are just logged, and the user
        // stays here to pick again.
        if (resultCode == RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeCreateGroup unknown resultCode == RESULT_OK");
            sendResultOkAndFinishSelf(data);
        } else if (resultCode == RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeCreateGroup resultCode == RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeCreateGroup unknown resultCode == " + resultCode);
        }
    }

    //from domain setting page enter
    private void handleRequestCodeNewSetting(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeNewSetting unknown resultCode == RESULT_OK");
            // The label id and domain flag (default 0 when absent) go into the bundle before the
            // shared finish step adds the category and the other extras.
            if (data != null) {
                mCreateBundle.putString(KEY_RESULT_CHOSEN_LABEL_ID, data.getStringExtra(KEY_RESULT_CHOSEN_LABEL_ID));
                mCreateBundle.putInt(KEY_RESULT_DOMAIN_FLAG, data.getIntExtra(KEY_RESULT_DOMAIN_FLAG, 0));
            }
            sendResultOkAndFinishSelf(data);
        } else if (resultCode == RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeNewSetting resultCode == RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeNewSetting unknown resultCode == " + resultCode);
        }
    }

    //from choose org page enter
    private void handleRequestCodeORG(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeORG unknown resultCode == RESULT_OK");
            // Type "1,0,0" finishes straight away with the chooser's data, while type "2,0,0"
            // needs email verification before finishing.
            if (mChoseCategory.equals("1,0,0")) {
                sendResultOkAndFinishSelf(data);
            } else if (mChoseCategory.equals("2,0,0")) {
                Intent intent = new Intent(this, MucVerifyEmailActivity.class);
                intent.putExtra(KEY_GROUP_ID, mGroupIdFromIntent);
                mChoosenOrgName = data.getStringExtra("chosen_org_name");
                // The org name is forwarded only when it is non-empty, so the verification screen
                // never gets an empty name.
                if (!TextUtils.isEmpty(mChoosenOrgName)) {
                    intent.putExtra("chosen_org_name", mChoosenOrgName);
                }
                startActivityForResult(intent, 1301);

            } else {
                MyLog.e(TAG + " handleRequestCodeORG mChoseCategory not cat");
            }

        } else if (resultCode == RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeORG resultCode == RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeORG unknown resultCode == " + resultCode);
        }
    }

    //from email protect page enter
    private void handleRequestCodeEmailProtect(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeEmailProtect unknown resultCode == RESULT_OK");
            sendResultOkAndFinishSelf(data);
        } else if (resultCode == RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeEmailProtect resultCode == RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeEmailProtect unknown resultCode == " + resultCode);
        }
    }

    /**
     * Puts the chosen category, label and org data into the result and finishes.
     */
    private void sendResultOkAndFinishSelf(Intent data) {
        // Category id and name are written as "parentId,id" and "parentName,name" only when a
        // selection was made; label extras are copied only inside this check.
        if (mChoseTagCategory != null) {
            mCreateBundle.putString(KEY_RESULT_CHOSEN_CATEGORY_ID, mChoseTagCategory.getParentId() + "," + mChoseTagCategory.getId());
            mCreateBundle.putString(KEY_RESULT_CHOSEN_CATEGORY_NAME, mChoseTagCategory.getParentName() + "," + mChoseTagCategory.getName());

            if (data != null) {
                String labelId = data.getStringExtra("key_chosen_label_id");
                // Label values keep the label page's own key names, and a missing extra is stored
                // as null.
                mCreateBundle.putString("key_chosen_label_id", labelId);
                String labelName = data.getStringExtra("key_chosen_label_name");
                mCreateBundle.putString("key_chosen_label_name", labelName);
                String labelType = data.getStringExtra("key_chosen_label_TYPE");
                mCreateBundle.putString("key_chosen_label_TYPE", labelType);
                MyLog.e(TAG + " sendResultOkAndFinishSelf labelId == " + labelId + " labelName == " + labelName + " labelType == " + labelType);
            }

        }
        // Org and email extras are copied whether or not a category was chosen; the email keys are
        // written only when present, so values already in the seeded bundle are kept otherwise.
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
        // The caller gets the type string and the whole accumulated bundle as two separate extras.
        intent.putExtra("extra_key_muc_type", mChoseCategory);
        intent.putExtra("extra_tag_bundle", mCreateBundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
