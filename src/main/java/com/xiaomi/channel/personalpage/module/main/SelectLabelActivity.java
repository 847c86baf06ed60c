/*
 * Lets the user choose up to ten labels of one category and sends the choice back over EventBus.
 * The caller's extras supply the names already chosen, the category and the gender. loadData picks
 * the matching preset names and, after each tag layout is first laid out, builds three model
 * lists: the current selection, the presets and the user's own labels. Clicks move models between
 * these lists and rebind the affected layouts, keeping each model's label type in step with where
 * it sits. New custom labels come back from CommonEditorActivity through onActivityResult, and
 * confirm posts selectedLabel with the category before closing.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.base.activity.CommonEditorActivity;
import com.base.activity.EditChecker;
import com.base.app.GlobalData;
import com.base.utils.DialogHelper;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.michannel.view.MultiLineTagRelativeLayout;
import com.xiaomi.channel.personalpage.data.model.LabelInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑标签界面
 */
public class SelectLabelActivity extends BaseAppActivity implements MultiLineTagRelativeLayout.OnDefineLabelClickListener, MultiLineTagRelativeLayout.OnLabelClickListener {
    /**
     * Extras read by loadData: the gender picks boy or girl presets for the normal category, and
     * the selected label extra is a string list of names already chosen.
     */
    public static final String PARAM_USER_GENDER = "user_gender";
    public static final String PARAM_SELECTED_LABEL = "PARAM_SELECTED_LABEL";
    public static final String PARAM_LABEL_TYPE = "label_type";

    //标签分类
    public static final int LABEL_TYPE_NORMAL = 10;
    /**
     * Values for PARAM_LABEL_TYPE: each of 10 to 16 selects one preset list in loadData, and the
     * value is passed back in SelectedLabelEvent. Any other value leaves descriptionLabels empty,
     * so every incoming name is treated as a custom label.
     */
    public static final int LABEL_TYPE_SPORT = 11;
    public static final int LABEL_TYPE_MUSIC = 12;
    public static final int LABEL_TYPE_FOOD = 13;
    public static final int LABEL_TYPE_MOVIE = 14;
    public static final int LABEL_TYPE_BOOK = 15;
    public static final int LABEL_TYPE_TRAVEL = 16;

