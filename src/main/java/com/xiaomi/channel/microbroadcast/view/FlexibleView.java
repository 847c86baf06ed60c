/*
 * Lays out up to nine attachment images in a RelativeLayout, using a pattern chosen by how many
 * there are. Every size comes from the screen's short side, and the view sets its own height in
 * its LinearLayout parent. setPicAttData rebuilds the children and calls bindViewData for each
 * slot. That records the view and a finished-loading flag in two parallel lists, starts the image
 * load and wires a tap to the large-picture viewer. On Wi-Fi the images play one after another: a
 * load callback starts the current slot, and onAnimationCompleted or a refused start calls onNext,
 * which moves mCurPlayImageIndex forward.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.image.fresco.ImageProcessor;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils3;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 按图片数量排布可变尺寸的图片（最多九张）
 */
public class FlexibleView extends RelativeLayout implements BaseImageWithGifView.AnimationCompletedListener {
    /**
     * Screen short side in pixels, the base for every cell size below; each layout first subtracts
     * a 13.33dp margin twice from it.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();
    /**
     * Width-to-height ratio at or below which an image counts as long: 300x1000 gives 0.3 and
     * qualifies, 400x1000 gives 0.4 and does not.
     */
    private static final float MOMENT_LONG_IMAGE_RATIO = 0.33f;
    private ReleasePicLoader mReleasePicLoader;
    /**
     * Size type handed to UrlAppendUtils when building a remote URL; each setPicAttData call
     * overwrites it.
     */
    private int mPicSizeType = 6;
    /**
     * One entry per slot in the order bindViewData ran, so list index equals attachment index; a
     * slot whose attachment is null is still added here, which keeps the indices aligned.
     */
    List<BaseImageWithGifView> images = new ArrayList<>();
    /**
     * Parallel to images: true once that slot's load has succeeded or failed. onNext only moves
     * through slots marked true.
     */
    List<Boolean> isDownloads = new ArrayList<>();
    /**
     * The slot currently allowed to play; a load callback starts its image only when its index
     * equals this value.
     */
    int mCurPlayImageIndex = 0;
    /**
     * Read once per setPicAttData call; when false, no load callback starts playback and no
     * failure advances it.
     */
    boolean mIsWifi;

    @Override
    public void onAnimationCompleted() {
        // Finishing one image's animation hands playback to the next slot.
        onNext();
    }

    /**
     * All three constructors only call the superclass; the child views are created later by
     * setPicAttData.
     */
    public FlexibleView(Context context) {
        super(context);

    }

