/*
 * Shows a share-or-cancel dialog that previews a ShareTask and runs the task when the user
 * confirms. setShareTask stores the task, reads its target and calls bind, which fills the title,
 * image, text and source views by target and share type. For text content that looks like a URL,
 * checkIsUrl parses it on a background task, merges the result into the task's bundle and calls
 * bind again. The share button passes an optional large-file check before doOkAction, which stores
 * the entered text in the task, processes it and finishes the host activity. Any dismissal
 * finishes the host activity when the target is 100201.
 */
package com.xiaomi.channel.share.ui;

import com.xiaomi.channel.control.ShareToWallActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.webservice.ShareApiService;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.share.utils.ShareFileUtil;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.network.Network;

import java.io.File;
import java.util.regex.Matcher;

public class SharePreviewDialog extends MyAlertDialog {

	final int INPUT_MAX_LENGTH = 140;
	/**
	 * Side in pixels of the square preview thumbnail; bindImg squares the width it is given into a
	 * pixel budget for ImageLoader.
	 */
	public static final int IMG_WIDTH = DisplayUtils.dip2px(75);
	/**
	 * Width for the small second image that bindLargeAndSmallImg shows beside the large one.
	 */
	private final int SMALL_IMG_WIDTH = DisplayUtils.dip2px(8);

	private ShareTask mShareTask;

	private Activity mContext;

	private TextView mTitleTv;
	private MLDraweeView mShareImgIv;
	private TextView mShareTextTv;
	private MLDraweeView mShareSmallImgIv;
	private TextView mShareSourceTv;

	private View mShareReasonArea;
	private EditText mShareReasonEt;
	private View mExpressionBtn;
	private View mShareContentArea;

	/**
	 * Stays -1 until setShareTask runs, and isShareToCompose returns true for -1.
	 */
	private int mShareTarget = -1;

	/**
	 * Makes the URL parse run at most once, so the bind called from onPostExecute does not start
	 * another parse.
	 */
	private boolean mHasParseFromServer = false;

	/**
	 * Set by setInTxtEditMode; in this mode the typed text is written to share_text on confirm
	 * instead of becoming shareComment.
	 */
	private boolean mIsTxtEditMode = false;
	/**
	 * True while a URL parse is in flight; the cancel listener records a different action code
	 * then.
	 */
	private boolean mIsRunningTask = false;

	// 为 true 时，非 WiFi 网络下分享较大的文件需先弹窗确认
	public boolean mCheckFileSize = false;

