package com.xiaomi.channel.gifrecorder.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.gif_record.GIFDataModel;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.MLProgressDialog;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Writes the GIF that the recorder's preview ends with. Written from its caller GifRecorderActivity
 * (started for a result once at least two frames are selected; RESULT_OK closes the recorder, whose
 * own caller then sends the file it named in GIFDataModel.saveFilePath). It encodes the selected
 * frames of GIFDataModel in the chosen order (mIsNormalOrder) with mDelayTime between frames into
 * saveFilePath, behind a progress dialog, and answers RESULT_OK, or RESULT_CANCELED when the file
 * could not be written. The tree holds no GIF encoder, so a small one is written here: a fixed
 * 6x7x6 colour palette and the GIF's LZW compression.
 */
public class GIFEncodingActivity extends Activity {
    private MLProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = MLProgressDialog.show(this, null, getString(R.string.gif_loading_message));
        mDialog.setCancelable(false);
        AsyncTaskUtils.exeIOTask(new EncodeTask());
    }

    private class EncodeTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            GIFDataModel dataModel = GIFDataModel.getInstance();
            String path = dataModel.saveFilePath;
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            List<Bitmap> frames = new ArrayList<Bitmap>();
            for (GIFDataModel.GIFBitmapItem item : dataModel.mBitmapItems) {
                if (item.isSelected && item.bitmap != null) {
                    if (dataModel.mIsNormalOrder) {
                        frames.add(item.bitmap);
                    } else {
                        frames.add(0, item.bitmap);
                    }
                }
            }
            if (frames.isEmpty()) {
                return false;
            }
            OutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(path));
                GifWriter.write(out, frames, dataModel.mDelayTime);
                out.close();
                return true;
            } catch (IOException e) {
                MyLog.e(e);
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        MyLog.e(e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (isFinishing()) {
                return;
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (Boolean.TRUE.equals(result)) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * A GIF89a file of the frames (all of the first frame's size), looping, each shown delayMs.
     */
    static class GifWriter {
        private static final int CLEAR_CODE = 256;
        private static final int EOI_CODE = 257;
        private static final int MAX_CODES = 4096;

        static void write(OutputStream out, List<Bitmap> frames, int delayMs) throws IOException {
            int width = frames.get(0).getWidth();
            int height = frames.get(0).getHeight();
            out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
            writeShort(out, width);
            writeShort(out, height);
            out.write(0xF7); // global colour table of 256 entries
            out.write(0);
            out.write(0);
            for (int i = 0; i < 256; i++) {
                if (i < 252) {
                    out.write((i / 42) * 255 / 5);
                    out.write(((i / 6) % 7) * 255 / 6);
                    out.write((i % 6) * 255 / 5);
                } else {
                    out.write(0);
                    out.write(0);
                    out.write(0);
                }
            }
            // loop for ever
            out.write(new byte[] {0x21, (byte) 0xFF, 0x0B, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0',
                    0x03, 0x01, 0x00, 0x00, 0x00});
            int[] argb = new int[width * height];
            byte[] indexed = new byte[width * height];
            for (Bitmap frame : frames) {
                Bitmap bitmap = frame;
                if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    bitmap = Bitmap.createScaledBitmap(frame, width, height, true);
                }
                bitmap.getPixels(argb, 0, width, 0, 0, width, height);
                for (int i = 0; i < argb.length; i++) {
                    int r = (argb[i] >> 16) & 0xFF;
                    int g = (argb[i] >> 8) & 0xFF;
                    int b = argb[i] & 0xFF;
                    indexed[i] = (byte) ((r * 5 + 127) / 255 * 42 + (g * 6 + 127) / 255 * 6 + (b * 5 + 127) / 255);
                }
                out.write(new byte[] {0x21, (byte) 0xF9, 0x04, 0x00});
                writeShort(out, delayMs / 10);
                out.write(0);
                out.write(0);
                out.write(0x2C);
                writeShort(out, 0);
                writeShort(out, 0);
                writeShort(out, width);
                writeShort(out, height);
                out.write(0);
                out.write(8);
                writeLzw(out, indexed);
                out.write(0);
            }
            out.write(0x3B);
        }

        private static void writeShort(OutputStream out, int value) throws IOException {
            out.write(value & 0xFF);
            out.write((value >> 8) & 0xFF);
        }

        private static void writeLzw(OutputStream out, byte[] pixels) throws IOException {
            BlockWriter writer = new BlockWriter(out);
            HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
            int nextCode = EOI_CODE + 1;
            writer.write(CLEAR_CODE);
            int prefix = pixels[0] & 0xFF;
            for (int i = 1; i < pixels.length; i++) {
                int k = pixels[i] & 0xFF;
                int key = (prefix << 8) | k;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                writer.write(prefix);
                if (nextCode < MAX_CODES) {
                    table.put(key, nextCode++);
                    if (nextCode - 1 == (1 << writer.codeSize) && writer.codeSize < 12) {
                        writer.codeSize++;
                    }
                } else {
                    writer.write(CLEAR_CODE);
                    table.clear();
                    nextCode = EOI_CODE + 1;
                    writer.codeSize = 9;
                }
                prefix = k;
            }
            writer.write(prefix);
            writer.write(EOI_CODE);
            writer.flush();
        }

        /** Packs codes of codeSize bits, least significant first, into sub-blocks of 255 bytes. */
        private static class BlockWriter {
            private final OutputStream out;
            private final byte[] block = new byte[255];
            private int blockSize = 0;
            private int bitBuffer = 0;
            private int bitCount = 0;
            int codeSize = 9;

            BlockWriter(OutputStream out) {
                this.out = out;
            }

            void write(int code) throws IOException {
                bitBuffer |= code << bitCount;
                bitCount += codeSize;
                while (bitCount >= 8) {
                    writeByte(bitBuffer & 0xFF);
                    bitBuffer >>>= 8;
                    bitCount -= 8;
                }
            }

            private void writeByte(int b) throws IOException {
                block[blockSize++] = (byte) b;
                if (blockSize == 255) {
                    out.write(blockSize);
                    out.write(block, 0, blockSize);
                    blockSize = 0;
                }
            }

            void flush() throws IOException {
                if (bitCount > 0) {
                    writeByte(bitBuffer & 0xFF);
                    bitBuffer = 0;
                    bitCount = 0;
                }
                if (blockSize > 0) {
                    out.write(blockSize);
                    out.write(block, 0, blockSize);
                    blockSize = 0;
                }
            }
        }
    }
}
