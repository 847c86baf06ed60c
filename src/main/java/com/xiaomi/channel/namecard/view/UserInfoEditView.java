/*
 * Shows and edits a user's profile card inside an activity: an avatar strip, fixed rows for name,
 * signature, gender, birthday, hometown, city and industry, and rebuilt lists of companies and
 * schools. bind fills every row from a UserBuddy and stores the two refresh callbacks that later
 * tasks receive; it has to run before rows are clicked, because the click handlers read the stored
 * buddy. Each row carries a UserProfileIdItem as its view tag, and one shared click listener
 * switches on that item's id to open a dialog or start an editor for result. The host activity
 * forwards results to onActivityResult, which passes them to the photo controller first and then
 * starts an upload, add, alter or delete task when a value changed. mCurrentOpItem links a row
 * click to its later edit result.
 */
package com.xiaomi.channel.namecard.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.ResourceImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.ui.MLTextView;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.mucinfo.activity.CompleteDetailsInfoActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindBlurActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindUniversityControlActivity;
import com.xiaomi.channel.mucinfo.activity.SchoolSettingActivity;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.namecard.activity.BirthActivity;
import com.xiaomi.channel.namecard.activity.IndustryActivity;
import com.xiaomi.channel.namecard.activity.PhotoWallActivity;
import com.xiaomi.channel.namecard.activity.UserProfileLocationActivity;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.BaseOrganizationItem;
import com.xiaomi.channel.namecard.utils.CompanyItem;
import com.xiaomi.channel.namecard.utils.OrganizationUtils;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.SchoolItem;
import com.xiaomi.channel.namecard.utils.UserProfileIdItem;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.FloatInputActivity;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoEditView extends LinearLayout {
    // 修改签名请求
    public static final int SIG_REQUEST_CODE = Utils.getRequestCode();

    /**
     * Cleared and rebuilt on each bindAvatars call; holds the optional add button followed by one
     * thumbnail per avatar.
     */
    private LinearLayout mAvatarContainer;

    /**
     * Overlay that opens the photo wall; bindAvatars turns it on only for four or more avatars,
     * leaves it INVISIBLE below that, and sets it GONE when there are none.
     */
    private View mAvatarClickView;

    /**
     * Its tag holds the signature item built at bind time, which onActivityResult reads back for
     * the old text and the field names.
     */
    private UserInfoEditItem mSigItem;

    private UserInfoEditItem mNameItem;

    /**
     * Holds up to five rows created in code by bindComplexCompanyInfo, which empties it first on
     * every bind.
     */
    private LinearLayout mCompanyContainer;

    /**
     * Filled the same way as the company container, with the same five-row cap.
     */
    private LinearLayout mSchoolContainer;

    private UserInfoEditItem mGenderItem;

    /**
     * Stored by bind and handed to field uploads, the birthday upload and most school and company
     * tasks, so their results refresh from the database.
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromDb;

    /**
     * Stored by bind and handed to avatar uploads, avatar listeners and the university and
     * middle-school add tasks.
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromServer;

    private UserInfoEditItem mBirthDayItem;

    private UserInfoEditItem mCityItem;

    private UserInfoEditItem mHomeTownItem;

    private UserInfoEditItem mIndustryItem;

    /**
     * Reset to -1 each time the gender dialog opens, then set to the index the user taps.
     */
    private int mSexChoice = 0; // 0代表male 1代表female

    // 当前正在操作的item
    private UserProfileIdItem mCurrentOpItem = null;

    /**
     * Receives avatar pick results forwarded from onActivityResult and reports the ready file
     * through the listener set in the constructor.
     */
    private PhotoController mPhotoController;

    /**
     * Shared by every row; the row's tag holds the UserProfileIdItem whose id chooses the editor,
     * using the ids getItems and bindComplexCompanyInfo assign.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 获取item上所需要的数据
            UserProfileIdItem item = (UserProfileIdItem) v.getTag();
            // Stored before the null check, so a row without a tag clears it to null; the school
            // and company result branches read it to find the entry that was opened.
            mCurrentOpItem = item;
            if (item == null) {
                return;
            }
            
            // 点击之后的处理
            switch (item.id) {
                // Name row: opens the common item editor with the database refresh callback.
                case 17:
                    UserProfileProxy.addCommonItemInfo(item, R.string.namecard_change_nick, R.string.namecard_change_nick, mActivity,
                            mUserBuddy, mRefreshFromDb);
                    break;
                // Signature row: records a statistic action, then opens the text editor.
                case 20:
                    MiliaoStatistic.recordAction(GlobalData.app(), 20150063);
                    onClickSigItem(item);
                    break;
                case 4:
                    onClickGenderItem(item);
                    break;
                case 5:
                    onClickLocationItem(item);
                    break;
                case 6:
                    onClickBirthItem(item);
                    break;
                // School rows: an empty value, as on the appended row whose value is null, starts
                // adding a school; otherwise the SchoolItem in extra is edited with its derived
                // school type, and nothing happens if extra is null.
                case 7:
                    if (TextUtils.isEmpty(item.pair.second)) {
                        ProfileUtils.addSchoolInfo(mUserBuddy, mActivity);
                    } else {
                        SchoolItem schoolItem = (SchoolItem) item.extra;
                        if (schoolItem != null) {
                            ProfileUtils.alterSchoolIntent(mActivity, schoolItem, UserProfileProxy.getSchoolType(schoolItem));
                        }
                    }
                    break;
                // Company rows follow the school rule: an empty value starts adding with an empty
                // name, otherwise the CompanyItem in extra is opened for editing.
                case 8:
                    if (TextUtils.isEmpty(item.pair.second)) {
                        ProfileUtils.modifyCompanyInfo(mUserBuddy, "", true, mActivity);
                    } else {
                        CompanyItem companyItem = (CompanyItem) item.extra;
                        if (companyItem != null) {
                            ProfileUtils.alterCommpanyIntent(mActivity, companyItem);
                        }
                    }
                    break;
                case 33:
                    onClickHomeTownItem(item);
                    break;
                // Industry row: the picker is started by UserProfileUtils; its result arrives
                // under IndustryActivity's request code.
                case 40:
                    UserProfileUtils.modifyIndustryInfo(mActivity);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Taken from the view's context in the constructor; every dialog, string lookup and
     * startActivityForResult goes through it.
     */
    private Activity mActivity;

    /**
     * Only replaced by a non-null buddy in bind, and read by the click handlers, getItems and
     * every result branch.
     */
    private UserBuddy mUserBuddy;

    /**
     * Casts the context to Activity, so inflating this view from any other context throws
     * ClassCastException. It inflates the layout into itself, then gives each fixed row its label
     * string.
     */
    public UserInfoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) getContext();
        inflate(getContext(), R.layout.user_info_edit_view, this);
        mAvatarContainer = (LinearLayout) findViewById(R.id.user_info_avatar_container);
        mAvatarClickView = findViewById(R.id.userinfo_avatar_clickable_mark);
        mSigItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_signature);
        mSigItem.setKey(R.string.signature);
        mNameItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_name);
        mNameItem.setKey(R.string.nr_name);
        mGenderItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_gender);
        mGenderItem.setKey(R.string.sex);
        mBirthDayItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_birthday);
        mBirthDayItem.setKey(R.string.birth);
        mCityItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_city);
        mCityItem.setKey(R.string.live_city);
        mHomeTownItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_hometown);
        mHomeTownItem.setKey(R.string.home_town);
        mIndustryItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_industry);
        mIndustryItem.setKey(R.string.industry);
        mCompanyContainer = (LinearLayout) findViewById(R.id.user_info_edit_company_container);
        mSchoolContainer = (LinearLayout) findViewById(R.id.user_info_edit_school_container);
        // The listener reads mUserBuddy, mCurrentOpIndex and mRefreshFromServer when a file
        // arrives, so it uploads with whatever bind stored last and the position the controller
        // recorded.
        mPhotoController = new PhotoController(mActivity);
        mPhotoController.setLoadedListener(new OnLoadedListener<String>() {

            @Override
            public void loaded(String file) {
                UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(mActivity, mUserBuddy,
                        file,
                        mPhotoController.mCurrentOpIndex,
                        mRefreshFromServer, null);
            }
        });
    }

    /**
     * The callbacks are assigned before the avatars are bound because the avatar listeners take
     * mRefreshFromServer when they are built. A null buddy keeps the previous mUserBuddy for the
     * text rows, while bindAvatars receives the null argument and returns, leaving the old avatars
     * shown.
     */
    public void bind(UserBuddy userBuddy, BasicUpdateAsyncTask.Refresh refreshFromDb,
            BasicUpdateAsyncTask.Refresh refreshFromServer) {
        if (userBuddy != null) {
            mUserBuddy = userBuddy;
        }
        mRefreshFromDb = refreshFromDb;
        mRefreshFromServer = refreshFromServer;
        bindAvatars(userBuddy);
        bindBasicInfo();
        bindComplexCompanyInfo();
    }

    /**
     * Font size settings 0 and 1 give 24dp text and any other value 13.33dp, each converted to
     * pixels. Only the avatar label and the seven fixed rows change here; the company and school
     * rows are recreated on every bind and get their size from the zone methods at the end of
     * bindComplexCompanyInfo.
     */
    public void setFontSize() {
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            View view = findViewById(R.id.user_info_avatar_key_tv);
            if (view != null && view instanceof MLTextView) {
                ((MLTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            UserInfoEditItem[] array = new UserInfoEditItem[] {
                    mSigItem,
                    mNameItem,
                    mGenderItem,
                    mBirthDayItem,
                    mCityItem,
                    mHomeTownItem,
                    mIndustryItem
            };
            // Null rows are skipped, and each of the key, main and sub text views is checked
            // separately before resizing.
            for (int i = 0; i < array.length; i++) {
                UserInfoEditItem item = array[i];
                if (item != null) {
                    if (item.getKeyTv() != null) {
                        item.getKeyTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                    }
                    if (item.getMainLineTv() != null) {
                        item.getMainLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                    }
                    if (item.getSubLineTv() != null) {
                        item.getSubLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                    }
                }
            }
        }
        else {
            // The label is resized only when it exists and is an MLTextView.
            View view = findViewById(R.id.user_info_avatar_key_tv);
            if (view != null && view instanceof MLTextView) {
                ((MLTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            UserInfoEditItem[] array = new UserInfoEditItem[] {
                    mSigItem,
                    mNameItem,
                    mGenderItem,
                    mBirthDayItem,
                    mCityItem,
                    mHomeTownItem,
                    mIndustryItem
            };
            for (int i = 0; i < array.length; i++) {
                UserInfoEditItem item = array[i];
                if (item != null) {
                    if (item.getKeyTv() != null) {
                        item.getKeyTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                    }
                    if (item.getMainLineTv() != null) {
                        item.getMainLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                    }
                    if (item.getSubLineTv() != null) {
                        item.getSubLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                    }
                }
            }
        }
    }

    /**
     * Same size rule as setFontSize, applied to each UserInfoEditItem child of the company
     * container; children of other types are left alone.
     */
    private void setFontSizeForCompanyZone() {
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            if (mCompanyContainer != null) {
                for (int i = 0; i < mCompanyContainer.getChildCount(); i++) {
                    View child = mCompanyContainer.getChildAt(i);
                    if (child != null && child instanceof UserInfoEditItem) {
                        UserInfoEditItem item = (UserInfoEditItem) child;
                        if (item.getKeyTv() != null) {
                            item.getKeyTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                        }
                        if (item.getMainLineTv() != null) {
                            item.getMainLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                        }
                        if (item.getSubLineTv() != null) {
                            item.getSubLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                        }
                    }
                }
            }
        }
        else {
            if (mCompanyContainer != null) {
                for (int i = 0; i < mCompanyContainer.getChildCount(); i++) {
                    View child = mCompanyContainer.getChildAt(i);
                    if (child != null && child instanceof UserInfoEditItem) {
                        UserInfoEditItem item = (UserInfoEditItem) child;
                        if (item.getKeyTv() != null) {
                            item.getKeyTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                        }
                        if (item.getMainLineTv() != null) {
                            item.getMainLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                        }
                        if (item.getSubLineTv() != null) {
                            item.getSubLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same size rule again for the school container's UserInfoEditItem children.
     */
    private void setFontSizeForSchoolZone() {
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            if (mSchoolContainer != null) {
                for (int i = 0; i < mSchoolContainer.getChildCount(); i++) {
                    View child = mSchoolContainer.getChildAt(i);
                    if (child != null && child instanceof UserInfoEditItem) {
                        UserInfoEditItem item = (UserInfoEditItem) child;
                        if (item.getKeyTv() != null) {
                            item.getKeyTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                        }
                        if (item.getMainLineTv() != null) {
                            item.getMainLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                        }
                        if (item.getSubLineTv() != null) {
                            item.getSubLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
                        }
                    }
                }
            }
        }
        else {
            if (mSchoolContainer != null) {
                for (int i = 0; i < mSchoolContainer.getChildCount(); i++) {
                    View child = mSchoolContainer.getChildAt(i);
                    if (child != null && child instanceof UserInfoEditItem) {
                        UserInfoEditItem item = (UserInfoEditItem) child;
                        if (item.getKeyTv() != null) {
                            item.getKeyTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                        }
                        if (item.getMainLineTv() != null) {
                            item.getMainLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                        }
                        if (item.getSubLineTv() != null) {
                            item.getSubLineTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the fixed rows' items in this order: name 17, signature 20, gender 4, birthday 6,
     * hometown 33, location 5, industry 40. The list is empty when user is null; apart from the
     * name and signature, the values are read from mUserBuddy rather than the argument. Each item
     * pairs a label with its display value and, except industry, names the server and database
     * fields an upload uses.
     */
    private List<UserProfileIdItem> getItems(UserBuddy user, Activity activity) {
        ArrayList<UserProfileIdItem> dataArray = new ArrayList<UserProfileIdItem>();
        if (user != null) {

            // 昵称
            Pair<String, String> nick_pair = new Pair<String, String>(
                    activity.getString(R.string.new_namecard_name), user.getDisplayName());
            UserProfileIdItem nickItem = new UserProfileIdItem(17, nick_pair, "nick",
                    "name", R.drawable.list_center_bg);
            dataArray.add(nickItem);

            String strSign = "";
            if (TextUtils.isEmpty(user.getSignature())) {
                strSign = "";
            } else {
                // Runs of line breaks become one space so the text fits its row; for example
                // "a\n\nb" shows as "a b".
                strSign = user.getSignature().replaceAll("\n+", " ");
            }

            // 签名
            Pair<String, String> sigPair = new Pair<String, String>(
                    activity.getString(R.string.namecard_signature), strSign);
            UserProfileIdItem sigItem = new UserProfileIdItem(20, sigPair, "signature",
                    "signature", R.drawable.list_sole_bg);
            dataArray.add(sigItem);

            // 性别
            String strChoices[] = getContext().getResources().getStringArray(R.array.namecard_sex_choices);
            // Index 0 for a male buddy and 1 otherwise, the same order the gender dialog
            // preselects.
            Pair<String, String> sex_pair = new Pair<String, String>(
                    activity.getString(R.string.new_namecard_sex), mUserBuddy.isMale() ? strChoices[0]
                            : strChoices[1]);
            UserProfileIdItem sexItem = new UserProfileIdItem(4, sex_pair, "sex", "sex",
                    R.drawable.list_center_bg);
            dataArray.add(sexItem);

            // 生日
            String strTemp = "";
            if (TextUtils.isEmpty(mUserBuddy.getBirthday())) {
                strTemp = "";
            } else {
                // Dashes become slashes, so a stored 1990-05-01 shows as 1990/05/01;
                // onClickBirthItem parses the raw stored value, not this one.
                strTemp = mUserBuddy.getBirthday().replace("-", "/");
            }
            Pair<String, String> birth_pair = new Pair<String, String>(
                    activity.getString(R.string.new_namecard_birthday),
                    TextUtils.isEmpty(strTemp) ? "" : strTemp);

            UserProfileIdItem birthItem = new UserProfileIdItem(6, birth_pair, "birth",
                    "birthday", R.drawable.list_center_bg);
            dataArray.add(birthItem);

            // 家乡
            String hometown = null;
            if (!TextUtils.isEmpty(mUserBuddy.getHometown())) {
                // Each dash becomes a spaced dot, so "A-B" shows as "A ・ B"; an empty hometown
                // stays null.
                hometown = mUserBuddy.getHometown().replace("-", " ・ ");
            }
            Pair<String, String> hometown_pair = new Pair<String, String>(
                    activity.getString(R.string.new_namecard_hometwon), hometown);
            UserProfileIdItem hometownItem = new UserProfileIdItem(33, hometown_pair, "hometown",
                    "hometown", R.drawable.list_center_bg);
            dataArray.add(hometownItem);

            // 位置
            String location = null;
            if (!TextUtils.isEmpty(mUserBuddy.getLocation())) {
                // Same dash rule as the hometown; an empty location stays null.
                location = mUserBuddy.getLocation().replace("-", " ・ ");
            }
            Pair<String, String> location_pair = new Pair<String, String>(
                    activity.getString(R.string.new_namecard_location), location);
            UserProfileIdItem locationItem = new UserProfileIdItem(5, location_pair, "city",
                    "location", R.drawable.list_bottom_bg);
            dataArray.add(locationItem);

            /* 行业 */
            String industry = null;
            if (!TextUtils.isEmpty(mUserBuddy.getIndustry())) {
                industry = mUserBuddy.getIndustry().replace("-", " ・ ");
            }
            Pair<String, String> industry_pair = new Pair<String, String>(
                    activity.getString(R.string.new_namecard_industry), industry);
            // Built with the shorter constructor; the industry result branch supplies the literal
            // "industry" field itself.
            UserProfileIdItem industryItem = new UserProfileIdItem(40, industry_pair, 0);
            dataArray.add(industryItem);
        }
        return dataArray;
    }

    /**
     * 供外部Activity调用.
     */
    public PhotoController getPhotoController() {
        return mPhotoController;
    }

    /**
     * 点击进入选择家乡化界面
     */
    private void onClickHomeTownItem(UserProfileIdItem item) {
        // select_type 0 and the hometown request code tell this picker apart from the city one,
        // which uses select_type 1.
        Intent selePic = new Intent(mActivity, UserProfileLocationActivity.class);
        selePic.putExtra("activity_title", mActivity.getString(R.string.hometown));
        selePic.putExtra("select_type", 0);
        mActivity.startActivityForResult(selePic,
                UserProfileLocationActivity.REQUEST_CODE_PICK_HOMETOWN);
    }

    /**
     * 点击进入选择居住地化界面
     */
    private void onClickLocationItem(UserProfileIdItem item) {
        // The chosen city comes back to onActivityResult under REQUEST_PICK_CITY.
        Intent selePic = new Intent(mActivity, UserProfileLocationActivity.class);
        selePic.putExtra("activity_title", mActivity.getString(R.string.namecard_title_location));
        selePic.putExtra("select_type", 1);
        mActivity.startActivityForResult(selePic,
                UserProfileLocationActivity.REQUEST_PICK_CITY);
    }

    /**
     * 点击生日对应的行
     */
    private void onClickBirthItem(UserProfileIdItem item) {
        // Defaults to the current date. Only a non-empty displayed birthday is parsed, from the
        // raw stored value with the shared date format; a parse failure is logged and the picker
        // opens at today.
        Calendar want_date = Calendar.getInstance();
        if (!TextUtils.isEmpty(item.pair.second)) {
            Date sourcedate;
            try {
                sourcedate = UserProfileUtils.sDateFormat.parse(mUserBuddy.getBirthday());
                want_date.setTime(sourcedate);
            } catch (ParseException e) {
                MyLog.e("Wrong date format:" + item.pair.second);
            }
        }
        Intent intent = new Intent(mActivity, BirthActivity.class);
        // Calendar is Serializable, so it travels as an extra; the picker returns its choice under
        // response_month.
        intent.putExtra("request_month", want_date);
        mActivity.startActivityForResult(intent, BirthActivity.REQUEST_CODE_SET_CALENDAR);
    }

    /**
     * 点击性别对一个的行
     */
    private void onClickGenderItem(UserProfileIdItem item) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
        mActivity.getResources().getStringArray(
                R.array.namecard_sex_choices);
        // Preselects the buddy's current gender.
        int myChoice = mUserBuddy.isMale() ? 0 : 1;
        // Reset so that pressing OK without tapping an option uploads nothing.
        mSexChoice = -1;
        final int myChoiceTemp = myChoice;
        builder.setSingleChoiceItems(R.array.namecard_sex_choices, myChoice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            MiliaoStatistic.recordAction(mActivity, 2847);
                        } else {
                            MiliaoStatistic.recordAction(mActivity, 2848);
                        }
                        mSexChoice = which;
                    }
                });

        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiliaoStatistic.recordAction(mActivity, 2849);
                // Uploads only a real change: the choice must be 0 or 1 and differ from the
                // preselected one. For example a male buddy (myChoiceTemp 0) who taps index 1 and
                // presses OK uploads, while tapping index 0 sends nothing.
                if (mSexChoice >= 0
                        && mSexChoice <= 1
                        && mSexChoice != myChoiceTemp) {
                    // The server pair carries the Chinese label and the database pair the letter
                    // code, each under the field name the gender item holds.
                    Pair<String, String> pair = new Pair<String, String>(item.fieldOnServer,
                            mSexChoice == 0 ? "男" : "女");
                    Pair<String, String> pair1 = new Pair<String, String>(item.fieldInDB,
                            mSexChoice == 0 ? "M" : "F");
                    UserProfileTaskUtils.exeUploadFieldTask(mActivity, mUserBuddy, item.id,
                            pair, pair1, mRefreshFromDb);
                }
            }
        });

        // Cancel only records a statistic action; nothing is uploaded.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiliaoStatistic.recordAction(mActivity, 2850);
            }
        });
        builder.show();
    }

    /**
     * 点击签名对应的行
     */
    private void onClickSigItem(UserProfileIdItem item) {
        MiliaoStatistic.recordAction(mActivity, 2875);
        // The stored text goes through the smiley parser with mode 2 before editing; the edited
        // result is converted with mode 1 in onActivityResult, so both directions use the same
        // parser.
        String signatureText = SmileyParser.getInstance().convertString(
                item.pair.second == null ? "" : item.pair.second,
                2).toString();

        Intent intent = new Intent(mActivity, FloatInputActivity.class);
        // Limits input to 140 characters, passes 0 as the minimum length for the OK button, turns
        // three extra buttons and flags off, and returns under SIG_REQUEST_CODE.
        intent.putExtra("extra_char_limit", 140);
        intent.putExtra("extra_btn_text", mActivity.getString(R.string.ok_button));
        intent.putExtra("extra_hint_text",
                mActivity.getString(R.string.namecard_please_input_signature));
        intent.putExtra("extra_text", signatureText);
        intent.putExtra("extra_title", mActivity.getString(R.string.signature));
        intent.putExtra("extra_quit_confirm_dialog_content_string_id",
                R.string.namecard_confirm_before_back);
        intent.putExtra("extra_min_len_enable_ok_button", 0);
        intent.putExtra("extra_is_at_btn_visible", false);
        intent.putExtra("extra_is_sina_btn_visible", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        mActivity.startActivityForResult(intent, SIG_REQUEST_CODE);
    }

    /**
     * 绑定和用户签名所对应的行
     */
    private void bindSigItem(UserProfileIdItem item) {
        // Unlike bindSingleLineItem, this leaves the signature row able to wrap.
        SmileyParser.setText(mSigItem.getMainLineTv(), item.pair.second);
        mSigItem.setTag(item);
        mSigItem.setOnClickListener(mClickListener);
    }

    /**
     * 绑定其他基本信息类型的行
     */
    private void bindSingleLineItem(UserProfileIdItem item, UserInfoEditItem editItem) {
        // Forced to one line so a long value does not grow the row.
        SmileyParser.setText(editItem.getMainLineTv(), item.pair.second);
        editItem.getMainLineTv().setSingleLine(true);
        editItem.setTag(item);
        editItem.setOnClickListener(mClickListener);
    }

    /**
     * 绑定基本信息，比如
     * 签名、性别、名字、生日、居住地等等
     */
    private void bindBasicInfo() {
        // getItems returns an empty list for a null buddy, so nothing is rebound then and the rows
        // keep their earlier text.
        List<UserProfileIdItem> itemList = getItems(mUserBuddy, mActivity);
        if (itemList == null || itemList.size() <= 0) {
            return;
        }
        for (UserProfileIdItem item : itemList) {
            // Each id maps to one fixed row; an id without a case is ignored.
            switch (item.id) {
                case 4:
                    bindSingleLineItem(item, mGenderItem);
                    break;
                case 17:
                    bindSingleLineItem(item, mNameItem);
                    break;
                case 20:
                    bindSigItem(item);
                    break;
                case 6:
                    bindSingleLineItem(item, mBirthDayItem);
                    break;
                case 5:
                    bindSingleLineItem(item, mCityItem);
                    break;
                case 33:
                    bindSingleLineItem(item, mHomeTownItem);
                    break;
                case 40:
                    bindSingleLineItem(item, mIndustryItem);
                    break;
            }
        }
    }

    /**
     * 绑定复杂类型，比如公司
     */
    private void bindComplexCompanyInfo() {
        // Both lists come from OrganizationUtils and get one extra item with a null value
        // appended, id 8 for companies and 7 for schools; the click listener treats that empty
        // value as a request to add.
        ArrayList<UserProfileIdItem> companies = OrganizationUtils.generateCompanyItems(mUserBuddy, mActivity);
        ArrayList<UserProfileIdItem> schools = OrganizationUtils.generateSchoolItems(mUserBuddy, mActivity);
        Pair<String, String> myCompanyZoneItemPair =
                new Pair<String, String>(mActivity.getString(R.string.new_namecard_company), null);
        UserProfileIdItem myCompanyZoneItem =
                new UserProfileIdItem(8, myCompanyZoneItemPair, null, null, 0, companies);
        // Appended last, so the add row sits below the existing entries.
        companies.add(myCompanyZoneItem);
        Pair<String, String> mySchoolZoneItemPair =
                new Pair<String, String>(mActivity.getString(R.string.new_namecard_school), null);
        UserProfileIdItem mySchoolZoneItem =
                new UserProfileIdItem(7, mySchoolZoneItemPair, null, null, 0, schools);
        schools.add(mySchoolZoneItem);

        // Every created row is 66.67dp tall, converted to pixels once and reused.
        int itemHeight = DisplayUtils.dip2px(66.67f);
        // Clearing both containers first keeps repeated bind calls from stacking duplicate rows.
        mCompanyContainer.removeAllViews();
        mSchoolContainer.removeAllViews();
        
        int i = 0;
        for (UserProfileIdItem item : companies) {
            UserInfoEditItem editItem = new UserInfoEditItem(mActivity, null);
            editItem.setBgByPosType("middle");
            editItem.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            editItem.setKey(R.string.company);
            bindComplexItem(editItem, item);
            mCompanyContainer.addView(editItem);
            // Stops after five rows; with five companies plus the appended row the loop breaks
            // before that sixth row is reached.
            if (++i >= 5) {
                // 最多5个👈
                break;
            }
        }

        i = 0;
        int schoolCount = schools.size();
        for (UserProfileIdItem item : schools) {
            UserInfoEditItem editItem = new UserInfoEditItem(mActivity, null);
            // Only the row at index schoolCount-1 gets the bottom background; every company row
            // uses the middle one.
            editItem.setBgByPosType(i == (schoolCount - 1) ? "bottom" : "middle");
            editItem.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            editItem.setKey(R.string.school);
            bindComplexItem(editItem, item);
            mSchoolContainer.addView(editItem);
            if (++i >= 5) {
                // 最多5个👈
                break;
            }
        }
        // Sizes are applied only after the rows exist, because these rows are created here rather
        // than in the layout.
        setFontSizeForCompanyZone();
        setFontSizeForSchoolZone();
    }

    /**
     * An item whose extra is an organization shows its name, cut with an ellipsis at the end, plus
     * a visible summary line. Any other item becomes a faded add prompt with the sub-line hidden.
     * Both paths tag the row with its item and attach the shared listener.
     */
    private void bindComplexItem(UserInfoEditItem editItem, UserProfileIdItem item) {
        if (item.extra != null
                && item.extra instanceof BaseOrganizationItem) {
            BaseOrganizationItem boi = (BaseOrganizationItem) item.extra;
            if (boi != null) {
                editItem.getMainLineTv().setSingleLine(true);
                editItem.getMainLineTv().setEllipsize(TextUtils.TruncateAt.END);
                editItem.getMainLineTv().setText(boi.getName());
                editItem.setValueSubLineVisibility(View.VISIBLE);
                editItem.setValueSubLine(boi.organizationSummaryToString(mActivity));
                editItem.setTag(item);
                editItem.setOnClickListener(mClickListener);
            }
            return;
        }

        // The faded text color is set only on this path; organization rows keep the default color
        // since every row is newly created.
        editItem.getMainLineTv().setText(R.string.add_private_mail_box);
        editItem.getMainLineTv().setTextColor(mActivity.getResources()
                .getColor(R.color.black_20_transparent));
        editItem.setValueSubLineVisibility(View.GONE);
        editItem.setTag(item);
        editItem.setOnClickListener(mClickListener);
    }

    /**
     * 绑定头像
     */
    private void bindAvatars(final UserBuddy bed) {
        // Returns with the old avatars left in place when there is no buddy or activity.
        if (bed == null || mActivity == null) {
            return;
        }

        int defRid = R.drawable.all_avatar_user_default;
        if (bed.isFemale()) {
            defRid = R.drawable.all_avatar_user_default;
        }

        // Cleared because each bind rebuilds every thumbnail and the add button.
        mAvatarContainer.removeAllViews();

        DisplayMetrics dm = new DisplayMetrics();

        LayoutParams vlp = null;
        // photoCount drives the layout: below 8 on the user's own card an add button comes first,
        // 4 or more enables the photo wall overlay, and 0 shows one placeholder.
        final int photoCount = bed.getAllAvatarUrlList().size();
        int dim = DisplayUtils.dip2px(1);
        int sub_dim = DisplayUtils.dip2px(50);
        int marginRight = DisplayUtils.dip2px(5);
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Starts invisible so the overlay keeps its space but takes no taps until four or more
        // avatars turn it on.
        mAvatarClickView.setVisibility(View.INVISIBLE);

        // The add button's listener gets index -1, distinct from any photo index; for example 3
        // photos on one's own card give the add button followed by thumbnails 0, 1 and 2.
        if (ProfileUtils.isMeCard(mActivity, bed) && photoCount < 8) {
            vlp = new LinearLayout.LayoutParams(sub_dim, sub_dim);
            ImageView vImageView = new ImageView(mActivity);
            vlp.setMargins(marginRight, 0, marginRight, 0);
            vImageView.setBackgroundResource(R.color.white_30_transparent);
            vImageView.setPadding(dim, dim, dim, dim);
            vImageView.setImageResource(R.drawable.action_button_group_add);
            mAvatarContainer.addView(vImageView, vlp);
            vImageView.setOnClickListener(UserProfileProxy.getAvatarListener(mActivity, bed,
                    -1,
                    mPhotoController, mRefreshFromServer));
        }

        if (photoCount > 0) {
            for (int i = 0; i < photoCount; i++) {
                vlp = new LinearLayout.LayoutParams(sub_dim, sub_dim);
                MLDraweeView vImageView = new MLDraweeView(mActivity);
                vImageView.setBackgroundResource(R.color.white_30_transparent);
                vlp.setMargins(marginRight, 0, marginRight, 0);
                vImageView.setPadding(dim, dim, dim, dim);
                mAvatarContainer.addView(vImageView, vlp);
                // Each raw entry is turned into its middle-size URL; an empty result falls back to
                // the default avatar drawable.
                String avatarUrl = PhotoNameUtil
                        .getMiddleAvatarUrl(bed.getAllAvatarUrlList().get(i));
                if (!TextUtils.isEmpty(avatarUrl)) {
                    HttpImage httpImage = new HttpImage(avatarUrl);
                    // A cached loading bitmap shows while the network image arrives.
                    httpImage.loadingBitmap = AvatarBmpCache.getInstance().getRectBmp(R.drawable.all_avatar_user_loading);
                    FrescoImageWorker.loadImage(httpImage, vImageView, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    FrescoImageWorker.loadImage(new ResourceImage(defRid), vImageView, ScalingUtils.ScaleType.CENTER_CROP);
                }
                // Each thumbnail passes its own position i to the avatar listener together with
                // the photo controller and the server refresh callback.
                vImageView.setOnClickListener(UserProfileProxy.getAvatarListener(mActivity, bed, i,
                        mPhotoController, mRefreshFromServer));
            }
            // With four or more avatars the overlay opens the photo wall for this buddy,
            // identified by type and id, with its add button enabled.
            if (photoCount >= 4) {

                mAvatarClickView.setVisibility(View.VISIBLE);
                mAvatarClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiliaoStatistic.recordAction(mActivity, 2845);
                        Intent intent = new Intent(mActivity, PhotoWallActivity.class);
                        intent.putExtra("extra_userbuddy", new BuddyPair(
                                bed.getBuddyType(), bed.getUuid()));
                        intent.putExtra("is_show_add_btn", true);
                        mActivity.startActivityForResult(intent, PhotoWallActivity.REQUEST_CODE_PHTOTO_WALL);
                    }
                });
            }
        } else {
            // No avatars: a single placeholder with no click listener, and the overlay leaves the
            // layout as GONE.
            vlp = new LinearLayout.LayoutParams(sub_dim, sub_dim);
            MLDraweeView vImageView = new MLDraweeView(mActivity);
            vImageView.setBackgroundResource(R.color.white_30_transparent);
            vlp.setMargins(0, 0, DisplayUtils.dip2px(5), 0);
            vImageView.setPadding(dim, dim, dim, dim);
            mAvatarContainer.addView(vImageView, vlp);
            FrescoImageWorker.loadImage(new ResourceImage(defRid), vImageView, ScalingUtils.ScaleType.CENTER_CROP);
            mAvatarClickView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理activity result
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are dropped before any branch, photo picks included.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The photo controller sees every OK result before the request code is matched here; an
        // avatar upload then starts through its loaded listener.
        mPhotoController.acceptActivityResult(requestCode, resultCode, data);
        if (requestCode == SIG_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            String content = data.getStringExtra("result_text");
            // The item stored on the signature row at bind time gives the old value and the field
            // names.
            UserProfileIdItem item = (UserProfileIdItem) mSigItem.getTag();
            String newSig = SmileyParser.getInstance()
                    .convertString(content,
                            1)
                    .toString();
            String oldSig = item.pair.second == null ? "" : item.pair.second;
            // The old value was collapsed the same way in getItems, so a newline-only difference
            // does not upload: old "a b" against new "a\nb" gives "a b" on both sides.
            newSig = newSig.replaceAll("\n+", " ");
            // 和之前不一样时发起上传
            if (!oldSig.equals(newSig)) {
                UserProfileTaskUtils.exeUploadFieldTask(mActivity, mUserBuddy, 20,
                        new Pair<String, String>(item.fieldOnServer, newSig),
                        new Pair<String, String>(item.fieldInDB, newSig), mRefreshFromDb);
            }
        } else if (requestCode == BirthActivity.REQUEST_CODE_SET_CALENDAR) {
            // The picker returns a Calendar and a hide-year flag that reads as true when the extra
            // is absent.
            Calendar cale = (Calendar) data.getSerializableExtra("response_month");
            boolean hide = data.getBooleanExtra("response_hide", true);
            String newBirthday = UserProfileUtils.sDateFormat.format(cale.getTime());
            // Uploads when either the formatted date or the hide-year setting changed; an
            // unchanged 1990-05-01 with the flag flipped still uploads.
            if (!TextUtils.equals(newBirthday, mUserBuddy.getBirthday()) || (ProfileUtils.isHideBirthdayYearSetting(mActivity) != hide)) {
                UserProfileTaskUtils.exeUploadBirthTask(mActivity, mUserBuddy, newBirthday, hide, mRefreshFromDb);
            }
        } else if (requestCode == UserProfileLocationActivity.REQUEST_PICK_CITY) {
            String newCity = data.getStringExtra("city");
            // Skips the upload only when a non-null city equals the stored location ignoring case,
            // so "abc" against a stored "ABC" sends nothing.
            if (newCity == null
                    || mUserBuddy == null
                    || !newCity.equalsIgnoreCase(mUserBuddy.getLocation())) {
                UserProfileTaskUtils.exeUploadFieldTask(mActivity, mUserBuddy,
                        5, new Pair<String, String>(
                                "city", newCity), new Pair<String, String>(
                                "city", newCity), mRefreshFromDb);
            }
        } else if (requestCode == UserProfileLocationActivity.REQUEST_CODE_PICK_HOMETOWN) {
            // Same rule as the city branch, compared with the stored hometown and uploaded under
            // the hometown field.
            String newCity = data.getStringExtra("city");
            // 和之前不一样时发起上传
            if (newCity == null
                    || mUserBuddy == null
                    || !newCity.equalsIgnoreCase(mUserBuddy.getHometown())) {
                UserProfileTaskUtils.exeUploadFieldTask(mActivity, mUserBuddy,
                        33, new Pair<String, String>(
                                "hometown", newCity), new Pair<String, String>(
                                "hometown", newCity), mRefreshFromDb);
            }
        } else if (requestCode == GuideFindUniversityControlActivity.TOKEN) {
            // University: type code "u" with department, visibility read as an int and sent as
            // text, added with the server refresh callback.
            String schoolName = data.getStringExtra("response_college");
            String department = data.getStringExtra("response_deparment");
            String enterYear = data.getStringExtra("response_time");
            String education = data.getStringExtra("reponse_education");
            int visible = data.getIntExtra("response_visible", 0);
            SchoolItem newPair =
                    new SchoolItem(schoolName, "u",
                            enterYear, department, "", education, String.valueOf(visible));
            // 调用API，添加大学的数据
            UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(mActivity, mUserBuddy, mRefreshFromServer, newPair);
        } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL) {

            // Middle school: type code "h", no department, also refreshed from the server.
            String schoolName = data.getStringExtra("response_college");
            String enterYear = data.getStringExtra("response_time");
            String education = data.getStringExtra("reponse_education");
            int visible = data.getIntExtra("response_visible", 0);
            SchoolItem newPair =
                    new SchoolItem(schoolName,
                            "h", enterYear, null, "",
                            education, String.valueOf(visible));
            // 调用API，添加高中的数据
            UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(mActivity, mUserBuddy, mRefreshFromServer, newPair);
        } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY) {

            // 这里是公司的处理
            String companyName = data.getStringExtra("department_name");
            // A missing end year reads as 0 and is sent as an empty string, so begin 2015 with no
            // end gives "2015" and ""; a missing begin year is sent as "0".
            int beginYear = data.getIntExtra("response_begin_year", 0);
            int endYear = data.getIntExtra("response_end_year", 0);
            int visible = data.getIntExtra("company_type", 0);
            CompanyItem companyItem =
                    new CompanyItem(companyName, String.valueOf(beginYear),
                            endYear == 0 ? "" : String.valueOf(endYear), null, String.valueOf(visible));
            
            // 调用API，添加公司的数据
            UserProfileTaskUtils.exeAddCompanyFieldAsyncTask(mActivity, mUserBuddy, mRefreshFromDb, companyItem);
        } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L) {

            // Vocational school: type code "c", no department, and unlike the other two school
            // adds it refreshes from the database.
            String schoolName = data.getStringExtra("response_college");
            String enterYear = data.getStringExtra("response_time");
            String education = data.getStringExtra("reponse_education");
            int visible = data.getIntExtra("response_visible", 0);
            SchoolItem newPair =
                    new SchoolItem(schoolName, "c", enterYear, null, "",
                            education, String.valueOf(visible));
            // 调用API，添加学校的数据
            UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(mActivity, mUserBuddy, mRefreshFromDb, newPair);
        } else if (requestCode == SchoolSettingActivity.TOKEN) {

            // The last clicked row tells which school is edited; operationItem stays null when
            // that row's extra is not a SchoolItem.
            UserProfileIdItem item = mCurrentOpItem;
            // 取出出来的 Extra
            SchoolItem operationItem = null;
            if (item != null && item.extra != null
                    && item.extra instanceof SchoolItem) {
                operationItem = (SchoolItem) item.extra;
            }

            // 检测是不是点击删除了
            if (data != null && TextUtils.equals(data.getAction(), "delete_action")) {

                // A delete action removes the entry that was opened.
                UserProfileTaskUtils.exeDeleteSchoolFieldAsyncTask(mActivity, mUserBuddy, mRefreshFromDb, operationItem);

            } else {
                // Otherwise the opened entry is altered to the returned values; with no data,
                // newPair stays null and is still passed to the task.
                SchoolItem newPair = null;
                if (data != null) {
                    String collegeName = data.getStringExtra("response_college");
                    String enterYear = data.getStringExtra("response_time");
                    String education = data.getStringExtra("reponse_education");
                    int visible = data.getIntExtra("response_visible", 0);
                    String department = data.getStringExtra("response_deparment");
                    String type = data.getStringExtra("response_type");
                    newPair = new SchoolItem(collegeName, type,
                            enterYear, department, "", education, String.valueOf(visible));
                }
                UserProfileTaskUtils.exeAlterSchoolFieldAsyncTask(mActivity, mUserBuddy, mRefreshFromDb, operationItem, newPair);
            }
            
        } else if (requestCode == CompleteDetailsInfoActivity.REQUEST_CODE) {

            // The last clicked row tells which company is edited; operationItem stays null when
            // that row's extra is not a CompanyItem.
            UserProfileIdItem item = mCurrentOpItem;
            // 取出出来的 Extra
            CompanyItem operationItem = null;
            if (item != null && item.extra != null
                    && item.extra instanceof CompanyItem) {
                operationItem = (CompanyItem) item.extra;
            }

            // 检测是不是点击删除了
            if (data != null && TextUtils.equals(data.getAction(), "delete_action")) {
                UserProfileTaskUtils.exeDeleteCompanyFieldAsyncTask(mActivity, mUserBuddy, mRefreshFromDb, operationItem);
            } else if (data != null) {
                // Same year handling as adding a company; without data neither delete nor alter
                // runs.
                String companyName = data.getStringExtra("department_name");
                int beginYear = data.getIntExtra("response_begin_year", 0);
                int endYear = data.getIntExtra("response_end_year", 0);
                int privicay = data.getIntExtra("company_type", 0);
                CompanyItem newPair =
                        new CompanyItem(companyName, String.valueOf(beginYear),
                                endYear == 0 ? "" : String.valueOf(endYear), null,
                                String.valueOf(privicay));
                UserProfileTaskUtils.exeAlterCompanyFieldAsyncTask(mActivity, mUserBuddy, mRefreshFromDb, operationItem, newPair);
            }
        } else if (requestCode == IndustryActivity.REQUEST_CODE_PICK_INDUSTRY) {
            // An empty result ends handling here.
            if (data == null) {
                return;
            }
            String newIndustry = data.getStringExtra("industry");
            // Uploads only when the chosen industry differs from the stored one, ignoring case.
            if (!newIndustry.equalsIgnoreCase(mUserBuddy.getIndustry())) {
                UserProfileTaskUtils.exeUploadFieldTask(mActivity, mUserBuddy,
                        40, new Pair<String, String>(
                                "industry", newIndustry), new Pair<String, String>("industry", newIndustry), mRefreshFromDb);
            }
        }
    }
}
