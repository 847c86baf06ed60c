/*
 * Shows one subscription message in full: an optional image, a title and linkified content, with
 * the title bar text taken from the source or the owner name. Callers start it through
 * viewRichTxt, which packs a SubscribeExtensionData as a serializable extra; onCreate finishes at
 * once without it, otherwise inflates the layout and calls bindView, which reads only the first
 * entry of the list. The title bar's more button opens a dialog built once and reused, whose three
 * items each call onClickShare with a share type that decides whether ShareIntentProcessor shares
 * to the wall or to compose.
 */
package com.xiaomi.channel.wall.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.BaseImage;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.SimpleOneImageViewDataApapter;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ShareIntentProcessor;

public class ViewRichTxtActivity extends BaseActivity {
	
	/**
	 * viewRichTxt writes the data under this key and onCreate reads it back, so both sides must
	 * use this constant.
	 */
	public static final String EXTRA_KEY_SUBSCRIBE_DATA = "extra_subscribe_data";
	/**
	 * Positions of the items in the more dialog, matching the order the titles are put into its
	 * array; reordering that array without these changes which share each item triggers.
	 */
	static final int SHARE_TO_FRIEND = 0;

    static final int SHARE_TO_UNION = 1;

    static final int SHARE_TO_WALL = 2;
    
    /**
     * Set in onCreate and read by bindView and onClickShare; when the extra is missing it stays
     * null and the activity finishes.
     */
    private SubscribeExtensionData mExtData;
    private XMTitleBar2 mTitleBar;
    private MLDraweeView mIv;
    private TextView mTitleTv;
    private TextView mContentTv;
    /**
     * Created on first use in onClickTitleRight and kept for the life of the activity.
     */
    private MyAlertDialog mMoreDialog;