    /**
     * Names passed in by the caller. Only the layout listeners in loadData read them, so later
     * clicks don't change this list.
     */
    List<String> selected = new ArrayList<>();
    /**
     * The live selection, shown in multiSelected and posted on confirm. Its models carry type 3
     * for presets and 4 for custom labels.
     */
    List<LabelInfoModel> selectedLabel = new ArrayList<>();
    /**
     * Models for descriptionLabels in the same order, so an index into one is an index into the
     * other. Type 2 means not chosen, 3 means chosen.
     */
    List<LabelInfoModel> descriptionLabel = new ArrayList<>();
    /**
     * Custom labels, led by a placeholder entry named "add" with type 5 and followed by type-4
     * models.
     */
    List<LabelInfoModel> defineLabel = new ArrayList<>();
    MultiLineTagRelativeLayout multiSelected;
    MultiLineTagRelativeLayout multiDescription;
    MultiLineTagRelativeLayout multiDefine;
    TextView txtCount;
    private BackTitleBar mTitlebar;
    private String newLabel;
    private int labelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_label_layout);

        bindView();
    }

    protected void bindView() {
        txtCount = (TextView) findViewById(R.id.select_label_layout_txtCount);
        multiSelected = (MultiLineTagRelativeLayout) findViewById(R.id.select_label_layout_multSelected);
        multiDescription = (MultiLineTagRelativeLayout) findViewById(R.id.select_label_layout_multDescription);
        multiDefine = (MultiLineTagRelativeLayout) findViewById(R.id.select_label_layout_multDefine);

        mTitlebar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitlebar.getBackBtn().setText(R.string.miliao_edit_label);
        mTitlebar.getBackBtn().setOnClickListener(v -> {
            finish();
        });
        mTitlebar.getRightTextBtn().setText(R.string.confirm);
        mTitlebar.getRightTextBtn().setOnClickListener(v -> {
            // Posts the list object this activity holds, not a copy, along with the category read
            // from the extras.
            EventBus.getDefault().post(new EventClass.SelectedLabelEvent(selectedLabel, labelType));
            finish();
        });
        // The activity handles clicks from all three layouts. onLabelClick tells them apart by the
        // model's label type and by the position argument.
        multiSelected.setOnLabelClickListener(this);
        multiDescription.setOnLabelClickListener(this);
        multiDefine.setOnLabelClickListener(this);
        multiDefine.setOnDefineListener(this);
        loadData();
    }

    /**
     * Preset names for the chosen category. Stays the empty list when the category matches none of
     * the switch cases.
     */
    List<String> descriptionLabels = new ArrayList<>();

    private void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selected.clear();
            selected.addAll(bundle.getStringArrayList(PARAM_SELECTED_LABEL));

            // Gender defaults to 1, which picks the boy labels; any other value picks the girl
            // labels.
            int gender = bundle.getInt(PARAM_USER_GENDER, 1);
            labelType = bundle.getInt(PARAM_LABEL_TYPE);
            switch (labelType) {
                case LABEL_TYPE_NORMAL:
                    descriptionLabels = gender == 1 ? LabelDatasManager.getInstance().getBoyLabel() : LabelDatasManager
                            .getInstance().getGirlLabel();
                    break;
                case LABEL_TYPE_SPORT:
                    descriptionLabels = LabelDatasManager.getInstance().getSportLabel();
                    break;
                case LABEL_TYPE_MUSIC:
                    descriptionLabels = LabelDatasManager.getInstance().getMusicLabel();
                    break;
                case LABEL_TYPE_FOOD:
                    descriptionLabels = LabelDatasManager.getInstance().getFoodLabel();
                    break;
                case LABEL_TYPE_MOVIE:
                    descriptionLabels = LabelDatasManager.getInstance().getMovieLabel();
                    break;
                case LABEL_TYPE_BOOK:
                    descriptionLabels = LabelDatasManager.getInstance().getBookLabel();
                    break;
                case LABEL_TYPE_TRAVEL:
                    descriptionLabels = LabelDatasManager.getInstance().getTravelLabel();
                    break;
            }
        } else {
            finish();
        }

        // Each listener runs on the first layout pass and removes itself first. If it stayed
        // attached, every later layout would clear its list and rebuild it from selected, wiping
        // the user's changes.
        multiSelected.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                multiSelected.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectedLabel.clear();
                // Names that match a preset become type 3, and the rest become type-4 custom
                // labels. Example: selected [a, x] with presets [a, b] gives a as 3 and x as 4.
                for (String temp : selected) {
                    LabelInfoModel model = new LabelInfoModel();
                    model.setLabelName(temp);
                    boolean noSet = true;
                    for (String inner : descriptionLabels) {
                        if (inner.equals(temp)) {
                            model.setLabelType(3);
                            noSet = false;
                            break;
                        }
                    }
                    if (noSet) {
                        model.setLabelType(4);
                    }
                    selectedLabel.add(model);
                }
                if (selectedLabel.size() > 0) {
                    txtCount.setText("" + selectedLabel.size());
                } else {
                    txtCount.setText("0");
                }
                multiSelected.bindData(selectedLabel, 3, "");
            }
        });
        multiSelected.requestLayout();

        multiDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                multiDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                descriptionLabel.clear();
                // Each preset is marked by whether the caller already chose it. In the same
                // example, a becomes 3 and b stays 2.
                for (int i = 0; i < descriptionLabels.size(); i++) {
                    LabelInfoModel model = new LabelInfoModel();
                    model.setLabelName(descriptionLabels.get(i));
                    //如果被选中，那type设置为3，否则设置为2
                    if (selected.contains(descriptionLabels.get(i))) {
						model.setLabelType(3);
                    } else {
                        model.setLabelType(2);
                    }
                    descriptionLabel.add(model);
                }
                multiDescription.bindData(descriptionLabel, 2, "");
            }
        });
        multiDescription.requestLayout();

        multiDefine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                multiDefine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                defineLabel.clear();
                // The placeholder is always added first, so custom labels start at index 1.
                LabelInfoModel temp = new LabelInfoModel();
                temp.setLabelName("add");
                temp.setLabelType(5);
                defineLabel.add(temp);

                // Only selected names with no preset match are listed here. In the example, x
                // lands after the placeholder and a does not appear.
                for (String daily : selected) {
                    boolean isDaily = true;
                    for (String inner : descriptionLabels) {
                        if (inner.equals(daily)) {
                            isDaily = false;
                            break;
                        }
                    }
					if (isDaily) {
						LabelInfoModel model = new LabelInfoModel();
						model.setLabelName(daily);
						model.setLabelType(4);
						defineLabel.add(model);
					}
                }
                multiDefine.bindData(defineLabel, 4, "");
            }
        });
        multiDefine.requestLayout();
    }

    @Override
    public void onLabelClick(LabelInfoModel model, int labelType, int position) {
        switch (model.getLabelType()) {
            //可选择标签
            case 2:
                // Tapping an unchosen preset selects it unless ten are already chosen. The same
                // model object goes into selectedLabel, so both lists share it.
                if (descriptionLabel.get(labelType).getLabelType() != 3) {
	                if (selectedLabel.size() >= 10) {
		                ToastHelper2.showResId(R.string.select_more_ten);
	                } else {
		                descriptionLabel.get(labelType).setLabelType(3);
		                multiDescription.bindData(descriptionLabel, 2, "");
		                selectedLabel.add(descriptionLabel.get(labelType));
		                multiSelected.bindData(selectedLabel, 3, "");
		                if (selectedLabel.size() > 0) {
			                txtCount.setText("" + selectedLabel.size());
		                } else {
			                txtCount.setText("0");
		                }
	                }
                }
                break;
            case 3:
                // From the preset layout the index points into descriptionLabel: the first
                // selected entry with that name is removed, and the preset is reset to 2.
                if (position == 2) {
	                for (int i = 0; i < selectedLabel.size(); i++) {
		                if (selectedLabel.get(i).getLabelName().equals(descriptionLabel.get(labelType).getLabelName())) {
			                selectedLabel.remove(i);
			                break;
		                }
	                }
	                multiSelected.bindData(selectedLabel, 3, "");

	                descriptionLabel.get(labelType).setLabelType(2);
	                multiDescription.bindData(descriptionLabel, 2, "");
                }

                // From the selected layout the index points into selectedLabel. The matching
                // preset is reset before the entry is removed, because its name is read from that
                // entry.
                if (position == 3) {
                    for (int i = 0; i < descriptionLabel.size(); i++) {
                        if (descriptionLabel.get(i).getLabelName().equals(selectedLabel.get(labelType).getLabelName())) {
	                        descriptionLabel.get(i).setLabelType(2);
                            break;
                        }
                    }
	                multiDescription.bindData(descriptionLabel, 2, "");

	                selectedLabel.remove(labelType);
	                multiSelected.bindData(selectedLabel, 3, "");
                }

                if (selectedLabel.size() > 0) {
                    txtCount.setText("" + selectedLabel.size());
                } else {
                    txtCount.setText("0");
                }
                break;
            case 4:
                // A custom label is removed only when the user confirms the dialog; cancel is
                // given no listener.
                DialogHelper.showDialog(this, 0, R.string.delete_miliao_define_label_tip, R.string.dialog_positive, R.string.dialog_cancel, new DialogHelper.DialogClickListener() {
                    @Override
                    public void process(DialogInterface dialog, int which) {
                        removeUserDefineLabel(model, position);
                    }
                }, null);
                break;
            default:
                break;
        }
    }

    /**
     * 删除自定义标签
     */
    final void removeUserDefineLabel(LabelInfoModel model, int position) {
        // Removes the first entry with the model's name from the selection and from the custom
        // list, then rebinds both layouts and the count.
        for (int i = 0; i < selectedLabel.size(); i++) {
            if (selectedLabel.get(i).getLabelName().equals(model.getLabelName())) {
                selectedLabel.remove(i);
                break;
            }
        }
        for (int i = 0; i < defineLabel.size(); i++) {
            if (defineLabel.get(i).getLabelName().equals(model.getLabelName())) {
                defineLabel.remove(i);
                break;
            }
        }
        multiSelected.bindData(selectedLabel, 3, "");
        multiDefine.bindData(defineLabel, 4, "");
        updateSelectLabelTitle();
    }

    private void updateSelectLabelTitle() {
        if (selectedLabel.size() > 0) {
            txtCount.setText(String.valueOf(selectedLabel.size()));
        } else {
            txtCount.setText("0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //自定义标签
        if (resultCode == RESULT_OK && data != null) {
            // Request code 1 matches the editor started from the no-argument onLabelClick.
            if (requestCode == 1) {
                data.getIntExtra("extra_return_key", labelType);
                // The edited text is checked against the custom labels first, then the presets. It
                // is added as a new custom label only when it matches neither.
                String content = data.getStringExtra("extra_return_content");
                for (LabelInfoModel labelInfoModel : defineLabel) {
                    if (labelInfoModel.getLabelName().equals(content)) {
                        ToastHelper2.showResId(R.string.define_label_exist);
                        updateSelectLabelTitle();
                        return;
                    }
                }
                // i indexes both descriptionLabels and descriptionLabel, since they share order. A
                // preset match selects that preset unless it is already chosen.
                for (int i = 0, j = descriptionLabels.size(); i < j; i++) {
                    String temp = descriptionLabels.get(i);
                    if (temp.equals(content)) {
                        ToastHelper2.showResId(R.string.label_exist);
                        boolean exist = false;
                        for (LabelInfoModel labelInfoModel : selectedLabel) {
                            if (labelInfoModel.getLabelName().equals(content)) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            descriptionLabel.get(i).setLabelType(3);
                            multiDescription.bindData(descriptionLabel, 2, "");
                            selectedLabel.add(descriptionLabel.get(i));
                            multiSelected.bindData(selectedLabel, 3, "");
                        }
                        updateSelectLabelTitle();
                        return;
                    }
                }
                // The same new model goes into defineLabel and selectedLabel, so
                // removeUserDefineLabel finds it in both by name.
                LabelInfoModel labelInfoModel = new LabelInfoModel();
                labelInfoModel.setLabelName(content);
                labelInfoModel.setLabelType(4);

                defineLabel.add(labelInfoModel);
                multiDefine.bindData(defineLabel, 4, "");
                selectedLabel.add(labelInfoModel);
                multiSelected.bindData(selectedLabel, 3, "");

                if (selectedLabel.size() > 0) {
                    txtCount.setText("" + selectedLabel.size());
                } else {
                    txtCount.setText("0");
                }
            }
        }
    }

    /**
     * 自定义标签
     */
    @Override
    public void onLabelClick() {
        // The ten-label limit is checked before the editor opens. The result paths in
        // onActivityResult add without checking it again.
        if (selectedLabel.size() >= 10) {
            ToastHelper2.showResId(R.string.select_more_ten);
        } else {
            Intent inner = new Intent(this, CommonEditorActivity.class);
            inner.putExtra("extra_return_key", labelType);
            inner.putExtra("extra_key_title", GlobalData.getApplication().getString(R.string.miliao_define_label));
            inner.putExtra("extra_key_origin", newLabel);
            inner.putExtra("extra_key_mode", 1);
            inner.putExtra("extra_key_checker", new LabelChecker());
            // Request code 1 routes the edited text back to onActivityResult.
            startActivityForResult(inner, 1);
        }
    }

    /**
     * Does nothing for a null activity. Otherwise it copies the bundle into the launch intent,
     * where loadData reads it as extras.
     */
    public static void open(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectLabelActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * <p> 自定义标签检查器
     */
    static class LabelChecker implements EditChecker {
        /**
         * Rejects null or empty text with a toast delayed by 3000 ms and passes any other text;
         * mostWords reports 10 as the length limit.
         */
        @Override
        public boolean doCheck(String text) {
            if (text == null || text.length() == 0) {
                ToastHelper2.showResIdDelayed(R.string.input_void, 3000L);
                return false;
            }
            return true;
        }

        @Override
        public int mostWords() {
            return 10;
        }
    }
}
