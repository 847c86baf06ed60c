package com.xiaomi.channel.imagefilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.log.MyLog;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picked picture as the system crop action does. The intent carries the picture as its
 * data, the frame's proportions in "aspectX"/"aspectY", the size of the result in
 * "outputX"/"outputY" and where to write it in "output" (a Uri). The largest centred part of the
 * picture with those proportions is shown; OK writes it, scaled to the output size, as a JPEG to
 * the output Uri and returns RESULT_OK with that Uri as data; Cancel returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    /** The picture is read down to about this many pixels before cropping. */
    private static final int MAX_SOURCE_PIXELS = 2048 * 2048;

    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap source = readBitmap(intent.getData());
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropped = crop(source, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
                intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(mCropped);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Bitmap readBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > MAX_SOURCE_PIXELS) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            MyLog.e(e);
            return null;
        } catch (OutOfMemoryError e) {
            MyLog.e("crop: picture too large");
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        }
    }

    /**
     * The largest centred part of source with proportions aspectX:aspectY (all of it without them),
     * scaled to outputX by outputY when both are given.
     */
    static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
        int width = source.getWidth();
        int height = source.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                int w = (int) ((long) height * aspectX / aspectY);
                rect.left = (width - w) / 2;
                rect.right = rect.left + w;
            } else {
                int h = (int) ((long) width * aspectY / aspectX);
                rect.top = (height - h) / 2;
                rect.bottom = rect.top + h;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top,
                Math.max(1, rect.width()), Math.max(1, rect.height()));
        if (outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        return cropped;
    }

    private void save() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(output);
            if (mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                setResult(RESULT_OK, new Intent().setData(output));
            } else {
                setResult(RESULT_CANCELED);
            }
        } catch (Exception e) {
            MyLog.e(e);
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        }
        finish();
    }
}
