/*
 * Converts raw YUV 4:2:0 frames between the layouts MediaCodec uses and a packed three-plane
 * layout. convertToYV12 crops a decoder output buffer into a Y plane followed by V, then U.
 * convertFromYV12 turns such a frame into the semi-planar (interleaved chroma) or planar layout of
 * an encoder's color format; when the sizes differ it takes a destination-sized window near the
 * center. Both methods choose their chroma path by looking the color format up in two private
 * lists that split the supported formats into semi-planar and planar families. Each method leaves
 * dst_buffer flipped, so the caller reads from position zero up to the bytes written.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.lorlator.mobile.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(16)
public class ColorConversion {

    /**
     * Every color format either converter handles; MediaCodecConfig accepts an encoder format only
     * if it appears here. Each entry is also in exactly one of the two family lists below, so a
     * format from this list never reaches the gray fallback.
     */
    public static final ArrayList<Integer> supportedColorFormats = new ArrayList<>();

    static {
        supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar);
        supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar);
        supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar);
        supportedColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar);
    }

    /**
     * Semi-planar formats store chroma as one plane of interleaved U and V bytes; the planar
     * formats in the next list keep U and V as separate planes.
     */
    private static final ArrayList<Integer> yuv420spColorFormats = new ArrayList<Integer>();
    private static final ArrayList<Integer> yuv420pColorFormats = new ArrayList<Integer>();
    static {
        yuv420spColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar);
        yuv420spColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar);
        yuv420spColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        yuv420spColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar);

        yuv420pColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        yuv420pColorFormats.add(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar);
    }

    /**
     * Reads the crop rectangle, stride and slice height from format, so format must describe
     * src_buffer as the codec reported it. src_buffer is read from its current position.
     * dst_buffer needs room for width*height*3/2 bytes, written as Y, then V, then U, each row
     * packed with no stride padding.
     */
    public static void convertToYV12(MediaFormat format,
                                     ByteBuffer src_buffer,
                                     ByteBuffer dst_buffer,
                                     MediaCodec.BufferInfo info) {
        int left = format.getInteger("crop-left");
        int right = format.getInteger("crop-right");
        int top = format.getInteger("crop-top");
        int bottom = format.getInteger("crop-bottom");
        int stride = format.getInteger("stride");
        int slice = format.getInteger("slice-height");
        // Crop bounds are inclusive, so crop-left 0 and crop-right 639 give a width of 640.
        int width = right - left + 1;
        int height = bottom - top + 1;
        int color_format = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);

        // copy the Y plane
        byte[] line = new byte[stride];
        // Each source row is read at full stride into line, and only the width visible bytes
        // starting at crop-left are kept.
        byte[] subline = new byte[width];

        ((Buffer) src_buffer).position(src_buffer.position() + top * stride);
        // Rows above crop-top were skipped just before this loop; each iteration consumes exactly
        // one stride of source.
        for (int i = 0; i < height; i++) {
            src_buffer.get(line);
            System.arraycopy(line, left, subline, 0, width);
            dst_buffer.put(subline);
        }

        // skip the padding
        ((Buffer) src_buffer).position(src_buffer.position() + (slice - bottom - 1) *  stride);

        // separate the U and V plane
        byte[] buffer_u = new byte[width * height / 4];
        // The padding skip above leaves the source at row slice (top + height + slice - bottom - 1
        // rows in; with slice 496 and bottom 479 it skips 16 rows), where chroma begins. Each
        // chroma plane holds width*height/4 bytes, for example 76800 for 640x480.
        byte[] buffer_v = new byte[width * height / 4];
        int i;
        int buffer_u_index = 0;
        int buffer_v_index = 0;
        // In the interleaved layout each chroma row is a full stride long and covers two image
        // rows, so the chroma above the crop is skipped as top*stride/2 bytes. Within a row, even
        // byte indexes are U and odd ones V, and scanning left..right keeps width/2 of each.
        if (yuv420spColorFormats.contains(color_format)) {
            ((Buffer) src_buffer).position(src_buffer.position() + top *  stride / 2);
            for (i = 0; i < height / 2; i++) {
                src_buffer.get(line);
                for (int j = left; j <= right; j++) {
                    if (j % 2 == 0)
                        buffer_u[buffer_u_index++] = line[j];
                    else
                        buffer_v[buffer_v_index++] = line[j];
                }
            }
        } else if (yuv420pColorFormats.contains(color_format)) {
            // Planar chroma planes are stride/2 wide and slice/2 high, U first and then V.
            int chroma_stride = stride / 2;
            byte[] chroma_line = new byte[chroma_stride];
            // Both chroma planes are located from this start: V lies one full chroma plane,
            // chroma_stride*(slice/2) bytes, after U. Each copy starts top/2 rows down and left/2
            // bytes in; for stride 640 and slice 480, V starts 76800 bytes after U.
            int plane_start = src_buffer.position();
            for (int p = 0; p < 2; p++) {
                byte[] plane = p == 0 ? buffer_u : buffer_v;
                ((Buffer) src_buffer).position(plane_start + p * chroma_stride * (slice / 2)
                        + top / 2 * chroma_stride);
                for (i = 0; i < height / 2; i++) {
                    src_buffer.get(chroma_line);
                    // Row i of the cropped plane lands at offset i*(width/2), so each destination
                    // plane is packed without padding.
                    System.arraycopy(chroma_line, left / 2, plane, i * (width / 2), width / 2);
                }
            }
        } else {
            // For any other format, 0x80 gives neutral gray chroma.
            Log.e("yy-videodecoder", "unhandled color format " + color_format);
            Arrays.fill(buffer_u, (byte)0x80);
            Arrays.fill(buffer_v, (byte)0x80);
        }

        // write U and V plane in YV12
        dst_buffer.put(buffer_v);
        dst_buffer.put(buffer_u);

        // complete for reading output buffer
        ((Buffer) dst_buffer).flip();
    }

    /**
     * Takes a packed Y, V, U frame of picWidth by picHeight from src_buffer, read from position
     * zero, and writes a KEY_WIDTH by KEY_HEIGHT frame in the layout of KEY_COLOR_FORMAT.
     * dst_buffer is expected at position zero with room for dst_width*dst_height*3/2 bytes.
     * src_buffer's position and limit are changed.
     */
    public static void convertFromYV12(MediaFormat format,
                                       ByteBuffer src_buffer,
                                       ByteBuffer dst_buffer,
                                       int picWidth,
                                       int picHeight) {
        int dst_width = format.getInteger(MediaFormat.KEY_WIDTH);
        int dst_height = format.getInteger(MediaFormat.KEY_HEIGHT);
        int color_format = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);

        if (picWidth == dst_width && picHeight == dst_height) {
            // copy Y plane
            int i;
            ((Buffer) src_buffer).limit(picWidth * picHeight);
            ((Buffer) src_buffer).position(0);
            // The limit was set to the Y plane size, so this copies exactly picWidth*picHeight
            // bytes, for example 307200 for 640x480.
            dst_buffer.put(src_buffer);

            // separate UV plane
            ((Buffer) src_buffer).position(picWidth * picHeight);
            ((Buffer) src_buffer).limit(picWidth * picHeight * 3 / 2);
            if (yuv420spColorFormats.contains(color_format)) {
                byte[] u_buffer = new byte[picWidth * picHeight / 2];
                byte[] v_buffer = new byte[picWidth * picHeight / 2];
                src_buffer.get(u_buffer);
                // u_buffer holds both source chroma planes, the first quarter-size plane and then
                // the second. Each output pair puts byte i of the second plane at the even index
                // and byte i of the first at the odd index, which is the U,V interleaving
                // convertToYV12 reads back. With quarter size 76800, pair 0 is u_buffer[76800]
                // followed by u_buffer[0].
                for (i = picWidth * picHeight / 4 - 1; i >= 0; i--) {
                    v_buffer[i * 2] = u_buffer[picWidth * picHeight / 4 + i];
                    v_buffer[i * 2 + 1] = u_buffer[i];
                }
                dst_buffer.put(v_buffer);
            } else if (yuv420pColorFormats.contains(color_format)) {
                // The first quarter-size chroma plane is held back, the second is copied straight
                // through as the rest of src_buffer up to its limit, and the held plane is then
                // appended, giving U-then-V order.
                byte[] buffer = new byte[picWidth * picHeight / 4];
                src_buffer.get(buffer);
                dst_buffer.put(src_buffer);
                dst_buffer.put(buffer);
            } else {
                Log.e("yy-videoencoder", "unhandled color format " + color_format);
            }

            ((Buffer) dst_buffer).flip();
        } else {
            // Each margin is half the size difference rounded down to an even number, which keeps
            // the chroma offsets whole. For 640x480 into 480x360, h_margin (rows) is 120/4*2 = 60
            // and v_margin (columns) is 160/4*2 = 80.
            int h_margin = (picHeight - dst_height) / 4 * 2;
            int v_margin = (picWidth - dst_width) / 4 * 2;

            // copy Y plane
            byte[] y_buffer = new byte[picWidth * picHeight];
            ((Buffer) src_buffer).position(0);
            // Reading the whole Y plane leaves src_buffer at the start of chroma, where the chroma
            // reads below continue.
            src_buffer.get(y_buffer);

            byte[] line = new byte[dst_width];
            for (int i = 0; i < dst_height; i++) {
                System.arraycopy(y_buffer, (h_margin + i) * picWidth + v_margin, line, 0, dst_width);
                dst_buffer.put(line);
            }

            // separate UV plane
            if (yuv420spColorFormats.contains(color_format)) {
                byte[] u_buffer = new byte[picWidth * picHeight / 2];
                byte[] v_buffer = new byte[dst_width * dst_height / 2];
                src_buffer.get(u_buffer);
                int index = 0, offset;
                for (int i = 0; i < dst_height / 2; i++) {
                    // Chroma rows are picWidth/2 bytes, so the window starts h_margin/2 rows down
                    // and v_margin/2 bytes in. With the example margins, row 0 starts at 30*320+40
                    // = 9640.
                    offset = ((h_margin / 2 + i) * picWidth / 2  + v_margin / 2);
                    for (int j = 0; j < dst_width / 2; j++) {
                        // As in the same-size path, the second source plane (offset by
                        // picWidth*picHeight/4) supplies the even bytes and the first plane
                        // supplies the odd bytes.
                        v_buffer[index * 2] = u_buffer[(picWidth * picHeight / 4 +  offset + j)];
                        v_buffer[index * 2 + 1] = u_buffer[j + offset];
                        index++;
                    }
                }
                dst_buffer.put(v_buffer);
            } else if (yuv420pColorFormats.contains(color_format)) {
                // u_buffer is reused for both source planes in turn, and u_buffer_new for both
                // cropped results; each result is written to its absolute slot before the next
                // plane overwrites it.
                byte[] u_buffer = new byte[picWidth * picHeight / 4];
                byte[] u_buffer_new =  new byte[dst_width * dst_height / 4];
                src_buffer.get(u_buffer);
                int offset;
                for (int i = 0; i < dst_height / 2; i++) {
                    offset = ((h_margin / 2 + i) * picWidth / 2  + v_margin / 2);
                    System.arraycopy(u_buffer, offset, u_buffer_new, i * dst_width / 2, dst_width / 2);
                }
                ((Buffer) dst_buffer).position(dst_width * dst_height * 5 / 4);
                // The first source plane goes to the third output slot, at 5/4 of the luma size.
                // Below, the second plane goes to the slot right after luma, giving Y, U, V
                // output.
                dst_buffer.put(u_buffer_new);
                src_buffer.get(u_buffer);

                for (int i = 0; i < dst_height / 2; i++) {
                    offset = ((h_margin / 2 + i) * picWidth / 2  + v_margin / 2);
                    System.arraycopy(u_buffer, offset, u_buffer_new, i * dst_width / 2, dst_width / 2);
                }
                ((Buffer) dst_buffer).position(dst_width * dst_height);
                // Writing the earlier slot last leaves the position mid-buffer, so it is next
                // moved to the end of the frame; this way the flip covers all
                // dst_width*dst_height*3/2 bytes.
                dst_buffer.put(u_buffer_new);
                ((Buffer) dst_buffer).position(dst_width * dst_height * 3 / 2);
            } else {
                // With any other format only the cropped Y plane is written before the flip.
                Log.e("yy-videoencoder", "unhandled color format " + color_format);
            }
            ((Buffer) dst_buffer).flip();
        }
    }
}
