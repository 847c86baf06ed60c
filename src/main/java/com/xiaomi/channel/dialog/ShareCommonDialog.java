/*
 * A bottom-sheet share dialog built from a layout that holds a share view, a bottom area and
 * optional report, delete and update rows. Both constructors store the share parameters and then
 * call init. init wires each row to its listener with a null check, sets the bottom area's
 * visibility and passes the stored values to the share view through initDialog. show returns
 * without showing when AppCommonUtils.goLoginFragmentIfInTouristMode returns true, and every
 * dismissal posts a DetachFromWindowEvent on the default EventBus.
 */
package com.xiaomi.channel.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.share.ShareAdapter;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.view.ShareView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class ShareCommonDialog extends MyBottomSheetDialog {
    ShareView shareView;

    LinearLayout llytShareBottom, llytReport;
    View llDeleteArea;
    private LinearLayout mUpdateContainer;
    private View bottomLine;

    ShareListener mShareListener;
    DeleteListener mDeleteListener;
    UpdateListener mUpdateListener;

    boolean showDeleteBtn;
    boolean showReportBtn;

    /**
     * Both constructors overwrite this value, which is passed on unchanged to ShareView.setData.
     */
    int shareType = 0;

    WeakReference<Activity> mActivity;
    String shareTitle;
    String shareDesc;
    String shareUrl;
    String miliaoJumpSchema;
    String localImgPath;
    String iconUrl;
    boolean isShowBottomArea;

    // 不同来源
    private String coverUrl;
    /**
     * coverUrl, shareFrom and postType are set only by the longer constructor. With the shorter
     * one they reach ShareView.setData as null, null and 0.
     */
    private FeedInfo.FeedCategory shareFrom;
    private int postType;//帖子类型

    public ShareCommonDialog(Context context, String shareTitle, String shareDesc, String shareUrl,
                             String miliaoJumpSchema, String localImgPath, String iconUrl, int shareType, boolean isShowBottomArea) {
        super(context);
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        mActivity = new WeakReference<>((Activity) context);
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        this.miliaoJumpSchema = miliaoJumpSchema;
        this.localImgPath = localImgPath;
        this.iconUrl = iconUrl;
        this.shareType = shareType;
        this.isShowBottomArea = isShowBottomArea;
        // init must run after every field is assigned, because initDialog reads them when it fills
        // the share view.
        init(context);
    }

    public ShareCommonDialog(Context context, String shareTitle, String shareDesc, String shareUrl,
                             String miliaoJumpSchema, String localImgPath, String iconUrl, int shareType, boolean isShowBottomArea,String coverUrl,FeedInfo.FeedCategory shareFrom,int postType) {
        super(context);
        mActivity = new WeakReference<>((Activity) context);
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        this.miliaoJumpSchema = miliaoJumpSchema;
        this.localImgPath = localImgPath;
        this.iconUrl = iconUrl;
        this.shareType = shareType;
        this.isShowBottomArea = isShowBottomArea;
        this.coverUrl = coverUrl;
        this.shareFrom = shareFrom;
        this.postType = postType;
        init(context);
    }

    public void setShareListener(ShareListener shareListener) {
        mShareListener = shareListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.video_player_share_dialog_layout, null);
        // The content view only gets a parent once setContentView has run, so the transparent
        // background on that parent container must be applied after this call.
        setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(ClickUtils.getResources().getColor(android.R.color.transparent));

        llytShareBottom = (LinearLayout) contentView.findViewById(R.id.llytShareBottom);
        llytReport = (LinearLayout) contentView.findViewById(R.id.report_area);
        llytReport.setOnClickListener(view -> {
            if (mShareListener != null) {
                mShareListener.onReport();
            }
        });
        shareView = (ShareView) contentView.findViewById(R.id.share);
        // The clicked item is ignored: any share item leads to the same onShare callback.
        shareView.setShareItemClickListener(new ShareAdapter.ShareItemClickListener() {
            @Override
            public void onShareItemClick(ShareAdapter.ShareBt position) {
                if (mShareListener != null) {
                    mShareListener.onShare();
                }
            }
        });


        bottomLine = contentView.findViewById(R.id.bottom_line);
        llDeleteArea = contentView.findViewById(R.id.delete_area);
        llDeleteArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete();
                }
            }
        });

        mUpdateContainer = (LinearLayout) contentView.findViewById(R.id.update_area);
        mUpdateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateListener != null) {
                    mUpdateListener.onUpdate();
                }
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initDialog();
        // Only the constructor flag decides this. hideBottomView can hide the bottom area later,
        // but it leaves bottomLine visible.
        if (isShowBottomArea) {
            bottomLine.setVisibility(View.VISIBLE);
            llytShareBottom.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
            llytShareBottom.setVisibility(View.GONE);
        }

        // The event is posted however the dialog is closed, whether by the back key, an outside
        // tap or a call to dismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new EventClass.DetachFromWindowEvent());
            }
        });

    }

    private void initDialog() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The stored fields are forwarded in constructor order, after a leading literal 1.
        shareView.setData(1, shareTitle, shareDesc, shareUrl, miliaoJumpSchema, localImgPath, iconUrl, shareType,coverUrl,shareFrom,postType);
    }

    @Override
    public void show() {
        // mActivity.get() returns null once the Activity has been collected, and that null is what
        // gets passed to the helper.
        if (AppCommonUtils.goLoginFragmentIfInTouristMode(mActivity.get(), 0)) {
            return;
        }
        super.show();
    }

    public void hideBottomView() {
        llytShareBottom.setVisibility(View.GONE);
    }

    /**
     * The stored flag is not read anywhere in this class. The row's visibility is changed directly
     * instead.
     */
    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
        if (showDeleteBtn) {
            llDeleteArea.setVisibility(View.VISIBLE);
        } else {
            llDeleteArea.setVisibility(View.GONE);
        }
    }

    public void setShowReportBtn(boolean showReportBtn) {
        this.showReportBtn = showReportBtn;
        llytReport.setVisibility(showReportBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the delete and report setters, this one keeps no flag and only toggles the row.
     */
    public void setShowUpdateBtn(boolean flag) {
        mUpdateContainer.setVisibility((flag ? View.VISIBLE : View.GONE));
    }


    /**
     * One listener serves both the share items and the report row, so implementers must handle
     * both callbacks.
     */
    public interface ShareListener {
        public void onShare();

        public void onReport();
    }

    public interface DeleteListener {
        public void onDelete();
    }

    public interface UpdateListener {
        public void onUpdate();
    }


}
