/*
 * A "not interested" dialog whose content view is a CommonRecyclerLayout with one row per reason
 * type. The constructor creates the action and view-object providers, inflates the layout and
 * registers five action delegates, one per reason action id. Callers then use the setters, and
 * each non-empty input adds a SingleContentViewObject or MultiContentViewObject bound to one of
 * those ids. When a row or chip raises its id, the matching delegate dismisses the dialog, reports
 * the reason through OnReasonSelected and sends a tracking event labelled with mStatName.
 */
package com.xiaomi.mirec.view.dialog.news_feedback;

import android.content.Context;
import android.view.View;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerLayout;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateProvider;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectProvider;
import com.xiaomi.mirec.view.dialog.BaseDialog;

import java.util.List;

/**
 * 不喜欢弹窗，包含新闻类别、子类别、标签、禁用词、新闻来源等不喜欢内容
 */

public class NewsFeedbackDialog extends BaseDialog {

    // StatName
    private String mStatName;

    /// 数据注册工具
    private ActionDelegateProvider mActionDelegateProvider;
    /**
     * Shared with mActionDelegateProvider by every view object added here, so the rows raise
     * actions into the delegates registered in the constructor.
     */
    private ViewObjectProvider mViewObjectProvider;

    /**
     * The inflated root itself, cast in initCommonRecyclerLayout; every row goes into its adapter.
     */
    private CommonRecyclerLayout mCommonRecyclerLayout;

    private OnReasonSelected mOnReasonSelected;

    public NewsFeedbackDialog(Context context) {
        super(context);
        // Created before the delegates are registered and before any view object is built with
        // them.
        mActionDelegateProvider = new ActionDelegateProvider();
        mViewObjectProvider = new ViewObjectProvider();
        setContentView(R.layout.dialog_news_feedback);
        initCommonRecyclerLayout();
        // 初始化动作
        mActionDelegateProvider.registerActionDelegate(R.id.vo_action_id_news_report_dislike_category, String.class, (mode, position, data, param) -> {
            // The reason text is the localized action label, then ":", then the value: label L
            // with data "Sports" gives "L:Sports". The key "categories" and the value go to
            // onReasonSelectedForDot.
            onReasonSelected(context.getString(R.string.action_dislike) + ":" + data, "categories", data);
            // The last argument is one-key JSON text: data "Sports" gives {"category":"Sports"}.
            // The subcategory delegate below uses the same "category" key.
            O2OStatHelper.eventTrack(context.getString(R.string.category_feedback), context.getString(R.string.action_dislike), mStatName, "{\"category\":" + "\"" + data + "\"}");
        });
        mActionDelegateProvider.registerActionDelegate(R.id.vo_action_id_news_report_dislike_subcategory, String.class, (mode, position, data, param) -> {
            onReasonSelected(context.getString(R.string.action_dislike) + ":" + data, "sub_categories", data);
            O2OStatHelper.eventTrack(context.getString(R.string.category_feedback), context.getString(R.string.action_dislike), mStatName, "{\"category\":" + "\"" + data + "\"}");
        });
        mActionDelegateProvider.registerActionDelegate(R.id.vo_action_id_news_report_keyword, String.class, (mode, position, data, param) -> {
            // Fired by a tapped keyword chip, whose string arrives as data; it is reported under
            // "keywords".
            onReasonSelected(context.getString(R.string.action_reject_keyword) + ":" + data, "keywords", data);
            O2OStatHelper.eventTrack(context.getString(R.string.category_feedback), context.getString(R.string.action_reject_keyword), mStatName, "{\"keyword\":" + "\"" + data + "\"}");
        });
        mActionDelegateProvider.registerActionDelegate(R.id.vo_action_id_news_report_spam, String.class, (mode, position, data, param) -> {
            // Spam chips are reported under "item_quality" and tracked under the JSON key "fixed".
            onReasonSelected(context.getString(R.string.action_spam_content) + ":" + data, "item_quality", data);
            O2OStatHelper.eventTrack(context.getString(R.string.category_feedback), context.getString(R.string.action_spam_content), mStatName, "{\"fixed\":" + "\"" + data + "\"}");
        });
        mActionDelegateProvider.registerActionDelegate(R.id.vo_action_id_news_report_source, String.class, (mode, position, data, param) -> {
            // A tapped source row is reported under "source".
            onReasonSelected(context.getString(R.string.action_shield_source) + ":" + data, "source", data);
            O2OStatHelper.eventTrack(context.getString(R.string.category_feedback), context.getString(R.string.action_shield_source), mStatName, "{\"source\":" + "\"" + data + "\"}");
        });
    }

