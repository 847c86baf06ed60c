/*
 * Edits a picture-and-text post and hands the packed result to ReleasePostManager for posting; the
 * post is either new or reopened from a stored draft. Arguments read in onCreate set the mode. In
 * re-edit mode the presenter loads the draft by client id, and onReleaseDataGet fills the
 * pictures, tags, category and feed type and pushes them into PicPostAdapter. Adapter events add
 * pictures through the gallery, delete or swap entries in mPhotoList, or open the large-picture
 * viewer or the label picker, whose results return through onFragmentResult. Going back packs a
 * draft and either shows a save dialog or closes the activity, depending on the mode and on
 * whether the draft changed.
 */
package com.xiaomi.channel.releasepost.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.JsonBackedModel;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.releasepost.adapter.PicPostAdapter;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.PicturePostReleaseData;
import com.xiaomi.channel.releasepost.view.DragRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description : 说说图文编辑类，新发帖或编辑说说，草稿数据也在这里
 */

public class PostPicTextFragment extends BasePostReleaseFragment {
    /**
     * Request code taken once from the GlobalData sequence; getRequestCode returns it and
     * openFragment registers the result listener under it.
     */
    public static final int POST_PIC_TEXT = GlobalData.nextSequence();
    private BackTitleBar mBackTitleBar;

    PicPostAdapter mAdapter;
    private DragRecyclerView mDragRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * The fragment's own list of chosen pictures; it mirrors the swaps and deletes the adapter
     * reports and is handed whole to the adapter after each gallery result.
     */
    private List<PictureItemData> mPhotoList;
    private ArrayList<FeedLabel> mTagsList;

    private ReleasePicLoader mPicLoader;
    /**
     * The draft as loaded from the database; it stays null until onReleaseDataGet runs and is the
     * baseline checkReEditChange compares against.
     */
    private PicturePostReleaseData mDraftReleaseData;

    /**
     * Counts how many more pictures the gallery may return. It starts at 9, goes up by one on each
     * delete and is reset to 9 minus the list size after each gallery result or draft load. Example: 4 pictures
     * chosen leaves 5.
     */
    public int mPicNumChooseLeft = 9;
    /**
     * Zone category from the "zone_key" argument or the draft's first category; packReleaseData
     * adds it only when non-null.
     */
    private JsonBackedModel mFdCategory;