    public FlexibleView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FlexibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Rebuilds the grid for itemList. The switch picks a pattern by count, sizes and positions
     * each child with RelativeLayout rules, binds each slot in index order, then writes the
     * computed height into the parent LinearLayout params. An empty list only removes the old
     * children and leaves the height alone. Nine or more items use the 3x3 default, so only the
     * first nine are shown.
     */
    public void setPicAttData(List<Attachment> itemList, int sizeType) {
        mPicSizeType = sizeType;

        // Captured here rather than per callback, so every load callback of this binding sees the
        // same network state.
        mIsWifi = NetworkUtils3.isWifi(GlobalData.getApplication());

        // Clearing children and both lists together restarts slot indices at 0. Callbacks from
        // earlier views then fail the identity check in processWithInfo.
        removeAllViews();
        images.clear();
        isDownloads.clear();
        if (itemList.size() > 0) {
            mCurPlayImageIndex = 0;
            int size = itemList.size();
            int height;
            int width;
            int imgWidth;
            switch (size) {
                case 1:
                    Attachment attachment = itemList.get(0);
                    int imgHeight;
                    int originalWidth = attachment.width;
                    int originalHeight = attachment.height;
                    // 单张图片的宽高比限制在 16:9 到 9:16 之间
                    if (originalWidth * 9 >= originalHeight * 16) {
                        // Example with SIZE 1080 and a 40px margin: usable width is 1000. A
                        // 2000x1000 image passes 18000 >= 16000, giving width 1000 and height 562.
                        width = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
                        height = width * 9 / 16;
                    } else if (originalWidth >= originalHeight) {
                        // Landscape but narrower than 16:9, e.g. 1200x1000: height is 1000*9/16 =
                        // 562 and width is 562*1200/1000 = 674. This branch is reached only with a
                        // positive height, so the division is safe.
                        height = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2) * 9 / 16;
                        width = height * originalWidth / originalHeight;
                    } else if (originalWidth * 16 >= originalHeight * 9) {
                        // Portrait no taller than 9:16, e.g. 900x1200: width is 562 and height is
                        // 562*1200/900 = 749. Reaching here needs width below height yet width*16
                        // >= height*9, which rules out a zero width.
                        width = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2) * 9 / 16;
                        height = width * originalHeight / originalWidth;
                    } else {
                        // Taller than 9:16, e.g. 500x2000: height is capped at the full 1000 and
                        // width is 562.
                        height = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
                        width = height * 9 / 16;
                    }
                    BaseImageWithGifView firstImg_1 = new BaseImageWithGifView(getContext());
                    LayoutParams firstLP = new LayoutParams(width, height);
                    addView(firstImg_1, firstLP);
                    bindViewData(firstImg_1, itemList, 0);
                    break;
                case 2:
                    // Two equal squares side by side with one 5.33dp gap. With a 16px gap:
                    // (1000-16)/2 = 492, which is also the container height.
                    height = imgHeight = imgWidth = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f)) / 2;
                    BaseImageWithGifView firstImg_2 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView secondImg_2 = new BaseImageWithGifView(getContext());
                    LayoutParams LP_21 = new LayoutParams(imgHeight, imgWidth);
                    addView(firstImg_2, LP_21);
                    bindViewData(firstImg_2, itemList, 0);
                    LayoutParams LP_22 = new LayoutParams(imgHeight, imgWidth);
                    LP_22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(secondImg_2, LP_22);
                    bindViewData(secondImg_2, itemList, 1);
                    break;
                case 3:
                    // One large square on the left beside two small ones stacked on the right.
                    // With a 16px gap, small cells are (1000-32)/3 = 322 and the large one is
                    // 322*2+16 = 660. Container height is 968*2/3+16 = 661.
                    height = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) * 2 / 3 + ScreenUtils2.dpToPx(5.33f);
                    imgWidth = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) / 3;
                    imgHeight = imgWidth * 2 + ScreenUtils2.dpToPx(5.33f);
                    BaseImageWithGifView firstImg_3 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView secondImg_3 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView thirdImg_3 = new BaseImageWithGifView(getContext());
                    LayoutParams LP_31 = new LayoutParams(imgHeight, imgHeight);
                    addView(firstImg_3, LP_31);
                    bindViewData(firstImg_3, itemList, 0);
                    LayoutParams LP_32 = new LayoutParams(imgWidth, imgWidth);
                    LP_32.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(secondImg_3, LP_32);
                    bindViewData(secondImg_3, itemList, 1);
                    LayoutParams LP_33 = new LayoutParams(imgWidth, imgWidth);
                    LP_33.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    LP_33.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(thirdImg_3, LP_33);
                    bindViewData(thirdImg_3, itemList, 2);
                    break;
                case 4:
                    // A 2x2 grid filling a square container; each cell is (1000-16)/2 = 492,
                    // placed by combinations of right and bottom alignment.
                    height = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
                    imgHeight = imgWidth = (height - ScreenUtils2.dpToPx(5.33f)) / 2;
                    BaseImageWithGifView firstImg_4 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView secondImg_4 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView thirdImg_4 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fourImg_4 = new BaseImageWithGifView(getContext());
                    LayoutParams LP_41 = new LayoutParams(imgHeight, imgWidth);
                    addView(firstImg_4, LP_41);
                    bindViewData(firstImg_4, itemList, 0);
                    LayoutParams LP_42 = new LayoutParams(imgHeight, imgWidth);
                    LP_42.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(secondImg_4, LP_42);
                    bindViewData(secondImg_4, itemList, 1);
                    LayoutParams LP_43 = new LayoutParams(imgHeight, imgWidth);
                    LP_43.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(thirdImg_4, LP_43);
                    bindViewData(thirdImg_4, itemList, 2);
                    LayoutParams LP_44 = new LayoutParams(imgHeight, imgWidth);
                    LP_44.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    LP_44.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(fourImg_4, LP_44);
                    bindViewData(fourImg_4, itemList, 3);
                    break;
                case 5:
                    // Two half-width squares on top, three third-width squares at the bottom. With
                    // the example numbers the height is 492 + 322 + 16 = 830.
                    height = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f)) / 2 + (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) / 3 + ScreenUtils2.dpToPx(5.33f);
                    imgWidth = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f)) / 2;
                    imgHeight = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) / 3;
                    BaseImageWithGifView firstImg_5 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView secondImg_5 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView thirdImg_5 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fourImg_5 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fiveImg_5 = new BaseImageWithGifView(getContext());
                    LayoutParams LP_51 = new LayoutParams(imgWidth, imgWidth);
                    addView(firstImg_5, LP_51);
                    bindViewData(firstImg_5, itemList, 0);
                    LayoutParams LP_52 = new LayoutParams(imgWidth, imgWidth);
                    LP_52.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(secondImg_5, LP_52);
                    bindViewData(secondImg_5, itemList, 1);
                    LayoutParams LP_53 = new LayoutParams(imgHeight, imgHeight);
                    LP_53.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(thirdImg_5, LP_53);
                    bindViewData(thirdImg_5, itemList, 2);
                    LayoutParams LP_54 = new LayoutParams(imgHeight, imgHeight);
                    // Centering horizontally puts the middle bottom cell between the left and
                    // right ones without computing a margin.
                    LP_54.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    LP_54.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(fourImg_5, LP_54);
                    bindViewData(fourImg_5, itemList, 3);
                    LayoutParams LP_55 = new LayoutParams(imgHeight, imgHeight);
                    LP_55.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    LP_55.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(fiveImg_5, LP_55);
                    bindViewData(fiveImg_5, itemList, 4);
                    break;
                case 6:
                    // Square container: a 660 square top-left, two 322 cells down the right side,
                    // and three 322 cells along the bottom; 660+16+322 = 998 fits in 1000.
                    height = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
                    imgWidth = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) / 3;
                    imgHeight = imgWidth * 2 + ScreenUtils2.dpToPx(5.33f);
                    BaseImageWithGifView firstImg_6 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView secondImg_6 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView thirdImg_6 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fourImg_6 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fiveImg_6 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView sixImg_6 = new BaseImageWithGifView(getContext());
                    LayoutParams LP_61 = new LayoutParams(imgHeight, imgHeight);
                    addView(firstImg_6, LP_61);
                    bindViewData(firstImg_6, itemList, 0);
                    LayoutParams LP_62 = new LayoutParams(imgWidth, imgWidth);
                    LP_62.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(secondImg_6, LP_62);
                    bindViewData(secondImg_6, itemList, 1);
                    LayoutParams LP_63 = new LayoutParams(imgWidth, imgWidth);
                    LP_63.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Vertical centering in the 1000-high container lands this cell between the
                    // top-right and bottom-right ones.
                    LP_63.addRule(RelativeLayout.CENTER_VERTICAL);
                    addView(thirdImg_6, LP_63);
                    bindViewData(thirdImg_6, itemList, 2);
                    LayoutParams LP_64 = new LayoutParams(imgWidth, imgWidth);
                    LP_64.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(fourImg_6, LP_64);
                    bindViewData(fourImg_6, itemList, 3);
                    LayoutParams LP_65 = new LayoutParams(imgWidth, imgWidth);
                    LP_65.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    LP_65.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(fiveImg_6, LP_65);
                    bindViewData(fiveImg_6, itemList, 4);
                    LayoutParams LP_66 = new LayoutParams(imgWidth, imgWidth);
                    LP_66.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    LP_66.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(sixImg_6, LP_66);
                    bindViewData(sixImg_6, itemList, 5);
                    break;
                case 7:
                    // Two rows of two 492 squares, then a row of three 322 squares. Height is
                    // 1000-16 + 322 + 32 = 1338, which equals 492+16+492+16+322.
                    height = SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) + (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) / 3 + ScreenUtils2.dpToPx(5.33f) * 2;
                    imgWidth = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f)) / 2;
                    imgHeight = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) / 3;
                    BaseImageWithGifView firstImg_7 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView secondImg_7 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView thirdImg_7 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fourImg_7 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fiveImg_7 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView sixImg_7 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView sevenImg_7 = new BaseImageWithGifView(getContext());
                    LayoutParams LP_71 = new LayoutParams(imgWidth, imgWidth);
                    addView(firstImg_7, LP_71);
                    bindViewData(firstImg_7, itemList, 0);
                    LayoutParams LP_72 = new LayoutParams(imgWidth, imgWidth);
                    LP_72.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(secondImg_7, LP_72);
                    bindViewData(secondImg_7, itemList, 1);
                    LayoutParams LP_73 = new LayoutParams(imgWidth, imgWidth);
                    // The second half-width row is pushed down by one cell plus a gap (492+16 =
                    // 508), since RelativeLayout has no row rule here.
                    LP_73.topMargin = imgWidth + ScreenUtils2.dpToPx(5.33f);
                    addView(thirdImg_7, LP_73);
                    bindViewData(thirdImg_7, itemList, 2);
                    LayoutParams LP_74 = new LayoutParams(imgWidth, imgWidth);
                    LP_74.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    LP_74.topMargin = ScreenUtils2.dpToPx(5.33f) + imgWidth;
                    addView(fourImg_7, LP_74);
                    bindViewData(fourImg_7, itemList, 3);
                    LayoutParams LP_75 = new LayoutParams(imgHeight, imgHeight);
                    LP_75.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(fiveImg_7, LP_75);
                    bindViewData(fiveImg_7, itemList, 4);
                    LayoutParams LP_76 = new LayoutParams(imgHeight, imgHeight);
                    LP_76.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    LP_76.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(sixImg_7, LP_76);
                    bindViewData(sixImg_7, itemList, 5);
                    LayoutParams LP_77 = new LayoutParams(imgHeight, imgHeight);
                    LP_77.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    LP_77.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(sevenImg_7, LP_77);
                    bindViewData(sevenImg_7, itemList, 6);
                    break;
                case 8:
                    // A row of two 492 squares, then two rows of three 322 squares. Height is 492
                    // + 968*2/3 + 32 = 1169.
                    height = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f)) / 2 + (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) * 2 / 3 + ScreenUtils2.dpToPx(5.33f) * 2;
                    imgWidth = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f)) / 2;
                    imgHeight = (SIZE - ScreenUtils2.dpToPx(13.33f) * 2 - ScreenUtils2.dpToPx(5.33f) * 2) / 3;
                    BaseImageWithGifView firstImg_8 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView secondImg_8 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView thirdImg_8 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fourImg_8 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fiveImg_8 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView sixImg_8 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView sevenImg_8 = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView eightImg_8 = new BaseImageWithGifView(getContext());
                    LayoutParams LP_81 = new LayoutParams(imgWidth, imgWidth);
                    addView(firstImg_8, LP_81);
                    bindViewData(firstImg_8, itemList, 0);
                    LayoutParams LP_82 = new LayoutParams(imgWidth, imgWidth);
                    LP_82.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(secondImg_8, LP_82);
                    bindViewData(secondImg_8, itemList, 1);
                    LayoutParams LP_83 = new LayoutParams(imgHeight, imgHeight);
                    // The middle row of three starts below the first row at the same 508 offset;
                    // the bottom row instead aligns to the parent bottom.
                    LP_83.topMargin = imgWidth + ScreenUtils2.dpToPx(5.33f);
                    addView(thirdImg_8, LP_83);
                    bindViewData(thirdImg_8, itemList, 2);
                    LayoutParams LP_84 = new LayoutParams(imgHeight, imgHeight);
                    LP_84.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    LP_84.topMargin = ScreenUtils2.dpToPx(5.33f) + imgWidth;
                    addView(fourImg_8, LP_84);
                    bindViewData(fourImg_8, itemList, 3);
                    LayoutParams LP_85 = new LayoutParams(imgHeight, imgHeight);
                    LP_85.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    LP_85.topMargin = imgWidth + ScreenUtils2.dpToPx(5.33f);
                    addView(fiveImg_8, LP_85);
                    bindViewData(fiveImg_8, itemList, 4);

                    LayoutParams LP_86 = new LayoutParams(imgHeight, imgHeight);
                    LP_86.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(sixImg_8, LP_86);
                    bindViewData(sixImg_8, itemList, 5);
                    LayoutParams LP_87 = new LayoutParams(imgHeight, imgHeight);
                    LP_87.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    LP_87.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(sevenImg_8, LP_87);
                    bindViewData(sevenImg_8, itemList, 6);
                    LayoutParams LP_88 = new LayoutParams(imgHeight, imgHeight);
                    LP_88.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    LP_88.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(eightImg_8, LP_88);
                    bindViewData(eightImg_8, itemList, 7);
                    break;
                default:
                    // A 3x3 grid of 322 cells in a square container, placed with start, centre and
                    // end alignment on both axes.
                    height = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
                    imgWidth = (height - ScreenUtils2.dpToPx(5.33f) * 2) / 3;
                    BaseImageWithGifView firstImg = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView secondImg = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView thirdImg = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fourImg = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView fiveImg = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView sixImg = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView sevenImg = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView eightImg = new BaseImageWithGifView(getContext());
                    BaseImageWithGifView nineImg = new BaseImageWithGifView(getContext());
                    LayoutParams LP_1 = new LayoutParams(imgWidth, imgWidth);
                    addView(firstImg, LP_1);
                    bindViewData(firstImg, itemList, 0);
                    LayoutParams LP_2 = new LayoutParams(imgWidth, imgWidth);
                    LP_2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    addView(secondImg, LP_2);
                    bindViewData(secondImg, itemList, 1);
                    LayoutParams LP_3 = new LayoutParams(imgWidth, imgWidth);
                    LP_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(thirdImg, LP_3);
                    bindViewData(thirdImg, itemList, 2);
                    LayoutParams LP_4 = new LayoutParams(imgWidth, imgWidth);
                    LP_4.addRule(RelativeLayout.CENTER_VERTICAL);
                    addView(fourImg, LP_4);
                    bindViewData(fourImg, itemList, 3);
                    LayoutParams LP_5 = new LayoutParams(imgWidth, imgWidth);
                    LP_5.addRule(RelativeLayout.CENTER_VERTICAL);
                    LP_5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    addView(fiveImg, LP_5);
                    bindViewData(fiveImg, itemList, 4);
                    LayoutParams LP_6 = new LayoutParams(imgWidth, imgWidth);
                    LP_6.addRule(RelativeLayout.CENTER_VERTICAL);
                    LP_6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(sixImg, LP_6);
                    bindViewData(sixImg, itemList, 5);
                    LayoutParams LP_7 = new LayoutParams(imgWidth, imgWidth);
                    LP_7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(sevenImg, LP_7);
                    bindViewData(sevenImg, itemList, 6);
                    LayoutParams LP_8 = new LayoutParams(imgWidth, imgWidth);
                    LP_8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    LP_8.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    addView(eightImg, LP_8);
                    bindViewData(eightImg, itemList, 7);
                    LayoutParams LP_9 = new LayoutParams(imgWidth, imgWidth);
                    LP_9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    LP_9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(nineImg, LP_9);
                    bindViewData(nineImg, itemList, 8);
                    break;
            }
            ((LinearLayout.LayoutParams) getLayoutParams()).height = height;
        }

    }

    /**
     * Registers the slot in images and isDownloads before anything else, so indices stay aligned
     * even when the method returns early. A null attachment hides the view. A local path takes
     * priority over a URL. With neither, no load starts and the slot's flag stays false.
     */
    private void bindViewData(final BaseImageWithGifView imageView, final List<Attachment> imageList, final int index) {
        images.add(imageView);
        isDownloads.add(false);
        ImageRequest imageRequest = null;
        float scale = 1.0f;
        boolean cutBottom = false;
        Attachment attachment = imageList.get(index);
        if (attachment == null) {
            imageView.setVisibility(GONE);
            return;
        }
        if (!TextUtils.isEmpty(attachment.getLocalPath())) {
            imageRequest = new FileUri(attachment.getLocalPath());
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            // Remote images are requested at the size variant chosen by mPicSizeType.
            String s = UrlAppendUtils.getUrlBySizeType(attachment.getUrl(), mPicSizeType);
            imageRequest = new UriImageRequest(s);
        }
        // 长图按控件宽度缩放并裁切底部
        if (attachment.height != 0 && (float) attachment.width / attachment.height <= MOMENT_LONG_IMAGE_RATIO) {
            // Scale maps the image width onto the cell width, e.g. a 322px cell and a 300x1000
            // image give 1.073. Reading the layout params works because addView has already
            // attached them.
            scale = imageView.getLayoutParams().width * 1.0f / attachment.width;
            cutBottom = true;
        }
        if (imageRequest == null) {
            return;
        }
        imageRequest.setLocalOnly(false);
        // The request asks for a square half the screen's short side, matching the aspect ratio
        // set below.
        imageRequest.setWidth(SIZE / 2);
        imageRequest.setHeight(SIZE / 2);
        imageRequest.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
        // This radius is reused for all eight entries of setRadii further down.
        int radius = ScreenUtils2.dpToPx(2f);
        imageRequest.setRotationAngle(radius);
        imageRequest.setSampleSize(ClickUtils.getResources().getColor(R.color.black_tran_10));
        imageRequest.setAspectRatio(1f);

        imageRequest.setCallback(new ImageProcessor() {
            @Override
            public void process(Object imageResult) {
            }

            @Override
            public void processWithInfo(ImageInfo imageInfo, Animatable animatable) {
                // Accepts the callback only if this view still owns its slot; after a rebuild the
                // lists hold new views and stale loads are ignored.
                if (index < images.size() && images.get(index) == imageView) {
                    // A repeated success for an already-finished slot does nothing, so playback is
                    // not started twice.
                    if (isDownloads.get(index)) {
                        return;
                    }
                    isDownloads.set(index, true);
                    if (mIsWifi && mCurPlayImageIndex == index) {
                        // A refused start moves the chain on at once, so one slot that cannot play
                        // does not halt later ones.
                        if (!imageView.startAnimation(FlexibleView.this)) {
                            onNext();
                        }
                    }
                }
            }

            @Override
            public void processWithFailure() {
                // A failed load marks its slot as done, so onNext passes over it later instead of
                // stopping there. If it is the current slot, advancing now keeps later images playing.
                if (index >= images.size() || images.get(index) != imageView) return;
                isDownloads.set(index, true);
                if(mIsWifi && mCurPlayImageIndex == index){
                    onNext();
                }
            }
        });
        float r = radius;
        // The same corner radius is used in every position, so all corners match.
        imageView.setRadii(new float[]{r, r, r, r, r, r, r, r});
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cells carry CENTER_CROP, while long images also get the cut-bottom flag and width-based
        // scale from above.
        imageView.loadImageWithOptions(imageRequest, index, cutBottom, scale);
        // The tap passes the whole list and this slot's index, so the viewer opens on the tapped
        // image.
        imageView.setOnClickListener(v -> loadBigPicture(imageList, index, v));
    }

    /**
     * Creates one ReleasePicLoader lazily and reuses it, refilling it with the list and tapped
     * index on each tap. The view's context is cast to BaseActivity, so the view must live in one.
     */
    private void loadBigPicture(List<Attachment> imageList, int index, View v) {
        if (mReleasePicLoader == null) {
            mReleasePicLoader = new ReleasePicLoader();
        }

        mReleasePicLoader.setAttachmentData(imageList, index);
        LargePicViewActivity.start(((BaseActivity) v.getContext()), v,
                mReleasePicLoader.getFirstAttachment(), mReleasePicLoader, true, true, true);
    }

    /**
     * Advances playback. At or past the last slot it stops, so the chain ends after the final
     * image and never wraps. Otherwise it steps forward while slots are loaded but refuse to
     * start. Example with three slots at index 0: slot 1 is loaded but refuses, slot 2 is not
     * loaded. The index goes 1, then 2, and the loop stops there. Slot 2's later load callback
     * sees it is current and starts it.
     */
    final void onNext() {
        int count = images.size();
        if (mCurPlayImageIndex >= count - 1) {
            return;
        }
        mCurPlayImageIndex++;
        boolean res = false;
        // Stopping at a slot still loading leaves mCurPlayImageIndex pointing at it, which hands
        // the start over to that slot's processWithInfo.
        while (mCurPlayImageIndex < count && isDownloads.get(mCurPlayImageIndex) && !res) {
            res = images.get(mCurPlayImageIndex).startAnimation(FlexibleView.this);
            if (!res) {
                mCurPlayImageIndex++;
            }
        }
    }

}
