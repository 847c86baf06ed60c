/*
 * Activity that lets the user pick a JPEG image, decodes it downsampled, loads its pixels into the
 * native image library in-process, and then applies an effect chosen from a list and shows the
 * result. Unlike FilterService, it calls the library directly with whole arrays rather than
 * through binder chunks. The library keeps the loaded image between calls, so an effect works on
 * the last picture loaded successfully. The static helpers turn a byte array into a Bitmap and
 * read a stream fully into a byte array.
 */
package com.xiaomi.channel.imagefilter;

import Pinguo.Android.SDK.Image360JNI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.xiaomi.channel.common.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ImageEffect extends BaseActivity implements View.OnClickListener {
	private static final String IMAGE360SDK_KEY = "IMAGE360_SDK_KEY_PLACEHOLDER";

	public static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";
	public static final String TAG = "Image360SDK";
	public static final String KEY_FILE_URL = "url";
	public static final String KEY_FILE_BITS = "bits";
	public static final String KEY_FILE_NAME = "name";
	public static final String KEY_FILE_TYPE = "type";
	public static final String KEY_FILE_OVERWRITE = "overwrite";

	private Image360JNI mImageSDK;
	private ImageView mImageView;
	private EditText mEditText;
	private Button mSelectButton;
	private Button mDoButton;

	/**
	 * Request code that onActivityResult matches to recognise the image picker's reply.
	 */
	public static final int ACTIVITY_GET_IMAGE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		initUI();
		// The library is created after the views; both must exist before any click or result
		// arrives.
		intiJNI();
	}

	private void initUI() {
		mImageView = (ImageView) findViewById(R.id.mImage);
		mSelectButton = (Button) findViewById(R.id.btn_select);
		mSelectButton.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.input);
		mDoButton = (Button) findViewById(R.id.btn_do);
		mDoButton.setOnClickListener(this);
	}

	private void intiJNI() {
		mImageSDK = new Image360JNI();
		mImageSDK.Verify(IMAGE360SDK_KEY);
		mImageSDK.test(10);
	}

	@Override
	public void onClick(View v) {
		if (v == mSelectButton) {
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.setType(MIME_TYPE_IMAGE_JPEG);
			startActivityForResult(getImage, ACTIVITY_GET_IMAGE);
		} else if (v == mDoButton) {
			// The names and parameter strings arrays are indexed by the same position, so they
			// must be kept parallel and equally long.
			new AlertDialog.Builder(this)
					.setTitle("aaa")
					.setItems(
							getResources().getStringArray(R.array.effect_name),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									long lTime1 = System.currentTimeMillis();
									String strParamString = getResources()
											.getStringArray(R.array.effect_str)[which];
									mEditText.setText(strParamString);
									// The false flag is passed through as ChangeOrg; a null result
									// leaves the current image on screen.
									int[] bmpData = mImageSDK
											.ProcessEffectImage(
													strParamString, false);
									if (bmpData != null) {
										// Size comes from the library rather than the decoded
										// Bitmap, so the pixel array and dimensions match what it
										// holds.
										int w = mImageSDK.GetImageWidth();
										int h = mImageSDK.GetImageHeight();
										Bitmap bm = Bitmap.createBitmap(bmpData,
												w, h, Bitmap.Config.ARGB_8888);
										mImageView.setImageBitmap(bm);
									}
									long lTime2 = System.currentTimeMillis();
									// Logs elapsed wall-clock milliseconds, cast to int.
									Log.i(TAG, "Process Effect Time:"
											+ Integer
													.toString((int) (lTime2 - lTime1)));
								}

							}).create().show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other non-OK result leaves the current image unchanged.
		if (Activity.RESULT_OK != resultCode)
			return;

		ContentResolver resolver = getContentResolver();
		if (requestCode == ACTIVITY_GET_IMAGE) {
			try {
				Uri originalUri = data.getData();

				// The DATA column gives a file path, which decodeFile needs instead of the content
				// Uri.
				String[] proj = { MediaStore.Images.Media.DATA };

				Cursor cursor = resolver.query(originalUri, proj, null, null,
						null);

				String pathName;
				try {
					int index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					pathName = cursor.getString(index);
				} finally {
					// The cursor is closed even when the column lookup throws.
					if (cursor != null) {
						cursor.close();
					}
				}

				BitmapFactory.Options op = new BitmapFactory.Options();
				// Decodes at one eighth of each side, e.g. a 4000x3000 photo becomes 500x375,
				// which keeps the pixel array to 187500 ints.
				op.inSampleSize = 8;
				Bitmap bitmap = BitmapFactory.decodeFile(pathName, op);

				int[] myPicData = new int[bitmap.getWidth() * bitmap.getHeight()];
				// Fills one packed ARGB int per pixel, row by row, with the stride equal to the
				// width.
				bitmap.getPixels(myPicData, 0, bitmap.getWidth(), 0, 0,
						bitmap.getWidth(), bitmap.getHeight());
				boolean bOK = mImageSDK.SetImageFromRgbaIntArray(myPicData,
						myPicData.length, bitmap.getWidth(), bitmap.getHeight());
				// The preview is shown only if the library accepted the pixels.
				if (bOK) {
					int w = mImageSDK.GetImageWidth();
					int h = mImageSDK.GetImageHeight();
					Log.i(TAG, "Image Width x Height:" + Integer.toString(w)
							+ " x " + Integer.toString(h));
					mImageView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Returns null for null input; options are applied only when given.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	public static byte[] getBytesFromInputStream(InputStream is, int bufsiz)
			throws IOException {
		int totalread = 0;
		byte[] bytes = new byte[4096];

		// bufsiz is only the starting capacity and the buffer grows as needed; reads go through a
		// fixed 4096-byte scratch array.
		ByteBuffer bb = ByteBuffer.allocate(bufsiz);

		while (true) {

			int read = is.read(bytes);

			if (read == -1) {
				break;
			}

			if (bb.remaining() < read) {
				// Grows to at least double, or to exactly what is needed if that is larger, e.g.
				// capacity 1000 holding 900 bytes with a 4096-byte read becomes max(2000, 4996) =
				// 4996.
				ByteBuffer nb = ByteBuffer.allocate(Math.max(bb.capacity() * 2,
						bb.position() + read));
				// Flip switches the old buffer to reading from zero up to its position so put
				// copies only the bytes written so far.
				bb.flip();
				nb.put(bb);
				bb = nb;
			}
			bb.put(bytes, 0, read);
			totalread += read;

		}

		// totalread always equals the buffer's position, so the result is sized exactly to the
		// bytes read.
		byte[] content = new byte[totalread];
		bb.flip();
		bb.get(content, 0, totalread);
		return content;
	}
}
