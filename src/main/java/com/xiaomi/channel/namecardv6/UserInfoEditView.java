/*
 * Shows a profile card for editing: an avatar strip, seven fixed basic-field rows, and rebuilt
 * lists of company and school rows. bind() stores the profile and two refresh callbacks, then
 * draws each section. Each editable row carries a UserProfileIdItem as its view tag. One shared
 * click listener switches on that item's numeric id and either opens a dialog or starts a picker
 * activity for a result. The host activity must forward results to onActivityResult, which
 * compares the returned value with the stored profile and starts the matching upload, add, alter
 * or delete task. mCurrentOpItem remembers the last clicked row, so school and company editor
 * results know which entry they replace.
 */
package com.xiaomi.channel.namecardv6;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.ResourceImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.namecard.UserProfileUtils;
import com.xiaomi.channel.namecard.assit.BirthActivity;
import com.xiaomi.channel.namecard.assit.CompleteDetailsInfoActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindBlurActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindUniversityControlActivity;
import com.xiaomi.channel.namecard.assit.IndustryActivity;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.namecard.assit.PhotoWallActivity;
import com.xiaomi.channel.namecard.utils.BaseOrganizationItem;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.CompanyItem;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.OrganizationUtils;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.SchoolItem;
import com.xiaomi.channel.namecard.utils.SchoolSettingActivity;
import com.xiaomi.channel.namecard.utils.UserProfileIdItem;
import com.xiaomi.channel.namecard.activity.UserProfileLocationActivity;
import com.xiaomi.channel.namecard.utils.UserProfileGobalData;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoEditView extends LinearLayout {

    /**
     * Taken once, when the class loads, from the application's request-code source.
     * onActivityResult uses it to recognise the signature editor's result among the other request
     * codes.
     */
    public static final int SIG_REQUEST_CODE = CommonApplication.getRequestCode();
    
    private ImageWorker mImageWorker;
    
    /**
     * Replaced by bind only when the argument is non-null. A later null bind keeps the previous
     * profile, and the field stays null until the first non-null bind. Most click and result
     * handlers read it.
     */
    private BuddyEntryDetail mBed;
    /**
     * Both callbacks are handed on to the background tasks, and which one a field uses varies.
     * Gender, birthday, name and most company and school edits get the database refresh.
     * Signature, city, hometown, industry, avatars and some school additions get the server
     * refresh.
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromDb;
    private BasicUpdateAsyncTask.Refresh mRefreshFromServer;
    
    /**
     * Fixed rows from the inflated layout. Each gets its label in the constructor and its value
     * text in bindBasicInfo, chosen by item id.
     */
    private UserInfoEditItem mSigItem;
    private UserInfoEditItem mNameItem;
    private UserInfoEditItem mGenderItem;
    private UserInfoEditItem mBirthDayItem;
    private UserInfoEditItem mCityItem;
    private UserInfoEditItem mHomeTownItem;
    private UserInfoEditItem mIndustryItem;
    /**
     * The avatar container is rebuilt by bindAvatars. The company and school containers are
     * emptied and refilled on every bind.
     */
    private LinearLayout mAvatarContainer;
    private LinearLayout mCompanyContainer;
    private LinearLayout mSchoolContainer;
    /**
     * Overlay over the avatar strip that opens the photo wall. bindAvatars makes it visible only
     * when there are at least four photos.
     */
    private View mAvatarClickView;
    
    private Activity mActivity;
    
    /**
     * Index chosen in the gender dialog. It is reset to -1 each time the dialog opens, so pressing
     * OK without touching a choice counts as no change.
     */
    private int mSexChoice = 0;
    
    /**
     * Set by the click listener before dispatch, even when the tag is null. The school and company
     * result branches read it to find the entry being edited.
     */
    private UserProfileIdItem mCurrentOpItem = null;
    
    /**
     * Receives photo-picking results through onActivityResult. Its loaded callback uploads the
     * picked image for the avatar slot it was opened for.
     */
    private PhotoController mPhotoController;
    
    public UserInfoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating first attaches the layout's children to this view. Every findViewById below
        // depends on that, so this line must stay first.
        inflate(getContext(), R.layout.user_info_edit_view, this);
        // The cast fails with ClassCastException when the view is inflated with a context that is
        // not an Activity. The activity is needed to start pickers for results and to read the
        // window manager.
        mActivity = (Activity) getContext();
        mAvatarContainer = (LinearLayout) findViewById(R.id.user_info_avatar_container);
        mAvatarClickView = findViewById(R.id.userinfo_avatar_clickable_mark);
        
        mSigItem = (UserInfoEditItem)findViewById(R.id.user_info_edit_item_signature);
        mSigItem.setKey(R.string.signature);
        
        mNameItem = (UserInfoEditItem)findViewById(R.id.user_info_edit_item_name);
        mNameItem.setKey(R.string.nr_name);
        
        mGenderItem = (UserInfoEditItem)findViewById(R.id.user_info_edit_item_gender);
        mGenderItem.setKey(R.string.sex);
        
        mBirthDayItem = (UserInfoEditItem)findViewById(R.id.user_info_edit_item_birthday);
        mBirthDayItem.setKey(R.string.birth);
        
        mCityItem = (UserInfoEditItem)findViewById(R.id.user_info_edit_item_city);
        mCityItem.setKey(R.string.live_city);
        
        mHomeTownItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_hometown);
        mHomeTownItem.setKey(R.string.home_town);
        
        mIndustryItem = (UserInfoEditItem) findViewById(R.id.user_info_edit_item_industry);
        mIndustryItem.setKey(R.string.industry);
        
        mCompanyContainer = (LinearLayout) findViewById(R.id.user_info_edit_company_container);
        mSchoolContainer = (LinearLayout) findViewById(R.id.user_info_edit_school_container);
        
        // The loaded callback reads mBed and mRefreshFromServer when it fires, not when it is
        // created, so bind must have run before a photo comes back. It passes the controller's
        // current slot index so the upload targets the tile that was clicked.
        mPhotoController = new PhotoController(mActivity);
        mPhotoController.setLoadedListener(new OnLoadedListener<String>() {
            
            @Override
            public void loaded(String data) {
                UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), data, mPhotoController.mCurrentOpIndex, mRefreshFromServer, null);
            }
        });
    }
    
    /**
     * Can be called again to redraw after a refresh. Avatars are drawn from the argument, while
     * the basic and organization sections are drawn from the stored mBed.
     */
    public void bind(BuddyEntryDetail bed, ImageWorker imageWorker, BasicUpdateAsyncTask.Refresh refreshFromDb, BasicUpdateAsyncTask.Refresh refreshFromServer) {
        // If BuddyEntryDetail is null, we would still like to show UI, 
        // maybe assign it non-null value later
        if (bed != null) {
            mBed = bed;
        }
        
        mRefreshFromDb = refreshFromDb;
        mRefreshFromServer = refreshFromServer;
        mImageWorker = imageWorker;
        
        // Gets the raw argument, so a null bed leaves the previously drawn avatars untouched while
        // the other sections redraw from the kept profile.
        bindAvatars(bed, imageWorker);
        bindBasicInfo();
        bindComplexCompanyInfo();
    }
    
    /**
     * Builds one item per basic field, in a fixed order, each with the numeric id that
     * bindBasicInfo and the click listener switch on. The ids are 17 name, 20 signature, 4 gender,
     * 6 birthday, 33 hometown, 5 location and 40 industry. A null profile gives an empty list, so
     * no basic row is rebound or made clickable.
     */
    private List<UserProfileIdItem> getItems(BuddyEntryDetail bed, Activity activity) {
        ArrayList<UserProfileIdItem> dataArray = new ArrayList<UserProfileIdItem>();
        if (bed != null) {
            Pair<String, String> pair = new Pair<String, String>(activity.getString(R.string.new_namecard_name),
                    bed.basicEntry.displayName);
            UserProfileIdItem userProfileItem = new UserProfileIdItem(17, pair,
                    "nick", "display_name",
                    R.drawable.list_center_bg);
            dataArray.add(userProfileItem);
            String signatureText;
            if (TextUtils.isEmpty(bed.basicEntry.signature)) {
                signatureText = "";
            } else {
                // Each run of newlines collapses to one space, so "a\n\nb" is shown as "a b" and
                // the two-line signature row is not spent on blank lines.
                signatureText = bed.basicEntry.signature.replaceAll("\n+", " ");
            }
            pair = new Pair<String, String>(activity.getString(R.string.namecard_signature), 
                    signatureText);
            userProfileItem = new UserProfileIdItem(20, pair,
                    "signature", "signature",
                    R.drawable.list_sole_bg);
            dataArray.add(userProfileItem);

            // getLocalSex turns the stored sex value into the text the row displays.
            pair = new Pair<String, String>(activity.getString(R.string.new_namecard_sex), BuddyEntry.getLocalSex(bed.basicEntry.sex));
            userProfileItem = new UserProfileIdItem(4, pair, 
                    "sex", "sex",
                    R.drawable.list_center_bg);
            dataArray.add(userProfileItem);

            String birthday;
            if (TextUtils.isEmpty(bed.birthday)) {
                birthday = "";
            } else {
                // Each hyphen becomes a slash for display, so "a-b-c" shows as "a/b/c". The click
                // handler still parses the stored, unconverted birthday.
                birthday = bed.birthday.replace("-", "/");
            }
            pair = new Pair<String, String>(activity.getString(R.string.new_namecard_birthday),
                    TextUtils.isEmpty(birthday) ? "" : birthday);
            userProfileItem = new UserProfileIdItem(6, pair,
                    "birth", "birthday",
                    R.drawable.list_center_bg);
            dataArray.add(userProfileItem);
            String hometown = null;
            if (!TextUtils.isEmpty(bed.hometown)) {
                // Hyphen-separated place parts are shown joined by a spaced middle dot, so "X-Y"
                // becomes "X ・ Y". An empty value stays null.
                hometown = bed.hometown.replace("-", " ・ ");
            }
            pair = new Pair<String, String>(
                    activity.getString(R.string.new_namecard_hometwon), hometown);
            userProfileItem = new UserProfileIdItem(33, pair,
                    "hometown", 
                    "hometown",
                    R.drawable.list_center_bg);
            dataArray.add(userProfileItem);

            String location = null;
            if (!TextUtils.isEmpty(bed.basicEntry.location)) {
                location = bed.basicEntry.location.replace("-", " ・ ");
            }
            pair = new Pair<String, String>(
                    activity.getString(R.string.new_namecard_location), location);
            userProfileItem = new UserProfileIdItem(5, pair,
                    "city", 
                    "location",
                    R.drawable.list_bottom_bg);
            dataArray.add(userProfileItem);
            
            String industry = null;
            if(!TextUtils.isEmpty(bed.industry)) {
                industry  = bed.industry.replace("-", " ・ ");
            }
            pair = new Pair<String, String>(activity.getString(R.string.new_namecard_industry), industry);
            // Industry uses the shorter constructor with background 0 and no other strings.
            userProfileItem = new UserProfileIdItem(40, pair, 0);
            dataArray.add(userProfileItem);
        }
        return dataArray;
    }
    
    public PhotoController getPhotoController() {
        return mPhotoController;
    }

    /**
     * Opens the shared location picker in hometown mode (select_type 0). onActivityResult reads
     * the "city" extra under REQUEST_CODE_PICK_HOMETOWN.
     */
    private void onClickHomeTownItem(UserProfileIdItem item) {
        Intent intent = new Intent(mActivity, UserProfileLocationActivity.class);
        intent.putExtra("activity_title", mActivity.getString(R.string.hometown));
        intent.putExtra("select_type", 0);
        mActivity.startActivityForResult(intent, UserProfileLocationActivity.REQUEST_CODE_PICK_HOMETOWN);
    }
    
    /**
     * Same picker in city mode (select_type 1). Its result comes back under REQUEST_PICK_CITY and
     * is compared with basicEntry.location.
     */
    private void onClickLocationItem(UserProfileIdItem item) {
        Intent intent = new Intent(mActivity, UserProfileLocationActivity.class);
        intent.putExtra("activity_title", mActivity.getString(R.string.namecard_title_location));
        intent.putExtra("select_type", 1);
        mActivity.startActivityForResult(intent, UserProfileLocationActivity.REQUEST_PICK_CITY);
    }
    
    /**
     * The picker opens at the current date unless the row shows a birthday. In that case the
     * stored birthday is parsed with the shared date format. A parse failure is only logged, and
     * the current date is kept. The Calendar travels as a serializable extra and comes back as
     * "response_month".
     */
    private void onClickBirthItem(UserProfileIdItem item) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(item.pair.second)) {
            try {
                Date date = UserProfileUtils.sDateFormat.parse(mBed.birthday);
                calendar.setTime(date);
            } catch (ParseException e) {
                MyLog.e("Wrong date format:" + item.pair.second);
            }
        }
        Intent intent = new Intent(mActivity,
                BirthActivity.class);
        intent.putExtra("request_month", calendar);
        mActivity.startActivityForResult(intent, BirthActivity.REQUEST_CODE_SET_CALENDAR);
    }
    
    /**
     * Preselects the current sex in a single-choice dialog. A stored value matches choice 0 or 1
     * when it equals a fixed literal, the one-letter code M or F, or the resource array entry. It
     * also matches when it is a prefix of that entry. For example, a stored "F" that is neither of
     * the first two literals gives index 1. Anything else leaves -1, so nothing is preselected.
     */
    private void onClickGenderItem(final UserProfileIdItem item) {
        final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity);
        int originalChoice = -1;
        String[] sexArray = mActivity.getResources().getStringArray(R.array.namecard_sex_choices);
        if (!TextUtils.isEmpty(mBed.basicEntry.sex)) {
            // mBed is non-null here, because the gender row is only tagged and made clickable when
            // getItems ran on a non-null profile.
            if (mBed.basicEntry.sex.equals("男") || mBed.basicEntry.sex.equals("M") || mBed.basicEntry.sex.equals(sexArray[0]) || sexArray[0].startsWith(mBed.basicEntry.sex)) {
                originalChoice = 0;
            } else if (mBed.basicEntry.sex.equals("女") || mBed.basicEntry.sex.equals("F") || mBed.basicEntry.sex.equals(sexArray[1]) || sexArray[1].startsWith(mBed.basicEntry.sex)) {
                originalChoice = 1;
            }
        }
        mSexChoice = -1;
        // Copied into a final local so the OK listener can compare against the preselected index.
        final int originalChoice1 = originalChoice;
        builder.setSingleChoiceItems(R.array.namecard_sex_choices, originalChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    MiliaoStatistic.recordAction(mActivity, 2847);
                } else {
                    MiliaoStatistic.recordAction(mActivity, 2848);
                }
                // Selecting only records the index. Nothing is uploaded until OK is pressed.
                mSexChoice = which;
            }
        });
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiliaoStatistic.recordAction(mActivity, 2849);
                
                // The upload is skipped when no choice was made (-1), the index is outside the two
                // choices, or it equals the preselected one. For example, a stored "M" preselects
                // 0, and pressing OK with 0 still chosen does nothing.
                if (mSexChoice < 0 || mSexChoice > 1 || mSexChoice == originalChoice1) {
                    // Nothing changed
                } else {
                    // Two pairs keyed by the item's fieldInDB. The first carries one of the fixed
                    // literal values and the second the matching one-letter code. After the
                    // upload, the database refresh runs.
                    Pair<String, String> idPairValue = new Pair<String, String>(
                            item.fieldInDB, mSexChoice == 0 ? "男" : "女");
                    UserProfileTaskUtils.exeUploadFieldTask(mActivity, UserProfileUtils.toUserBuddy(mBed), UserProfileGobalData.NAMECARD_ITEM_SEX,
                            idPairValue, new Pair<String, String>(item.fieldInDB, mSexChoice == 0 ? "M" : "F"), mRefreshFromDb);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiliaoStatistic.recordAction(mActivity, 2850);
            }
        });
        builder.show();
    }
    
    /**
     * Opens the floating text editor with the current signature. Input is capped at 140
     * characters. The OK button is enabled even for empty text, so the signature can be cleared. A
     * confirm dialog guards leaving the editor. The result comes back as "result_text" under
     * SIG_REQUEST_CODE.
     */
    private void onClickSigItem(final UserProfileIdItem item) {
        MiliaoStatistic.recordAction(mActivity, 2875);
        // A null value is edited as an empty string. SmileyParser converts the shown text, with
        // mode 2, into the text placed in the editor.
        String sig = SmileyParser.getInstance().convertString(item.pair.second == null ? "" : item.pair.second, 2).toString();
        Intent itent = new Intent(mActivity, FloatInputActivity.class);
        itent.putExtra("extra_char_limit", 140);
        itent.putExtra("extra_btn_text", mActivity.getString(R.string.ok_button));
        itent.putExtra("extra_hint_text", mActivity.getString(R.string.namecard_please_input_signature));
        itent.putExtra("extra_text", sig);
        itent.putExtra("extra_title", mActivity.getString(R.string.signature));
        itent.putExtra("extra_quit_confirm_dialog_content_string_id", R.string.namecard_confirm_before_back);
        itent.putExtra("extra_min_len_enable_ok_button", 0);
        itent.putExtra("extra_is_at_btn_visible", false);
        itent.putExtra("extra_is_sina_btn_visible", false);
        itent.putExtra("extra_is_show_left_avatar", false);
        mActivity.startActivityForResult(itent, SIG_REQUEST_CODE);
    }
    
    
    /**
     * 根据传入的item数据来展现数据，找到item要替换的view，并绑定数据和设置点击事件
     * 
     * @param item
     */
    private void bindSigItem(UserProfileIdItem item) {
        // The signature row allows two lines ending in an ellipsis, unlike the other rows. Its tag
        // is also read back in onActivityResult to post the new signature against this item.
        SmileyParser.setText(mSigItem.getMainLineTv(), item.pair.second);
        mSigItem.getMainLineTv().setSingleLine(false);
        mSigItem.getMainLineTv().setMaxLines(2);
        mSigItem.getMainLineTv().setEllipsize(TextUtils.TruncateAt.END);
        mSigItem.setTag(item);
        mSigItem.setOnClickListener(mClickListener);
    }
    
    /**
     * Single-line rows. The tag carries the item so the shared click listener can switch on its
     * id.
     */
    private void bindSingleLineItem(UserProfileIdItem item, UserInfoEditItem uiei) {
        SmileyParser.setText(uiei.getMainLineTv(), item.pair.second);
        uiei.getMainLineTv().setSingleLine(true);
        uiei.setTag(item);
        uiei.setOnClickListener(mClickListener);
    }
    
    /**
     * Routes each basic item to its fixed row by id. Ids without a case are ignored. With a null
     * mBed the list is empty, so rows keep their previous text and tags.
     */
    private void bindBasicInfo() {
        List<UserProfileIdItem> itemList = getItems(mBed, mActivity);
        if (itemList != null && itemList.size() > 0) {
            for (UserProfileIdItem item : itemList) {
                switch(item.id) {
                case 17:
                    bindSingleLineItem(item, mNameItem);
                    break;
                case 20:
                    bindSigItem(item);
                    break;
                case 6:
                    bindSingleLineItem(item, mBirthDayItem);
                    break;
                case 33:
                    bindSingleLineItem(item, mHomeTownItem);
                    break;
                case 5:
                    bindSingleLineItem(item, mCityItem);
                    break;
                case 40:
                    bindSingleLineItem(item, mIndustryItem);
                    break;
                case 4:
                    bindSingleLineItem(item, mGenderItem);
                    break;
                }
            }
        }
    }
    
    /**
     * Builds the company and school lists from the profile, then appends an add item to each. The
     * add items have id 8 for companies and 7 for schools and a null value text, and their last
     * constructor argument is the list itself. bindComplexItem draws them as add prompts, and the
     * click listener's empty-value branch starts the add flow for them.
     */
    private void bindComplexCompanyInfo() {
        ArrayList<UserProfileIdItem> companies = OrganizationUtils
                .generateCompanyItems(UserProfileUtils.toUserBuddy(mBed), mActivity);
        ArrayList<UserProfileIdItem> schools = OrganizationUtils
                .generateSchoolItems(UserProfileUtils.toUserBuddy(mBed), mActivity);
        Pair<String, String> pair = new Pair<String, String>(
                mActivity.getString(R.string.new_namecard_company), null);
        UserProfileIdItem add_company = new UserProfileIdItem(
                8, pair, null, null, 0, companies);
        // add add item
        companies.add(add_company);
        pair = new Pair<String, String>(
                mActivity.getString(R.string.
                new_namecard_school), null);
        UserProfileIdItem add_school = new UserProfileIdItem(
                7, pair, null, null, 0, schools);
        // add add item
        schools.add(add_school);
       
        // Every organization row gets a fixed 66.67dp height, converted to pixels for the layout
        // params.
        int itemHeight = DisplayUtils.dip2px(66.67f);

        // Emptied first, so repeated binds replace the rows instead of appending duplicates.
        mCompanyContainer.removeAllViews();
        mSchoolContainer.removeAllViews();
        int i = 0;
        for (UserProfileIdItem item : companies) {
            UserInfoEditItem uiei = new UserInfoEditItem(mActivity, null);
            uiei.setBgByPosType("middle");
            uiei.setLayoutParams(new LinearLayout.LayoutParams(-1, itemHeight));
            uiei.setKey(R.string.company);
            bindComplexItem(uiei, item);
            mCompanyContainer.addView(uiei);
            i++;
            // At most five rows per container, counting the add row. The add row is last, so four
            // companies show all four plus the add row. Five or more show only the first five
            // companies and no add row.
            if (i >= 5) {
                break;
            }
        }
        
        i = 0;
        int sCnt = schools.size();
        for (UserProfileIdItem item : schools) {
            UserInfoEditItem uiei = new UserInfoEditItem(mActivity, null);
            // The last item by full list size gets the "bottom" background. For example, three
            // schools plus the add item give sCnt 4, so the add row at index 3 is drawn as the
            // bottom.
            uiei.setBgByPosType(i == sCnt - 1 ? "bottom" : "middle");
            uiei.setLayoutParams(new LinearLayout.LayoutParams(-1, itemHeight));
            uiei.setKey(R.string.school);
            bindComplexItem(uiei, item);
            mSchoolContainer.addView(uiei);
            i++;
            if (i >= 5) {
                break;
            }
        }
    }
    
    /**
     * Items whose extra is an organization show its name on one ellipsized line and its summary on
     * the sub line. Any other item shows the add prompt in a faded colour with the sub line
     * hidden. Both kinds get the tag and the shared click listener.
     */
    private void bindComplexItem(UserInfoEditItem uiei, UserProfileIdItem item) {
        if (item.extra != null && item.extra instanceof BaseOrganizationItem) {
            BaseOrganizationItem boi = (BaseOrganizationItem) item.extra;
            if (boi != null) {
                uiei.getMainLineTv().setSingleLine(true);
                uiei.getMainLineTv().setEllipsize(TextUtils.TruncateAt.END);
                uiei.getMainLineTv().setText(boi.getName());
                uiei.setValueSubLineVisibility(VISIBLE);
                uiei.setValueSubLine(boi.organizationSummaryToString(mActivity));
                uiei.setTag(item);
                uiei.setOnClickListener(mClickListener);
            }
        } else {
            uiei.getMainLineTv().setText(R.string.add_private_mail_box);
            uiei.getMainLineTv().setTextColor(mActivity.getResources().getColor(R.color.black_20_transparent));
            uiei.setValueSubLineVisibility(GONE);
            uiei.setTag(item);
            uiei.setOnClickListener(mClickListener);
        }
    }

    /**
     * Shared by all basic and organization rows. The tag is stored as mCurrentOpItem before
     * dispatch, so the school and company results can find the entry that was clicked. A view with
     * no tag does nothing further.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            UserProfileIdItem item = (UserProfileIdItem) v.getTag();
            mCurrentOpItem = item;
            if (item != null) {
                switch (item.id) {
                case 17:
                    // The proxy handles nickname editing, using the same string resource for both
                    // of its text arguments, and refreshes from the database.
                    UserProfileProxy.addCommonItemInfo(item, R.string.namecard_change_nick, R.string.namecard_change_nick, mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromDb);
                    break;
                case 20:
                    MiliaoStatistic.recordAction(GlobalData.app(), 20150063);
                    onClickSigItem(item);
                    break;
                case 4:
                    onClickGenderItem(item);
                    break;
                case 6:
                    onClickBirthItem(item);
                    break;
                case 33:
                    onClickHomeTownItem(item);
                    break;
                case 5:
                    onClickLocationItem(item);
                    break;
                // An empty value text marks the add row and starts the add-school flow. Otherwise
                // the extra is cast to SchoolItem and its editor is opened with the school's type.
                // The result is handled under SchoolSettingActivity.TOKEN or a school-picker code.
                case 7:
                    if (TextUtils.isEmpty(item.pair.second)) {
                        ProfileUtils.addSchoolInfo(UserProfileUtils.toUserBuddy(mBed),mActivity);
                    }else {
                        SchoolItem schoolItem = (SchoolItem) item.extra;
                        if (schoolItem != null) {
                            ProfileUtils.alterSchoolIntent(mActivity, schoolItem, UserProfileProxy.getSchoolType(schoolItem));
                        }
                    }
                    break;
                case 40:
                    UserProfileUtils.modifyIndustryInfo(mActivity);
                    break;
                // An empty value text marks the add row and starts company entry with an empty
                // name and the flag true. Otherwise the CompanyItem in extra is opened for
                // editing.
                case 8:
                    if (TextUtils.isEmpty(item.pair.second)) {
                        ProfileUtils.modifyCompanyInfo(UserProfileUtils.toUserBuddy(mBed), "", true, mActivity);
                    }else {
                        CompanyItem companyItem = (CompanyItem)item.extra;
                        if (companyItem != null) {
                            ProfileUtils.alterCommpanyIntent(mActivity, companyItem);
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        }
    };
    
    /**
     * Does nothing when the profile is null. Otherwise it rebuilds the avatar strip. On the user's
     * own card with fewer than eight photos, an add tile comes first. Then comes one tile per
     * photo, each loaded through the image worker with its own index for the click listener. With
     * no photos, a single default tile is shown.
     */
    private void bindAvatars(BuddyEntryDetail bed, ImageWorker imageWorker) {
        if (bed != null && mActivity != null) {
            int defaultResourceId = R.drawable.all_avatar_user_default;
            if (bed.isFemale()) {
                defaultResourceId = R.drawable.all_avatar_user_default;
            }
            mAvatarContainer.removeAllViews();

            DisplayMetrics outMetrics = new DisplayMetrics();
            // The count is read once. Each tile's URL is fetched again by index inside the loop.
            int avatarCnt = bed.getAllPhotoUrls().size();
            int photoMarginPx = DisplayUtils.dip2px(1f);
            int avatarDimension = DisplayUtils.dip2px(50f);
            int allAvatarMargin = DisplayUtils.dip2px(5f);
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            
            // Hidden at first, but INVISIBLE still keeps its layout space. It is shown again only
            // for four or more photos and is removed from layout (GONE) when there are none.
            mAvatarClickView.setVisibility(View.INVISIBLE);
            
            // 新建头像或者加号
            if(ProfileUtils.isMeCard(mActivity, bed.basicEntry) && avatarCnt < 8) {
                LinearLayout.LayoutParams lpRect = new LinearLayout.LayoutParams(
                        avatarDimension, avatarDimension);
                ImageView newAvatarIcon = new ImageView(mActivity);
                lpRect.setMargins(allAvatarMargin, 0, allAvatarMargin, 0);
                newAvatarIcon.setBackgroundResource(R.color.white_30_transparent);
                newAvatarIcon.setPadding(
                        photoMarginPx, photoMarginPx, 
                        photoMarginPx, photoMarginPx);
                newAvatarIcon.setImageResource(R.drawable.action_button_group_add);
                mAvatarContainer.addView(newAvatarIcon, lpRect);
                // Index -1 tells the avatar listener this tile adds a new photo rather than acting
                // on an existing one.
                newAvatarIcon.setOnClickListener(UserProfileProxy.getAvatarListener(mActivity, UserProfileUtils.toUserBuddy(bed), -1, mPhotoController, mRefreshFromServer));
            }
            
            if (avatarCnt > 0) {
                // 循环出头像
                for (int i = 0; i < avatarCnt; i++) {
                    LinearLayout.LayoutParams lpRect = new LinearLayout.LayoutParams(
                            avatarDimension, avatarDimension);
                    ImageView iconIv = new ImageView(mActivity);
                    iconIv.setBackgroundResource(R.color.white_30_transparent);
                    lpRect.setMargins(allAvatarMargin, 0, allAvatarMargin, 0);
                    iconIv.setPadding(photoMarginPx, photoMarginPx, photoMarginPx, photoMarginPx);
                    mAvatarContainer.addView(iconIv, lpRect);
                    
                    // Each stored URL is turned into its middle-size form. An empty result falls
                    // back to the default avatar resource instead of an HTTP load.
                    String url = PhotoNameUtil.getMiddleAvatarUrl(bed.getAllPhotoUrls().get(i));
                    if (!TextUtils.isEmpty(url)) {
                        HttpImage hi = new HttpImage(url);
                        hi.filter = new RectAvatarFilter();
                        // The loading placeholder comes from the worker's avatar cache and shows
                        // until the HTTP image arrives. The rect filter shapes the final bitmap.
                        hi.loadingBitmap = imageWorker.avatarBmpCache.getRectBmp(R.drawable.all_avatar_user_loading);
                        imageWorker.loadImage(hi, iconIv);
                    } else {
                        imageWorker.loadImage(new ResourceImage(
                                defaultResourceId), iconIv);
                    }
                    iconIv.setOnClickListener(UserProfileProxy.getAvatarListener(mActivity, UserProfileUtils.toUserBuddy(bed), i, mPhotoController, mRefreshFromServer));
                }
                
                // With four or more photos, the overlay opens the photo wall, with the add button
                // enabled, for the profile passed to this call.
                if (avatarCnt >= 4) {
                    mAvatarClickView.setVisibility(View.VISIBLE);
                    mAvatarClickView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MiliaoStatistic.recordAction(mActivity, 2845);
                            Intent intent = new Intent(mActivity, PhotoWallActivity.class);
                            intent.putExtra("extra_buddyentry", bed);
                            intent.putExtra("is_show_add_btn", true);
                            mActivity.startActivityForResult(intent, PhotoWallActivity.REQUEST_CODE_PHTOTO_WALL);
                        }
                    });
                }
                
            } else {
                // 创建一个新的对象
                LinearLayout.LayoutParams lpRect = new LinearLayout.LayoutParams(
                        avatarDimension, avatarDimension);
                ImageView avatarIv = new ImageView(mActivity);
                avatarIv.setBackgroundResource(R.color.white_30_transparent);
                // The lone default tile keeps only a right margin, unlike the symmetric margins of
                // the photo tiles.
                lpRect.setMargins(0, 0, DisplayUtils.dip2px(5), 0);
                avatarIv.setPadding(photoMarginPx, photoMarginPx, photoMarginPx, photoMarginPx);
                mAvatarContainer.addView(avatarIv, lpRect);
                imageWorker.loadImage(new ResourceImage(
                        defaultResourceId), avatarIv);
                
                mAvatarClickView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. Each one is first offered to the photo controller and
     * then matched against this view's request codes. Some branches return at once, and the rest
     * fall through to the end.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mPhotoController.acceptActivityResult(requestCode, resultCode, data);
            if (requestCode == SIG_REQUEST_CODE) {
                // 修改个性签名
                if (data != null) {
                    String content = data.getStringExtra("result_text");
                    UserProfileIdItem item = (UserProfileIdItem) mSigItem.getTag();
                    UserProfileProxy.doPostBioAndSignature(content, item, mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromServer);
                }
                return;
            } else if (requestCode == BirthActivity.REQUEST_CODE_SET_CALENDAR) {
                // Uploads when the formatted date differs from the stored birthday, or when the
                // returned hide flag (default true) differs from the current hide-year setting. An
                // unchanged date with an unchanged flag does nothing.
                Calendar c = (Calendar) data
                        .getSerializableExtra("response_month");
                boolean hide = data.getBooleanExtra("response_hide", true);
                String newBirth = UserProfileUtils.sDateFormat.format(c.getTime());
                if (!TextUtils.equals(newBirth, mBed.birthday) 
                        || ProfileUtils.isHideBirthdayYearSetting(mActivity) != hide) {
                    UserProfileTaskUtils.exeUploadBirthTask(mActivity, UserProfileUtils.toUserBuddy(mBed), newBirth, hide, mRefreshFromDb);
                }
                return;
            } else if (requestCode == UserProfileLocationActivity.REQUEST_PICK_CITY) {
                String newCity = data.getStringExtra("city");
                // Uploads when the new city differs from the stored location, ignoring case, or
                // when the city, profile or basic entry is missing. For example, a stored "abc"
                // and a returned "ABC" upload nothing.
                if (newCity == null
                        || mBed == null
                        || mBed.basicEntry == null
                        || !newCity
                                .equalsIgnoreCase(mBed.basicEntry.location)) {
                    UserProfileTaskUtils.exeUploadFieldTask(mActivity, UserProfileUtils.toUserBuddy(mBed),
                            UserProfileGobalData.NAMECARD_ITEM_LOCATION, new Pair<String, String>(
                            "city", newCity), new Pair<String, String>("city", newCity), mRefreshFromServer);
                }
                return;
            } else if (requestCode == UserProfileLocationActivity.REQUEST_CODE_PICK_HOMETOWN) {
                String newCity = data.getStringExtra("city");
                // Same rule for hometown, compared against the stored hometown while ignoring
                // case.
                if (newCity == null || mBed == null || !newCity.equalsIgnoreCase(mBed.hometown)) {
                    UserProfileTaskUtils.exeUploadFieldTask(mActivity, UserProfileUtils.toUserBuddy(mBed),
                            UserProfileGobalData.NAMECARD_ITEM_HOMETWON, new Pair<String, String>("hometown", newCity),
                            new Pair<String, String>("hometown", newCity), mRefreshFromServer);
                }
                return;
            }else if (requestCode == GuideFindUniversityControlActivity.TOKEN) {
                String schoolName = data.getStringExtra("response_college");
                String deparment = data.getStringExtra("response_deparment");
                String time = data.getStringExtra("response_time");
                String education = data.getStringExtra("reponse_education");
                int visible = data.getIntExtra("response_visible", 0);
                SchoolItem pair = new SchoolItem(schoolName, "u", time, deparment, "", education, String.valueOf(visible));
                UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromServer, pair);
                return;
            } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL) {
                String schoolName = data.getStringExtra("response_college");
                String time = data.getStringExtra("response_time");
                String education = data.getStringExtra("reponse_education");
                int visible = data.getIntExtra("response_visible", 0);
                // Builds a middle-school entry, with type "h", no department and the same keys as
                // the university branch.
                SchoolItem pair = new SchoolItem(schoolName, "h", time, null, "", education, String.valueOf(visible));
                UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromServer, pair);
                return;
            } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY) {
                String department = data.getStringExtra("department_name");
                int year_begin = data.getIntExtra("response_begin_year", 0);
                int year_end = data.getIntExtra("response_end_year", 0);
                int visiable = data.getIntExtra("company_type", 0);
                // An end year of 0 is stored as an empty string. The begin year is always
                // converted to a string, so a missing begin year becomes "0". Unlike the school
                // branches, this does not return early, but no later branch runs.
                CompanyItem companyItem = new CompanyItem(department, String.valueOf(year_begin), year_end == 0?"":String.valueOf(year_end), null, String.valueOf(visiable));
                UserProfileTaskUtils.exeAddCompanyFieldAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromDb, companyItem);
            } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L) {
                String schoolName = data.getStringExtra("response_college");
                String time = data.getStringExtra("response_time");
                String education = data.getStringExtra("reponse_education");
                int visible = data.getIntExtra("response_visible", 0);
                // Builds a vocational-school entry, with type "c", and refreshes from the database
                // instead of the server.
                SchoolItem pair = new SchoolItem(schoolName, "c", time, null, "", education, String.valueOf(visible));
                UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromDb, pair);
            } else if (requestCode == SchoolSettingActivity.TOKEN) {
                // Without a clicked item nothing happens. The old school is taken from the clicked
                // item's extra when it is a SchoolItem, and is null otherwise. A "delete_action"
                // result deletes it. Any other result alters it into the returned entry, which is
                // null when no data came back.
                UserProfileIdItem item = mCurrentOpItem;
                if (item == null) return;
                SchoolItem old = null;
                SchoolItem pair = null;
                if (item.extra != null && item.extra instanceof SchoolItem) {
                    old = (SchoolItem)item.extra;
                }
                if (data != null && TextUtils.equals(data.getAction(), "delete_action")) {
                    UserProfileTaskUtils.exeDeleteSchoolFieldAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromDb, old);
                } else {
                    if (data != null) {
                        String schoolName = data.getStringExtra("response_college");
                        String time = data.getStringExtra("response_time");
                        String education = data.getStringExtra("reponse_education");
                        int visible = data.getIntExtra("response_visible", 0);
                        String deparment = data.getStringExtra("response_deparment");
                        String type = data.getStringExtra("response_type");
                        pair = new SchoolItem(schoolName, type, time, deparment, "", education, String.valueOf(visible));
                    }
                    UserProfileTaskUtils.exeAlterSchoolFieldAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromDb, old, pair);
                }
            } else if (requestCode == CompleteDetailsInfoActivity.REQUEST_CODE) {
                    // Same flow for companies, with the old entry taken from the clicked item's
                    // extra. The difference is that an edit is uploaded only when result data is
                    // present.
                    UserProfileIdItem item = mCurrentOpItem;
                    if (item == null) return;
                    CompanyItem old = null;
                    CompanyItem newCompany = null;
                    if (item.extra != null && item.extra instanceof CompanyItem) {
                        old = (CompanyItem)item.extra;
                    }
                    if (data !=null && TextUtils.equals(data.getAction(), "delete_action")) {
                        UserProfileTaskUtils.exeDeleteCompanyFieldAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromDb, old);
                    } else if(data != null) {
                         String department = data.getStringExtra("department_name");
                         int begin_year = data.getIntExtra("response_begin_year", 0);
                         int end_year = data.getIntExtra("response_end_year", 0);
                         int privicay = data.getIntExtra("company_type", 0);
                         newCompany  = new CompanyItem(department, String.valueOf(begin_year), end_year == 0?"":String.valueOf(end_year), null, String.valueOf(privicay));
                         UserProfileTaskUtils.exeAlterCompanyFieldAsyncTask(mActivity, UserProfileUtils.toUserBuddy(mBed), mRefreshFromDb, old, newCompany);
                    }
            } else if (requestCode == IndustryActivity.REQUEST_CODE_PICK_INDUSTRY) {
                // Uploads the picked industry only when it differs from the stored one, ignoring
                // case.
                if (null != data) {
                    String newIndustry = data.getStringExtra("industry");
                    if (!newIndustry.equalsIgnoreCase(mBed.industry)) {
                        UserProfileTaskUtils.exeUploadFieldTask(mActivity, UserProfileUtils.toUserBuddy(mBed), UserProfileGobalData.NAMECARD_ITEM_INDUSTRY,
                                new Pair<String, String>("industry", newIndustry), new Pair<String, String>("industry", newIndustry), mRefreshFromServer);
                    }
                }
            }
        }
    }
    
}