	protected SharePreviewDialog(Activity context) {
		super(context);
		mContext = context;
		super.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(R.layout.share_content_preview, null);
		setView(view);
		
		mTitleTv = (TextView) view.findViewById(R.id.title_tv);
		mShareImgIv = (MLDraweeView) view.findViewById(R.id.share_img_iv);
		mShareTextTv = (TextView) view.findViewById(R.id.share_text_tv);
		mShareSmallImgIv = (MLDraweeView) view.findViewById(R.id.share_small_img_iv);
		mShareSourceTv = (TextView) view.findViewById(R.id.share_source_tv);
				
		mShareReasonArea = view.findViewById(R.id.share_reason_area);
		mShareReasonEt = (EditText) view.findViewById(R.id.embedded_text_editor);
		mExpressionBtn = view.findViewById(R.id.sms_button_insert);
		
		mShareContentArea = view.findViewById(R.id.share_content_area);

		setButton(mContext.getString(R.string.share), mOkClickListener);
		setButton2(mContext.getString(R.string.cancel), mCancelClickListener);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, including the one after share is pressed; only for
                // target 100201 does it finish the activity and drop mContext, after which bind
                // returns early and the confirmation callback skips the share.
                if (!isShareToCompose()) {
                	// 记住要结束
                    mContext.finish();
                    // 非内部分享时，将任务移到后台
                    if (!mShareTask.isInside()) {
                        // Uses the constructor parameter, because mContext is nulled on the next
                        // step.
                        context.moveTaskToBack(true);
                    }
                	mContext = null;	
                }
			}
		});
	}

	private DialogInterface.OnClickListener mCancelClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (mIsRunningTask) {
				// The action code recorded depends on whether a parse is running and on the
				// target.
				MiliaoStatistic.recordAction(isShareToCompose() ? 11177 : 11185);
			} else {
				MiliaoStatistic.recordAction(isShareToCompose() ? 11179 : 11187);
			}
			// Tells the task that the share was declined.
			mShareTask.sendShareReqResult(false);
		}
	};

	private DialogInterface.OnClickListener mOkClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// The size check applies only when mCheckFileSize is set and the share type is 100105,
			// which bind shows as a file with an icon; if the path is empty or the file is
			// missing, nothing is shared and the dialog just closes.
			if (mCheckFileSize && mShareTask.getShareType() == 100105) {
				String filePath = mShareTask.getShareFilePath();
				if (!TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if (file.exists()) {
						int netType = VoipSDKkit.getAPNType(GlobalData.app());
						// The code treats -1 as no network and 1 as Wi-Fi; with no network it
						// stops before the explicit dismiss.
						if (netType == -1) { 
							Toast.makeText(GlobalData.app(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
							return;
						}

						boolean wifi = (netType == 1);

						// Example: a 2,000,000-byte file on mobile data asks for confirmation,
						// while a 500,000-byte file, or any file on Wi-Fi, is shared at once.
						if (!wifi && (file.length() >= 1048576L)) {
							if (Network.hasNetwork(GlobalData.app())) {
								MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
								builder.setMessage(R.string.upload_wifi_alert);
								builder.setPositiveButton(R.string.ok_ul_button, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// This dialog is dismissed right after the confirmation is
										// shown, and for target 100201 onDismiss nulls mContext,
										// so the share runs only if the host is still referenced.
										if (mContext != null) {
											doOkAction();
										}
									}
								});
								builder.setNegativeButton(R.string.cancel_ul_button, null);
								builder.show();
							} else {
								Toast.makeText(GlobalData.app(), R.string.voip_network_no_tip, Toast.LENGTH_SHORT).show();
							}
						} else {
							doOkAction();
						}
					}
				}
			} else {
				doOkAction();
			}
			dialog.dismiss();
		}
	};

	/**
	 * Takes one of two paths. When the target is not 100201, edited text replaces share_text in
	 * edit mode, the task is processed, and the app either shows the completion dialog for outside
	 * shares or returns RESULT_OK. For target 100201, the typed reason becomes the comment.
	 */
	private void doOkAction() {
		if (!Network.hasNetwork(mContext)) {
			Toast.makeText(mContext, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
		}

		Intent intent = new Intent();
		if (mShareTask != null && mShareTask.getShareBundle() != null) {
			intent.putExtra("share_bundle", mShareTask.getShareBundle());
		}
		if (isShareToCompose()) {
			// 文字编辑状态下，点分享后再保存文字
			if (mIsTxtEditMode) {
				// Text is saved only now, so edits made in the box are included at send time.
				String comment = mShareReasonEt.getEditableText().toString();
				mShareTask.getShareBundle().putString("share_text", comment);
			}
			mShareTask.process(mContext);
			if (!mShareTask.isInside()) {
				ShareIntentProcessor.showDialogOnShareComplete(mContext, mShareTask.getAppName(), mShareTask.getPackageName());
			} else {
				mContext.setResult(Activity.RESULT_OK);
				mContext.finish();
			}
		} else {
			// Outside edit mode an empty reason falls back to the default text, then to a generic
			// link phrase when a URL exists; for example, an empty box with no default text and a
			// URL present gives the share_a_link string.
			String comment = mShareReasonEt.getEditableText().toString();
			if (mIsTxtEditMode) {
				mShareTask.getShareBundle().putString("share_text", comment);
			} else {
				if (TextUtils.isEmpty(comment) && !TextUtils.isEmpty(mShareTask.getShareDefaultText())) {
					comment = mShareTask.getShareDefaultText();
				} else if (TextUtils.isEmpty(comment) && !TextUtils.isEmpty(mShareTask.getShareUrl())) {
					comment = GlobalData.app().getString(R.string.share_a_link);
				}
				mShareTask.shareComment = comment;
			}
			mShareTask.process(mContext);
			mContext.setResult(Activity.RESULT_OK);
			mContext.finish();
		}
	}

	/**
	 * A null task is ignored; this must be called before the dialog is shown, because the button
	 * listeners dereference mShareTask.
	 */
	public void setShareTask(ShareTask task) {
		if (task != null) {
			mShareTask = task;
			mShareTarget = mShareTask.getShareTarget();
			bind();
		} 
	}

	/**
	 * True for every target except 100201, including the unset value -1.
	 */
	private boolean isShareToCompose() {
		return (mShareTarget != 100201);
	}

	/**
	 * May run twice: once from setShareTask and again after a URL parse. The first switch sets the
	 * title and reason area by target, and the second fills the content by share type; unknown
	 * types leave the content views as they are.
	 */
	private void bind() {
		if (mContext == null || mContext.isFinishing()) {
			return;
		}
		switch (mShareTarget) {
		case 100201:
			mTitleTv.setText(mContext.getString(R.string.share_to_wall));
			mShareReasonArea.setVisibility(View.VISIBLE);
			// Shown as a hint, not text, so an untouched box stays empty and doOkAction's fallback
			// still applies.
			String defaultText = mShareTask.getShareDefaultText();
			if (!TextUtils.isEmpty(defaultText)) {
				mShareReasonEt.setHint(defaultText);
			}
			break;
		case 100200:
			mTitleTv.setText(R.string.share_to_friend);
			mShareReasonArea.setVisibility(View.GONE);
			break;
		case 100202:
			mTitleTv.setText(R.string.share_to_union);
			mShareReasonArea.setVisibility(View.GONE);
			break;
		case 100203:
			mTitleTv.setText(R.string.share_to_friend);
			mShareReasonArea.setVisibility(View.GONE);
			break;
		default:
			mTitleTv.setText(R.string.share_to_friend);
			mShareReasonArea.setVisibility(View.GONE);
			break;
		}
		switch (mShareTask.getShareType()) {
		case 100100:
		case 100102:
			// 不是待解析的链接时，进入文字编辑状态
			if (!checkIsUrl()) {
				setInTxtEditMode();
			}
			break;
		case 100101:
			bindImg(mShareImgIv, IMG_WIDTH);
			String content = getShareContent();
			if (TextUtils.isEmpty(content)) {
				// With no title or text, a two-line, bottom-aligned placeholder is shown.
				mShareTextTv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				mShareTextTv.setLines(2);
				mShareTextTv.setText(mContext.getResources().getString(R.string.share_image));
			} else {
				mShareTextTv.setText(content);
			}
			break;
		case 100104:
			switch (mShareTask.getShareSubType()) {
			// Subtype 110102 shows a large image plus a small one; other subtypes show a single
			// image.
			case 110102:
				bindLargeAndSmallImg();
				break;
			default:
				bindImg(mShareImgIv, IMG_WIDTH);
				break;
			}
			String url = mShareTask.getShareUrl();
			// Text is shown when a URL is set, or when no parse was started; if a parse did start,
			// the view keeps its loading text until the re-bind.
			if (!TextUtils.isEmpty(url)) {
				mShareTextTv.setVisibility(View.VISIBLE);
				CharSequence cs = getShareContentCharSeq();
				mShareTextTv.setText(cs);
			} else if (!checkIsUrl()) {
				mShareTextTv.setVisibility(View.VISIBLE);
				CharSequence cs = getShareContentCharSeq();
				mShareTextTv.setText(cs);
			}
			break;
		case 100105:
			String path = mShareTask.getShareFilePath();
			File file = new File(path);
			mShareImgIv.setVisibility(View.VISIBLE);
			// Both the icon and the caption come from the file name.
			ShareFileUtil.setFileIcon(path, mShareImgIv, file.getName());
			mShareTextTv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			mShareTextTv.setLines(2);
			mShareTextTv.setText(ShareFileUtil.getFileShareText(file.getName()));
			break;
		case 100106:
			bindVideoImg(mShareImgIv);
			String videoText = getShareContent();
			if (TextUtils.isEmpty(videoText)) {
				mShareTextTv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				mShareTextTv.setLines(2);
				mShareTextTv.setText(mContext.getResources().getString(R.string.share_video_tips));
			} else {
				mShareTextTv.setText(videoText);
			}
			break;
		}
		String source = mShareTask.getShareSource();
		// The source line is hidden when the source is empty or equal to the share label itself.
		if (!TextUtils.isEmpty(source) && !source.equals(mContext.getString(R.string.share))) {
			source =  mContext.getString(R.string.bubble_subscribe_forward_source, source);
			mShareSourceTv.setText(source);
			mShareSourceTv.setVisibility(View.VISIBLE);
		} else {
			mShareSourceTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the preview area and turns the reason editor into a four-line, top-aligned box
	 * prefilled with the title, or else the text.
	 */
	private void setInTxtEditMode() {
		mIsTxtEditMode = true;
		mShareContentArea.setVisibility(View.GONE);
		mShareReasonArea.setVisibility(View.VISIBLE);
		mShareReasonEt.setLines(4);
		mShareReasonEt.setGravity(Gravity.TOP | Gravity.LEFT);
		mShareReasonEt.setText(getShareContent());
	}

	// 取标题优先，标题没有的话，取内容
	private String getShareContent() {
		String title = mShareTask.getShareTitle();
		String content = mShareTask.getShareText();
		if (!TextUtils.isEmpty(title)) {
			return title;
		} else {
			return content;
		}
	}

	// 取标题优先，标题没有的话，取内容
	private CharSequence getShareContentCharSeq() {
		String title = mShareTask.getShareTitle();
		String content = mShareTask.getShareText();
		// Stays empty when both title and text are empty.
		CharSequence text = "";
		if (!TextUtils.isEmpty(title)) {
			text = convertToDisplayFormat(title, false, mContext.getResources().getDimensionPixelSize(R.dimen.wall_item_main),
					mContext, R.color.color_black_tran_80);
		} else if (!TextUtils.isEmpty(content)) {
			text = convertToDisplayFormat(content, false, mContext.getResources().getDimensionPixelSize(R.dimen.wall_item_main),
					mContext, R.color.color_black_tran_80);
		}
		return text;
	}

	public static CharSequence convertToDisplayFormat(String text, boolean clickable, float smileySize, Context context, int colorId) {
		// Smiley spans are added first, so addSpan works on the already-spanned text.
		return MiLiaoPatterns.addSpan(context, SmileyParser.getInstance().addSmileySpans(context, text, smileySize, true, false, true),
				clickable ? 63 : 1, clickable, colorId);
	}

	// 视频文件存在时加载缩略图，否则提示
	private void bindVideoImg(MLDraweeView iv) {
		String filePath = mShareTask.getShareFilePath();
		if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
			// 文件不存在时的提示
			ToastUtils.showToast(this.mContext, R.string.share_video_no_exist);
		} else {
			// The thumbnail is requested as an IMG_WIDTH square and center-cropped; when the file
			// is missing the view keeps its layout visibility.
			VideoThumbnailImage image = new VideoThumbnailImage("", filePath, "");
			image.width = IMG_WIDTH;
			image.height = IMG_WIDTH;
			FrescoImageWorker.loadImage(image, iv, ScalingUtils.ScaleType.CENTER_CROP);
			iv.setVisibility(View.VISIBLE);
		}

	}

	// filePath 优先，其次依次为位图、图片链接、网页链接
	private void bindImg(MLDraweeView iv, int width) {
		// When a file path is set it is the only source tried: a failed decode hides the view
		// instead of falling through. For example, 75dp at density 2 gives 150 px, so the budget
		// is 22,500 pixels.
		String filePath = mShareTask.getShareFilePath();
		if (!TextUtils.isEmpty(filePath)) {
			Bitmap bmp = ImageLoader.getBitmap(filePath, width * width);
			if (bmp != null) {
				iv.setImageBitmap(bmp);
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
			return;
		} else if (mShareTask.getShareBmp() != null) {
			iv.setImageBitmap(mShareTask.getShareBmp());
			iv.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(mShareTask.getShareImgUrl())) {
			// A placeholder shows until Fresco loads the image; once loaded, the disk-cache file
			// path is written back into the task so later steps can use a local file.
			final HttpImage hi = new HttpImage(mShareTask.getShareImgUrl());
			hi.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
				@Override
				public void processImageInfo(ImageInfo imageInfo) {
					File file = hi.getCacheFileFromFrescoDiskCache();
					if (file != null) {
						mShareTask.setShareFilePath(file.getAbsolutePath());
					}
				}
			});
			hi.width = IMG_WIDTH;
			hi.height = IMG_WIDTH;
			Bitmap bitmap = BitmapFactory.decodeResource(GlobalData.app().getResources(), R.drawable.default_bg_icon_share);
			iv.setImageBitmap(bitmap);
			iv.setVisibility(View.VISIBLE);
			FrescoImageWorker.loadImage(hi, iv, ScalingUtils.ScaleType.CENTER_CROP);
		} else if (!TextUtils.isEmpty(mShareTask.getShareUrl())) {
			// 网页链接
			Bitmap linkBmp = ((BitmapDrawable)GlobalData.app().getResources().getDrawable(R.drawable.share_link_icon)).getBitmap();
			// The link icon is also put into the bundle under share_img_data_bmp, so the task
			// carries the image.
			mShareTask.getShareBundle().putParcelable("share_img_data_bmp", linkBmp);
			iv.setImageBitmap(linkBmp);
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The large image comes from the extra path or, failing that, the extra URL; with neither, the
	 * large view is left untouched, while the small view is always shown and filled by bindImg.
	 */
	private void bindLargeAndSmallImg() {
		String largeFilePath = mShareTask.getShareExtraLargeImgPath();
		if (!TextUtils.isEmpty(largeFilePath)) {
			Bitmap bmp = ImageLoader.getBitmap(largeFilePath, IMG_WIDTH * IMG_WIDTH);
			mShareImgIv.setImageBitmap(bmp);
			mShareImgIv.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(mShareTask.getShareExtraLargeImgUrl())) {
			final HttpImage hi = new HttpImage(mShareTask.getShareExtraLargeImgUrl());
			hi.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
				@Override
				public void processImageInfo(ImageInfo imageInfo) {
					File file = hi.getCacheFileFromFrescoDiskCache();
					if (file != null) {
						mShareTask.setShareFilePath(file.getAbsolutePath());
					}
				}
			});
			hi.width = IMG_WIDTH;
			hi.height = IMG_WIDTH;
			Bitmap bitmap = BitmapFactory.decodeResource(GlobalData.app().getResources(), R.drawable.default_bg_icon_share);
			mShareImgIv.setImageBitmap(bitmap);
			mShareImgIv.setVisibility(View.VISIBLE);
			FrescoImageWorker.loadImage(hi, mShareImgIv, ScalingUtils.ScaleType.CENTER_CROP);
		}
		mShareSmallImgIv.setVisibility(View.VISIBLE);
		bindImg(mShareSmallImgIv, SMALL_IMG_WIDTH);
	}

	@Override
	public void onBackPressed() {
		// Besides dismissing, it finishes the host when that host is a ShareToWallActivity from
		// the control package.
		if (isShowing()) {
			this.dismiss();
			if (mContext instanceof ShareToWallActivity) {
				mContext.finish();
			}
		} else {
			super.onBackPressed();
		}
	}

	// 检查是否是url，如果是，从服务器解析网页内容
	private boolean checkIsUrl() {
		final String content = getShareContent();
		if (Network.hasNetwork(mContext) && !TextUtils.isEmpty(content)) {
			Matcher m = MiLiaoPatterns.WEB_URL.matcher(content);
			if ((content.contains("http://") || content.contains("https://") || m.matches()) && !mHasParseFromServer) {
				// The background call fills a copy of the bundle, which is merged on the UI thread
				// in onPostExecute.
				final Bundle parsedBundle = new Bundle(mShareTask.getShareBundle());
				AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected void onPreExecute() {
						mIsRunningTask = true;
						super.onPreExecute();
						// Centers the loading text vertically while the request runs.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShareTextTv.getLayoutParams();
						lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
						mShareTextTv.setLayoutParams(lp);
						mShareTextTv.setText(mContext.getResources().getString(R.string.nearby_poi_loading));
					}

					@Override
					protected Boolean doInBackground(Void... params) {
						return ShareApiService.parseContent(content, parsedBundle);
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						// Merged whether parseContent reported success or not; bind is repeated
						// only if the dialog is still showing.
						mShareTask.getShareBundle().putAll(parsedBundle);
						mIsRunningTask = false;
						if (SharePreviewDialog.this.isShowing()) {
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mShareTextTv.getLayoutParams();
							lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
							mShareTextTv.setLayoutParams(lp);
							bind();
						}
					}
				};
				AsyncTaskUtils.exe(1, task);
				// Set right after scheduling, before the result arrives, so a second call cannot
				// start another parse.
				mHasParseFromServer = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for a null activity, so callers must check before calling setShareTask.
	 */
	public static SharePreviewDialog createSharePreviewDialog(Activity act) {
		if (act != null) {
			return new SharePreviewDialog(act);
		} else {
			return null;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
