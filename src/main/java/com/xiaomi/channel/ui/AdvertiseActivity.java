/*
 * Shows a full-screen advertisement image for a short time and then closes. onCreate reads an
 * AdvertiseImageInfo from the launching intent and decodes its local image file. It finishes at
 * once if the intent, the info, its local path or the decoded bitmap is missing; otherwise it
 * shows the image and schedules an automatic finish. Tapping the image opens its action URL when
 * one is set, and tapping either the image or the cancel button closes the activity.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.data.AdvertiseImageInfo;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;

public class AdvertiseActivity extends BaseActivity implements View.OnClickListener
{
    ImageView advertiseImage;
    ImageButton cancelAdvertise;
    AdvertiseImageInfo imageInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent == null)
        {
            finish();
            return;
        }

        imageInfo = intent.getParcelableExtra("pref_current_advertise_id");
        if(imageInfo == null || TextUtils.isEmpty(imageInfo.localPath))
        {
            finish();
            return;
        }
        // Decoding happens before setContentView, so a file that cannot be decoded ends the
        // activity without ever inflating the layout.
        Bitmap bitmap = BitmapReader.decodeBmpFromFile(imageInfo.localPath);
        if(bitmap == null)
        {
            finish();
            return;
        }

        setContentView(R.layout.advertisement);
        advertiseImage = (ImageView)findViewById(R.id.advertiseImage);
        advertiseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        advertiseImage.setImageBitmap(bitmap);
        cancelAdvertise = (ImageButton)findViewById(R.id.cancelAdvertise);

        advertiseImage.setOnClickListener(this);
        cancelAdvertise.setOnClickListener(this);

        // close the advertisement automatically after a short delay
        Runnable mRunnable = new Runnable()
        {
            public void run()
            {
                finish();
            }
        };

        // Posted on the image view, the runnable runs on the UI thread 2500 ms later, whether or
        // not the user has tapped anything.
        advertiseImage.postDelayed(mRunnable,2500);

    }

    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.advertiseImage:
                // An empty or missing actionUrl still closes the ad, just without opening a page.
                if (imageInfo != null && !TextUtils.isEmpty(imageInfo.actionUrl)) {
                    // open web page
                    MLWebViewActivity.openUrl(imageInfo.actionUrl, this);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.cancelAdvertise:
                finish();
                break;
            default:
                break;
        }
    }
}
