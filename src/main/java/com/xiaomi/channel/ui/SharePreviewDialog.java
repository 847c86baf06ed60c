/*
 * Shows a dialog that previews content handed over for sharing and lets the user edit or annotate
 * it. On confirm, it passes the ShareTask to its process method and finishes the host activity. A
 * caller gets an instance from createSharePreviewDialog and must then call setShareTask, which
 * records the target and runs bind. bind picks a title and fills the preview from the task's share
 * type; for text that looks like a URL it may start one background parse, which merges its results
 * into the task bundle and calls bind again. The host activity, the task and the main tab's static
 * instance are shared by the dismiss listener, the click listeners and the async callbacks.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.control.ShareToWallActivity;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.ShareFileUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.ShareApiService;

import java.io.File;
import java.util.regex.Matcher;

/**
 * Built by the factory method at the end of the class; nothing is shown until setShareTask
 * supplies a task and bind fills the views.
 */
public class SharePreviewDialog extends MLAlertDialog {
    /**
     * Computed once when the class loads and used as both width and height of thumbnails, so
     * previews are square.
     */
    public static final int IMG_WIDTH = DisplayUtils.dip2px(75);
    /**
     * The host activity. The dismiss listener sets it to null for target 100201, which is why the
     * Wi-Fi confirmation callback checks it before acting.
     */
    private Activity mContext;

    private TextView mTitleTv;
    private ImageView mShareImgIv;
    private TextView mShareTextTv;
    private ImageView mShareSmallImgIv;
    private TextView mShareSourceTv;
    private View mShareContentArea;

    private EditText mShareReasonEt;
    private View mShareReasonArea;
    private View mExpressionBtn;

    private DialogInterface.OnClickListener mOkClickListener;
    private DialogInterface.OnClickListener mCancelClickListener;

    /**
     * Stays -1 until setShareTask; isShareToCompose treats -1 like any other target except 100201.
     */
    private int mShareTarget = -1;
    private ShareTask mShareTask;

    /**
     * Set once a server parse has been started, so checkIsUrl starts at most one parse per dialog
     * and returns false on later calls.
     */
    private boolean mHasParseFromServer = false;
    /**
     * Set only by setInTxtEditMode and never cleared. While it is true, doOkAction takes the
     * editor text as the bundle's share_text.
     */
    private boolean mIsTxtEditMode = false;
    /**
     * True from onPreExecute until onPostExecute of the URL parse; the cancel listener reads it to
     * choose which statistic action to record.
     */
    private boolean mIsRunningTask = false;

    private ImageWorker mImageWorker;