    /**
     * Feed type written into packed data; it stays 1 unless a non-zero "q_and_a_type_key" argument
     * or a non-zero draft feed type replaces it.
     */
    public int mPostFeedType = 1;
    private boolean mIsReEdit;//进入编辑模式
    /**
     * -1 means no stored draft; otherwise it is the database id of the draft being re-edited, and
     * packReleaseData reuses it as the client id.
     */
    private long mClientId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInitData();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.fragment_pic_post, container, false);
        return mRootView;
    }

    @Override
    public int getRequestCode() {
        return POST_PIC_TEXT;
    }

    /**
     * In re-edit mode only the client id is read, and the zone and question-type arguments are
     * ignored. A new post with no zone leaves mFdCategory null, and a question type of 0 keeps the
     * default feed type 1.
     */
    private void getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsReEdit = bundle.getBoolean("re_edit_key", false);
            if(mIsReEdit){
                mClientId = bundle.getLong("client_id_key", -1L);
            } else {
                ZoneItem zoneItem = (ZoneItem) getArguments().getSerializable("zone_key");
                if (zoneItem != null) {
                    mFdCategory = new JsonBackedModel();
                    mFdCategory.setId(zoneItem.getZoneId());
                    mFdCategory.setName(zoneItem.getZoneName());
                }
                int qAndAType = bundle.getInt("q_and_a_type_key", 0);
                if (qAndAType != 0) {
                    mPostFeedType = qAndAType;
                }
            }
        }
    }

    @Override
    protected void bindView() {
        mBackTitleBar = (BackTitleBar) mRootView.findViewById(R.id.back_title_bar);
        mBackTitleBar.getBackBtn().setText(R.string.post_release_cancel);
        mBackTitleBar.getBackBtn().setCompoundDrawables(null, null, null, null);
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mBackTitleBar.getRightTextBtn().setText(R.string.post_release_post);
        mBackTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboardDelayed(getActivity());
                if (!PacketSender.getInstance().isConnected()) {
                    ToastHelper2.showResId(R.string.post_release_network_tip);
                    return;
                }
                PicturePostReleaseData data = packReleaseData(false);
                if (data == null) {
                    return;
                }

                ReleasePostManager.sInstance.releasePost(data, false);
                KeyboardUtils.hideKeyboardDelayed(getActivity());
                finish();
            }
        });

        // The lists are created here, not in onCreate, so the draft load started by initPresenter
        // below and every adapter callback must come after bindView.
        mPhotoList = new ArrayList<>();
        mTagsList = new ArrayList<>();

        mDragRecyclerView = (DragRecyclerView) mRootView.findViewById(R.id.draftable_recycler_view);
        mAdapter = new PicPostAdapter(mDragRecyclerView.getRecyclerView());
        // Three-column grid where the adapter decides how many columns each position spans.
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanLook(position);
            }
        });

        mDragRecyclerView.setLayoutManager(mLayoutManager);
        mDragRecyclerView.addItemDecoration(mAdapter.getItemDecoration());
        mDragRecyclerView.setAdapter(mAdapter, PicPostAdapter.PIC_WIDTH_HEIGHT);
        mAdapter.setOnOptionEventListener(new OnPicPostOptionEventListener());

        // Called last so the draft load only starts once the adapter and lists exist, since
        // onReleaseDataGet writes into both.
        initPresenter();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Re-edit without a client id loads nothing and leaves an empty editor.
        if(mIsReEdit && mClientId != -1){
            mDataProcessPresenter.getReleaseDataFromDB(mClientId);
        }
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void destroy() {
        super.destroy();
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    /**
     * Takes a draft or a post snapshot from the adapter and stamps it with the current uid, the
     * feed type, a client id and the zone category. Re-editing draft 42 keeps client id 42, while
     * a new post gets the current time in milliseconds. A null from the adapter is passed straight
     * through, and callers treat it as nothing to post or save.
     */
    final PicturePostReleaseData packReleaseData(boolean isTempSave) {
        PicturePostReleaseData data;

        if (isTempSave) {
            data = mAdapter.getDraftReleaseData();
        } else {
            data = mAdapter.getPostReleaseData();
        }

        if (data != null) {
            data.setUid(UserInfoManager2.getInstance().getUid());
            data.setFeedsType(mPostFeedType);

            // 草稿id为数据库id
            if (mClientId != -1) {
                data.setClientId(mClientId);
            } else {
                data.setClientId(System.currentTimeMillis());
            }

            if (mFdCategory != null) {
                data.addCategory(mFdCategory);
            }
        }

        return data;
    }

    private class OnPicPostOptionEventListener implements PicPostAdapter.OnOptionEventListener {

        @Override
        public void onPicAdd() {
            choosePic();
        }

        @Override
        public void onPicDelete(int position) {
            deletePic(position);
        }

        @Override
        public void onPicSwap(int fromPosition, int targetPosition) {
            // Mirrors the adapter's drag reorder in mPhotoList; the positions must be valid
            // indexes in that list or Collections.swap throws.
            Collections.swap(mPhotoList, fromPosition, targetPosition);
        }

        @Override
        public void onPicClick(int position, View itemView) {
            KeyboardUtils.hideKeyboardDelayed(getActivity());

            // The loader is created on the first click and reused; setData runs on every click so
            // the viewer sees the current list and the tapped position.
            if (mPicLoader == null) {
                mPicLoader = new ReleasePicLoader();
            }

            mPicLoader.setData(mPhotoList, position);
            LargePicViewActivity.startWithDeleteHeader(getActivity(), itemView, mPicLoader.getFirstAttachment(), mPicLoader, false, false, false, true);
        }

        @Override
        public void onZoneChoose() {

        }

        @Override
        public void onTagAdd() {
            KeyboardUtils.hideKeyboardDelayed(getActivity());
            LabelFragment.openFragment((BaseActivity) getActivity(),
                    R.id.fragment_container,
                    PostPicTextFragment.this,
                    new Bundle(),
                    mTagsList);
        }
    }

    /**
     * Shows the fragment with slide-from-bottom animations for entering, leaving and popping, and
     * registers the listener under POST_PIC_TEXT.
     */
    public static void openFragment(BaseActivity baseAct, int containerId, FragmentResultListener listener, Bundle bundle) {
        FragmentUtils.showFragment(baseAct,
                containerId,
                PostPicTextFragment.class, bundle, true, false, new int[]{R.anim.slide_bottom_in, R.anim.slide_bottom_out, R.anim.slide_bottom_in, R.anim.slide_bottom_out}
                , true)
                .initDataResult(PostPicTextFragment.POST_PIC_TEXT, listener);
    }

    /**
     * remove(int) shifts later pictures down one index. Five pictures with 4 left becomes four
     * pictures with 5 left.
     */
    private void deletePic(int position) {
        mPhotoList.remove(position);
        mPicNumChooseLeft++;
    }

    /**
     * Limits the gallery to the remaining count so the total stays within nine; the selection
     * comes back to onFragmentResult under GalleryFragment.REQUEST_CODE.
     */
    private void choosePic() {
        KeyboardUtils.hideKeyboardDelayed(getActivity());

        Gallery.from(getActivity())
                .enableCamera(false)
                .setSelectType(1)
                .setMaxImageNum(mPicNumChooseLeft)
                .showOriginal(false)
                .enableCamera(true)
                .openInView(R.id.fragment_container)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == GalleryFragment.REQUEST_CODE) {
            if(data == null){
                return;
            }
            ArrayList<MediaItem> mediaItems = data.getParcelableArrayList("select_list");
            if(mediaItems == null){
                MyLog.warnWithTag(TAG, "onFragmentResult receive null mediaItems");
                return;
            }
            // Null items and items with an empty path are skipped; each kept picture carries the
            // gallery's width and height.
            for (MediaItem item : mediaItems) {
                if (item != null && !TextUtils.isEmpty(item.getPath())) {
                    PictureItemData pictureItemData = new PictureItemData(item.getPath());
                    pictureItemData.setWidth(item.getWidth());
                    pictureItemData.setHeight(item.getHeight());
                    mPhotoList.add(pictureItemData);
                }
            }

            mAdapter.addPhotoList(mPhotoList, true);
            // The remaining count is recomputed from the list rather than from the count picked.
            // Three existing plus four new pictures leaves 2.
            mPicNumChooseLeft = 9 - mPhotoList.size();
        } else if (requestCode == LabelFragment.REQUEST_FOR_LABEL_CHOOSE) {
            if (data == null) {
                return;
            }

            // The label result replaces the tag list rather than adding to it; ArrayList.addAll
            // throws if "select_label_list" is missing.
            List<FeedLabel> mLabels = (List<FeedLabel>) data.getSerializable("select_label_list");
            mTagsList.clear();
            mTagsList.addAll(mLabels);
            mAdapter.addTagsList(mTagsList, true);
        }

    }

    /**
     * Always consumes the back press. Nothing to save closes at once. In re-edit mode the dialog
     * appears only when no draft was loaded or the edit differs from it, otherwise the activity
     * closes silently. A new post always gets the finish dialog.
     */
    @Override
    public boolean onBackPressed() {
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        PicturePostReleaseData data = packReleaseData(true);
        if(data == null){
            finish();
            return true;
        }

        if(mIsReEdit){
            if(mDraftReleaseData == null || checkReEditChange(data)){
                showReEditFinishDialog(data);
             } else {
                getActivity().finish();
            }
        } else {
            showFinishDialog(data);
        }
        return true;
    }

    @Override
    public void onReleaseDataGet(BasePostReleaseData basePostReleaseData) {
        if(basePostReleaseData != null && basePostReleaseData instanceof PicturePostReleaseData){
            if(!basePostReleaseData.getCategoryList().isEmpty()) {
                mFdCategory = basePostReleaseData.getCategoryList().get(0);
            }

            if(!basePostReleaseData.getLabelList().isEmpty()){
                mTagsList.addAll(basePostReleaseData.getLabelList());
            }

            PicturePostReleaseData data = (PicturePostReleaseData) basePostReleaseData;
            if(!data.getPicList().isEmpty()){
                mPhotoList.addAll(data.getPicList());
                mPicNumChooseLeft = 9 - mPhotoList.size();
            }

            if (basePostReleaseData.getFeedsType() != 0) {
                mPostFeedType = basePostReleaseData.getFeedsType();
            }
            mDraftReleaseData = data;
            mAdapter.setReEditDataAndNotify(data);
        }
    }

    /**
     * Returns true on any difference. Titles, then contents, count as equal when both are empty
     * (null or "") or both are equal text. Pictures and labels are then compared by size and
     * element by element in order, so reordering pictures also counts as a change. False comes
     * only when everything matches.
     */
    private boolean checkReEditChange(PicturePostReleaseData data){
        String title = data.getPostTitle();
        if((TextUtils.isEmpty(mDraftReleaseData.getPostTitle()) && TextUtils.isEmpty(title))
                || (!TextUtils.isEmpty(mDraftReleaseData.getPostTitle()) && !TextUtils.isEmpty(title) && mDraftReleaseData.getPostTitle().equals(title))) {

            String pureText = data.getContent();
            if ((TextUtils.isEmpty(mDraftReleaseData.getContent()) && TextUtils.isEmpty(pureText))
                    || (!TextUtils.isEmpty(mDraftReleaseData.getContent()) && !TextUtils.isEmpty(pureText) && mDraftReleaseData.getContent().equals(pureText))) {

                if(mDraftReleaseData.getPicList().size() != data.getPicList().size()){
                    return true;
                } else {
                    int picSize = data.getPicList().size();
                    for(int i = 0; i < picSize; i ++){
                        if(!mDraftReleaseData.getPicList().get(i).equals(data.getPicList().get(i))){
                            return true;
                        }
                    }
                }

                if(mDraftReleaseData.getLabelList().size() != data.getLabelList().size()){
                    return true;
                } else {
                    int labelSize = data.getLabelList().size();
                    for(int i = 0; i < labelSize; i++){
                        if(!mDraftReleaseData.getLabelList().get(i).equals(
                                data.getLabelList().get(i))){
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return true;
    }
}