    /**
     * The layout and view fields are set only in the else branch, so after the early finish no
     * views exist and bindView is never called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExtData = (SubscribeExtensionData)getIntent().getSerializableExtra(EXTRA_KEY_SUBSCRIBE_DATA);
        if (mExtData == null) {
        	finish();
        } else {
        	setContentView(R.layout.view_whole_rich_txt);
            mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
            mIv = (MLDraweeView) findViewById(R.id.image_iv);
            mTitleTv = (TextView) findViewById(R.id.title_tv);
            mContentTv = (TextView) findViewById(R.id.content_tv);
            MLLinkify.addLinks(mContentTv, 31);
            mContentTv.setMovementMethod(MLLinkMovementMethod.getInstance());
            bindView();
        }
        
    }
    
  //绑定界面数据
    private void bindView() {
        // Nothing is bound when the list is null or empty; the image, title, content and title bar
        // then keep their layout defaults and the more button stays hidden.
        if (mExtData != null && mExtData.getSubscribeEntryList() != null && mExtData.getSubscribeEntryList().size() > 0) {
        	final SubscribeExtensionData.SubscribeMessageEntry subEntry = mExtData.getSubscribeEntryList().get(0);
            if (subEntry.imageAtt != null) {
                // Requests the full screen size; the view is resized below once the real image
                // dimensions are known.
                HttpImage httpImage = new HttpImage(subEntry.imageAtt.url);
                httpImage.width = GlobalData.getScreenWidth();
				httpImage.height = GlobalData.getScreenHeight();
				httpImage.postProcessImageInfoListener = new BaseImage.OnPostProcessImageInfoListener() {
                    @Override
                    public void processImageInfo(ImageInfo imageInfo) {
                        if (imageInfo != null) {
                            // Width is screen width less 60dp and height keeps the image's aspect
                            // ratio, multiplying before dividing to keep integer precision: on a
                            // 1080px screen where 60dp is 180px, newW is 900, and a 600x400 image
                            // gives newH = 900 * 400 / 600 = 600.
                            int newW = GlobalData.getScreenWidth() - DisplayUtils.dip2px(60);
                            int newH = newW * imageInfo.getHeight() / imageInfo.getWidth();

                            ViewGroup.LayoutParams params = mIv.getLayoutParams();
                            params.width = newW;
                            params.height = newH;

                            mIv.setLayoutParams(params);
                        }
                    }
                };
                // Applies the same sizing as the info listener above to the view passed in when a
                // bitmap arrives; a null bitmap leaves the layout unchanged.
                httpImage.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
					@Override
					public void onComplete(ImageView iv, Bitmap bitmap) {
						if (bitmap != null) {
                            int newW = GlobalData.getScreenWidth() - DisplayUtils.dip2px(60);
                            int newH = newW * bitmap.getHeight() / bitmap.getWidth();
                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            params.width = newW;
                            params.height = newH;

                            iv.setLayoutParams(params);
                        }
					}
					public void onComplete(ImageInfo imageInfo) {
					}
				});
                FrescoImageWorker.loadImage(httpImage, mIv, ScalingUtils.ScaleType.CENTER_CROP);
                mIv.setVisibility(View.VISIBLE);
                mIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens the image viewer on this entry's image attachment, requesting a
						// result with the viewer's own TOKEN.
						Intent intent = new Intent(ViewRichTxtActivity.this, ImageViewAndDownloadActivity.class);
						SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(subEntry.imageAtt);
						intent.putExtra("ext_data_adapter", adapter);
						intent.putExtra("ext_doodle", true);
						startActivityForResult(intent, ImageViewAndDownloadActivity.TOKEN);
					}
				});
            } else {
                mIv.setVisibility(View.GONE);
            }

            // An empty title or content hides its view rather than leaving a blank gap.
            if (!TextUtils.isEmpty(subEntry.title)) {
                mTitleTv.setText(subEntry.title);
            } else {
                mTitleTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(subEntry.content)) {
                mContentTv.setText(subEntry.content);
            } else {
                mContentTv.setVisibility(View.GONE);
            }
            
            // The title bar prefers the entry's source, then the owner name; with neither, the
            // layout's own title stays.
            if (!TextUtils.isEmpty(subEntry.source)) {
            	mTitleBar.setTitle(subEntry.source);
            } else if (!TextUtils.isEmpty(mExtData.getOwnerName())) {
            	mTitleBar.setTitle(mExtData.getOwnerName());
            }
            
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTitleBar.setRightFirstImage(R.drawable.all_icon_more_btn);
            mTitleBar.setRightFirstImageOnClickListener(mTitleRightClickListener);
        }
    }
    
    private View.OnClickListener mTitleRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickTitleRight();
        }
    };

    /**
     * Builds the dialog only once; later calls just show it again. Items map by position:
     * SHARE_TO_FRIEND passes 100200, SHARE_TO_UNION 100202 and SHARE_TO_WALL 100201 to
     * onClickShare.
     */
    public void onClickTitleRight() {
        if (mMoreDialog == null) {
	        String[] themeList = null;

			themeList = new String[]{getString(R.string.share_to_compose), getString(R.string.share_to_union), getString(R.string.share_to_wall)};

	        if (themeList != null) {
	            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
	            builder.setItems(themeList, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	switch (which) {
						case SHARE_TO_FRIEND:
							onClickShare(100200);
							break;
						case SHARE_TO_UNION:
							onClickShare(100202);
							break;
						case SHARE_TO_WALL:
							onClickShare(100201);
							break;
						default:
							break;
						}
	                    
	                }
	            });
	            mMoreDialog = builder.create();
	        }
        }

        // Skips show while the dialog is already visible, so a repeated tap does not open it
        // twice.
        if (mMoreDialog != null) {
	        if (!mMoreDialog.isShowing()) {
	            mMoreDialog.show();
	        }
        }
    }
    
    /**
     * Copies the first entry's url, title, image url and content into a share message, then adds
     * the owner's name and id to the request bundle under app_name and vip_id. Type 100201 goes to
     * the wall; every other type goes to compose, with the last argument true only for 100202.
     * Does nothing when the data or its first entry is null.
     */
    private void onClickShare(int shareType) {
    	if (mExtData != null) {
    		SubscribeExtensionData.SubscribeMessageEntry entry = mExtData.getFirstSubscribeMessageEntry();
    		if (entry != null) {
    			MLShareMessage shareMsg = new MLShareMessage();
                shareMsg.url = entry.url;
                shareMsg.title = entry.title;
                if (entry.imageAtt != null) {
                	shareMsg.imgUrl = entry.imageAtt.url;
                }
                shareMsg.text = entry.content;
                MLShareReq mReq = new MLShareReq(shareMsg, shareType);
                Bundle bundle = mReq.toBundle();
                bundle.putString("app_name", mExtData.getOwnerName());
                bundle.putString("vip_id", mExtData.getOwner());
                if (shareType == 100201) {
                	 ShareIntentProcessor.shareToWallInside(bundle, this);
                } else {
                	ShareIntentProcessor.shareToComposeInside(bundle, this, shareType == 100202);
                }
    		}
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing when either argument is null; the data travels as a serializable extra, so
     * everything it holds must be serializable.
     */
    public static void viewRichTxt(SubscribeExtensionData mExtData, Context context) {
    	if (mExtData != null && context != null) {
	    	Intent viewWholeTxt = new Intent();
	    	viewWholeTxt.setClass(context, ViewRichTxtActivity.class);
	    	viewWholeTxt.putExtra(ViewRichTxtActivity.EXTRA_KEY_SUBSCRIBE_DATA, mExtData);
	    	context.startActivity(viewWholeTxt);
    	}
    }

}
