/*
 * Shared row for a draft post, with the editor left to subclasses through jumpToReEdit. initView
 * finds the child views and routes clicks on the row, the more button, the re-release button and
 * the re-edit text to one onClick, which dispatches by view id. bindView fills zone and title from
 * mItem and then calls setStatusView, which picks the visible controls from the release status.
 * Subclasses such as PicturePostViewHolder add the cover through loadCover. The more dialog is
 * built once per holder and reads mItem only when an entry is tapped, so it acts on the item bound
 * at that moment.
 */
package com.xiaomi.channel.releasepost.releasedraft.viewholders;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ResourceUri;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.repository.model.JsonBackedModel;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.postdetail.holder.AbsViewHolder;
import com.xiaomi.channel.releasepost.manager.ProgressBarManager;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import org.greenrobot.eventbus.EventBus;

public abstract class DraftPostViewHolder extends AbsViewHolder<BasePostReleaseData> implements View.OnClickListener {
    public static final String TAG = "DraftPostViewHolder";

    /**
     * Created on the first showMoreDialog call and reused for every later call on this holder.
     */
    MyAlertDialog mMoreDialog = null;
    private MyAlertDialog mCancelDialog = null;

    /**
     * Read from resources when the class loads, so the application in GlobalData must already be
     * set by then.
     */
    public static final float PIC_CORNOR = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_12);
    /**
     * All eight entries hold the same radius, so every corner of the cover is rounded equally,
     * whatever order the entries map to.
     */
    public static final float[] PIC_CORNERS = new float[]{PIC_CORNOR, PIC_CORNOR, PIC_CORNOR, PIC_CORNOR, PIC_CORNOR, PIC_CORNOR, PIC_CORNOR, PIC_CORNOR};

    protected TextView mZoneTv;
    protected TextView mTitletv;
    protected TextView mContentTv;
    protected TextView mFailTv;
    protected TextView mReleaseBtn;
    protected TextView mReleasingTv;
    protected TextView mReEditTv;
    protected ImageView mMorebtn;
    protected SimpleDraweeView mCoverImage;
    protected ProgressBar mReleaseProgress;

    public DraftPostViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initView() {
        mZoneTv = $(R.id.zone);
        mMorebtn = $(R.id.more_btn);
        mCoverImage = $(R.id.post_cover);
        mTitletv = $(R.id.post_title);
        mContentTv = $(R.id.post_content);
        mFailTv = $(R.id.release_fail);
        mReleaseBtn = $(R.id.release_rerelease);
        mReEditTv = $(R.id.release_reedit);
        mReleasingTv = $(R.id.release_ing);
        mReleaseProgress = $(R.id.progress_bar);

        // The row itself has no matching id in onClick, so its taps fall to the final else branch.
        itemView.setOnClickListener(this);
        mMorebtn.setOnClickListener(this);
        mReleaseBtn.setOnClickListener(this);
        mReEditTv.setOnClickListener(this);
    }

    @Override
    protected void bindView() {
        // Zone and title are cleared first and only set when present, so a recycled row does not
        // keep the text of the previous item when these are empty.
        mZoneTv.setText("");
        mTitletv.setText("");
        // getCategoryList must not be null; only its first entry is shown, and a null entry or an
        // empty name leaves the zone blank.
        if (!mItem.getCategoryList().isEmpty()) {
            JsonBackedModel zone = mItem.getCategoryList().get(0);
            if (zone != null && !TextUtils.isEmpty(zone.getName())) {
                mZoneTv.setText(zone.getName());
            }
        }

        if (!TextUtils.isEmpty(mItem.getPostTitle())) {
            mTitletv.setText(mItem.getPostTitle());
        }
        // Runs last so the controls match this item's status after the text is set.
        setStatusView(mItem.getReleaseStatus());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.more_btn) {
            showMoreDialog();
        } else if (view.getId() == R.id.release_rerelease) {
            ReleasePostManager.sInstance.reRelease(mItem.getClientId());
        } else if (view.getId() == R.id.release_reedit) {
            jumpToReEdit();
        } else {
            // A tap on the row while the status is 11 or 12 only shows a tip, for example status
            // 12 shows the toast, while status 10 or 13 opens the editor.
            if (mItem.getReleaseStatus() == 11 || mItem.getReleaseStatus() == 12) {
                ToastHelper2.showResId(R.string.release_post_ing_tip);
            } else {
                jumpToReEdit();
            }
        }
    }

    /**
     * Opens the matching editor for the draft in mItem; used by the re-edit text, the row tap and
     * the dialog's second entry.
     */
    public abstract void jumpToReEdit();

    private void showMoreDialog() {
        // The listener below reads mItem when tapped, not when the dialog is built, so reusing the
        // dialog after a rebind still targets the current item.
        if (mMoreDialog == null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(itemView.getContext());
            builder.setItemsWithColors(new String[]{GlobalData.getApplication().getString(R.string.draft_dialog_delete),
                            GlobalData.getApplication().getString(R.string.release_draft_reedit),
                            GlobalData.getApplication().getString(R.string.draft_dialog_cancel)},
                    new int[]{R.color.color_ff5b5b,
                            R.color.color_black_tran_80,
                            R.color.color_black_tran_80},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Entry 0 deletes the stored draft and then posts the item on EventBus
                            // so listeners can drop it; entry 1 re-edits; entry 2 only falls
                            // through to dismiss, which runs for every entry.
                            if (i == 0) {
                                ReleasePostDaoAdapter.getInstance().deletePostReleaseData(mItem.getClientId());
                                EventBus.getDefault().post(new EventClass.ReleasePostDeletedEvent(mItem));
                            } else if (i == 1) {
                                jumpToReEdit();
                            }
                            mMoreDialog.dismiss();
                        }
                    });
            mMoreDialog = builder.create();
        }
        mMoreDialog.show();
    }

    /**
     * Each handled status sets all six controls explicitly because rows are recycled; any status
     * other than 10 to 13 changes nothing and keeps the previous row's visibility.
     */
    protected void setStatusView(int status) {
        if (status == 10) {
            // 已经失败了
            mMorebtn.setVisibility(View.VISIBLE);
            mFailTv.setVisibility(View.VISIBLE);
            mReleaseBtn.setVisibility(View.VISIBLE);
            mReEditTv.setVisibility(View.GONE);
            mReleasingTv.setVisibility(View.GONE);
            mReleaseProgress.setVisibility(View.GONE);
        } else if (status == 11 ||
                status == 12) {
            // 发布中
            mFailTv.setVisibility(View.GONE);
            mMorebtn.setVisibility(View.GONE);
            mReleaseBtn.setVisibility(View.GONE);
            mReEditTv.setVisibility(View.GONE);
            mReleasingTv.setVisibility(View.VISIBLE);
            mReleaseProgress.setVisibility(View.VISIBLE);
            // Called after the bar is made visible, because setProgress ignores a hidden bar; the
            // stored value is looked up by the draft's client id.
            setProgress(ProgressBarManager.getInstance().getProgressValue(mItem.getClientId()));
        } else if (status == 13) {
            mFailTv.setVisibility(View.GONE);
            mMorebtn.setVisibility(View.VISIBLE);
            mReleaseBtn.setVisibility(View.GONE);
            mReEditTv.setVisibility(View.VISIBLE);
            mReleasingTv.setVisibility(View.GONE);
            mReleaseProgress.setVisibility(View.GONE);

        }
    }

    /**
     * The image view's tag records the last source loaded, and a repeat call with the same source
     * returns early; for example binding "/a.jpg" twice loads it once. A null item or empty path
     * uses the default picture and tags the view with TAG to mark that state.
     */
    protected void loadCover(PictureItemData coverPictureItemData) {
        ImageRequest imageRequest;
        if (coverPictureItemData == null || TextUtils.isEmpty(coverPictureItemData.getmPath())) {
            MyLog.infoWithTag(TAG, "ready to load cover but localpath is empty");
            if (TAG.equals(mCoverImage.getTag())) {
                return;
            }
            imageRequest = new ResourceUri(R.drawable.user_account_pictures);
            mCoverImage.setTag(TAG);
        } else {
            if (coverPictureItemData.getmPath().equals(mCoverImage.getTag())) {
                return;
            }
            imageRequest = new FileUri(coverPictureItemData.getmPath());
            mCoverImage.setTag(coverPictureItemData.getmPath());
        }

        // Every request is a 60 dp square with the rounded corners, and the default picture serves
        // as both placeholder and failure image.
        imageRequest.setLocalOnly(false);
        imageRequest.setCornerRadii(PIC_CORNERS);
        imageRequest.setWidth(ScreenUtils2.dpToPx(60.0f));
        imageRequest.setHeight(ScreenUtils2.dpToPx(60.0f));
        imageRequest.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        imageRequest.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));

        FrescoImageLoader.loadImage(mCoverImage, imageRequest);
    }

    /**
     * Updates arrive from outside the bind, so a row not in status 11 or 12 (bar hidden) ignores
     * them.
     */
    public void setProgress(int progress) {
        if (mReleaseProgress.getVisibility() == View.VISIBLE) {
            mReleaseProgress.setProgress(progress);
        }
    }


}
