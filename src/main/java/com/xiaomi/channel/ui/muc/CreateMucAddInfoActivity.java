/*
 * Collects a group chat's name, description and one of four categories, either to create the group
 * or, when the intent has "big_group_id", to edit that group. The name is typed in a dialog, the
 * description in FloatInputActivity, and refreshSubmitState keeps the submit button's look in step
 * with the form. On submit, categories 1 and 2 first get an organisation from MucChooseOrgActivity
 * through onActivityResult; createGroup then runs MissingPacketHandler, whose success hands the
 * new group to onOrgChosen for email verification or member picking, while edit mode sends
 * submitGroupEdit and closes on success. onStart may start one location lookup and loads the
 * edited group's current info.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.location.LocationManager;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.titlebar.SimpleTitleBar;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.MucUtils.CreateGroupTask;
import com.xiaomi.channel.webservice.MucManager;
import com.base.app.GlobalData;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import org.apache.http.message.BasicNameValuePair;
import com.xiaomi.channel.mucinfo.activity.MucChooseOrgActivity;

public class CreateMucAddInfoActivity extends Activity {
    public static final String EXTRA_EDIT_INFO_FROM_NOTIFICATION = "edit_info_from_notification";
    public static final String EXTRA_NEW_CREATE_GID = "muc_new_create_gid";

    /**
     * Request codes for MucChooseOrgActivity and FloatInputActivity; onActivityResult tells their
     * results apart by them.
     */
    private static final int REQUEST_CODE_CHOOSE_ORG = 1000;

    private static final int REQUEST_CODE_FLOAT_INPUT = 1001;

    private CreateMuc createMuc;

    private Handler handler;

    private ViewGroup descLayout;

    private TextView descView;

    /**
     * Placeholder texts loaded in onCreate; a field whose text still equals one counts as not
     * filled in, and a placeholder description is sent as an empty string.
     */
    private String originalDesc;

    private String originalName;

    TextView nameView;

    private ViewGroup orgLayout;

    private SimpleTitleBar titleBar;

    private View typeHeader;

    private TextView categoryLabel;

    private View typeCheckExtra;

    private ImageView typeIconC;

    private View typeCheckC;

    private ViewGroup typeLayoutC;

    private ImageView typeIconD;

    private View typeCheckD;

    private ViewGroup typeLayoutD;

    MucInfo groupInfo;

    String bigGroupId;

    BuddyEntry bigGroupBuddy;

    private ImageView typeIconB;

    private View typeCheckB;

    private ViewGroup typeLayoutB;

    private ImageView typeIconA;

    private View typeCheckA;

    private ViewGroup typeLayoutA;

    String groupName = "";

    String groupDesc = "";

    /**
     * -1 until a category row is tapped; refreshSubmitState and validateCategory treat -1 as no
     * category.
     */
    private int categoryIndex = -1;

    /**
     * Sent as the "category" parameter, e.g. "2,0,0" for index 2.
     */
    private String categoryValue = "";

    /**
     * Equals categoryIndex once one is chosen; onOrgChosen sends type 2 to email verification
     * instead of member picking.
     */
    int categoryType = -1;

    String chosenOrgName = "";

    /**
     * The last group-creation task, kept so that a new submit can cancel one still running.
     */
    private MissingPacketHandler createTask;

    /**
     * Set once a location lookup is started, so onStart starts at most one per activity instance.
     */
    private boolean titleInited = false;

    String ownerJid = "";

    private View.OnClickListener clickListener;

    /**
     * Set while an editor opens; editGroupName and editGroupDesc both clear it again before
     * returning.
     */
    private boolean editing = false;

    private TextView submitButton;

    /**
     * True when the intent carried "big_group_id"; submits then edit that group through
     * submitGroupEdit instead of creating one.
     */
    boolean hasBigGroup = false;

    /**
     * Asks for a network-based position (GPS off) with a 5000 ms timeout;
     * CreateMucLocationListener stores the result.
     */
    private void setupTitleBarAndLoad() {
        LocationManager locationManager = new LocationManager(this, false);
        locationManager.setUseGps(false);
        locationManager.setTimeout(5000);
        locationManager.requestLocation(new CreateMucLocationListener(this));
        titleInited = true;
    }

    private void selectCategory(int index) {
        // Tapping the row already chosen does nothing.
        if (categoryIndex != index) {
            Resources resources = getResources();
            String[] labels = resources.getStringArray(R.array.category_label);
            categoryIndex = index;
            // All four icons are hidden and all checks made INVISIBLE, which keeps their space,
            // before the chosen row's icon and check are shown.
            typeIconA.setVisibility(View.GONE);
            typeIconB.setVisibility(View.GONE);
            typeIconD.setVisibility(View.GONE);
            typeIconC.setVisibility(View.GONE);
            typeCheckA.setVisibility(View.INVISIBLE);
            typeCheckB.setVisibility(View.INVISIBLE);
            typeCheckC.setVisibility(View.INVISIBLE);
            typeCheckD.setVisibility(View.INVISIBLE);
            typeHeader.setVisibility(View.VISIBLE);
            typeCheckExtra.setVisibility(View.INVISIBLE);
            String label = null;
            // Index to row and label: 0 is row D with labels[3] and the extra check, 1 is B with
            // labels[1], 2 is A with labels[0], 3 is C with labels[2]; any other index leaves
            // label null, which TextView shows as empty text.
            switch (index) {
                case 0:
                    typeIconD.setVisibility(View.VISIBLE);
                    typeCheckD.setVisibility(View.VISIBLE);
                    categoryValue = "0,0,0";
                    categoryType = 0;
                    label = labels[3];
                    typeCheckExtra.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    typeIconB.setVisibility(View.VISIBLE);
                    typeCheckB.setVisibility(View.VISIBLE);
                    categoryValue = "1,0,0";
                    categoryType = 1;
                    label = labels[1];
                    break;
                case 2:
                    typeIconA.setVisibility(View.VISIBLE);
                    typeCheckA.setVisibility(View.VISIBLE);
                    categoryValue = "2,0,0";
                    categoryType = 2;
                    label = labels[0];
                    break;
                case 3:
                    typeIconC.setVisibility(View.VISIBLE);
                    typeCheckC.setVisibility(View.VISIBLE);
                    categoryValue = "3,0,0";
                    categoryType = 3;
                    label = labels[2];
                    break;
                default:
                    break;
            }
            categoryLabel.setText(label);
            // Restyles the submit button; it also shows the name toast while the name is not
            // legal, so choosing a category before naming the group shows that toast.
            refreshSubmitState();
        }
    }

    /**
     * Receives the new group's id from MissingPacketHandler under the name orgName and needs
     * groupInfo, which MissingPacketHandler sets just before. Example: with a member limit of 50,
     * member picking allows 49.
     */
    private void onOrgChosen(String orgName) {
        if (!TextUtils.isEmpty(orgName) && groupInfo != null) {
            createMuc.setNewCreateGroupId(orgName);
            if (categoryType == 2) {
                openVerifyEmail(orgName);
            } else {
                createMuc.gotoSelectMember(groupInfo.getGroupMemberLimit() - 1);
            }
        }
    }

    private void initAndBind() {
        // initHelpers must run first: it creates clickListener, which bindViews attaches to every
        // view, so the other order would attach null.
        initHelpers();
        bindViews();
    }

    private void openVerifyEmail(String groupId) {
        Intent intent = new Intent();
        intent.setClass(this, MucVerifyEmailActivity.class);
        intent.putExtra("group_id", groupId);
        startActivity(intent);
        // The form is finished so Back does not return to it once verification has started.
        finish();
    }

    private void bindViews() {
        titleBar = (SimpleTitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.muc_add_info_title);
        titleBar.getRightView().setVisibility(View.INVISIBLE);
        nameView = (TextView)findViewById(R.id.muc_name);
        orgLayout = (ViewGroup)findViewById(R.id.muc_org_layout);
        // The name text and the org row share the listener, and CreateMucClickListener sends both
        // to editGroupName.
        nameView.setOnClickListener(clickListener);
        orgLayout.setOnClickListener(clickListener);
        descView = (TextView)findViewById(R.id.muc_desc);
        descLayout = (ViewGroup)findViewById(R.id.muc_desc_layout);
        descView.setOnClickListener(clickListener);
        descLayout.setOnClickListener(clickListener);
        typeIconA = (ImageView)findViewById(R.id.muc_type_icon_a);
        typeLayoutA = (ViewGroup)findViewById(R.id.muc_type_a_layout);
        typeCheckA = findViewById(R.id.muc_type_check_a);
        typeIconA.setOnClickListener(clickListener);
        typeLayoutA.setOnClickListener(clickListener);
        typeIconB = (ImageView)findViewById(R.id.muc_type_icon_b);
        typeLayoutB = (ViewGroup)findViewById(R.id.muc_type_b_layout);
        typeCheckB = findViewById(R.id.muc_type_check_b);
        typeIconB.setOnClickListener(clickListener);
        typeLayoutB.setOnClickListener(clickListener);
        typeIconC = (ImageView)findViewById(R.id.muc_type_icon_c);
        typeLayoutC = (ViewGroup)findViewById(R.id.muc_type_c_layout);
        typeCheckC = findViewById(R.id.muc_type_check_c);
        typeIconC.setOnClickListener(clickListener);
        typeLayoutC.setOnClickListener(clickListener);
        typeIconD = (ImageView)findViewById(R.id.muc_type_icon_d);
        typeLayoutD = (ViewGroup)findViewById(R.id.muc_type_d_layout);
        typeCheckD = findViewById(R.id.muc_type_check_d);
        typeIconD.setOnClickListener(clickListener);
        typeLayoutD.setOnClickListener(clickListener);
        typeCheckExtra = findViewById(R.id.muc_type_check_extra);
        typeHeader = findViewById(R.id.muc_type_header);
        categoryLabel = (TextView)findViewById(R.id.category_label);
        submitButton = (TextView)findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(clickListener);
    }

    private void createGroup(String orgName) {
        // A task still pending or running is cancelled first; a cancelled AsyncTask does not get
        // onPostExecute, so only the latest request can go on to onOrgChosen.
        if (createTask != null && createTask.getStatus() != AsyncTask.Status.FINISHED) {
            createTask.cancel(true);
        }
        // Example: name "Book club" (trimmed), category "2,0,0", groupVerifiedOrg only when an
        // organisation was chosen, and a description that is empty when it was left as the
        // placeholder.
        ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("name", groupName.trim()));
        parameters.add(new BasicNameValuePair("category", categoryValue));
        if (!TextUtils.isEmpty(orgName)) {
            parameters.add(new BasicNameValuePair("groupVerifiedOrg", orgName));
        }
        parameters.add(new BasicNameValuePair("description", groupDesc));
        createTask = new MissingPacketHandler(this, parameters);
        AsyncTaskUtils.execute(2, createTask, new Void[0]);
    }

    private void loadBigGroup() {
        // Runs on every onStart but acts only in edit mode and only until groupInfo is set; it
        // needs the cached buddy to carry a non-empty extra, from which MucInfo is parsed to fill
        // the name and description.
        if (hasBigGroup && groupInfo == null && !TextUtils.isEmpty(bigGroupId)) {
            bigGroupBuddy = BuddyCache.getBuddy(bigGroupId, this);
            if (bigGroupBuddy != null &&
                    !TextUtils.isEmpty(bigGroupBuddy.getExtra())) {
                hasBigGroup = true;
                groupInfo = new MucInfo(bigGroupBuddy.getExtra());
                nameView.setText(groupInfo.getGroupName());
                descView.setText(groupInfo.getDescription());
            }
        }
    }

    private void submitGroupEdit(String orgName) {
        ArrayList<org.apache.http.NameValuePair> parameters = new ArrayList<org.apache.http.NameValuePair>();
        // Fields are read again here because this is also reached from onActivityResult after an
        // organisation is chosen.
        readFieldsIntoState();
        parameters.add(new BasicNameValuePair("name", groupName.trim()));
        parameters.add(new BasicNameValuePair("category", categoryValue));
        if (!TextUtils.isEmpty(orgName)) {
            parameters.add(new BasicNameValuePair("groupVerifiedOrg", orgName));
        }
        parameters.add(new BasicNameValuePair("description", groupDesc));
        GroupEditListener listener = new GroupEditListener(this);
        // MucTask gets type 200 and the group's bare id; GroupEditListener handles its result.
        AsyncTaskUtils.execute(2, new ComposeTabMucCardView.MucTask(parameters, listener, 200, bigGroupId, this),
                new Void[0]);
    }

    private void initHelpers() {
        createMuc = new CreateMuc(this);
        View.OnClickListener onClickListener = new CreateMucClickListener(this);
        clickListener = onClickListener;
        ownerJid = XiaoMiJID.getInstance(this).getFullJID();
        handler = new Handler();
        bigGroupId = getIntent().getStringExtra("big_group_id");
        // An id in the intent turns on edit mode and is reduced to its bare form by
        // JIDUtils.getBareId.
        if (!TextUtils.isEmpty(bigGroupId)) {
            hasBigGroup = true;
            bigGroupId = JIDUtils.getBareId(bigGroupId);
        }
    }

    final void editGroupName() {
        if (!editing) {
            editing = true;
            String title = getString(R.string.muc_name_title);
            String name = nameView.getText().toString();
            // When the field still shows the placeholder, the dialog starts empty so its hint is
            // seen instead.
            if (originalName.equals(name)) {
                name = "";
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(title);
            LayoutInflater inflater = LayoutInflater.from(this);
            View editView = inflater.inflate(R.layout.float_edit, null);
            builder.setView(editView);
            EditText editText = (EditText)editView.findViewById(R.id.edit_input);
            editText.setHint(R.string.group_name_hint);
            editText.setText(name);
            builder.setPositiveButton(R.string.OK, new GroupNameOkListener(this, editText));
            builder.setNegativeButton(2131493485, new GroupNameCancelListener(this));
            builder.setCancelable(false).show();
            // show() does not wait for the user, so editing is cleared at once and postEditDone
            // queues refreshSubmitState to run after this click handler; GroupNameOkListener
            // refreshes again once a name is entered.
            editing = false;
            postEditDone();
        }
    }

    private void postEditDone() {
        handler.post(new EditDoneRunnable(this));
    }

    final void editGroupDesc() {
        if (!editing) {
            editing = true;
            String hint = getString(R.string.muc_desc_retry_hint);
            String desc = descView.getText().toString();
            // As with the name, a placeholder description opens empty. The editor gets 300 as
            // extra_char_limit and 15 as extra_min_len_enable_ok_button, and its text comes back
            // as "result_text" under REQUEST_CODE_FLOAT_INPUT.
            if (originalDesc.equals(desc)) {
                desc = "";
            }
            Intent intent = new Intent(this, FloatInputActivity.class);
            intent.putExtra("extra_char_limit", 300);
            intent.putExtra("extra_btn_text", getString(R.string.OK));
            intent.putExtra("extra_hint_text", hint);
            intent.putExtra("extra_text", desc);
            intent.putExtra("extra_title", getString(R.string.edit_profile_desc_title));
            intent.putExtra("extra_quit_confirm_dialog_content_string_id", R.string.group_info_quit_title);
            intent.putExtra("extra_min_len_enable_ok_button", 15);
            intent.putExtra("extra_is_at_btn_visible", false);
            intent.putExtra("extra_is_sina_btn_visible", false);
            intent.putExtra("extra_is_show_left_avatar", false);
            editing = false;
            startActivityForResult(intent, REQUEST_CODE_FLOAT_INPUT);
        }
    }

    private void readFieldsIntoState() {
        groupName = nameView.getText().toString();
        groupDesc = descView.getText().toString();
        // The placeholder description is never sent; the name has no such check here, but onSubmit
        // only gets this far after refreshSubmitState rejected a placeholder name.
        if (originalDesc.equals(groupDesc)) {
            groupDesc = "";
        }
    }

    /**
     * When the form is incomplete, validateAndSubmit only shows the first failing field's toast.
     * Categories 1 and 2 pick an organisation first, with chose_type 20 and 10. Categories 0 and 3
     * create the group, or submit the edit in edit mode, right away with no organisation.
     */
    final void onSubmit() {
        // Only a complete form goes on; the same call restyles the button.
        if (refreshSubmitState()) {
            readFieldsIntoState();
            switch (categoryIndex) {
                case 1: {
                    Intent chooseOrgIntent = new Intent();
                    chooseOrgIntent.putExtra("chose_type", 20);
                    chooseOrgIntent.setClass(this, MucChooseOrgActivity.class);
                    startActivityForResult(chooseOrgIntent, REQUEST_CODE_CHOOSE_ORG);
                    break;
                }
                case 0:
                case 3:
                    if (!hasBigGroup) {
                        createGroup("");
                    } else {
                        submitGroupEdit("");
                    }
                    break;
                case 2: {
                    Intent chooseOrgIntent = new Intent();
                    chooseOrgIntent.putExtra("chose_type", 10);
                    chooseOrgIntent.setClass(this, MucChooseOrgActivity.class);
                    startActivityForResult(chooseOrgIntent, REQUEST_CODE_CHOOSE_ORG);
                    break;
                }
                default:
                    break;
            }
        } else {
            validateAndSubmit();
        }
    }

    /**
     * True only if the trimmed name differs from the placeholder and passes
     * MucUtils.isMucNameLegal, a category is chosen, and the description differs from its
     * placeholder, a rule that category 0 skips. Example: category 0, a legal name and the
     * placeholder description give true.
     */
    final boolean refreshSubmitState() {
        boolean enabled = true;
        String name = nameView.getText().toString().trim();
        String desc = descView.getText().toString();
        boolean hasCategory = categoryIndex != -1;
        boolean descFilled = categoryIndex == 0 || !originalDesc.equals(desc);
        boolean nameValid = MucUtils.isMucNameLegal(name);
        if (!nameValid) {
            // This toast shows on every call with an illegal name, including calls from
            // selectCategory, the name dialog and postEditDone.
            ToastUtils.showToast(this, R.string.muc_name_hint);
        }
        if (originalName.equals(name) || !nameValid || !hasCategory || !descFilled) {
            enabled = false;
        }
        if (enabled) {
            submitButton.setBackgroundResource(R.drawable.save_btn_bg);
            submitButton.setTextColor(getResources().getColor(R.color.group_save_txt_color));
        } else {
            submitButton.setBackgroundResource(R.drawable.group_btn_bg);
            submitButton.setTextColor(getResources().getColor(R.color.muc_save_btn_text_disabled));
        }
        return enabled;
    }

    private void validateAndSubmit() {
        // Checks run in the order name, description, category, each only if the one before passed.
        boolean ok = validateName();
        if (ok)
            ok = validateDesc();
        if (ok)
            ok = validateCategory();
    }

    private boolean validateName() {
        boolean nameValid = false;
        String name = nameView.getText().toString().trim();
        // The placeholder name counts as empty and gets its own toast, apart from the legality
        // hint.
        if (originalName.equals(name)) {
            ToastUtils.showToast(this, R.string.muc_name_empty);
        } else if (MucUtils.isMucNameLegal(name)) {
            nameValid = true;
        } else {
            ToastUtils.showToast(this, R.string.muc_name_hint);
        }
        return nameValid;
    }

    private boolean validateDesc() {
        boolean ok = true;
        String desc = descView.getText().toString();
        if (originalDesc.equals(desc)) {
            ok = false;
            ToastUtils.showToast(this, R.string.muc_desc_first_page_hint);
        }
        return ok;
    }

    private boolean validateCategory() {
        boolean hasCategory = categoryIndex != -1;
        if (!hasCategory) {
            ToastUtils.showToast(this, R.string.muc_category_empty);
        }
        return hasCategory;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case REQUEST_CODE_CHOOSE_ORG:
                if (resultCode == RESULT_OK && data != null) {
                    // The organisation picked in MucChooseOrgActivity goes into the create or edit
                    // request; a cancelled pick sends nothing.
                    chosenOrgName = data.getStringExtra("chosen_org_name");
                    if (!hasBigGroup) {
                        createGroup(chosenOrgName);
                    } else {
                        submitGroupEdit(chosenOrgName);
                    }
                }
                break;

            case REQUEST_CODE_FLOAT_INPUT:
                if (resultCode == RESULT_OK && data != null) {
                    String text = data.getStringExtra("result_text");
                    editing = false;
                    descView.setTextColor(getResources().getColor(R.color.muc_save_btn_text_disabled));
                    descView.setText(text);
                    refreshSubmitState();
                }
                break;
            case 200101:
                // Results with this request code are passed on to createMuc, which is null after
                // onDestroy.
                if (createMuc != null) {
                    createMuc.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_muc_add_info);
        // Placeholders are set before initAndBind, so every later equals comparison on them has a
        // non-null receiver.
        originalName = getString(R.string.default_muc_name);
        originalDesc = getString(R.string.muc_desc_hint_text);
        initAndBind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createMuc is nulled after its own cleanup; MissingPacketHandler.onPostExecute checks for
        // null and stops, so a late result does nothing once the screen is gone.
        createMuc.onDestroy();
        createMuc = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A lookup starts only if this instance has not started one and AppContext holds no
        // position yet, both coordinates being exactly 0.0.
        if (!titleInited && AppContext.longitude == 0.0 && AppContext.latitude == 0.0)
            setupTitleBarAndLoad();
        loadBigGroup();
    }

    /**
     * Clicks of the form: the name row and the description row (text and its layout) open their
     * editors, each category row (icon and layout) picks its category, and the button submits.
     */
    private static class CreateMucClickListener implements View.OnClickListener {
        private final CreateMucAddInfoActivity activity;

        CreateMucClickListener(CreateMucAddInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.muc_name || id == R.id.muc_org_layout) {
                activity.editGroupName();
            } else if (id == R.id.muc_desc || id == R.id.muc_desc_layout) {
                activity.editGroupDesc();
            } else if (id == R.id.muc_type_icon_a || id == R.id.muc_type_a_layout) {
                activity.selectCategory(2);
            } else if (id == R.id.muc_type_icon_b || id == R.id.muc_type_b_layout) {
                activity.selectCategory(1);
            } else if (id == R.id.muc_type_icon_c || id == R.id.muc_type_c_layout) {
                activity.selectCategory(3);
            } else if (id == R.id.muc_type_icon_d || id == R.id.muc_type_d_layout) {
                activity.selectCategory(0);
            } else if (id == R.id.submit_btn) {
                activity.onSubmit();
            }
        }
    }

    /**
     * Result of the edit sent in edit mode (MucTask type 200, a Boolean): on success the screen
     * closes with RESULT_OK, otherwise a toast says the edit failed.
     */
    private static class GroupEditListener implements ICallBack {
        private final CreateMucAddInfoActivity activity;

        GroupEditListener(CreateMucAddInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPostExecute(Object result) {
            // Boolean.TRUE.equals treats null or any result that is not a Boolean as failure.
            if (Boolean.TRUE.equals(result)) {
                activity.setResult(RESULT_OK);
                activity.finish();
            } else {
                ToastUtils.showToast(activity, R.string.edit_common_failed);
            }
        }
    }

    /** OK of the name dialog: the typed name goes into the name field. */
    private static class GroupNameOkListener implements android.content.DialogInterface.OnClickListener {
        private final CreateMucAddInfoActivity activity;
        private final EditText editText;

        GroupNameOkListener(CreateMucAddInfoActivity activity, EditText editText) {
            this.activity = activity;
            this.editText = editText;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The name is trimmed before it is shown, and refreshSubmitState then restyles the
            // button.
            activity.nameView.setText(editText.getText().toString().trim());
            activity.refreshSubmitState();
        }
    }

    /** Cancel of the name dialog: closes it and keeps the name as it was. */
    private static class GroupNameCancelListener implements android.content.DialogInterface.OnClickListener {
        private final CreateMucAddInfoActivity activity;

        GroupNameCancelListener(CreateMucAddInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Result of the location lookup started in setupTitleBarAndLoad: a fetched position is kept in
     * AppContext, so onStart no longer starts a lookup.
     */
    private static class CreateMucLocationListener extends XMLocationHelper.XMLocationListener {
        private final CreateMucAddInfoActivity activity;

        CreateMucLocationListener(CreateMucAddInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCoordFetched(double latitude, double longitude, String by) {
            AppContext.latitude = latitude;
            AppContext.longitude = longitude;
        }
    }

    /**
     * Posted after the name dialog is shown: the submit button follows the form's current state.
     */
    private static class EditDoneRunnable implements Runnable {
        private final CreateMucAddInfoActivity activity;

        EditDoneRunnable(CreateMucAddInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.refreshSubmitState();
        }
    }

    /**
     * Creates the group with the form's parameters (MucUtils' CreateGroupTask: progress dialog,
     * MucManager.createMuc, error toast), then reads the new group's info as CreateGroupTask does
     * (MucManager.getGroupInfo) so that onOrgChosen can go on with it: category 2 to email
     * verification, the others to picking the members (CreateMuc, up to the group's member limit
     * less the creator).
     */
    private static class MissingPacketHandler extends CreateGroupTask {
        private final CreateMucAddInfoActivity activity;
        private final MucInfo mucInfo = new MucInfo();

        MissingPacketHandler(CreateMucAddInfoActivity activity, ArrayList<BasicNameValuePair> parameters) {
            // The parameters are copied into an ArrayList<NameValuePair> because, under Java
            // generics, an ArrayList<BasicNameValuePair> is not one even though every element is a
            // NameValuePair.
            super(new ArrayList<NameValuePair>(parameters), activity, null);
            this.activity = activity;
        }

        @Override
        protected String doInBackground(Void... s) {
            // The super call creates the group and gives its id, empty or null on failure; only on
            // success is the new group's info loaded into mucInfo, still off the UI thread.
            String groupId = super.doInBackground(s);
            if (!TextUtils.isEmpty(groupId)) {
                mucInfo.setGroupId(JIDUtils.getBareId(groupId));
                MucManager.getInstance(GlobalData.app()).getGroupInfo(mucInfo.getGroupId(),
                        XiaoMiJID.getInstance().getUUID(), mucInfo, false, false, null);
            }
            return groupId;
        }

        @Override
        protected void onPostExecute(String groupId) {
            // The parent's result handling runs first; nothing more happens if creation failed,
            // the activity was destroyed (createMuc null) or it is finishing.
            super.onPostExecute(groupId);
            if (TextUtils.isEmpty(groupId) || activity.createMuc == null || activity.isFinishing()) {
                return;
            }
            activity.groupInfo = mucInfo;
            // mucInfo is handed to the activity before onOrgChosen, which needs groupInfo non-null
            // and reads its member limit.
            activity.onOrgChosen(groupId);
        }
    }
}
