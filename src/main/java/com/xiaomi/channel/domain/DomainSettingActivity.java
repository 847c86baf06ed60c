/*
 * Edits one domain entry: it shows the domain's name as a path, its selected tags and a visibility
 * choice, and hands any edits back to the caller as an activity result. onCreate reads the domain
 * id, name, flag and three comma-joined tag strings from the launching Intent. parseTags turns
 * those strings into selectedTag, and updateTag draws the tags as a two-column grid with an add
 * cell after them. The add cell opens CreateMucLableListActivity through editTags, and
 * onActivityResult parses that screen's reply back into selectedTag. The title bar's right button
 * returns the id, name, tag ids and flag; the delete button, offered only when showDelete is set,
 * returns the id with a deleted marker once confirmed.
 */
package com.xiaomi.channel.domain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.mucinfo.activity.CreateMucLableListActivity;
import com.xiaomi.channel.common.domain.TagInfo;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 领域设置
 * 
 */
public class DomainSettingActivity extends BaseActivity {

    /**
     * Extra keys of the result Intent. The title bar button sets all of these but
     * KEY_RESULT_DOMAIN_DELETED; the delete confirmation sets only the category id and the deleted
     * marker.
     */
    public static final String KEY_RESULT_CHOSEN_CATEGORY_ID = "result_chosen_category_id";
    public static final String KEY_RESULT_CHOSEN_CATEGORY_NAME = "result_chosen_category_name";
    public static final String KEY_RESULT_CHOSEN_LABEL_ID = "result_chosen_label_id";
    public static final String KEY_RESULT_DOMAIN_FLAG = "result_domain_flag";
    public static final String KEY_RESULT_DOMAIN_DELETED = "result_domain_deleted";

    /**
     * Each constant is read from GlobalData.getRequestCode once, when the class initializes.
     */
    public static final int REQUEST_CODE_NEW_SETTING = GlobalData.getRequestCode();
    public static final int REQUEST_CODE_EDIT_SETTING = GlobalData.getRequestCode();

    /**
     * Launch extras. The three label extras are parallel comma-separated strings, so the i-th part
     * of each describes one tag.
     */
    public static final String EXTRA_DOMAIN_ID = "extra_domain_id";
    public static final String EXTRA_DOMAIN_NAME = "extra_domain_name";
    public static final String EXTRA_LABEL_ID = "extra_label_id";
    public static final String EXTRA_LABEL_TYPE = "extra_label_type";
    public static final String EXTRA_LABEL_NAME = "extra_label_name";
    public static final String EXTRA_FLAG = "extra_flag";
    public static final String EXTRA_SHOW_DELETE = "extra_show_delete";

