/*
 * Test screen for the native effect SDK. The user picks a JPEG, which is decoded at one-eighth
 * size and loaded into the SDK; an effect chosen from a dialog is then applied, and the returned
 * pixels are shown. onCreate binds the views and verifies the SDK, so sdk exists before any click.
 * onActivityResult resolves the picked content Uri to a file path through the DATA column, decodes
 * it, copies its pixels into the SDK and shows the bitmap. EffectItemClickListener then runs
 * ProcessEffectImage on whatever image the SDK holds at that moment, so picking an image must come
 * first for an effect to have something to work on.
 */
package com.android.zeng.imagedemo;

import Pinguo.Android.SDK.Image360JNI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.xiaomi.channel.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ImageEffect extends Activity implements View.OnClickListener {

    Image360JNI sdk;

    private static final String VERIFY_KEY = "YOUR_IMAGE360_SDK_KEY";

    public static final int REQUEST_PICK   = 0;

    ImageView imageView;


    public static final String MIME_TYPE_JPEG = "image/jpeg";

    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    public static final String KEY_BITS = "bits";
    public static final String KEY_OVERWRITE = "overwrite";
    public static final String KEY_URL = "url";

    public static final String LOG_TAG = "Image360SDK";

    /**
     * A null array gives null, and null options select the overload without options; otherwise the
     * whole array is decoded.
     */
    public static Bitmap decodeBytes(byte[] decodeByteArray,
            BitmapFactory.Options options) {
        return decodeByteArray != null ? options != null ? BitmapFactory.decodeByteArray(decodeByteArray,
                0, decodeByteArray.length, options) : BitmapFactory.decodeByteArray(decodeByteArray, 0,
                decodeByteArray.length) : null;
    }
    private Button pickButton;
    EditText editText;

    private void bindViews() {
        imageView = (ImageView) findViewById(R.id.mImage);
        pickButton = (Button) findViewById(R.id.btn_select);
        pickButton.setOnClickListener(this);

        editText = (EditText)findViewById(R.id.input);

        effectButton = (Button) findViewById(R.id.btn_do);
        effectButton.setOnClickListener(this);
    }

    /**
     * Reads to the end of the stream into a buffer of capacity size and returns exactly the bytes
     * read. size must be at least the stream's length, because ByteBuffer.put throws
     * BufferOverflowException past capacity. With size 10000 and a 6000-byte stream, the result
     * holds 6000 bytes.
     */
    public static byte[] readStream(InputStream inputStream, int size)
            throws IOException {
        byte[] buffer = new byte[4096];
        ByteBuffer bb = ByteBuffer.allocate(size);
        int len = 0;
        int total = 0;

        while ((len = inputStream.read(buffer)) != -1) {
            bb.put(buffer, 0, len);
            total+=len;
        }

        byte[] data = new byte[total];
        // flip sets the limit to the bytes written and the position to 0, so get copies from the
        // start.
        bb.flip();
        bb.get(data, 0, total);
        return data;
    }


    private void verifySdk() {
        sdk = new Image360JNI();

        if (sdk.Verify(VERIFY_KEY)) {
            Log.i(LOG_TAG,"Image360 SDK Verify OK");
        } else {
            Log.i(LOG_TAG,"Image360 SDK Verify Fail");
        }

        Log.i(LOG_TAG,"Image360 value:" + Integer.toString(sdk.test(10)));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {

            final ContentResolver resolver = this.getContentResolver();

            switch (requestCode) {
                case REQUEST_PICK: {

                    Bitmap myBitmap = null;

                    try {
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };

                        Cursor cursor = resolver.query(data.getData(), filePathColumn, null, null, null);
                        String imagePath;
                        try {
                            // Throws when the provider has no DATA column; the outer catch prints
                            // it.
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            imagePath = cursor.getString(columnIndex);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }


                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 8 divides each side by eight, keeping one sixty-fourth
                        // of the pixels: 4000x3000 becomes 500x375.
                        options.inSampleSize = 8;
                        myBitmap = BitmapFactory.decodeFile(imagePath, options);

                        // If decoding returned null, this line throws NullPointerException, which
                        // the catch below prints.
                        int[] pixels = new int[myBitmap.getWidth() * myBitmap.getHeight()];

                        myBitmap.getPixels(pixels, 0, myBitmap.getWidth(), 0, 0,
                                myBitmap.getWidth(), myBitmap.getHeight());

                        boolean retVal = sdk.SetImageFromRgbaIntArray(pixels, pixels.length,
                                myBitmap.getWidth(), myBitmap.getHeight());

                        // On success the SDK holds this image for later effects; its width and
                        // height are read back only for logging.
                        if (retVal) {

                            int outWidth = sdk.GetImageWidth();
                            int outHeight = sdk.GetImageHeight();

                            Log.i(LOG_TAG, "Image Width x Height:" + Integer.toString(outWidth)
                                    + " x " + Integer.toString(outHeight));

                            imageView.setImageBitmap(myBitmap);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    public void onClick(View view) {
        if (view == pickButton){
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Only the JPEG MIME type is requested from the picker.
            intent.setType(MIME_TYPE_JPEG);
            startActivityForResult(intent, REQUEST_PICK);
        }
        else if (view == effectButton) {

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("aaa")
                    .setItems(getResources().getStringArray(R.array.effect_name), new EffectItemClickListener(this))
                    .create();
            dialog.show();

        }
    }

    private Button effectButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        bindViews();
        verifySdk();
    }

    /**
     * Runs the chosen effect string through the SDK on the image it holds, shows the string in the
     * input field and the result in the image view.
     */
    static class EffectItemClickListener implements DialogInterface.OnClickListener {
        private final ImageEffect activity;

        EffectItemClickListener(ImageEffect activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed first, and the effect then runs on the UI thread.
            dialog.dismiss();
            long start = System.currentTimeMillis();
            // which is the position in effect_name, reused here as an index into effect_str.
            String effect = activity.getResources().getStringArray(R.array.effect_str)[which];
            activity.editText.setText(effect);
            int[] result = activity.sdk.ProcessEffectImage(effect, false);
            if (result != null) {
                // The bitmap's size is taken from the SDK, not from the picked bitmap, so it
                // matches the returned pixel array.
                int width = activity.sdk.GetImageWidth();
                int height = activity.sdk.GetImageHeight();
                Bitmap bitmap = Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
                activity.imageView.setImageBitmap(bitmap);
            }
            // The logged time, in milliseconds, covers the resource lookup, the effect and the
            // bitmap creation.
            long end = System.currentTimeMillis();
            Log.i(LOG_TAG, "Process Effect Time:" + Integer.toString((int) (end - start)));
        }
    }
}