    protected SharePreviewDialog(Activity context) {
        super(context);
        mContext = context;
        super.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(context).inflate(R.layout.share_content_preview, null);
        setView(v);
        //-----
        mTitleTv = (TextView)v.findViewById(R.id.title_tv);
        mShareImgIv = (ImageView)v.findViewById(R.id.share_img_iv);
        mShareTextTv = (TextView)v.findViewById(R.id.share_text_tv);
        mShareSmallImgIv = (ImageView)v.findViewById(R.id.share_small_img_iv);
        mShareSourceTv = (TextView)v.findViewById(R.id.share_source_tv);
        mImageWorker = new ImageWorker(context);
        // The named cache is the one the download callbacks in bindImg and bindLargeAndSmallImg
        // ask for the local file path of a fetched image.
        mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));

        //-----
        mShareReasonArea = v.findViewById(R.id.share_reason_area);
        mShareReasonEt = (EditText)v.findViewById(R.id.embedded_text_editor);
        mExpressionBtn = v.findViewById(R.id.sms_button_insert);
        mShareContentArea = v.findViewById(R.id.share_content_area);

        //-----
        setButton(mContext.getString(R.string.share), mOkClickListener);
        setButton2(mContext.getString(R.string.cancel), mCancelClickListener);
        // Runs on every dismissal. Only for target 100201 does it finish the host activity, clean
        // up the main tab's share task and drop the activity reference.
        setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!isShareToCompose()){
                    mContext.finish();
                    if(XMMainTabActivity.sInstance != null){
                        // A task that is not inside sends the main tab activity's task to the
                        // back, keeping it out of the foreground after the share ends.
                        if(!mShareTask.isInside()){
                            XMMainTabActivity.sInstance.moveTaskToBack(true);
                        }
                        XMMainTabActivity.sInstance.setShareTask(null);
                    }
                    mContext = null;
                }
                // Stops pending image loads for both kinds of target; dismiss() below also stops
                // the worker.
                mImageWorker.stop();
            }

        });
    }

    //--------------------------------------点击事件---------------------------------------
    final int INPUT_MAX_LENGTH = 140;
    /**
     * Public and false by default; a caller sets it to turn on the network and size check for file
     * shares of type 100105.
     */
    public boolean mCheckFileSize = false;

    {
        mCancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records a different action id depending on whether a URL parse is still running
                // and whether the target is a compose target.
                if (mIsRunningTask) {
                    MiliaoStatistic.recordAction(isShareToCompose() ? 11177 : 11185);
                } else {
                    MiliaoStatistic.recordAction(isShareToCompose() ? 11179 : 11187);
                }
                // Reports a negative result to the task; no processing happens on cancel.
                mShareTask.sendShareReqResult(false);
            }
        };

        mOkClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                boolean isWifiNetWork = true;
                // The check applies only when the flag is on and the type is 100105; every other
                // case goes straight to doOkAction.
                if (mCheckFileSize && mShareTask.getShareType() == 100105) {
                    String strPath = mShareTask.getShareFilePath();
                    if (!TextUtils.isEmpty(strPath)) {
                        File file = new File(strPath);
                        if (file.exists()) {
                            int apnToSend = VoipSDKkit.getAPNType(GlobalData.app());
                            // An APN type of -1 shows the no-network toast and returns before the
                            // explicit dismiss call at the end of this method.
                            if (apnToSend == -1) {
                                Toast.makeText(GlobalData.app(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 1M=1048576byte
                            isWifiNetWork = apnToSend == ConnectivityManager.TYPE_WIFI;
                            // Example: on a mobile network, a 2,000,000-byte file asks for
                            // confirmation first, while a 500,000-byte file, or any file on Wi-Fi,
                            // goes straight to doOkAction. If the path is empty or the file is
                            // missing, nothing is shared.
                            if (!isWifiNetWork && file.length() >= 1048576) {
                                if (Network.hasNetwork(GlobalData.app())) {
                                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                                    builder.setMessage(R.string.upload_wifi_alert);
                                    builder.setPositiveButton(R.string.ok_ul_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The preview is dismissed below while this
                                            // confirmation is still open, and for target 100201
                                            // that dismissal nulls mContext, so this guard skips
                                            // sharing in that case.
                                            if (mContext != null) {
                                                doOkAction();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel_ul_button, null);
                                    builder.show();
                                } else {
                                    Toast.makeText(GlobalData.app(), R.string.voip_network_no_tip,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                doOkAction();
                            }
                        }
                    }
                } else {
                    doOkAction();
                }
                // Dismissal happens on every path except the early return for APN type -1,
                // including while the large-file confirmation is showing.
                dialog.dismiss();
            }
        };
    }

    private void doOkAction() {
        // Without a network this only shows a toast; the share is still processed.
        if (!Network.hasNetwork(mContext)) {
            Toast.makeText(mContext,
                    R.string.network_unavailable, Toast.LENGTH_SHORT)
                    .show();
        }
        if(isShareToCompose()){
            // In text edit mode the user's edited text replaces share_text in the bundle before
            // processing.
            if(mIsTxtEditMode){
                String comment = null;
                Editable editable = mShareReasonEt.getEditableText();
                comment = editable.toString();

                mShareTask.getShareBundle().putString("share_text", comment);
            }

            mShareTask.process(mContext);

            if(XMMainTabActivity.sInstance != null){
                XMMainTabActivity.sInstance.setShareTask(null);
            }
            // A task that is not inside gets a completion dialog naming the source app. An inside
            // task returns RESULT_OK to the host activity and finishes it.
            if(!mShareTask.isInside()){
                ShareIntentProcessor.showDialogOnShareComplete(mContext,
                        mShareTask.getAppName(), mShareTask.getPackageName());
            }else{
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
            }
        }else{
            // Target 100201 path: the reason editor is visible here, and its text becomes either
            // the shared text or a comment.
            String shareReason = null;
            Editable editable = mShareReasonEt.getEditableText();
            shareReason = editable.toString();

            if(mIsTxtEditMode) {
                mShareTask.getShareBundle().putString("share_text", shareReason);
            } else {
                // Fallback order for an empty reason: the task's default text, then the
                // share_a_link string if the task has a URL. Example: empty reason, no default
                // text, URL present → the comment becomes the share_a_link text.
                if (TextUtils.isEmpty(shareReason) && !TextUtils.isEmpty(mShareTask.getShareDefaultText())) {
                    shareReason = mShareTask.getShareDefaultText();
                } else if (TextUtils.isEmpty(shareReason) && !TextUtils.isEmpty(mShareTask.getShareUrl())) {
                    shareReason = GlobalData.app().getString(R.string.share_a_link);
                }
                mShareTask.shareComment = shareReason;
            }

            mShareTask.process(mContext);
            // The host activity is always finished after processing on this path, whatever the
            // result.
            mContext.setResult(Activity.RESULT_OK);
            mContext.finish();
        }

        if(XMMainTabActivity.sInstance != null){
            XMMainTabActivity.sInstance.setShareTask(null);
        }
    }

    /**
     * A null task is ignored, leaving the dialog unbound. The target must be read before bind,
     * because bind and isShareToCompose depend on it.
     */
    public void setShareTask(ShareTask task){
        if(task != null){
            mShareTask = task;
            mShareTarget = mShareTask.getShareTarget();
            bind();
        }
    }

    /**
     * Returns true for every target other than 100201, including the initial -1.
     */
    private boolean isShareToCompose(){
        return mShareTarget != 100201
                ? true :false;
    }

    private void bind(){
        // Also guards the rebind from the URL parse callback, which can run after the activity has
        // finished.
        if(mContext == null || mContext.isFinishing()){
            return ;
        }
        //显示分享标题提示对话框
        if(mShareTarget != 100201){
            // Only 100202 gets the union title; every other compose target uses the friend title,
            // and the reason editor stays hidden.
            switch (mShareTarget) {
                case 100200:
                    mTitleTv.setText(R.string.share_to_friend);
                    break;
                case 100203:
                    mTitleTv.setText(R.string.share_to_friend);
                    break;
                case 100202:
                    mTitleTv.setText(R.string.share_to_union);
                    break;
                default:
                    mTitleTv.setText(R.string.share_to_friend);
                    break;
            }
            mShareReasonArea.setVisibility(View.GONE);
        }else{
            mTitleTv.setText(mContext.getString(R.string.share_to_wall));
            mShareReasonArea.setVisibility(View.VISIBLE);
            // The task's default text becomes the hint only; doOkAction separately falls back to
            // it when the reason is left empty.
            String defaultText = mShareTask.getShareDefaultText();
            if(!TextUtils.isEmpty(defaultText)){
                mShareReasonEt.setHint(defaultText);
            }
        }

        //绑定数据
        switch (mShareTask.getShareType()) {
            case 100100:
            case 100102:
                // When checkIsUrl returns true a parse has started and bind will run again. When
                // it returns false the text becomes editable. After the first parse checkIsUrl
                // always returns false, so a rebind with the same type ends in edit mode.
                if (!checkIsUrl()) {
                    setInTxtEditMode();
                }
                break;
            case 100101:
                // Image shares show the image, with the title or text beside it, or the
                // share_image label on two bottom-aligned lines if both are empty.
                bindImg(mShareImgIv, IMG_WIDTH);
                String content = getShareContent();
                if(TextUtils.isEmpty(content)){
                    mShareTextTv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    mShareTextTv.setLines(2);
                    mShareTextTv.setText(mContext.getResources().getString(R.string.share_image));
                }else{
                    mShareTextTv.setText(content);
                }
                break;
            case 100106:
                // Video shares need an existing local file for the thumbnail; otherwise
                // bindVideoImg shows a toast and the image view keeps its current visibility.
                bindVideoImg(mShareImgIv);
                content = getShareContent();
                if (TextUtils.isEmpty(content)) {
                    mShareTextTv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    mShareTextTv.setLines(2);
                    mShareTextTv.setText(mContext.getResources().getString(R.string.share_video_tips));
                } else {
                    mShareTextTv.setText(content);
                }
                break;
            case 100104:
                int aType = mShareTask.getShareSubType();
                CharSequence charSequence;
                switch (aType) {
                    case 110102:
                        // Subtype 110102 shows a large image and a small one; every other subtype
                        // shows a single image.
                        bindLargeAndSmallImg();

                        break;
                    default:
                        bindImg(mShareImgIv, IMG_WIDTH);
                        break;
                }
                String url = mShareTask.getShareUrl();
                // With a URL the formatted content is always shown. Without one it is shown only
                // when checkIsUrl does not start a parse, since a started parse puts its own
                // loading text there.
                if (!TextUtils.isEmpty(url)) {
                    mShareTextTv.setVisibility(View.VISIBLE);
                    charSequence = getShareContentCharSeq();
                    mShareTextTv.setText(charSequence);
                } else {
                    if (!checkIsUrl()) {
                        mShareTextTv.setVisibility(View.VISIBLE);
                        charSequence = getShareContentCharSeq();
                        mShareTextTv.setText(charSequence);
                    }
                }
                break;
            case 100105:
                String path = mShareTask.getShareFilePath();
                File file = new File(path);
                mShareImgIv.setVisibility(View.VISIBLE);
                // The icon is chosen from the path and file name, and the text is a fixed file
                // hint rather than the file's contents.
                ShareFileUtil.setFileIcon(path, mShareImgIv, file.getName());
                mShareTextTv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                mShareTextTv.setLines(2);
                mShareTextTv.setText(R.string.share_file_tips);
                break;
            default:break;
        }

        //显示分享来源
        String origin = mShareTask.getShareSource();
        // The source line is hidden when it is empty or equals the share string itself; otherwise
        // it is wrapped in the forward-source format.
        if(!TextUtils.isEmpty(origin) && !origin.equals(mContext.getString(R.string.share))){
            origin =  mContext.getString(R.string.bubble_subscribe_forward_source, origin);
            mShareSourceTv.setText(origin);
            mShareSourceTv.setVisibility(View.VISIBLE);
        }else{
            mShareSourceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the read-only preview for the editor, prefilled with the title or text so the user
     * edits what will be sent.
     */
    private void setInTxtEditMode() {
        mIsTxtEditMode = true;
        //替换
        mShareContentArea.setVisibility(View.GONE);
        mShareReasonArea.setVisibility(View.VISIBLE);
        mShareReasonEt.setLines(4);
        mShareReasonEt.setGravity(Gravity.LEFT | Gravity.TOP);
        mShareReasonEt.setText(getShareContent());
    }

    /**
     * The title wins over the text whenever it is non-empty, so the text is used only when there
     * is no title. The result can be null when both are absent.
     */
    private String getShareContent() {
        String title = mShareTask.getShareTitle();
        String content = mShareTask.getShareText();
        String tmp = null;
        if(!TextUtils.isEmpty(title)){
            tmp = title;
        }else{
            tmp =  content;
        }

        return tmp;
    }

    /**
     * Same title-first rule as getShareContent, but returns an empty sequence instead of null and
     * adds smiley and link spans at the wall item text size.
     */
    private CharSequence getShareContentCharSeq(){
        CharSequence text = null;
        String title = mShareTask.getShareTitle();
        String content = mShareTask.getShareText();
        CharSequence tmp = "";
        if(!TextUtils.isEmpty(title)){
            tmp = convertToDisplayFormat(title,
                    false, mContext.getResources().getDimensionPixelSize(R.dimen.wall_item_main), mContext,
                    R.color.color_black_tran_80);
        }else if(!TextUtils.isEmpty(content)){
            tmp = convertToDisplayFormat(content,
                    false, mContext.getResources().getDimensionPixelSize(R.dimen.wall_item_main), mContext,
                    R.color.color_black_tran_80);
        }
        text = tmp;
        return text;
    }

    /*
     * 给文本加上表情和链接的显示效果。
     */
    public static CharSequence convertToDisplayFormat(String content, boolean display, float textSize,
                                                 Context hostAty, int colorResId) {
        // Smiley spans are added first, then link spans over the result; display picks 63 or 1 as
        // the pattern argument, and every caller in this class passes false.
        return MiLiaoPatterns.addSpan(hostAty,
                SmileyParser.getInstance().addSmileySpans(hostAty, content, textSize, true, false, true),
                display ? 63 : 1, display, colorResId);
    }

    private void bindVideoImg(ImageView iv){
        String filePath = mShareTask.getShareFilePath();
        // The thumbnail is loaded asynchronously through the image worker at IMG_WIDTH by
        // IMG_WIDTH.
        if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()){
            VideoThumbnailImage hi = new VideoThumbnailImage("", filePath, "");
            hi.width = IMG_WIDTH;
            hi.height = IMG_WIDTH;
            mImageWorker.loadImage(hi, iv);
            iv.setVisibility(View.VISIBLE);
        }
        else {
            ToastUtils.showToast(mContext, R.string.share_video_no_exist);
        }
    }

    /**
     * Image source priority: local file path, then a bitmap held by the task, then a downloaded
     * image URL shown over a placeholder, then the link icon for a plain URL. With none of these
     * the view is left as it was.
     */
    private void bindImg(ImageView iv,final int imgWidth){
        String filePath = mShareTask.getShareFilePath();
        if(!TextUtils.isEmpty(filePath)){
            // Passes the square of imgWidth, the pixel area of the square thumbnail.
            Bitmap bitmap = ImageLoader.getBitmap(filePath, imgWidth * imgWidth);
            iv.setImageBitmap(bitmap);
            iv.setVisibility(View.VISIBLE);
        } else {
            Bitmap bmp = mShareTask.getShareBmp();
            if(bmp != null){
                iv.setImageBitmap(bmp);
                iv.setVisibility(View.VISIBLE);
            }
            else {
                String imgUrl = mShareTask.getShareImgUrl();
                if(!TextUtils.isEmpty(imgUrl)){
                    final HttpImage hi = new HttpImage(imgUrl);
                    hi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                        @Override
                        public void onComplete(ImageView imageView, Bitmap result) {
                            // Once downloaded, the cached file path is written back into the task,
                            // so later processing can use a local file instead of the URL.
                            mShareTask.setShareFilePath(hi.getLocalFilePath(mImageWorker.getImageCache()));
                        }
                    });
                    hi.width = IMG_WIDTH;
                    hi.height = IMG_WIDTH;
                    Bitmap defBmp = BitmapFactory.decodeResource(GlobalData.app().getResources(),
                            R.drawable.default_bg_icon_share);
                    iv.setImageBitmap(defBmp);
                    iv.setVisibility(View.VISIBLE);
                    mImageWorker.loadImage(hi, iv);
                } else if (!TextUtils.isEmpty(mShareTask.getShareUrl())) {
                    Drawable bgDrawable = GlobalData.app().getResources().getDrawable(R.drawable.share_link_icon);
                    Bitmap bitmap = ((BitmapDrawable) bgDrawable).getBitmap();
                    // The link icon is also placed into the task bundle, so the shared payload
                    // carries the same image as the preview.
                    mShareTask.getShareBundle().putParcelable("share_img_data_bmp", bitmap);
                    iv.setImageBitmap(bitmap);
                    iv.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * An instance field initializer, so it is set before the constructor body runs, well before
     * bind can reach bindLargeAndSmallImg.
     */
    private final int SMALL_IMG_WIDTH = DisplayUtils.dip2px(8);

    /**
     * The large image comes from the extra path or URL fields. The small image is always made
     * visible and filled through bindImg, using the task's ordinary image sources.
     */
    private void bindLargeAndSmallImg() {
        // 绑定大图
        String largeFilePath = mShareTask.getShareExtraLargeImgPath();
        if (!TextUtils.isEmpty(largeFilePath)) {
            Bitmap bitmap = ImageLoader.getBitmap(largeFilePath, IMG_WIDTH * IMG_WIDTH);
            mShareImgIv.setImageBitmap(bitmap);
            mShareImgIv.setVisibility(View.VISIBLE);
        } else {
            String largeUrl = mShareTask.getShareExtraLargeImgUrl();
            if (!TextUtils.isEmpty(largeUrl)) {
                final HttpImage hi = new HttpImage(largeUrl);
                hi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                    @Override
                    public void onComplete(ImageView imageView, Bitmap result) {
                        // Writes the downloaded large image's cached path back into the task's
                        // extra image path.
                        mShareTask.setShareExtraImgFilePath(hi.getLocalFilePath(mImageWorker.getImageCache()));
                    }
                });
                hi.width = IMG_WIDTH;
                hi.height = IMG_WIDTH;
                Bitmap defBmp = BitmapFactory.decodeResource(GlobalData.app().getResources(),
                        R.drawable.default_bg_icon_share);
                mShareImgIv.setImageBitmap(defBmp);
                mShareImgIv.setVisibility(View.VISIBLE);
                mImageWorker.loadImage(hi, mShareImgIv);
            }
        }

        mShareSmallImgIv.setVisibility(View.VISIBLE);

        // 绑定小图
        bindImg(mShareSmallImgIv, SMALL_IMG_WIDTH);
    }

    @Override
    public void onBackPressed() {
        // While the dialog is showing, back dismisses it, and a wall-sharing host activity is
        // finished as well.
        if(isShowing()){
            dismiss();
            if(mContext instanceof ShareToWallActivity){
                mContext.finish();
            }
        }else{
            super.onBackPressed();
        }
    }
    //---------------------检测是否为Url---------------------------------
    private boolean checkIsUrl() {
        // Returns true only when it has just started the one background parse. No network, empty
        // content, a non-URL or an earlier parse all give false.
        String url = getShareContent();
        boolean hasNetwork = Network.hasNetwork(mContext);
        if (!hasNetwork || TextUtils.isEmpty(url)) {
            return false;
        }

        Matcher matcher = MiLiaoPatterns.WEB_URL.matcher(url);
        final boolean isHttpsUrl = url.contains("https://");
        final boolean isHttpUrl = url.contains("http://");
        boolean retVal =  isHttpUrl || isHttpsUrl || matcher.matches();
        if(retVal && !mHasParseFromServer){
            // The background thread fills a copy of the bundle, so the task's own bundle is only
            // touched on the main thread in onPostExecute.
            final Bundle parsedBundle = new Bundle(mShareTask.getShareBundle());
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(){
                @Override
                protected void onPreExecute() {
                    mIsRunningTask = true;
                    super.onPreExecute();
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams)mShareTextTv.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    mShareTextTv.setLayoutParams(params);
                    mShareTextTv.setText(mContext.getResources().getString(
                            R.string.nearby_poi_loading));
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean retVal = ShareApiService.parseContent(url,
                            parsedBundle);
                    return retVal;
                }
                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // The parsed values are merged whether parseContent returned true or false.
                    mShareTask.getShareBundle().putAll(parsedBundle);
                    mIsRunningTask = false;
                    // Rebinding only while the dialog is showing avoids refreshing views of a
                    // dismissed dialog; bind itself also checks the activity.
                    if(isShowing()){
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams)mShareTextTv.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        mShareTextTv.setLayoutParams(params);
                        bind();
                    }
                }
            };
            AsyncTaskUtils.exe(2, task);
            // The flag is set right after the task is queued, so the rebind from onPostExecute
            // cannot start a second parse.
            mHasParseFromServer = true;
            return true;
        }
        return false;
    }

    /**
     * The constructor is protected, so this is the outside entry point; it returns null for a null
     * activity, and setShareTask must follow.
     */
    public static SharePreviewDialog createSharePreviewDialog(Activity act){
        SharePreviewDialog dialog = null;
        if(act != null){
            dialog = new SharePreviewDialog(act);
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops image loads on explicit dismissal as well as in the dismiss listener.
        mImageWorker.stop();
    }
}
