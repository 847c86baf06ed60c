/*
 * Lays out one to three pictures, or up to nine in comment style, as sized cells inside this
 * LinearLayout, and on Wi-Fi plays their animations one at a time. setPicAttData clears the view
 * and picks a layout from the picture count. It inflates one cell per picture and calls
 * bindViewData for each in index order, which adds the cell's image view and a not-yet-loaded flag
 * to two parallel lists and starts the load. Load callbacks set the flags and start the picture
 * that holds the turn. onNext, also driven by onAnimationCompleted, hands the turn on, and tapping
 * a picture opens the large picture viewer at that index.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.image.fresco.ImageProcessor;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils3;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.largePicView.provider.MultiPicAttachmentProvider;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements are handled only when their exact class is String or Attachment; elements of any other
 * class get no image request, so nothing loads and no click handler is set. The listener interface
 * lets each image report when its animation ends.
 */
public class NoteFlexibleView<T> extends LinearLayout implements BaseImageWithGifView.AnimationCompletedListener {
    private static final String TAG = "NoteFlexibleView";

    /**
     * Width-to-height ratio at or below which a normal-style picture is labelled long, e.g.
     * 300x1000 gives 0.3.
     */
    private static final float NOTE_LONG_IMAGE_RATIO = 0.33f;
    private static final String TYPE_GIF = ".gif";
    private static final int MAX_SINGLE_ROW_COMMENT_IMAGE_NUM = 3;
    private static final int MAX_COMMENT_IMAGE_CNT = 9;
    private static final int MAX_IMAGE_CNT = 3;
    /**
     * Side in pixels of the square cell used for a single picture in comment style.
     */
    private static final int COMMENT_ONE_IMAGE_WIDTH = 540;


    /**
     * Must be set before setPicAttData, since it picks the layout and the count limit there; the
     * click handler also reads it at tap time to choose the viewer.
     */
    boolean isCommentStyle = false;//动态评论样式
    /**
     * Size type passed to UrlAppendUtils for String pictures; Attachment URLs always use 6.
     */
    private int mPicSizeType = 6;
    //用于图片自动轮播时使用
    List<BaseImageWithGifView> images = new ArrayList<>();
    /**
     * Parallel to images: entry i turns true once picture i has loaded or failed; both lists are
     * cleared together and filled in cell index order.
     */
    List<Boolean> isDownloads = new ArrayList<>();
    /**
     * Index of the picture whose turn it is to animate; onNext can push it up to images.size()
     * once every later picture is passed.
     */
    int mCurPlayImageIndex = 0;
    /**
     * Computed once at class load from the shorter screen side, so cell sizes do not follow
     * rotation.
     */
    private static final int SCREEN_WIDTH = ScreenUtils2.getScreenShortSide();
    private static final int COMMENT_TWO_IMAGE_MARGIN_LEFT = ScreenUtils2.dpToPx(55.67f);  //动态评论样式
    private static final int COMMENT_IMAGE_MARGIN_RIGHT = ScreenUtils2.dpToPx(13.33f);  //动态评论样式 边距右
    private static final int COMMENT_TWO_IMAGE_MARGIN = ScreenUtils2.dpToPx(6.67f);  //动态评论样式 图片间距
    private static final int ONE_IMAGE_WIDTH = SCREEN_WIDTH;
    private static final int ONE_IMAGE_HEIGHT = ONE_IMAGE_WIDTH * 9 / 16;
    /**
     * Right column width of the normal three-picture layout, chosen so the big left cell and the
     * two stacked right cells share one aspect ratio: solving (W-m-t)/H = t/((H-m)/2) gives
     * t=(W-m)(H-m)/(3H-m). E.g. W=1080, m=20, H=607 gives t=622220/1801=345, so a 715x607 left
     * cell and 345x293 right cells, both about 1.18.
     */
    private static final int THIRD_IMAGE_WIDTH = ((ONE_IMAGE_WIDTH - COMMENT_TWO_IMAGE_MARGIN) * (ONE_IMAGE_HEIGHT - COMMENT_TWO_IMAGE_MARGIN) / (ONE_IMAGE_HEIGHT * 3 - COMMENT_TWO_IMAGE_MARGIN));

