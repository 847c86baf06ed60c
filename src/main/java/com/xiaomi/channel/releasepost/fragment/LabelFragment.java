/*
 * Lets the user pick labels for a post from a list pulled through LabelPresenter, with a search
 * box that filters that list and a LabelLayout showing the chosen labels as closable tags.
 * bindView wires the views and starts the pull, and the presenter answers through
 * notifyDataChange, which fills mSourceData and mData with copies of the labels that are not
 * already selected. Tapping a row moves its label from the adapter into mSelectedDataList and the
 * LabelLayout, and closing a tag reverses this when the label came from the pulled data. Confirm
 * sends mSelectedDataList to mDataListener in a Bundle under SELECT_LABEL_List, then pops the
 * fragment.
 */
package com.xiaomi.channel.releasepost.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.releasepost.adapter.LabelAdapter;
import com.xiaomi.channel.releasepost.contact.LabelContact;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;
import com.xiaomi.channel.releasepost.presenter.LabelPresenter;
import com.xiaomi.channel.releasepost.view.LabelLayout;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelFragment extends BaseFragment implements LabelAdapter.onLabelItemClickListener,LabelContact.view,LabelLayout.onLabelLayoutlistener {
    /**
     * Taken from the global sequence when the class loads; the openFragment overload that takes a
     * listener registers the listener under this code, not under the caller's requestCode.
     */
    public static final int REQUEST_FOR_LABEL_CHOOSE = GlobalData.nextSequence();
    public static final int TAG_PAGE_LIMIT = 20;
    /**
     * onItemClick refuses any pick once mSelectedDataList holds this many labels, and formats the
     * number into its toast.
     */
    public static final int MAX_CHOOSE_NUM = 1;

    public static final String SELECT_LABEL_List = "select_label_list";

    private LabelLayout mLabelLayout0;

    /**
     * Copies of the pulled labels, minus those already selected; read only by containerInSource to
     * decide whether a closed tag can go back into the list.
     */
    private List<FeedLabel> mSourceData = new ArrayList<>();
    /**
     * The list the adapter shows outside search mode, and the source that matchInputText filters.
     */
    List<FeedLabel> mData = new ArrayList<>();
    /**
     * Reused buffer for search results: each matchInputText call clears it and returns it.
     */
    private List<FeedLabel> mSearchDataList = new ArrayList<>();
    /**
     * Public so openFragment can preload the caller's current picks; bindView shows them and
     * confirmData serializes this list into the result.
     */
    public ArrayList<FeedLabel> mSelectedDataList = new ArrayList<>();

    boolean mIsSearchMode = false;//是否处在搜索模式下

    private RecyclerView mLabelRecycleView;
    LabelAdapter mLabelAdapter;

    private View mDivide1;
    SearchEditText mSearchEt;
    ImageView mSearchCloseBtn;
    TextView mHotTips;
    TextView mHotIcon;
    TextView mSearchShowTv;
    ImageView mSearchIcon;
    private RelativeLayout mSearchContainer;
    TextView mSearchCancelTv;

    private BackTitleBar mBackTitleBar;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Reads the whole field rather than the Editable. Non-empty text enters search mode and
        // shows the matches; empty text only hides the close button, so mIsSearchMode stays set
        // and the last results stay on screen until cancel is tapped.
        @Override
        public void afterTextChanged(Editable edit) {
            String s = mSearchEt.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                mIsSearchMode = true;
                List<FeedLabel> resultList = matchInputText(s);
                mLabelAdapter.setSearchMode(mIsSearchMode);
                mLabelAdapter.setData(resultList);
                mHotIcon.setBackgroundResource(R.drawable.poster_release_icon_searchresult);
                mHotTips.setText(R.string.label_search_result);
                // Search-result header is 42 px converted to dp, against 45 for the hot-label
                // header set on cancel.
                mHotTips.setTextSize(ScreenUtils2.pxToDp(42.0f));
                mSearchCloseBtn.setVisibility(View.VISIBLE);
            } else {
                mSearchCloseBtn.setVisibility(View.GONE);
            }
        }
    };
    private LabelPresenter mLabelPresenter;



    @Override
    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_label_test, container, false);
    }

    @Override
    protected void bindView() {
        mBackTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mBackTitleBar.setTitle(R.string.miliao_label_title);
        mBackTitleBar.getRightTextBtn().setText(R.string.miliao_confirm);
        // The cast requires the right button's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBackTitleBar.getRightTextBtn().getLayoutParams();
        lp.rightMargin = ScreenUtils2.dpToPx(13.33f);
        mBackTitleBar.getRightTextBtn().setLayoutParams(lp);

        mLabelLayout0 = (LabelLayout) mRootView.findViewById(R.id.label_layout);
        mLabelLayout0.setOnLabelLayoutlistener(this);
        mLabelRecycleView = (RecyclerView) mRootView.findViewById(R.id.label_recycle);
        mSearchEt = (SearchEditText) mRootView.findViewById(R.id.search_edit_text);
        mHotIcon = (TextView) mRootView.findViewById(R.id.hot_icon);
        mHotTips = (TextView) mRootView.findViewById(R.id.hot_tips);
        mSearchCloseBtn = (ImageView) mRootView.findViewById(R.id.image_close);
        mDivide1 =  mRootView.findViewById(R.id.divide_1);
        mSearchShowTv = (TextView) mRootView.findViewById(R.id.tv_search_show);
        mSearchIcon = (ImageView) mRootView.findViewById(R.id.image);
        mSearchContainer = (RelativeLayout) mRootView.findViewById(R.id.search_container);
        mSearchCancelTv = (TextView) mRootView.findViewById(R.id.search_cancel_tv);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mLabelRecycleView.setLayoutManager(manager);
        mLabelAdapter = new LabelAdapter();
        mLabelAdapter.setOnItemClickListener(this);
        mLabelRecycleView.setAdapter(mLabelAdapter);

        // Delete mode lets the user close tags, which arrive in labelCloseEvent.
        mLabelLayout0.setDeleteMode(true);

        // The tag row and its divider show only when labels were preloaded before this runs.
        if (mSelectedDataList != null && mSelectedDataList.size() > 0) {
            mLabelLayout0.setVisibility(View.VISIBLE);
            mDivide1.setVisibility(View.VISIBLE);
            mLabelLayout0.setTags(mSelectedDataList);
        } else {
            mLabelLayout0.setVisibility(View.GONE);
            mDivide1.setVisibility(View.GONE);
        }
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onBackPressed();
            }
        });

        mBackTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The result is sent before popping; the back button pops without sending
                // anything.
                confirmData();
                onBackPressed();
            }
        });

        mSearchCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher with empty text, which hides this button.
                mSearchEt.setText("");
            }
        });
        // Tapping the collapsed search bar expands it into the edit field and opens the keyboard.
        mSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchCancelTv.setVisibility(View.VISIBLE);
                mSearchShowTv.setVisibility(View.GONE);
                mSearchIcon.setVisibility(View.VISIBLE);
                mSearchEt.setVisibility(View.VISIBLE);
                mSearchEt.requestFocus();
                KeyboardUtils.toggleKeyboardDelayed(getActivity());

            }
        });
        // Leaves search mode: puts mData back in the adapter, restores the hot-label header and
        // collapses the search bar.
        mSearchCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSearchMode = false;
                mLabelAdapter.setSearchMode(mIsSearchMode);
                mLabelAdapter.setData(mData);
                mHotIcon.setBackgroundResource(R.drawable.poster_release_icon_hottag);
                mHotTips.setTextSize(ScreenUtils2.pxToDp(45));
                mHotTips.setText(R.string.miliao_hot_label);


                mSearchShowTv.setVisibility(View.VISIBLE);
                mSearchIcon.setVisibility(View.GONE);
                // Cleared while the watcher is still attached; empty text only hides the close
                // button, so the adapter keeps mData.
                mSearchEt.setText("");
                mSearchEt.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboardDelayed(getActivity());
                mSearchCancelTv.setVisibility(View.GONE);
            }
        });

        mSearchEt.addTextChangedListener(mTextWatcher);


        //拉取数据
        mLabelPresenter = new LabelPresenter(this, TopicFavoriteRepository.TYPE_BOARD);
        // Labels for the current user arrive later in notifyDataChange.
        mLabelPresenter.pullData(UserInfoManager2.getInstance().getUid());

    }





    /**
     * Case-insensitive substring match: both the typed text and the label name are lowercased. An empty mData
     * returns a new empty list instead of the shared one.
     */
    final List<FeedLabel> matchInputText(String prefix) {
        if (mData.size() == 0) {
            return new ArrayList<>();
        }
        // The returned list is the shared buffer handed to the adapter, so the next search
        // overwrites it. For example, typing "ca" over "Cat", "Pica" and "Dog" yields "Cat" and
        // "Pica".
        mSearchDataList.clear();
        for (FeedLabel label : mData) {
            int result = label.getName().toLowerCase().indexOf(prefix.toLowerCase());
            MyLog.infoWithTag(TAG, "result:" + result);
            if (result != -1) {
                mSearchDataList.add(label);
            }
        }
        return mSearchDataList;
    }



    /**
     * Does nothing without a listener; otherwise reports RESULT_OK with mRequestCode and the
     * selected labels.
     */
    final void confirmData() {
        if (mDataListener != null) {
            Bundle bun = new Bundle();
            bun.putSerializable(SELECT_LABEL_List, mSelectedDataList);
            mDataListener.onFragmentResult(mRequestCode, Activity.RESULT_OK, bun);
        }

    }

    /**
     * 返回键按下. 当fragment模拟activity的时候可以使用
     */
    @Override
    public boolean onBackPressed() {
        // Unregisters and drops the watcher before popping, so text cleared during teardown does
        // not run search logic.
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        // Unregisters the watcher from mSearchEt before the field is cleared.
        mSearchEt.removeTextChangedListener(mTextWatcher);
        mTextWatcher = null;
        FragmentNaviUtils.popFragment(getActivity());
        return true;
    }

    /**
     * fragment销毁时候的销毁
     */
    @Override
    public void destroy() {
        super.destroy();
        mSearchEt.removeTextChangedListener(mTextWatcher);

        mTextWatcher = null;
        mLabelPresenter.destroy();
    }

    /**
     * Adds the fragment with slide animations but registers no result listener.
     */
    public static void openFragment(BaseActivity activity, int requestCode, Bundle bundle) {
        FragmentNaviUtils.addFragment(activity, requestCode, LabelFragment.class, bundle, true, true,
                new int[]{R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out}, true);
    }


    @Override
    public void onItemClick(View view, int pos, boolean isSearchMode) {
        // Checked before anything is removed, so a refused pick leaves the adapter unchanged.
        if (mSelectedDataList.size() >= MAX_CHOOSE_NUM) {
            ToastHelper2.showTextLegacy(getActivity(), String.format(getResources().getString(R.string.can_not_select_label_tips), MAX_CHOOSE_NUM));
            return;
        }

        // Removes the tapped row from the adapter and returns its label.
        FeedLabel label = mLabelAdapter.removeCurrentLabelModelByPosition(pos);
        // During search the adapter holds search results, so the label is also removed from mData
        // to keep it out of the restored list.
        if (mIsSearchMode) {
            mData.remove(label);
        }
        // Prevents duplicates when the same label is picked again.
        if (!mSelectedDataList.contains(label)) {
            mSelectedDataList.add(label);
        }
        label.setPosition(pos);//在label自身上设置position
        mLabelLayout0.addTag(label);
        mDivide1.setVisibility(View.VISIBLE);
        mLabelLayout0.setVisibility(View.VISIBLE);

        // After a pick from search results, the same reset as the cancel button runs, so the list
        // goes back to mData.
        if (isSearchMode) {//复位搜索状态,重置回开始状态
            mIsSearchMode = false;
            mLabelAdapter.setSearchMode(mIsSearchMode);
            mLabelAdapter.setData(mData);
            mHotIcon.setBackgroundResource(R.drawable.poster_release_icon_hottag);
            mHotTips.setTextSize(ScreenUtils2.pxToDp(45));
            mHotTips.setText(R.string.miliao_hot_label);


            mSearchShowTv.setVisibility(View.VISIBLE);
            mSearchIcon.setVisibility(View.GONE);
            mSearchEt.setText("");
            mSearchEt.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboardDelayed(getActivity());
            mSearchCancelTv.setVisibility(View.GONE);
        }
    }



    @Override
    public void labelAdd() {

    }

    @Override
    public void labelCloseEvent(FeedLabel model) {
        // Hides the tag row and divider once the last tag is closed.
        mSelectedDataList.remove(model);
        if (mSelectedDataList.isEmpty()) {
            mLabelLayout0.setVisibility(View.GONE);
            mDivide1.setVisibility(View.GONE);
        }
        /**
         * 选中的标签如果在这次请求的数据里面，那可以回显
         */
        if (containerInSource(model)) {
            // Returns the label to the adapter only if it matches pulled data; local and
            // preloaded-only labels just disappear.
            mLabelAdapter.addLabelModelintoList(model);
        }
    }


    @Override
    public void labelItemOnclick(FeedLabel model) {

    }


    /**
     * Matches by id; labels flagged local always return false.
     */
    private boolean containerInSource(FeedLabel model) {
        if (model.isLocal()) {//如果是自定义的
            return false;
        }
        if (mSourceData.size() == 0) {
            return false;
        }
        for (FeedLabel labelModel : mSourceData) {
            if (labelModel.getId() == model.getId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Adds the fragment without animations, registers dataListener under REQUEST_FOR_LABEL_CHOOSE
     * and preloads the caller's picks; list must not be null, since addAll throws on null.
     */
    public static void openFragment(BaseActivity activity, int requestCode,
                                    FragmentResultListener dataListener, Bundle bundle,
                                    ArrayList<FeedLabel> list) {
        LabelFragment fragment = FragmentNaviUtils.addFragment(activity, requestCode, LabelFragment.class, bundle, true, false, null, true);
        fragment.initDataResult(REQUEST_FOR_LABEL_CHOOSE, dataListener);
        fragment.setArguments(bundle);
        fragment.mSelectedDataList.addAll(list);
    }


    /**
     * 检查标签是否已在选中列表中
     */
    private boolean containerInSelectList(FeedLabel model) {
        // Unlike containerInSource, this compares with equals rather than by id.
        if (model.isLocal()) {//如果是自定义的
            return false;
        }
        if (mSelectedDataList.size() == 0) {//如果要查找的数据列表是空的
            return false;
        }
        for (FeedLabel labelModel : mSelectedDataList) {
            if (labelModel.equals(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通知获取数据信息
     */
    @Override
    public void notifyDataChange(List<FeedLabel> list) {
        //先转存
        if (null != list && !list.isEmpty()) {
            // First pass: copies the non-null labels that are not selected into mSourceData.
            for (FeedLabel label : list) {
                if (label != null && !containerInSelectList(label)) {
                    FeedLabel Feedlabel = new FeedLabel();
                    Feedlabel.setId(label.getId());
                    Feedlabel.setType(label.getType());
                    Feedlabel.setName(label.getName());
                    mSourceData.add(Feedlabel);
                }
            }
        }

        if (list != null &&list.size() > 0) {
            // Second pass: separate copies go into mData, so the objects in mData and mSourceData
            // differ. Each call appends, so repeated callbacks accumulate entries.
            for (FeedLabel label : list) {
                if (containerInSelectList(label)) continue;//跳过之前选中的
                FeedLabel Feedlabel = new FeedLabel();
                Feedlabel.setId(label.getId());
                Feedlabel.setType(label.getType());
                Feedlabel.setName(label.getName());
                mData.add(Feedlabel);
            }

        }
        // Runs even for a null or empty list, so the adapter always receives mData.
        mLabelAdapter.setData(mData);
    }

    /**
     * The presenter's focus, board and type callbacks are left empty; only notifyDataChange feeds
     * this screen.
     */
    @Override
    public void notifyFocusDataChange(List<MixTagInfo> list) {

    }

    @Override
    public void notifyBoardDataChange(List<MixTagInfo> list) {

    }

    @Override
    public void notifyTypeDataChange(List<NotifyInfoModel> list) {

    }


    @Override
    public void notifyFocusDataChangeFail() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
