/*
 * Lets the user edit and post a text-and-image share to Weibo. It either hands the share to the
 * installed Weibo client through SinaShareHelper or, without the client, posts it through
 * StatusesAPI with an OAuth token. The static share entry point tries the client first and opens
 * this screen only when the client is missing. onCreate reads the text and uri extras, then builds
 * the image worker, the view, the listeners and finally the share API. The title bar's right
 * button copies the edited text into mSharedText before startSinaShareProcess runs. Client results
 * arrive in onResponse and API posts report to mListener; success closes the screen one second
 * later.
 */
package com.xiaomi.channel.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.net.RequestListener;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.share.api.StatusesAPI;
import com.xiaomi.channel.share.model.ErrorInfo;
import com.xiaomi.channel.share.model.Status;
import com.xiaomi.channel.ui.view.XMTitleBar;

import java.io.File;

public class SinaShareActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * Created by initWeiboShareAPI, which onCreate calls after initView, so it is still null while
     * getIntentData and initView run; the savedInstanceState branch checks it before use.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    private ImageWorker mImageWorker;
    private StatusesAPI mStatusesAPI;
    private WeiboAuth mWeiboAuth;
    /**
     * Either read back from AccessTokenKeeper or filled in by AuthListener; sendSharedMessage
     * builds StatusesAPI from whatever token this holds at the moment it is called.
     */
    private Oauth2AccessToken mAccessToken;

    private XMTitleBar mTitleBar;
    private EditText mEditText;
    private ImageView mImageView;
    private String mSharedText;
    private String mSharedImageUri;
    private SinaShareHelper mSinaShareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so initView can use the extras; finish() inside it only marks
        // the activity to close, and the rest of onCreate still runs.
        getIntentData();
        // init image worker
        mImageWorker = new ImageWorker(GlobalData.app());
        // Uses the same cache name as SinaShareHelper.getImageObj, and getBitmap below reads
        // through this worker's cache.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        // set the image to a faded-in manner instead of a hard set
        mImageWorker.setLoadingBitmapCrossFade(true);

        initView();
        initListener();
        initWeiboShareAPI();
        // Only on re-creation is the launching intent passed to the Weibo API, so onResponse can
        // receive a result that intent carries; a fresh launch skips this.
        if (savedInstanceState != null) {
            if(mWeiboShareAPI != null) {
                mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            }
        }
    }

    private void initWeiboShareAPI() {
        // The null check means repeated calls keep a single helper and a single IWeiboShareAPI
        // instance.
        if(mSinaShareHelper == null) {
            mSinaShareHelper = new SinaShareHelper(this);
            mWeiboShareAPI = mSinaShareHelper.getIWeiboShareAPI();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSharedText = intent.getStringExtra("text");
        mSharedImageUri = intent.getStringExtra("uri");

        // At least one of text or image must be present; for example, a null text together with an
        // empty uri counts as nothing to share.
        if(TextUtils.isEmpty(mSharedText) && TextUtils.isEmpty(mSharedImageUri)) {
            //no need show UI
            finish();
        }
    }

    private void initView() {
        setContentView(R.layout.sina_share_activity);
        mTitleBar = (XMTitleBar)findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.sina_share_title);
        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setRightText(R.string.sina_share_title);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextVisibility(View.VISIBLE);

        mEditText= (EditText)findViewById(R.id.edit);
        mImageView = (ImageView)findViewById(R.id.image);

        if(!TextUtils.isEmpty(mSharedText)) {
            mEditText.setText(mSharedText);
        }
        if(!TextUtils.isEmpty(mSharedImageUri)) {
            final String FILE_IMAGE_PREFIX = "file://";
            if(mSharedImageUri.startsWith(FILE_IMAGE_PREFIX)) {
                String imagePath = mSharedImageUri.substring(FILE_IMAGE_PREFIX.length());
                File file = new File(imagePath);
                if(file.isFile() && file.exists()) {
                    FileImage fileImage = new FileImage(imagePath);
                    mImageWorker.loadImage(fileImage, mImageView);
                }
            } else if(mSharedImageUri.startsWith("http://")) {
                HttpImage httpImage = new HttpImage(mSharedImageUri);
                mImageWorker.loadImage(httpImage, mImageView);
            }
        }
    }

    private void initListener() {
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.hideSoftInput(SinaShareActivity.this);
                finish();
            }
        });

        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post uses whatever is in the edit box, not the original extra.
                mSharedText = mEditText.getText().toString();
                startSinaShareProcess();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button's enabled state in step with the box contents after every
                // edit.
                refreshTitleBar();

            }
        });
    }

    /**
     * Static entry point for callers. With the Weibo client installed, it registers the app and
     * sends directly, and no UI from this class appears. Otherwise it starts this activity with
     * the text and uri extras that getIntentData reads.
     */
    public static void share(String textContent, String uri,Context context) {
        SinaShareHelper sinaShareHelper = new SinaShareHelper(context);
        IWeiboShareAPI sinaShareAPI = sinaShareHelper.getIWeiboShareAPI();
        boolean isInstalledWeibo = sinaShareAPI.isWeiboAppInstalled();
        if (isInstalledWeibo) {
            sinaShareAPI.registerApp();
            sinaShareHelper.sendSharedMessage(textContent,uri);
        } else {
            Intent intent = new Intent(context, SinaShareActivity.class);
            intent.putExtra("text",textContent);
            intent.putExtra("uri",uri);
            context.startActivity(intent);
        }
    }

    /**
     * Three paths: the installed client receives the message through SinaShareHelper; otherwise a
     * stored, still-valid token posts at once; otherwise WeiboAuth starts authorization, and
     * AuthListener posts once a valid token arrives. A WeiboShareException is only printed, so the
     * user sees no message for it.
     */
    private void startSinaShareProcess() {
        try {
            boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
            if (isInstalledWeibo) {
                mWeiboShareAPI.registerApp();
                mSinaShareHelper.sendSharedMessage(mSharedText,mSharedImageUri);
            } else {
                mAccessToken = AccessTokenKeeper.readAccessToken(this);
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    sendSharedMessage();
                } else {
                    mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
                            "https://account.example/pass/sns/login/load", "all");
                    mWeiboAuth.anthorize(new AuthListener());
                }
            }
        } catch (WeiboShareException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for StatusesAPI posts. A response starting with a JSON object whose first key is
     * created_at counts as success. Any other non-empty response is shown raw in a toast, and an
     * empty or null one is ignored.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
                if (response.startsWith("{\"created_at\"")) {
                    // 微博发布成功 Toast提示
                    Status.parse(response);
                    Toast.makeText(SinaShareActivity.this, getString(R.string.share_sina_success), Toast.LENGTH_LONG).show();
                    // Closes the screen one second after the success toast, posted through the
                    // application-wide handler.
                    CommonApplication.getGlobalHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SinaShareActivity.this.finish();
                        }
                    }, 1000);
                } else {
                    Toast.makeText(SinaShareActivity.this, response, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is parsed into an ErrorInfo, and its toString is what the user
            // sees.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Toast.makeText(SinaShareActivity.this, info.toString(), Toast.LENGTH_LONG).show();
        }
    };

    private void sendSharedMessage() {
        mStatusesAPI = new StatusesAPI(mAccessToken);
        if (mSharedImageUri != null && mSharedImageUri.startsWith("http://")) {
            //url
            mStatusesAPI.uploadUrlText(mSharedText, mSharedImageUri, null, null, null, mListener);
        } else {
            //upload local file
            Bitmap bitmap =  getBitmap(mSharedImageUri);
            mStatusesAPI.upload(mSharedText,bitmap,null,null,mListener);
        }
    }

    /**
     * Resolves the uri by the same rules initView uses, then loads the bitmap through
     * BaseImage.getBitmap with the worker's cache. It returns null for an empty uri, an unknown
     * scheme or a missing file.
     */
    private Bitmap getBitmap(String imgUri) {
        ImageCache imageCache = mImageWorker.getImageCache();
        BaseImage baseImage = null;
        if(!TextUtils.isEmpty(imgUri)) {
            final String FILE_IMAGE_PREFIX = "file://";
            if(imgUri.startsWith(FILE_IMAGE_PREFIX)) {
                String imagePath = imgUri.substring(FILE_IMAGE_PREFIX.length());
                File file = new File(imagePath);
                if(file.isFile() && file.exists()) {
                    baseImage = new FileImage(imagePath);
                }
            } else if(imgUri.startsWith("http://")) {
                baseImage = new HttpImage(imgUri);
            }
        }

        Bitmap bitmap = null;
        if(baseImage != null) {
            bitmap = baseImage.getBitmap(imageCache);
        }
        return bitmap;
    }

    /**
     * 微博认证授权回调类。
     */
    class AuthListener implements WeiboAuthListener {
        /**
         * A valid token is saved, which lets a later startSinaShareProcess skip authorization, and
         * the pending share is posted at once. An invalid token with a code in the bundle shows
         * that code appended to the failure message.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(SinaShareActivity.this, mAccessToken);
                Toast.makeText(SinaShareActivity.this,
                        R.string.weibosdk_toast_auth_success, Toast.LENGTH_SHORT).show();
                sendSharedMessage();
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(SinaShareActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(SinaShareActivity.this,
                    R.string.weibosdk_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(SinaShareActivity.this,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void refreshTitleBar() {
        // trim() means text made only of spaces or newlines disables sending; for example, "  \n"
        // disables the button and " a " enables it.
        if(TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            mTitleBar.setRightTextEnabled(false);
        } else {
            mTitleBar.setRightTextEnabled(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，在此接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 接收微博客户端返回的分享结果。
     *
     * @param baseResp 微博返回数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 map to success, cancel and failure toasts, and any other code shows a
        // plain default toast. Only success closes the screen, one second later; cancel and
        // failure leave it open so the user can try again.
        switch (baseResp.errCode) {
            case 0: // success
                Toast.makeText(this, R.string.weibosdk_toast_share_success, Toast.LENGTH_LONG).show();
                CommonApplication.getGlobalHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SinaShareActivity.this.finish();
                    }
                }, 1000);
                break;
            case 1: // canceled
                Toast.makeText(this, R.string.weibosdk_toast_share_canceled, Toast.LENGTH_LONG).show();
                break;
            case 2: // failed
                Toast.makeText(this,
                        getString(R.string.weibosdk_toast_share_failed) + "Error Message: " + baseResp.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, "default", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