    /**
     * Wi-Fi state sampled on each setPicAttData; load callbacks start animations only when it was
     * true.
     */
    boolean mIsWifi;
    private ReleasePicLoader releasePicLoader;

    public NoteFlexibleView(Context context) {
        super(context);
    }

    public NoteFlexibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteFlexibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCommentStyle(boolean isCommentStyle) {
        this.isCommentStyle = isCommentStyle;
    }

    /**
     * Rebuilds the cells for picAttDatas and writes the resulting height into this view's own
     * layout params. An empty list leaves existing children, lists and height untouched.
     */
    public void setPicAttData(final List<T> picAttDatas, int sizeType) {
        mPicSizeType = sizeType;
        mIsWifi = NetworkUtils3.isWifi(GlobalData.getApplication());
        if (picAttDatas.size() > 0) {
            removeAllViews();
            images.clear();
            isDownloads.clear();
            mCurPlayImageIndex = 0;
            int visibleNum = 0;
            if (isCommentStyle) {
                // Extra pictures are not shown; in normal style their total still appears in the
                // first cell's tip.
                visibleNum = picAttDatas.size() > MAX_COMMENT_IMAGE_CNT ? MAX_COMMENT_IMAGE_CNT : picAttDatas.size();
            } else {
                visibleNum = picAttDatas.size() > MAX_IMAGE_CNT ? MAX_IMAGE_CNT : picAttDatas.size();
            }
            int height = 0;
            switch (visibleNum) {
                case 1:
                default: {
                    setOrientation(LinearLayout.HORIZONTAL);
                    int width;
                    if (isCommentStyle) {
                        // Comment style uses a 540-pixel square; otherwise a full-width 16:9 cell,
                        // e.g. 1080x607.
                        width = height = COMMENT_ONE_IMAGE_WIDTH;
                    } else {
                        height = ONE_IMAGE_HEIGHT;
                        width = ONE_IMAGE_WIDTH;
                    }
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_note_pic, this, false);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    addView(relativeLayout,
                            layoutParams);
                    bindViewData(relativeLayout, picAttDatas, 0);
                    break;
                }
                case 2: {
                    int width;
                    setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout relativeLayout1;
                    RelativeLayout relativeLayout2;
                    if (isCommentStyle) {
                        // In comment style the height is half the width between the side margins
                        // less one gap, while the widths below still split the full screen width.
                        height = (SCREEN_WIDTH - COMMENT_TWO_IMAGE_MARGIN_LEFT - COMMENT_IMAGE_MARGIN_RIGHT - COMMENT_TWO_IMAGE_MARGIN) >> 1;
                    } else {
                        height = ONE_IMAGE_HEIGHT;
                    }
                    relativeLayout1 = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_note_pic, this, false);
                    relativeLayout2 = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_note_pic, this, false);
                    // The two widths add up to the full width, e.g. 530 and 550 for W=1080 and
                    // m=20; the second cell's left padding of m forms the gap, leaving both images
                    // 530 wide.
                    width = (ONE_IMAGE_WIDTH - COMMENT_TWO_IMAGE_MARGIN) / 2;
                    relativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    addView(relativeLayout1);
                    bindViewData(relativeLayout1, picAttDatas, 0);
                    width = (ONE_IMAGE_WIDTH + COMMENT_TWO_IMAGE_MARGIN) / 2;
                    relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    relativeLayout2.setPadding(COMMENT_TWO_IMAGE_MARGIN, 0, 0, 0);
                    addView(relativeLayout2);
                    bindViewData(relativeLayout2, picAttDatas, 1);
                    break;
                }
                case 3: {
                    RelativeLayout relativeLayout1;
                    RelativeLayout relativeLayout2;
                    RelativeLayout relativeLayout3;
                    setOrientation(LinearLayout.HORIZONTAL);
                    int width;
                    relativeLayout1 = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_note_pic, this, false);
                    relativeLayout2 = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_note_pic, this, false);
                    relativeLayout3 = (RelativeLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_note_pic, this, false);
                    if (isCommentStyle) {
                        // Three square cells fill the space between the side margins less two
                        // gaps; cells two and three are m wider and padded left by m, so the
                        // padding makes the gaps.
                        height = (SCREEN_WIDTH - COMMENT_TWO_IMAGE_MARGIN_LEFT - COMMENT_IMAGE_MARGIN_RIGHT - (COMMENT_TWO_IMAGE_MARGIN << 1)) / 3;
                        relativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
                        addView(relativeLayout1);
                        bindViewData(relativeLayout1, picAttDatas, 0);

                        relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(height + COMMENT_TWO_IMAGE_MARGIN, height));
                        relativeLayout2.setPadding(COMMENT_TWO_IMAGE_MARGIN, 0, 0, 0);
                        addView(relativeLayout2);
                        bindViewData(relativeLayout2, picAttDatas, 1);

                        relativeLayout3.setLayoutParams(new RelativeLayout.LayoutParams(height + COMMENT_TWO_IMAGE_MARGIN, height));
                        relativeLayout3.setPadding(COMMENT_TWO_IMAGE_MARGIN, 0, 0, 0);
                        addView(relativeLayout3);
                        bindViewData(relativeLayout3, picAttDatas, 2);
                    } else {
                        height = ONE_IMAGE_HEIGHT;
                        // Left cell takes what is left after the gap and the right column; see
                        // THIRD_IMAGE_WIDTH.
                        width = ONE_IMAGE_WIDTH - COMMENT_TWO_IMAGE_MARGIN - THIRD_IMAGE_WIDTH;
                        relativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                        addView(relativeLayout1);
                        bindViewData(relativeLayout1, picAttDatas, 0);

                        // Vertical column holding pictures two and three, each half the height
                        // less the gap.
                        LinearLayout ll = new LinearLayout(getContext());
                        ll.setOrientation(LinearLayout.VERTICAL);
                        LayoutParams layoutParams = new LayoutParams(THIRD_IMAGE_WIDTH, height);
                        layoutParams.leftMargin = COMMENT_TWO_IMAGE_MARGIN;
                        ll.setLayoutParams(layoutParams);
                        addView(ll);
                        relativeLayout2.setLayoutParams(new LinearLayout.LayoutParams(THIRD_IMAGE_WIDTH, (height - COMMENT_TWO_IMAGE_MARGIN) >> 1));
                        ll.addView(relativeLayout2);
                        bindViewData(relativeLayout2, picAttDatas, 1);

                        layoutParams = new LinearLayout.LayoutParams(THIRD_IMAGE_WIDTH, (height - COMMENT_TWO_IMAGE_MARGIN) >> 1);
                        relativeLayout3.setLayoutParams(layoutParams);
                        // Set on the params object the cell already holds, before addView, so the
                        // third cell sits m below the second.
                        layoutParams.topMargin = COMMENT_TWO_IMAGE_MARGIN;
                        ll.addView(relativeLayout3);
                        bindViewData(relativeLayout3, picAttDatas, 2);
                    }
                    break;
                }
                case MAX_COMMENT_IMAGE_CNT:
                case 8:
                case 7:
                case 6:
                case 5:
                case 4: {
                    // Rows stack vertically, and each row is a horizontal LinearLayout of up to
                    // three cells.
                    setOrientation(LinearLayout.VERTICAL);
                    if (!isCommentStyle) {
                        break;
                    }
                    // Same square cell size as the three-picture comment layout.
                    int width = (SCREEN_WIDTH - COMMENT_TWO_IMAGE_MARGIN_LEFT - COMMENT_IMAGE_MARGIN_RIGHT - (COMMENT_TWO_IMAGE_MARGIN << 1)) / 3;
                    List<RelativeLayout> relativeLayouts = new ArrayList<>();
                    List<RelativeLayout.LayoutParams> relativeLayoutParams = new ArrayList<>();
                    for (int i = 0; i < visibleNum; i++) {
                        RelativeLayout temp_item = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_note_pic, this, false);
                        relativeLayouts.add(temp_item);
                        RelativeLayout.LayoutParams lp = null;
                        // Cells not at the start of a row (i % 3 != 0) get extra width and a left
                        // padding of m for the column gap; row starts have their padding reset to
                        // zero.
                        if (i % 3 != 0) {
                            lp = new RelativeLayout.LayoutParams(width + COMMENT_TWO_IMAGE_MARGIN, width);
                            temp_item.setPadding(COMMENT_TWO_IMAGE_MARGIN, 0, 0, 0);
                        } else {
                            lp = new RelativeLayout.LayoutParams(width, width);
                            temp_item.setPadding(0, 0, 0, 0);
                        }
                        temp_item.setLayoutParams(lp);
                        relativeLayoutParams.add(lp);
                    }
                    LinearLayout temp1 = null, temp2 = null, temp3 = null;
                    for (int i = 0; i < visibleNum; i++) {
                        // Indices 0-2 go to the first row, 3-5 to the second and 6-8 to the third,
                        // and rows after the first get a top margin of m. A row is created only
                        // when a picture falls in it, so five pictures give a row of three and a
                        // row of two.
                        if (i < MAX_COMMENT_IMAGE_CNT / 3) {
                            if (temp1 == null) {
                                temp1 = new LinearLayout(getContext());
                            }
                            temp1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            temp1.addView(relativeLayouts.get(i), relativeLayoutParams.get(i));
                            bindViewData(relativeLayouts.get(i), picAttDatas, i);
                        } else if (i < MAX_COMMENT_IMAGE_CNT / 3 * 2) {
                            if (temp2 == null) {
                                temp2 = new LinearLayout(getContext());
                            }
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, COMMENT_TWO_IMAGE_MARGIN, 0, 0);
                            temp2.setLayoutParams(layoutParams);
                            temp2.addView(relativeLayouts.get(i), relativeLayoutParams.get(i));
                            bindViewData(relativeLayouts.get(i), picAttDatas, i);
                        } else if (i < MAX_COMMENT_IMAGE_CNT) {
                            if (temp3 == null) {
                                temp3 = new LinearLayout(getContext());
                            }
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, COMMENT_TWO_IMAGE_MARGIN, 0, 0);
                            temp3.setLayoutParams(layoutParams);
                            temp3.addView(relativeLayouts.get(i), relativeLayoutParams.get(i));
                            bindViewData(relativeLayouts.get(i), picAttDatas, i);
                        }
                    }
                    // Rows are attached only after all their cells are bound; the null checks skip
                    // rows that got no picture.
                    if (temp1 != null) {
                        addView(temp1);
                    }
                    if (temp2 != null) {
                        addView(temp2);
                    }
                    if (temp3 != null) {
                        addView(temp3);
                    }
                    // Rows times cell size plus one gap between each pair of rows; e.g. five
                    // pictures give 2 rows, 2*width + margin.
                    height = width * ((visibleNum - 1) / 3 + 1) + COMMENT_TWO_IMAGE_MARGIN * ((visibleNum - 1) / 3);
                    break;
                }
            }
            // Requires this view to already have non-null RelativeLayout.LayoutParams, or the cast
            // throws; only the height is changed.
            RelativeLayout.LayoutParams lpMain = (RelativeLayout.LayoutParams) getLayoutParams();
            MyLog.infoWithTag(TAG, "finalHeight : " + height);
            lpMain.height = height;
        }
    }

    private void bindViewData(RelativeLayout relativeLayout, final List<T> picAttDatas, final int index) {
        // Each call appends to images and isDownloads, and setPicAttData calls it in index order,
        // so a list position equals its index; the load callbacks rely on this.
        final BaseImageWithGifView image = (BaseImageWithGifView) relativeLayout.findViewById(R.id.image);
        images.add(image);
        isDownloads.add(false);
        final TextView typeView = (TextView) relativeLayout.findViewById(R.id.pic_type);
        final TextView tipView = (TextView) relativeLayout.findViewById(R.id.pic_tip);
        ImageRequest attachmentUri = null;
        float imageHeightRatio = 1.0f;
        boolean isLongImage = false;
        // String elements load as remote URLs resized by mPicSizeType; Attachment elements prefer
        // their local path, then their URL. Elements must be non-null, since getClass is called on
        // them.
        if (picAttDatas.get(index).getClass().equals(String.class)) {
            String url = (String) picAttDatas.get(index);
            if (!TextUtils.isEmpty(url)) {
                url = UrlAppendUtils.getUrlBySizeType(url, mPicSizeType);
                attachmentUri = new UriImageRequest(url);
            }
        } else if (picAttDatas.get(index).getClass().equals(Attachment.class)) {
            Attachment attachment = (Attachment) picAttDatas.get(index);
            // Without a pic_type view in the cell the attachment gets no request, so nothing
            // loads.
            if(attachment != null && typeView != null) {
                if (!TextUtils.isEmpty(attachment.getLocalPath())) {
                    attachmentUri = new FileUri(attachment.getLocalPath());
                    // The type label shows only for paths or URLs ending in ".gif"; the long-image
                    // check below can replace it.
                    if (attachment.getLocalPath().endsWith(TYPE_GIF)) {
                        typeView.setText(GlobalData.getApplication().getResources().getString(R.string.note_pic_type_gif));
                        typeView.setVisibility(VISIBLE);
                    } else {
                        typeView.setVisibility(GONE);
                    }
                } else if (!TextUtils.isEmpty(attachment.getUrl())) {
                    String url = UrlAppendUtils.getUrlBySizeType(attachment.getUrl(), 6);

                    attachmentUri = new UriImageRequest(url);
                    if (url.endsWith(TYPE_GIF)) {
                        typeView.setText(GlobalData.getApplication().getResources().getString(R.string.note_pic_type_gif));
                        typeView.setVisibility(VISIBLE);
                    } else {
                        typeView.setVisibility(GONE);
                    }
                }

                // Normal style only: a picture at least about three times taller than wide is
                // labelled long, replacing any GIF label, and imageHeightRatio scales it to the
                // cell width, e.g. a 300-wide attachment in a 1080-wide cell gives 3.6. A zero
                // height skips the check.
                if (!isCommentStyle && attachment.height != 0 && attachment.width * 1.0f / attachment.height <= NOTE_LONG_IMAGE_RATIO) {
                    typeView.setText(GlobalData.getApplication().getResources().getString(R.string.note_pic_type_long));
                    typeView.setVisibility(VISIBLE);
                    isLongImage = true;
                    imageHeightRatio = relativeLayout.getLayoutParams().width * 1.0f / attachment.width;
                }
            }
        }

        // In normal style with more than three pictures, the first cell shows the count, e.g.
        // "1/5".
        if (!isCommentStyle && picAttDatas.size() > MAX_IMAGE_CNT && index == 0) { // 第一张图
            tipView.setVisibility(VISIBLE);
            tipView.setText("1" + "/" + String.valueOf(picAttDatas.size()));
        } else {
            tipView.setVisibility(GONE);
        }

        // With no request (empty URL or path, or an unhandled element type) nothing loads and the
        // cell gets no click handler.
        if (attachmentUri != null) {
            attachmentUri.setLocalOnly(false);
            // Decoded as a half-screen square, e.g. 540x540 on a 1080-wide screen.
            attachmentUri.setWidth(SCREEN_WIDTH >> 1);
            attachmentUri.setHeight(SCREEN_WIDTH >> 1);
            attachmentUri.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
            attachmentUri.setSampleSize(ClickUtils.getResources().getColor(R.color.black_tran_10));
            attachmentUri.setAspectRatio(1.0f);
            attachmentUri.setCallback(new ImageProcessor() {
                @Override
                public void process(Object obj) {
                }

                @Override
                public void processWithFailure() {
                    // A failed image must not stall playback, so it counts as done and the turn moves on.
                    if (index >= images.size() || images.get(index) != image) return;
                    isDownloads.set(index, true);
                    // Only the picture holding the turn passes it on, after the guard above drops
                    // callbacks from an earlier setPicAttData whose lists were rebuilt.
                    if (mIsWifi && mCurPlayImageIndex == index) {
                        onNext();
                    }
                }

                @Override
                public void processWithInfo(ImageInfo imageInfo, Animatable anim) {
                    // Same stale-callback guard as on failure.
                    if (index < images.size() && images.get(index) == image) {
                        // A repeated success for the same picture is ignored, so it cannot restart
                        // playback.
                        if (isDownloads.get(index)) {
                            return;
                        } else {
                            isDownloads.set(index, true);
                        }

                        // Only the turn holder starts, and only on Wi-Fi. A false result from
                        // startAnimation moves the turn straight on; a true one leaves
                        // onAnimationCompleted to call onNext later. Pictures that load early
                        // wait, flagged in isDownloads, until onNext reaches them.
                        if (mIsWifi && mCurPlayImageIndex == index && !image.startAnimation(NoteFlexibleView.this)) {
                            onNext();
                        }
                    }
                }
            });
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.loadImageWithOptions(attachmentUri, index, isLongImage, imageHeightRatio);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comment-style taps treat the list as Strings and other taps as Attachments.
                    if (isCommentStyle) {
                        loadStringBigPicture(picAttDatas, index, v);
                    } else {
                        loadBigPicture(picAttDatas, index, v);
                    }
                }
            });
        }
    }


    /**
     * Copies the list into an ArrayList of strings and opens the viewer at curIndex. The unchecked
     * cast means a non-String element throws ClassCastException in the loop, and v's context must
     * be a BaseActivity.
     */
    final void loadStringBigPicture(List<T> picAttDatas, int curIndex, View v) {
        ArrayList<String> picList = new ArrayList<String>();
        for (String pic : (List<String>) picAttDatas) {
            picList.add(pic);
        }
        // 多图大图显示
        MultiPicAttachmentProvider multiPicAttachment = new MultiPicAttachmentProvider(picList, curIndex);

        LargePicViewActivity.start(
                (BaseActivity) v.getContext(),
                v,
                multiPicAttachment.getFirstAttachment(),
                multiPicAttachment,
                true, true, true);
    }

    /**
     * Attachment counterpart of loadStringBigPicture; one ReleasePicLoader is created on first tap
     * and reused, with its data replaced on each tap.
     */
    final void loadBigPicture(List<T> picAttDatas, int curIndex, View v) {
        ArrayList<Attachment> attachmentList = new ArrayList<Attachment>();
        for (Attachment att : (List<Attachment>) picAttDatas) {
            attachmentList.add(att);
        }

        // 多图大图显示
        if (releasePicLoader == null) {
            releasePicLoader = new ReleasePicLoader();
        }
        releasePicLoader.setAttachmentData(attachmentList, curIndex);

        LargePicViewActivity.start(
                (BaseActivity) v.getContext(),
                v,
                releasePicLoader.getFirstAttachment(),
                releasePicLoader,
                true, true, true);
    }

    /**
     * Passes the turn forward and returns at once when the current picture is the last. Otherwise
     * it steps to the next index and keeps stepping past loaded pictures that start no animation.
     * It stops at the first picture that starts, which resumes the chain through
     * onAnimationCompleted, or at one not yet loaded, whose load callback starts it because it
     * holds the turn. E.g. with three pictures, after 0 ends, a loaded static 1 is skipped and an
     * unloaded 2 keeps the turn.
     */
    final void onNext(){
        int count = images.size();
        // Also covers an empty list, where count - 1 is -1.
        if(mCurPlayImageIndex >= count - 1){
            return;
        }
        mCurPlayImageIndex++;
        boolean isPlaying = false;
        while(mCurPlayImageIndex < count && isDownloads.get(mCurPlayImageIndex) && !isPlaying){
            isPlaying = images.get(mCurPlayImageIndex).startAnimation(this);
            if(!isPlaying){
                mCurPlayImageIndex++;
            }
        }
    }

    /**
     * Called by an image when its animation ends, handing the turn on.
     */
    @Override
    public void onAnimationCompleted() {
        onNext();
    }


}
