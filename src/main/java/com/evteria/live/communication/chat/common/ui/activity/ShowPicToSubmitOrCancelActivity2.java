/*
 * Shows one chosen picture and lets the user accept or discard it. onCreate binds the views,
 * adjusts the header for profile mode and starts ImageLoadTask on the IO pool with the launching
 * intent. The done button returns a result only once attachment is non-null. Accepting puts the
 * attachment's local path into a MediaItem on the launching intent and returns it with RESULT_OK,
 * while discarding just closes the screen.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.event.KeyboardEvent;
import com.base.utils.TaskExecutor;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.communication.R;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowPicToSubmitOrCancelActivity2 extends BaseActivity implements View.OnClickListener {
    ImageView picView;
    View chosePicArea;
    CheckBox checkBox;
    File outputFile;
    String picSize;
    Attachment attachment;
    String filePath;
    View loadingView;  //loading
    View doneButton;  //select
    View discardButton; //取消
    private RelativeLayout operationArea;
    private RelativeLayout tabLayout;

    private String extra = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_show_pic_to_submit_or_cancel);
        Intent intent = getIntent();
        chosePicArea = findViewById(R.id.chose_pic_area);
        chosePicArea.setVisibility(View.VISIBLE);
        loadingView = findViewById(R.id.conv_footer_loading);
        doneButton = findViewById(R.id.btn_done);
        discardButton = findViewById(R.id.btn_discard);
        operationArea = (RelativeLayout) findViewById(R.id.operation_area);
        tabLayout = (RelativeLayout) findViewById(R.id.tab);
        picView = (ImageView) findViewById(R.id.pic_choosed_to_submit_or_cancel);
        doneButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
        applyProfileLayout();
        loadPicture(intent);
    }

    private void loadPicture(final Intent intent) {
        ImageLoadTask loadAsync = new ImageLoadTask(this, intent);
        // The task runs off the main thread with no arguments and holds this activity and the
        // intent.
        TaskExecutor.executeTaskOnIoPool(loadAsync, new Void[0]);
    }


    /**
     * Divides by 1024 with integer truncation, so 1023 bytes gives "0KB". From 1024 KB up it
     * switches to MB, rounded half-up to two places: 1,536,000 bytes is 1500 KB, and 1500 / 1024 =
     * 1.4648…, which gives "1.46MB". doubleValue drops trailing zeros, so exactly 2 MB prints as
     * "2.0MB".
     */
    public static String formatFileSize(long fileSize) {
        long kb = fileSize / 1024;
        if (kb < 1024) {
            return "" + kb + "KB";
        } else {
            double mb = kb;
            BigDecimal bigDecimal = new BigDecimal(mb / 1024);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return "" + bigDecimal.doubleValue() + "MB";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKeyboard(KeyboardEvent keyboardEvent) {
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_done) { //  选择图片
            // A tap before the load task has set attachment has no path to return, so it is
            // ignored.
            if (attachment == null) {
                return;
            }
            MediaItem mediaItem = new MediaItem();
            mediaItem.setPath(attachment.getLocalPath());
            // The result goes back on the launching intent itself, under extra_result_data.
            getIntent().putExtra("extra_result_data", mediaItem);
            setResult(Activity.RESULT_OK, getIntent());
            finish();

        } else if (i == R.id.btn_discard) {  //取消图片
            finish();

        }
    }


    /**
     * In profile mode the tab bar grows by the status bar height and is padded by it at the top,
     * so its contents sit below the status bar. The operation area is pushed down by the same
     * amount.
     */
    private void applyProfileLayout() {
        if (isProfileMode()) {
            // Measuring with UNSPECIFIED gives the tab bar's natural height before any layout
            // pass.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tabLayout.measure(w, h);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.height = BaseActivity.getStatusBarHeight() + tabLayout.getMeasuredHeight();
            tabLayout.setPadding(0, BaseActivity.getStatusBarHeight(), 0, 0);
            ((FrameLayout.LayoutParams) operationArea.getLayoutParams()).topMargin = BaseActivity.getStatusBarHeight();
        }
    }
}
