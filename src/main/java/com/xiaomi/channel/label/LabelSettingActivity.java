/*
 * Lets the user choose which of their own labels apply to another user, whose id comes from the
 * launching intent, and saves the changes through LabelPresenter. onCreate asks the presenter for
 * the user's whole label set and for the target's current labels. The two callbacks fill
 * existLabelList and, together, oriLabelList and operateLabelList; either may arrive first, so
 * each reconciles through checkExistOfAll and redraws through updateLabelStatus. Taps on the two
 * tag layouts, and labels returned from CreateLabelActivity, edit operateLabelList and the types
 * of entries in existLabelList. Leaving compares the original and current choices, and saving
 * sends only the difference before finishing.
 */
package com.xiaomi.channel.label;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.callback.ResultCallback;
import com.base.dialog.DialogHelper;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.addfriend.UpdateFriendTag;
import com.mi.live.addfriend.TagSummary;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.label.event.LabelEventClass;
import com.xiaomi.channel.label.presenter.LabelPresenter;
import com.xiaomi.channel.michannel.view.MultiLineTagRelativeLayout;
import com.xiaomi.channel.personalpage.data.model.LabelInfoModel;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Both tag layouts report taps here: onLabelClick with arguments for a tag, and the no-argument
 * onLabelClick for the define entry.
 */
