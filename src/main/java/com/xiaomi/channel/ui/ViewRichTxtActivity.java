/*
 * Shows the first entry of a subscription message in full: image, title and linkified content. The
 * title bar shows the entry's source, or else the owner's name. Callers start it through
 * viewRichTxt, which passes the SubscribeExtensionData as a serializable extra; onCreate finishes
 * at once if that extra is missing. Tapping the image opens ImageViewAndDownloadActivity with that
 * attachment. The title bar's right button opens a three-item dialog, and the chosen item becomes
 * a share request to a friend, a union or the wall, carrying the entry's URL, title, image link
 * and text.
 */
package com.xiaomi.channel.ui;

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

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.control.ShareIntentProcessor;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;

public class ViewRichTxtActivity extends BaseActivity {
    /**
     * These values are the dialog item positions, so they must stay in the same order as the
     * string array built in onClickTitleRight.
     */
    static final int SHARE_TO_FRIEND = 0;
    static final int SHARE_TO_UNION = 1;
    static final int SHARE_TO_WALL = 2;

    /**
     * Key written by viewRichTxt and read back in onCreate.
     */
    public static final String EXTRA_KEY_SUBSCRIBE_DATA = "extra_subscribe_data";

    private XMTitleBar2 mTitleBar;
    private ImageView mIv;
    private TextView mTitleTv;
    private TextView mContentTv;
    private SubscribeExtensionData mExtData;
    private ImageWorker mImageWorker;

    /**
     * Created on the first tap of the title bar button and reused for later taps.
     */
    private MLAlertDialog mMoreDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExtData = (SubscribeExtensionData) getIntent().getSerializableExtra(EXTRA_KEY_SUBSCRIBE_DATA);
        // Without data the layout is never inflated and every view field stays null, which is why
        // onDestroy checks mImageWorker before using it.
        if (mExtData == null) {
            finish();
        } else {
            setContentView(R.layout.view_whole_rich_txt);
            mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
            mIv = (ImageView) findViewById(R.id.image_iv);
            mTitleTv = (TextView) findViewById(R.id.title_tv);
            mContentTv = (TextView) findViewById(R.id.content_tv);
            MLLinkify.addLinks(mContentTv, 31);
            // The link movement method is what lets the spans added by addLinks respond to taps.
            mContentTv.setMovementMethod(MLLinkMovementMethod.getInstance());
            mImageWorker = new ImageWorker(this);
            mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
            bindView();
        }
    }

    private void bindView() {
        // Only the first entry is shown. With no entries the layout keeps its defaults and the
        // share button is never enabled.
        if (mExtData != null && mExtData.getSubscribeEntryList() != null && mExtData.getSubscribeEntryList().size() > 0) {
            final SubscribeExtensionData.SubscribeMessageEntry subEntry = (SubscribeExtensionData.SubscribeMessageEntry) mExtData
                    .getSubscribeEntryList().get(0);
            if (subEntry.imageAtt != null) {
                HttpImage hi = new HttpImage(subEntry.imageAtt.realLink);
                // The bitmap is requested at screen size; the view is shrunk in the completion
                // listener below.
                hi.width = GlobalData.SCREEN_WIDTH;
                hi.height = GlobalData.SCREEN_HEIGHT;
                hi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                    @Override
                    public void onComplete(ImageView imageView, Bitmap bitmap) {
                        if (bitmap != null) {
                            // Example: a 1080 px screen at density 3 gives 1080 - 180 = 900 px; a
                            // 600x400 bitmap then gets 400 * 900 / 600 = 600 px tall, keeping its
                            // aspect ratio.
                            int imageW = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(60);
                            int imageH = bitmap.getHeight() * imageW / bitmap.getWidth();
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            lp.width = imageW;
                            lp.height = imageH;
                            imageView.setLayoutParams(lp);
                        }
                    }
                });
                // The completion listener is attached before loading starts so the resize still
                // runs once the download finishes.
                mImageWorker.loadImage(hi, mIv);
                mIv.setVisibility(View.VISIBLE);
                mIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            // The source wins over the owner name; if both are empty the title bar keeps whatever
            // the layout gave it.
            if (!TextUtils.isEmpty(subEntry.source)) {
                mTitleBar.setTitle(subEntry.source);
            } else if(!TextUtils.isEmpty(mExtData.getOwnerName())){
                mTitleBar.setTitle(mExtData.getOwnerName());
            }

            // share section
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

    public void onClickTitleRight() {
        if (mMoreDialog == null) {
            // Item order here must match SHARE_TO_FRIEND, SHARE_TO_UNION and SHARE_TO_WALL, which
            // the click handler compares against.
            String[] arrays = new String[]{getString(R.string.share_to_compose), getString(R.string.share_to_union), getString(R.string.share_to_wall)};
            if (arrays != null) {
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
                builder.setItems(arrays, new DialogInterface.OnClickListener() {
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
        // The isShowing check keeps repeated taps from showing the same dialog twice.
        if (mMoreDialog != null && !mMoreDialog.isShowing()) {
            mMoreDialog.show();
        }
    }

    private void onClickShare(int targetType) {
        if (mExtData != null) {
            SubscribeExtensionData.SubscribeMessageEntry see = mExtData.getFirstSubscribeMessageEntry();
            if (see != null) {
                MLShareMessage shareMsg = new MLShareMessage();
                shareMsg.url = see.url;
                shareMsg.title = see.title;
                // imgUrl is left unset when the entry has no image attachment.
                if (see.imageAtt != null) {
                    shareMsg.imgUrl = see.imageAtt.realLink;
                }
                shareMsg.text = see.content;

                MLShareReq req = new MLShareReq(shareMsg, targetType);
                Bundle bundle = req.toBundle();
                // The owner's name and id are added on top of the bundle built from the share
                // request.
                bundle.putString("app_name", mExtData.getOwnerName());
                bundle.putString("vip_id", mExtData.getOwner());

                // 100201: wall, 100202: union, otherwise compose
                if (targetType == 100201) {
                    ShareIntentProcessor.shareToWallInside(bundle, this);
                } else {
                    // The boolean flags the union target, so one compose path serves both the
                    // friend and union choices.
                    ShareIntentProcessor.shareToComposeInside(bundle, this, targetType == 100202);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageWorker != null) {
            // mImageWorker is null when onCreate finished early, so the worker is stopped only if
            // it was created.
            mImageWorker.stop();
        }
    }

    public static void viewRichTxt(SubscribeExtensionData data, Context ctx) {
        // A null data or context makes the call do nothing, without error.
        if (data != null && ctx != null) {
            Intent intent = new Intent();
            intent.setClass(ctx, ViewRichTxtActivity.class);
            intent.putExtra(ViewRichTxtActivity.EXTRA_KEY_SUBSCRIBE_DATA, data);
            ctx.startActivity(intent);
        }
    }
}