    private void initCommonRecyclerLayout() {
        // The layout's root must be a CommonRecyclerLayout, or this cast throws
        // ClassCastException; it needs setContentView to have run first.
        mCommonRecyclerLayout = (CommonRecyclerLayout) mRootView;
        mCommonRecyclerLayout.setLoadingState(1);
    }

    /**
     * Read only when a delegate runs, so it can be set at any time before a reason is picked.
     */
    public void setStatName(String statName) {
        mStatName = statName;
    }

    public void setCategory(String category) {
        // Null or empty input adds nothing; each accepted call adds another row, so two calls give
        // two category rows.
        if(category == null || "".equals(category)) {
            return;
        }
        SingleContentViewObject viewObject = new SingleContentViewObject(
                mCtx,
                category,
                mActionDelegateProvider,
                mViewObjectProvider,
                R.id.vo_action_id_news_report_dislike_category
        );
        viewObject.setData(category);
        // The category is put into the resource's format string to build the visible title.
        viewObject.setTextTitle(String.format(
                mCtx.getString(R.string.news_feedback_category_report), category));
        addViewObject(viewObject);
    }

    public void setSubcategory(String subcategory) {
        if(subcategory == null || "".equals(subcategory)) {
            return;
        }
        SingleContentViewObject viewObject = new SingleContentViewObject(
                mCtx,
                subcategory,
                mActionDelegateProvider,
                mViewObjectProvider,
                R.id.vo_action_id_news_report_dislike_subcategory
        );
        viewObject.setData(subcategory);
        viewObject.setTextTitle(String.format(
                mCtx.getString(R.string.news_feedback_category_report), subcategory));
        addViewObject(viewObject);
    }

    public void setTagList(List<String> tagList) {
        // A null or empty list adds nothing; otherwise all tags become keyword chips in a single
        // row.
        if(tagList == null || tagList.size() == 0) {
            return;
        }
        MultiContentViewObject viewObject = new MultiContentViewObject(
                mCtx,
                "",
                mActionDelegateProvider,
                mViewObjectProvider,
                R.id.vo_action_id_news_report_keyword
        );
        viewObject.setDataList(tagList);
        viewObject.setTitleText(mCtx.getString(R.string.news_feedback_tag_report));
        addViewObject(viewObject);
    }

    public void setFixedList(List<String> fixedList) {
        // Each fixed string becomes a spam chip in one row; a null or empty list adds nothing.
        if(fixedList == null || fixedList.size() == 0) {
            return;
        }
        MultiContentViewObject viewObject = new MultiContentViewObject(
                mCtx,
                "",
                mActionDelegateProvider,
                mViewObjectProvider,
                R.id.vo_action_id_news_report_spam
        );
        viewObject.setDataList(fixedList);
        viewObject.setTitleText(mCtx.getString(R.string.news_feedback_fixed_report));
        addViewObject(viewObject);
    }

    public void setSource(String source) {
        if(source == null || "".equals(source)) {
            return;
        }
        SingleContentViewObject viewObject = new SingleContentViewObject(
                mCtx,
                source,
                mActionDelegateProvider,
                mViewObjectProvider,
                R.id.vo_action_id_news_report_source
        );
        viewObject.setTextTitle(String.format(
                mCtx.getString(R.string.news_feedback_source_report), source));
        // The source row hides the tip line and moves its title down by 20dp.
        viewObject.setTvTipVisibility(View.GONE);
        viewObject.setTitleTextMarginTop(ScreenUtils.dp2px(20));
        addViewObject(viewObject);
    }

    public void addViewObject(ViewObject viewObject) {
        // Public, so callers can also add their own view objects to the same adapter.
        mCommonRecyclerLayout.getAdapter().add(viewObject);
    }

    public void setOnReasonSelected(OnReasonSelected onReasonSelected) {
        mOnReasonSelected = onReasonSelected;
    }

    private void onReasonSelected(String reason, String category, String subcategory) {
        // Calls Dialog.dismiss directly rather than BaseDialog.dismiss, so mCtx stays set. The
        // listener then gets the display reason first, then the category key and value.
        mDialog.dismiss();
        if (mOnReasonSelected != null) {
            mOnReasonSelected.onReasonSelected(reason);
            mOnReasonSelected.onReasonSelectedForDot(category, subcategory);
        }
    }

    public interface OnReasonSelected {
        void onReasonSelected(String reason);

        void onReasonSelectedForDot(String category, String subcategory);
    }
}