    private String domainId;
    private String domainName;
    /**
     * Tags chosen so far. parseTags rebuilds the list, each delete click shrinks it, and both exit
     * paths and editTags read it.
     */
    private List<TagInfo> selectedTag = new ArrayList<TagInfo>();
    private TextView nameView;
    private RelativeLayout tagContainer;
    private TextView tagTitleView;
    private View visibilityContainer;
    private TextView visibilityView;
    /**
     * Index into R.array.visible for the visibility choice. It defaults to 0 and changes only
     * through the single-choice dialog.
     */
    private int flag;
    /**
     * Cell width in pixels, worked out on the first updateTag: half of the screen width less 45dp,
     * which leaves room for two cells and their gap in one row.
     */
    private int tagWidth;
    private View deleteBtn;
    private boolean showDelete;
    private SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.domain_setting_activity);
        Intent data = getIntent();
        domainId = data.getStringExtra(EXTRA_DOMAIN_ID);
        domainName = data.getStringExtra(EXTRA_DOMAIN_NAME);
        String labelId = data.getStringExtra(EXTRA_LABEL_ID);
        String labelName = data.getStringExtra(EXTRA_LABEL_NAME);
        String labelType = data.getStringExtra(EXTRA_LABEL_TYPE);
        parseTags(labelId, labelName, labelType);
        flag = data.getIntExtra(EXTRA_FLAG, 0);
        showDelete = data.getBooleanExtra(EXTRA_SHOW_DELETE, false);
        // Without a domain id there is nothing to edit, so the screen closes before any view is
        // bound.
        if(TextUtils.isEmpty(domainId)) {
            finish();
            return;
        }
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightText(R.string.ok_button);
        titleBar.setTitle(R.string.namecard_separater_domain_info);
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is recorded only when the delete button is offered.
                if (showDelete) {
                    MiliaoStatistic.recordAction(GlobalData.app(), 5017);
                }
                Intent data = new Intent();
                data.putExtra(KEY_RESULT_CHOSEN_CATEGORY_ID, domainId);
                data.putExtra(KEY_RESULT_CHOSEN_CATEGORY_NAME, domainName);
                // Only tag ids are returned, joined by commas: tags 12 and 40 give "12,40", and no
                // tags give an empty string.
                List<String> labelList = new ArrayList<String>();
                for (TagInfo tag : selectedTag) {
                    labelList.add(String.valueOf(tag.getId()));
                }
                String labelId = TextUtils.join(",", labelList);
                data.putExtra(KEY_RESULT_CHOSEN_LABEL_ID, labelId);
                data.putExtra(KEY_RESULT_DOMAIN_FLAG, flag);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        nameView = (TextView) findViewById(R.id.domain_name);
        String myDomain = getResources().getString(R.string.my_domain);
        // The comma-separated name becomes a path: "Tech,Mobile" becomes the my_domain prefix
        // followed by "Tech > Mobile".
        String name = myDomain + domainName.replace(",", " > ");
        Spannable domainName = new SpannableString(name);
        // The prefix and the first '>' keep the default color. The first span runs from the end of
        // the prefix to that '>', and the second from just after it to the end.
        domainName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_G)),
                myDomain.length(), name.indexOf(">"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        domainName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_G)),
                name.indexOf(">") + 1, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        nameView.setText(domainName);
        tagContainer = (RelativeLayout) findViewById(R.id.tag_container);
        tagTitleView = (TextView) findViewById(R.id.domain_tag_title);
        updateTag();
        visibilityContainer = findViewById(R.id.visibility_container);
        visibilityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(DomainSettingActivity.this, 5112);
                initAlertDialog();
            }
        });
        visibilityView = (TextView) findViewById(R.id.domain_visible);
        String[] array = getResources().getStringArray(R.array.visible);
        // flag indexes the string array directly, so a flag passed in must lie within the array's
        // bounds.
        visibilityView.setText(array[flag]);

        deleteBtn = findViewById(R.id.delete_btn);
        // The button stays in its layout state unless deletion is offered. Its only action is the
        // confirmation dialog.
        if (showDelete) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQuitConfirm();
                }
            });
        }
    }

    private void updateTag() {
        if (tagWidth == 0) {
            tagWidth = (GlobalData.getScreenWidth() - DisplayUtils.dip2px(45)) / 2;
        }
        // Used only as the row pitch when placing cells; each cell's own height wraps its content.
        int tagHeight = DisplayUtils.dip2px(30);
        int count = selectedTag.size();
        tagTitleView.setText(getResources().getString(R.string.domain_setting_tag, count));
        // Every call rebuilds the grid from scratch, so the cells always match selectedTag after
        // any removal or new selection.
        tagContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            View tagView = getLayoutInflater().inflate(R.layout.selected_tag_item, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tagWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins inside the RelativeLayout place cell i in column i%2 and row i/2. For
            // example, i=3 gets a left margin of tagWidth+5dp and a top margin of 5dp+30dp, which
            // is the second column of the second row.
            params.setMargins((i % 2) * (tagWidth + DisplayUtils.dip2px(5)), (i / 2)
                    * (DisplayUtils.dip2px(5) + tagHeight), 0, 0);
            tagView.setLayoutParams(params);
            View contentView = tagView.findViewById(R.id.tag);
            TextView nameView = (TextView) contentView.findViewById(R.id.tag_name);
            nameView.setText(selectedTag.get(i).getName());
            View deleteView = contentView.findViewById(R.id.delete_tag_btn);
            // The captured index is valid only until the next redraw. Removing an entry and
            // calling updateTag renumbers every remaining cell.
            final int postion = i;
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTag.remove(postion);
                    updateTag();
                }
            });
            contentView.setVisibility(View.VISIBLE);
            tagContainer.addView(tagView);
        }
        // the "add" item is shown while fewer than three tags are selected
        if (count < 3) {
            View tagView = getLayoutInflater().inflate(R.layout.selected_tag_item, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tagWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The add cell takes the next free grid slot. With two tags, count is 2, so it starts
            // the second row in the first column.
            params.setMargins((count % 2) * (tagWidth + DisplayUtils.dip2px(5)), (count / 2)
                    * (DisplayUtils.dip2px(5) + tagHeight), 0, 0);
            tagView.setLayoutParams(params);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(DomainSettingActivity.this, 5111);
                    editTags();
                }
            });
            tagView.findViewById(R.id.add).setVisibility(View.VISIBLE);
            tagContainer.addView(tagView);
        }
    }

    private void parseTags(String labelId, String labelName, String labelType) {
        // Clearing first makes the parsed strings replace the selection instead of adding to it.
        selectedTag.clear();
        // If any of the three strings is empty, the selection is left empty.
        if (!TextUtils.isEmpty(labelId) && !TextUtils.isEmpty(labelName)
                && !TextUtils.isEmpty(labelType)) {
            String[] ids = labelId.split(",");
            String[] names = labelName.split(",");
            String[] types = labelType.split(",");

            // If the id and name counts differ, nothing is added. An entry whose id or type is not
            // an integer is logged and skipped, and the rest are kept.
            if (ids.length == names.length) {
                for (int i = 0; i < ids.length; i++) {
                    try {
                        int id = Integer.parseInt(ids[i]);
                        int type = Integer.parseInt(types[i]);
                        TagInfo label = new TagInfo(id, names[i], type);
                        selectedTag.add(label);
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }
            }
        }
    }

    private void initAlertDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        // The dialog preselects the current flag. Picking an item stores its index and updates the
        // label at once, while cancel leaves flag unchanged.
        builder.setSingleChoiceItems(R.array.visible, flag,
                new DialogInterface.OnClickListener() {
                    // The labels are loaded once, when the listener is created, and indexed by the
                    // chosen position.
                    final String[] arrays = getResources().getStringArray(R.array.visible);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flag = which;
                        visibilityView.setText(arrays[flag]);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void editTags() {
        Intent intent = new Intent(DomainSettingActivity.this, CreateMucLableListActivity.class);
        intent.putExtra("key_is_from_create", true);
        if(!TextUtils.isEmpty(domainId)) {
            // the category id is the second part of the domain id
            String[] ids = domainId.split(",");
            // The picker opens only for an id of exactly two comma parts: "3,17" sends category
            // 17. Any other shape, or a second part that is not an integer, makes the click do
            // nothing.
            if(ids.length == 2) {
                try {
                    int id = Integer.parseInt(ids[1]);
                    intent.putExtra("key_category_id", id);
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                    return;
                }
                List<String> labelList = new ArrayList<String>();
                List<String> nameList = new ArrayList<String>();
                List<String> typeList = new ArrayList<String>();
                // The current selection is sent as three parallel comma-joined strings so the
                // picker starts from it.
                for (TagInfo tag : selectedTag) {
                    labelList.add(String.valueOf(tag.getId()));
                    nameList.add(tag.getName());
                    typeList.add(String.valueOf(tag.getType()));
                }
                String labelId = TextUtils.join(",", labelList);
                String labelName = TextUtils.join(",", nameList);
                String labelType = TextUtils.join(",", typeList);
                intent.putExtra("extra_label_id", labelId);
                intent.putExtra("extra_label_name", labelName);
                intent.putExtra("extra_label_TYPE", labelType);
                startActivityForResult(intent, CreateMucLableListActivity.REQUEST_CODE_CHOOSE_TAG);
            }
        }
    }

    /**
     * Only the positive button finishes the screen. The result then carries the domain id and the
     * deleted marker, with no tags or flag.
     */
    private void showQuitConfirm() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(DomainSettingActivity.this);
        builder.setTitle(R.string.quit_domain_confirm);
        builder.setPositiveButton(R.string.delete_domain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiliaoStatistic.recordAction(GlobalData.app(), 5113);
                Intent data = new Intent();
                data.putExtra(KEY_RESULT_CHOSEN_CATEGORY_ID, domainId);
                data.putExtra(KEY_RESULT_DOMAIN_DELETED, true);
                setResult(RESULT_OK, data);
                finish();
            }

        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or another request code leaves the selection alone. An accepted tag
        // result replaces it entirely, so empty strings clear every tag.
        if(resultCode == RESULT_OK && data != null) {
            if (requestCode == CreateMucLableListActivity.REQUEST_CODE_CHOOSE_TAG) {
                String labelId = data.getStringExtra("key_chosen_label_id");
                String labelName = data.getStringExtra("key_chosen_label_name");
                String labelType = data.getStringExtra("key_chosen_label_TYPE");
                parseTags(labelId, labelName, labelType);
                updateTag();
            }
        }
    }
}
