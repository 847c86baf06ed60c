/*
 * Shows a full-screen, swipeable series of introduction images after an upgrade, using a
 * HorizontalPagingControl filled by the inner UpgradeTipsAdapter, which supplies one image per
 * page. onCreate derives shouldLaunchGuiderLabelActivity from the old-version extra, sets the
 * layout, fills dm with the display metrics and then builds the pager, which sizes itself and each
 * page to the display. Only the last page shows an enter button, which opens the main tab through
 * ChannelLauncherActivity. The back key steps one page back and does nothing on the first page.
 * Activity results are forwarded to SinaAuthorize.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.control.HorizontalPagingControl;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.util.SinaWeibo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeIntroductionActivity extends BaseActivity {

    public static final String EXTRA_UPGRADE = "extra_upgrade";
    public static final String EXTRA_UPFRADE_OLD_VERSION = "extta_upgrade_version";
    /**
     * Drawn once from CommonApplication.getRequestCode when the class loads, so it stays the same
     * for every instance.
     */
    public static final int Token = CommonApplication.getRequestCode();
    private HorizontalPagingControl mHpc;
    public static int UPGRADE_VERSION = 14;
    private boolean mIsFromeChannelLauncher;
    // 上次升级版本小于694时需要加标签引导
    private boolean shouldLaunchGuiderLabelActivity = false;

    /**
     * Empty until onCreate fills it after setContentView.
     */
    final DisplayMetrics dm = new DisplayMetrics();

    /**
     * Compares width to height. For example, 720x1280 gives 0.5625 and returns false, while
     * 1080x1440 gives 0.75 and returns true. Before dm is filled, 0/0 is NaN and the result is
     * false.
     */
    protected boolean isSmallScreen() {
        return (float) dm.widthPixels / (float) dm.heightPixels > 0.67F;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A missing extra reads as 0, which is below 694, so the flag becomes true. Values from
		// 694 to 729 set it to false, and higher values keep the default false.
		if (getIntent().getIntExtra(EXTRA_UPFRADE_OLD_VERSION, 0) < 694) {
			shouldLaunchGuiderLabelActivity = true;
		} else if (getIntent().getIntExtra(EXTRA_UPFRADE_OLD_VERSION, 0) < 730) {
			shouldLaunchGuiderLabelActivity = false;
		}
        setContentView(R.layout.upgrade_introduction_activity);
        // The metrics must be loaded before anything calls isSmallScreen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        initGallery();
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initGallery() {
        mHpc = (HorizontalPagingControl) findViewById(R.id.hor_slip_cmp);
        // One row and one item per page, so every page holds exactly one image.
        mHpc.init(new UpgradeTipsAdapter(this, 1, 1));

        ViewGroup.LayoutParams lp = mHpc.getLayoutParams();
        // Uses the deprecated Display width and height, which the SuppressWarnings on onCreate
        // relates to, to stretch the pager over the whole display.
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth();
        lp.height = this.getWindowManager().getDefaultDisplay().getHeight();
        mHpc.setLayoutParams(lp);
        mHpc.setPagingDrawable(R.color.class_A, R.color.white_40_transparent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so back never closes the activity; on the first page it has no
        // effect.
        if (mHpc.getSelectedItemPosition() > 0) {
            mHpc.moveToBeforePage();
        }

    }

    private class UpgradeTipsAdapter extends HorizontalPagingControl.HorSlipContentAdapter {
        /**
         * Drawable ids in page order. getCount returns the array length, so the number of pages
         * follows this array.
         */
        private int[] bgIds;

        public UpgradeTipsAdapter(Context context, int maxRowPerPage, int maxCountPerRow) {
            super(context, maxRowPerPage, maxCountPerRow);
            
            if (CommonUtils.isChineseLocale(context)) {
                bgIds = new int[] { R.drawable.miliao_001, R.drawable.miliao_002,
                        R.drawable.miliao_003};
            } else {
                bgIds = new int[] { R.drawable.miliao_001, R.drawable.miliao_002, R.drawable.miliao_003 };
            }
        }

        @Override
        protected View getView(int position) {
            // The page is inflated without a parent, so its layout parameters are set explicitly
            // below to the full display size.
            RelativeLayout v = (RelativeLayout) LayoutInflater.from(UpgradeIntroductionActivity.this).inflate(R.layout.upgrade_tips_common_page,
                    null);
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager()
                    .getDefaultDisplay().getHeight());
            v.setLayoutParams(lp);

            ImageView iv = (ImageView) v.findViewById(R.id.upper_bg);

            View enterMainTab = v.findViewById(R.id.enter_btn);

            // Only the last index gets the enter button; with three images that is position 2.
            // Earlier pages use INVISIBLE, so the layout still keeps room for the button.
            if (position == bgIds.length - 1) {
                enterMainTab.setVisibility(View.VISIBLE);
                enterMainTab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChannelLauncherActivity.enterMainTabActivity(UpgradeIntroductionActivity.this);
                    }
                });
            } else {
                enterMainTab.setVisibility(View.INVISIBLE);
            }

            // A new bitmap is decoded from the resource on every getView call for the page.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bgIds[position]);

            iv.setImageBitmap(bitmap);

            v.setOnClickListener(null);

            return v;
        }

        @Override
        protected int getCount() {
            return bgIds.length;
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so that a Sina authorization started from this activity can
        // complete.
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
    }

	private void shareToSinaWeibo() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				String[] weiboTextArray = getResources().getStringArray(
						R.array.weibo_upgrade_msg_array);
				String defaultText = getResources().getString(
						R.string.weibo_upgrade_msg);
				String imageUrl = getResources().getString(
						R.string.weibo_upgrade_image_url);

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date deadLine = null;
				try {
					deadLine = sdf.parse("2014-10-01 00:00:00");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date nowTime = new Date();

				SinaWeibo sinaWeibo = new SinaWeibo(UpgradeIntroductionActivity.this);
				
                if (deadLine != null && nowTime.before(deadLine)) { // 截止日期之前随机选取一条文案
                    int position = (int) (weiboTextArray.length * Math.random());
                    sinaWeibo.publishWeibo(weiboTextArray[position], imageUrl);
                    
                } else {
                    sinaWeibo.publishWeibo(defaultText, imageUrl);
                }
				return null;
			}

		};
		AsyncTaskUtils.exe(2, task);

	}
}
