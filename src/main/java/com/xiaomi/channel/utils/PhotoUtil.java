/*
 * Launches the system camera to capture a photo into a given file path, from either an Activity or
 * a BaseFragment, under the caller's request code. Each public entry point first runs the
 * ReleaseChannelUtils.isMIUIPkg check. When it is false the camera starts at once; when it is
 * true, a non-cancelable confirmation dialog appears and the camera starts only after its positive
 * button. The two private takePhoto overloads build the same ACTION_IMAGE_CAPTURE intent,
 * optionally wrapped in a chooser, but report an unhandled intent in different ways.
 */
package com.xiaomi.channel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.base.log.MyLog;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.ui.fragment.BaseFragment;

import java.io.File;

public class PhotoUtil {

    /**
     * Same as the four-argument overload with showChooser false, so the camera intent is sent
     * directly with no chooser.
     */
    public static void startTakePhotoActivity(final Activity act, final String outputFilePath, final int requestCode) {
        startTakePhotoActivity(act, outputFilePath, requestCode, false);
    }

    public static void startTakePhotoActivity(final Activity act, final String outputFilePath, final int requestCode, final boolean showChooser) {
        if (!ReleaseChannelUtils.isMIUIPkg()) {
            takePhoto(act, outputFilePath, requestCode, showChooser);
            return;
        }
        // The positive button calls takePhoto with the captured arguments. The negative button has
        // no listener, so it only dismisses the dialog, nothing is started, and no result ever
        // arrives for requestCode.
        if (ReleaseChannelUtils.isMIUIPkg()) {
            (new MyAlertDialog.Builder(act)).setTitle(R.string.send_sms_title)
                    .setMessage(R.string.photo_picker_msg).setCancelable(false).setPositiveButton(
                            R.string.location_notify_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    takePhoto(act, outputFilePath, requestCode, showChooser);
                                }
                            }).setNegativeButton(R.string.location_notify_cancel, null).show();
        }
    }

    private static void takePhoto(final Activity act, final String outputFilePath, final int requestCode, final boolean showChooser) {
        Intent takeImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the image to outputFilePath, so the caller
        // reads that file after the result. A null path fails here inside new File.
        takeImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputFilePath)));
        // Checks for a handling activity before launching, so a device with no camera app gets a
        // short toast instead of an ActivityNotFoundException.
        if (!CommonUtils.isIntentAvailable(act, takeImage)) {
            Toast.makeText(act, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
        } else {
            if (!showChooser) {
                act.startActivityForResult(takeImage, requestCode);
            } else {
                act.startActivityForResult(Intent.createChooser(takeImage, act
                        .getString(R.string.choose_one)), requestCode);
            }
        }
    }

    /**
     * Same as the four-argument fragment overload with showChooser false.
     */
    public static void startTakePhotoActivity(final BaseFragment fragment, final String outputFilePath, final int requestCode) {
        startTakePhotoActivity(fragment, outputFilePath, requestCode, false);
    }

    public static void startTakePhotoActivity(final BaseFragment fragment, final String outputFilePath, final int requestCode, final boolean showChooser) {
        if (!ReleaseChannelUtils.isMIUIPkg()) {
            takePhoto(fragment, outputFilePath, requestCode, showChooser);
            return;
        }
        // The dialog is built on fragment.getActivity(), so the fragment has to be attached to an
        // activity when this runs.
        if (ReleaseChannelUtils.isMIUIPkg()) {
            (new MyAlertDialog.Builder(fragment.getActivity()))
                    .setTitle(R.string.send_sms_title)
                    .setMessage(R.string.photo_picker_msg).setCancelable(false).setPositiveButton(
                            R.string.location_notify_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    takePhoto(fragment, outputFilePath, requestCode, showChooser);
                                }
                            }).setNegativeButton(R.string.location_notify_cancel, null).show();
        }
    }

    private static void takePhoto(final BaseFragment fragment, final String outputFilePath, final int requestCode, final boolean showChooser) {
        Intent takeImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputFilePath)));
        // Unlike the Activity overload, nothing checks availability first. Any exception from the
        // launch is caught, shown as the unsupported-intent toast and logged.
        try {
            if (!showChooser) {
                fragment.startActivityForResult(takeImage, requestCode);
            } else {
                fragment.startActivityForResult(Intent.createChooser(takeImage, fragment
                        .getString(R.string.choose_one)), requestCode);
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.unsupported_intent);
            MyLog.e(e);
        }
    }
}
