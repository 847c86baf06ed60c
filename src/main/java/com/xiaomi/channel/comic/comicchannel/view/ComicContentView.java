/*
 * Shows a comic card made of one image, a title and a hint line, inflated from a layout resource
 * in the constructor. Every constructor chains to the three-argument one, so the child views are
 * found before any setter can run. setContent loads the image through Fresco and fills in the
 * texts, and isSmallCard can shorten the image.
 */
package com.xiaomi.channel.comic.comicchannel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.fragment.SharePostFragment;

public class ComicContentView extends RelativeLayout {
    private BaseImageView mImage;
    private TextView mTitle;
    private TextView mDesc;
    public ComicContentView(Context context) {
        this(context, null);
    }

    public ComicContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.channel_single_long_card_item, this);
        initView();
    }

    private void initView(){
        mImage = (BaseImageView) findViewById(R.id.image);
        mTitle = (TextView) findViewById(R.id.title_tv);
        mDesc = (TextView) findViewById(R.id.hint_tv);
    }

    public void setContent(String url, String title, String desc){
        bindImage(url);
        // A null or empty title or desc leaves the earlier text in place, so a reused view keeps
        // whatever it showed before.
        if (title != null && !TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
        if (desc != null && !TextUtils.isEmpty(desc)){
            mDesc.setText(desc);
        }
    }

    private void bindImage(String url){
        ImageRequest request;
        // The "http" prefix also matches https URLs. Every other value, null included, is treated
        // as a local file path.
        if (url != null && url.startsWith("http")) {
            request = new UriImageRequest(url);
        } else {
            request = new FileUri(url);
        }
        request.setLocalOnly(false);
        // Uses the image view's current size, which is 0 by 0 if this runs before the view has
        // been laid out.
        request.setWidth(mImage.getWidth());
        request.setHeight(mImage.getHeight());
        request.setCornerRadii(SharePostFragment.PIC_CORNER);
        request.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        request.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        request.setSampleSize(ClickUtils.getResources().getColor(R.color.black_tran_10));
        request.setActualScaleType(ScalingUtils.ScaleType.FIT_XY);
        request.setAspectRatio(1f);
        FrescoImageLoader.display(mImage, request);
    }

    /**
     * Only true changes anything: it sets the image height to 143 dp. Passing false does not
     * restore an earlier height.
     */
    public void isSmallCard(boolean isSmallCard){
        if (isSmallCard){
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.height = ScreenUtils2.dpToPx(143f);
            mImage.setLayoutParams(params);
        }
    }
}