public class LabelSettingActivity extends BaseActivity
        implements MultiLineTagRelativeLayout.OnDefineLabelClickListener, MultiLineTagRelativeLayout.OnLabelClickListener {

    public static final String EXTRA_TARGET_ID = "extra_target_id";

    private BackTitleBar titleBar;
    private MLTextView chosenLabelCnt;
    MultiLineTagRelativeLayout chosenLabels;
    private LinearLayout existLabelLayout;
    private MLTextView existLabelCnt;
    MultiLineTagRelativeLayout existLabels;
    private LabelPresenter labelPresenter;
    private LinearLayout chosenLabelLayout;
    /**
     * Every label of the current user, as type 7 (not chosen) or type 8 (chosen), plus one
     * trailing type 5 add entry once allTagListener has run; counts and loops leave that last slot
     * out.
     */
    List<LabelInfoModel> existLabelList = new ArrayList<>();
    /**
     * The target's labels as loaded, with action type -1. Deselected entries stay here with action
     * 2, so uploadFriendTag can still send their removal.
     */
    List<LabelInfoModel> oriLabelList = new ArrayList<>();
    /**
     * The current selection shown in the chosen area; it starts with the same instances as
     * oriLabelList, and new labels carry action 1.
     */
    List<LabelInfoModel> operateLabelList = new ArrayList<>();
    /**
     * Stays -1 when the intent lacks the extra, and is then sent as is.
     */
    long targetId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            targetId = getIntent().getLongExtra(EXTRA_TARGET_ID, -1);
        }
        setContentView(R.layout.activity_label_setting);

        // The presenter must exist before initData uses it. initData runs before initView, so its
        // callbacks may fire before the views are found, which is why updateLabelStatus checks
        // them for null.
        initPresenter();
        initData();
        initView();
        updateLabelStatus();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the presenter's work together with the activity.
        if (labelPresenter != null) {
            labelPresenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Works on copies so the fields stay untouched. Example: ori [A,B] and operate [B,C] give
        // similar [B], oDiff [A] and nDiff [C], so the save dialog appears.
        List<LabelInfoModel> similarList = new ArrayList<>();
        List<LabelInfoModel> oDiff = new ArrayList<>();
        oDiff.addAll(oriLabelList);
        List<LabelInfoModel> nDiff = new ArrayList<>();
        nDiff.addAll(operateLabelList);
        similarList.addAll(oDiff);
        similarList.retainAll(nDiff);
        oDiff.removeAll(similarList);
        nDiff.removeAll(similarList);
        // Both differences are empty only when the selection matches what was loaded, so the
        // activity closes without asking.
        if (oDiff.size() == 0 && nDiff.size() == 0) {
            finish();
        } else {
            showFinishDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // 1001 is the request code that onLabelClick() uses to start CreateLabelActivity,
            // which returns the name under label_name.
            if (requestCode == 1001) {
                String newLabel = data.getStringExtra("label_name");
                List<Long> lList = new ArrayList<>();
                lList.add(targetId);
                LabelInfoModel labelInfoModel = new LabelInfoModel();
                labelInfoModel.setLabelName(newLabel);
                // The new label appears as already chosen (type 8) among the existing labels.
                labelInfoModel.setLabelType(8);
                // Inserted before the last entry, which is always the type 5 "add" entry appended
                // by allTagListener. That keeps the add entry at the end. If existLabelList is
                // still empty at this point, the label is inserted at index 0.
                existLabelList.add(Math.max(0, existLabelList.size() - 1), labelInfoModel);
                // It is mirrored in the chosen area with action 1, so uploadFriendTag sends it as
                // an addition.
                LabelInfoModel agreeModel = new LabelInfoModel();
                agreeModel.setLabelName(newLabel);
                agreeModel.setLabelType(6);
                agreeModel.setLabelActionType(1);
                operateLabelList.add(agreeModel);
                updateLabelStatus();
            }
        }
    }


    @Override
    public void onLabelClick(LabelInfoModel labelInfo, int action, int type) {
        // Type 6 entries come from the chosen area, and types 7 and 8 from the existing area; any
        // other type does nothing here.
        switch (labelInfo.getLabelType()) {
            case 6:
                // 已选标签，点击去掉， labelAction = 2
                if (type == 6) {
                    // Matching is by name in all three lists: the original entry is marked 2 so
                    // the upload sends its removal, and the existing entry goes back to type 7.
                    for (int i = 0; i < oriLabelList.size(); i++) {
                        if (oriLabelList.get(i).getLabelName().equals(labelInfo.getLabelName())) {
                            oriLabelList.get(i).setLabelActionType(2);
                            break;
                        }
                    }
                    for (int i = 0; i < operateLabelList.size(); i++) {
                        if (operateLabelList.get(i).getLabelName().equals(labelInfo.getLabelName())) {
                            operateLabelList.remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < existLabelList.size(); i++) {
                        if (existLabelList.get(i).getLabelName().equals(labelInfo.getLabelName())) {
                            existLabelList.get(i).setLabelType(7);
                            break;
                        }
                    }
                }
                // Redraws even when the type argument was not 6.
                updateLabelStatus();
                break;
            case 7:
            case 8:
                if (operateLabelList == null) {
                    operateLabelList = new ArrayList<>();
                }
                boolean isInOp = false;
                // A label that is already chosen is deselected. Action 2 is set before removal
                // because the instance may be shared with oriLabelList, and that marks the
                // original entry for removal.
                for (int i = 0; i < operateLabelList.size(); i++) {
                    if (operateLabelList.get(i).getLabelName().equals(labelInfo.getLabelName())) {
                        operateLabelList.get(i).setLabelActionType(2);
                        operateLabelList.remove(i);
                        isInOp = true;
                        break;
                    }
                }
                boolean isInOri = false;
                // A label that was held originally and deselected earlier gets action -1 again,
                // and the same instance is re-added, so the upload cancels it out.
                if (!isInOp) {
                    for (int i = 0; i < oriLabelList.size(); i++) {
                        if (oriLabelList.get(i).getLabelName().equals(labelInfo.getLabelName())) {
                            oriLabelList.get(i).setLabelActionType(-1);
                            oriLabelList.get(i).setLabelType(6);
                            operateLabelList.add(oriLabelList.get(i));
                            isInOri = true;
                            break;
                        }
                    }
                }
                // Otherwise the label is new for this target and is added with action 1.
                if (!isInOp && !isInOri) {
                    LabelInfoModel agreeModel = new LabelInfoModel(labelInfo.getLabelName());
                    agreeModel.setLabelActionType(1);
                    agreeModel.setLabelType(6);
                    operateLabelList.add(agreeModel);
                }
                // Example: ori [A]. Tapping A finds it in operate, marks it 2, removes it and sets
                // the existing entry to type 7. Tapping again finds it in ori, resets it to -1,
                // re-adds it and sets type 8, and the upload then sends nothing for A.
                for (int i = 0; i < existLabelList.size(); i++) {
                    if (existLabelList.get(i).getLabelName().equals(labelInfo.getLabelName())) {
                        if (isInOp) {
                            existLabelList.get(i).setLabelType(7);
                        } else {
                            existLabelList.get(i).setLabelType(8);
                        }
                        break;
                    }
                }
                updateLabelStatus();
                break;

        }
    }

    @Override
    public void onLabelClick() {
        // Passes the existing list, including the add entry, and source 3 only when the list is
        // not empty; the result returns to onActivityResult under code 1001.
        Intent intent = new Intent(LabelSettingActivity.this, CreateLabelActivity.class);
        if (existLabelList != null && existLabelList.size() > 0) {
            intent.putExtra("extra_label_list", (Serializable) existLabelList);
            intent.putExtra("extra_from", 3);
        }
        startActivityForResult(intent, 1001);
    }

    private void showFinishDialog() {
        // Save runs uploadFriendTag, while not saving finishes and drops the edits.
        DialogHelper.showResourceDialog(this, -1, R.string.label_save, R.string.save, R.string.not_save,
                (dialog, which) -> uploadFriendTag(), (dialog, which) -> finish());
    }


    /**
     * Rebuilds existLabelList from the server's label summaries, using name and count, with every
     * entry first set to type 7.
     */
    ResultCallback allTagListener = new ResultCallback<List<TagSummary>>() {
        @Override
        public void onObtain(List<TagSummary> obj) {
            if (existLabelList == null) {
                existLabelList = new ArrayList<>();
            }
            existLabelList.clear();
            if (obj != null && obj.size() > 0) {
                for (int i = 0; i < obj.size(); i++) {
                    LabelInfoModel labelInfoModel = new LabelInfoModel(obj.get(i).getName(), obj.get(i).getCount());
                    labelInfoModel.setLabelType(7);
                    existLabelList.add(labelInfoModel);
                }
            }

            // The add entry is appended even when no labels came back, so the list always has at
            // least one entry after this; that is why counts subtract one and checkExistOfAll
            // skips the last index.
            LabelInfoModel labelInfoModel = new LabelInfoModel();
            labelInfoModel.setLabelName(getResources().getString(R.string.add));
            labelInfoModel.setLabelType(5);
            existLabelList.add(labelInfoModel);
            // Marks the labels already chosen, in case the target's labels arrived first.
            checkExistOfAll();
            updateLabelStatus();
        }

        @Override
        public void onFailed(String error) {

        }
    };


    /**
     * Finishes after a true result, a false result or a failure. Only true posts LabelUpdateEvent
     * with targetId and shows the success toast.
     */
    ResultCallback updateFriendTagListener = new ResultCallback<Boolean>() {
        @Override
        public void onObtain(Boolean obj) {
            MyLog.infoWithTag(TAG, "updateFriendTagListener onObtain : " + obj);
            if (obj) {
                EventBus.getDefault().post(new LabelEventClass.LabelUpdateEvent(targetId));
                ToastHelper2.showResIdDelayed(R.string.save_success, 1000L);
            }
            finish();
        }

        @Override
        public void onFailed(String error) {
            ToastHelper2.showResIdDelayed(R.string.save_failed, 1000L);
            finish();
        }
    };

    /**
     * The same instance goes into both lists, so an unchanged label is found in both at upload
     * time. A null or empty result leaves both lists as they were.
     */
    ResultCallback getMemberLabelListener = new ResultCallback<List<String>>() {
        @Override
        public void onObtain(List<String> obj) {
            if (obj != null && obj.size() > 0) {
                if (operateLabelList == null) {
                    operateLabelList = new ArrayList<>();
                }
                operateLabelList.clear();
                if (oriLabelList == null) {
                    oriLabelList = new ArrayList<>();
                }
                oriLabelList.clear();
                for (int i = 0; i < obj.size(); i++) {
                    LabelInfoModel labelInfoModel = new LabelInfoModel(obj.get(i));
                    labelInfoModel.setLabelType(6);
                    labelInfoModel.setLabelActionType(-1);
                    operateLabelList.add(labelInfoModel);
                    oriLabelList.add(labelInfoModel);
                }
                // Marks chosen entries in the existing list, in case all labels arrived first.
                checkExistOfAll();
                updateLabelStatus();
            }
        }

        @Override
        public void onFailed(String error) {

        }
    };

    /**
     * Sets each existing entry, except the trailing add entry, to type 8 when operateLabelList
     * holds its name, and to type 7 otherwise. Example: existing [A,B,add] with operate [B] gives
     * A=7 and B=8. It does nothing when only the add entry exists or nothing is chosen.
     */
    final void checkExistOfAll() {
        if (existLabelList != null && operateLabelList != null
                && existLabelList.size() > 1 && operateLabelList.size() > 0) {
            for (int i = 0; i < existLabelList.size() - 1; i++) {
                int j = 0;
                for (; j < operateLabelList.size(); j++) {
                    if (operateLabelList.get(j).getLabelName().equals(existLabelList.get(i).getLabelName())) {
                        break;
                    }
                }
                if (j == operateLabelList.size()) {
                    existLabelList.get(i).setLabelType(7);
                } else {
                    existLabelList.get(i).setLabelType(8);
                }
            }
        }
    }

    /**
     * Redraws both areas from the lists, and skips any view that initView has not looked up yet.
     */
    final void updateLabelStatus() {
        if (chosenLabelCnt != null) {
            if (operateLabelList != null && operateLabelList.size() > 0) {
                chosenLabelCnt.setText(String.valueOf(operateLabelList.size()));
            } else {
                chosenLabelCnt.setText("0");
            }
            // 设置已选标签
            chosenLabels.bindData(operateLabelList, 6, "");
        }


        // 设置现有标签
        if (existLabelCnt != null) {
            if (existLabelList != null && existLabelList.size() > 1) {
                // Leaves out the add entry: four entries show 3.
                existLabelCnt.setText(String.valueOf(existLabelList.size() - 1));
            } else {
                existLabelCnt.setText("0");
            }
            existLabels.bindData(existLabelList, 7, "");
        }
    }

    private void initPresenter() {
        labelPresenter = new LabelPresenter();
    }

    /**
     * Changes the fields: entries present in both lists are dropped, leaving only removals and
     * additions. Example: ori [A(2),B] and operate [B,C(1)] send [(A,2),(C,1)].
     */
    final void uploadFriendTag() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        List<UpdateFriendTag> lList = new ArrayList<>();
        // 提交标签,先删除无用操作
        List<LabelInfoModel> similarList = new ArrayList<>();
        similarList.addAll(oriLabelList);
        similarList.retainAll(operateLabelList);
        oriLabelList.removeAll(similarList);
        operateLabelList.removeAll(similarList);
        for (LabelInfoModel r : oriLabelList) {
            lList.add(new UpdateFriendTag(r.getLabelName(), r.getLabelActionType()));
        }
        for (LabelInfoModel r : operateLabelList) {
            lList.add(new UpdateFriendTag(r.getLabelName(), r.getLabelActionType()));
        }
        // When nothing changed, no request is made and the activity simply closes.
        if (lList.size() > 0) {
            labelPresenter.updateFriendTag(UserAccountManager.getInstance().getUuid(),
                    targetId, lList, updateFriendTagListener);
        } else {
            finish();
        }
    }

    private void initData() {
        // The two requests are independent, and the order of their answers is not assumed.
        labelPresenter.getAllTag(UserAccountManager.getInstance().getUuid(), allTagListener);
        labelPresenter.getFriendTag(UserAccountManager.getInstance().getUuid(),
                targetId, getMemberLabelListener);
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(getResources().getString(R.string.label_choose));
        // The back button goes through onBackPressed so unsaved edits trigger the dialog, and
        // isFastDoubleClick drops repeated taps.
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        titleBar.getRightTextBtn().setText(getResources().getString(R.string.save));
        titleBar.getRightTextBtn().setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14b9c7));
        titleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Saves directly without a confirmation dialog.
                uploadFriendTag();
            }
        });

        chosenLabelLayout = (LinearLayout) findViewById(R.id.chosen_label_layout);
        chosenLabelCnt = (MLTextView) findViewById(R.id.chosen_label_cnt);
        chosenLabels = (MultiLineTagRelativeLayout) findViewById(R.id.chosen_labels);
        chosenLabels.setOnLabelClickListener(this);
        // Binds once after the first layout pass, then unregisters so later layouts do not rebind.
        chosenLabels.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                chosenLabels.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                chosenLabels.bindData(operateLabelList, 6, "");
            }
        });

        chosenLabels.requestLayout();

        existLabelLayout = (LinearLayout) findViewById(R.id.exist_label_layout);
        existLabelCnt = (MLTextView) findViewById(R.id.exist_label_cnt);
        existLabels = (MultiLineTagRelativeLayout) findViewById(R.id.exist_labels);
        existLabels.setOnLabelClickListener(this);
        existLabels.setOnDefineListener(this);
        // The same one-time binding for the existing labels, which also gets the define listener
        // for its add entry.
        existLabels.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                existLabels.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                existLabels.bindData(existLabelList, 7, "");
            }
        });
        existLabels.requestLayout();
    }

    /**
     * Entry point that puts the target user's id where onCreate reads it.
     */
    public static void openActivity(Context context, long userId) {
        Intent intent = new Intent(context, LabelSettingActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, userId);
        context.startActivity(intent);
    }
}
