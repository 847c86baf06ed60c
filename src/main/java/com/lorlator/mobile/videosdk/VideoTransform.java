/*
 * Rearranges YV12 frames held in byte arrays: a w by h luma plane, then two chroma planes of w/2
 * by h/2 starting at w*h and w*h*5/4. Each public method calls the native routine while
 * USE_NATIVE_CODE is true, otherwise the Java routine of the same shape, and returns the array it
 * wrote into. The rotations read one array and write another, while the flips work in place or, in
 * the two-array form, copy reversed rows from src to des.
 */
package com.lorlator.mobile.videosdk;

public class VideoTransform {
	public static final boolean USE_NATIVE_CODE = true;

	/**
	 * Swaps luma row upper_h with row bottom_h, moving inward from both ends, so the frame is
	 * flipped top to bottom in place.
	 */
	private static byte[] _convertMirroredImage(byte[] bytes, int w, int h) {
		int i_w = w;
		int i_h = h;
		int upper_h = 0;
		int bottom_h = i_h - 1;
		byte temp;

		while (upper_h < bottom_h) {
			for (int i = 0; i < i_w; ++i) {
				temp = bytes[bottom_h * i_w + i];
				bytes[bottom_h * i_w + i] = bytes[upper_h * i_w + i];
				bytes[upper_h * i_w + i] = temp;
			}
			// chroma rows are shared by two luma rows
			if (upper_h % 2 == 0) {
				// For w=4, h=4 the pass with upper_h 0 and bottom_h 3 swaps chroma rows 0 and 1,
				// and the pass with 1 and 2 is skipped, so each chroma row pair moves once.
				int u_start_bottom = i_w * i_h + (bottom_h / 2) * (i_w / 2);
				int u_start_upper = i_w * i_h + (upper_h / 2) * (i_w / 2);
				int w_u = (i_w + 1) / 2;
				for (int i = 0; i < w_u; ++i) {
					temp = bytes[u_start_bottom + i];
					bytes[u_start_bottom + i] = bytes[u_start_upper + i];
					bytes[u_start_upper + i] = temp;

					int v_start_bottom = i_w * i_h * 5 / 4 + (bottom_h / 2)
							* (i_w / 2);
					int v_start_upper = i_w * i_h * 5 / 4 + (upper_h / 2)
							* (i_w / 2);

					temp = bytes[v_start_bottom + i];
					bytes[v_start_bottom + i] = bytes[v_start_upper + i];
					bytes[v_start_upper + i] = temp;
				}
			}
			bottom_h--;
			upper_h++;
		}
		return bytes;
	}

	private static byte[] _rotate270DegreeYv12(byte[] bytes,
			byte[] orignalBytes, int src_w, int src_h) {
		int w = src_w;
		int h = src_h;

		int i_w = 0;
		int i_h = 0;

		int wh = w * h;
		int wh_5_4 = w * h * 5 / 4;

		for (i_w = 0; i_w < w; i_w++) {
			for (i_h = 0; i_h < h; i_h++) {
				// Output row i_w is source column w-1-i_w read top to bottom; for w=4, h=2 the
				// first output byte is source byte 3, the top-right pixel, and the result is h
				// wide and w tall.
				bytes[i_w * h + i_h] = orignalBytes[(i_h) * w + w - 1 - i_w];
				if (i_w % 2 == 0 && i_h % 2 == 0) {
					bytes[i_w / 2 * h / 2 + i_h / 2 + wh] = orignalBytes[(i_h / 2)
							* w / 2 + w / 2 - 1 - i_w / 2 + wh];
					bytes[i_w / 2 * h / 2 + i_h / 2 + wh_5_4] = orignalBytes[(i_h / 2)
							* w / 2 + w / 2 - 1 - i_w / 2 + wh_5_4];
				}
			}
		}
		return bytes;
	}

	private static byte[] _rotate90DegreeYv12(byte[] bytes,
			byte[] orignalBytes, int src_w, int src_h) {
		int w = src_w;
		int h = src_h;

		int i, j = 0;
		int wh = w * h;
		int wh_5_4 = w * h * 5 / 4;

		for (i = 0; i < w; i++) {
			for (j = 0; j < h; j++) {
				// Output row i is source column i read bottom to top; for w=4, h=2 the first
				// output byte is source byte 4, the bottom-left pixel.
				bytes[i * h + j] = orignalBytes[(h - 1 - j) * w + i];
				// Chroma is written once per 2x2 block of luma, on even i and j, into rows h/2
				// long in each chroma plane.
				if (i % 2 == 0 && j % 2 == 0) {
					bytes[i / 2 * h / 2 + j / 2 + wh] = orignalBytes[(h / 2
							- 1 - j / 2) * w / 2 + i / 2 + wh];
					bytes[i / 2 * h / 2 + j / 2 + wh_5_4] = orignalBytes[(h / 2
							- 1 - j / 2) * w / 2 + i / 2 + wh_5_4];
				}
			}
		}
		return bytes;
	}

	private static byte[] _upsideDownYv12(byte[] src_dest, int w, int h) {
		int i_w = w;
		int i_h = h;

		byte temp = 0;
		int postion = 0;
		// start offsets of the two chroma planes
		int start[] = new int[2];
		start[0] = i_w * i_h;
		start[1] = start[0] * 5 / 4;

		for (int i = 0; i < i_h; ++i) {
			postion = i * i_w;
			// j and postion walk in from the row ends and swap until they meet; for w=4 the pairs
			// are 0,3 then 1,2, so each luma row is reversed and the frame is mirrored left to
			// right.
			for (int j = postion + i_w - 1; j > postion; --j, ++postion) {
				temp = src_dest[j];
				src_dest[j] = src_dest[postion];
				src_dest[postion] = temp;
			}

			// Each chroma row covers two luma rows, so it is reversed only on even i, in both
			// chroma planes.
			if (i % 2 == 0) {
				for (int k = 0; k < start.length; ++k) {
					postion = start[k] + (i / 2) * i_w / 2;
					for (int j = postion + i_w / 2 - 1; j > postion; --j, ++postion) {
						temp = src_dest[j];
						src_dest[j] = src_dest[postion];
						src_dest[postion] = temp;
					}
				}
			}
		}
		return src_dest;
	}

	private static byte[] _upsideDownYv12(byte[] des, byte[] src, int w, int h) {
		// With one array for both, writing des[j] would overwrite src[j] before it is read, so the
		// in-place swap is used instead.
		if (des == src) {
			return _upsideDownYv12(des, w, h);
		}

		int i_w = w;
		int i_h = h;

		int postion = 0;
		// start offsets of the two chroma planes
		int start[] = new int[2];
		start[0] = i_w * i_h;
		start[1] = start[0] * 5 / 4;

		for (int i = 0; i < i_h; ++i) {
			postion = i * i_w;
			for (int j = postion + i_w - 1; j > postion; --j, ++postion) {
				des[j] = src[postion];
				des[postion] = src[j];
			}

			if (i % 2 == 0) {
				for (int k = 0; k < start.length; ++k) {
					postion = start[k] + (i / 2) * i_w / 2;
					for (int j = postion + i_w / 2 - 1; j > postion; --j, ++postion) {
						des[postion] = src[j];
						des[j] = src[postion];
					}
				}
			}
		}

		return des;
	}

	private static native void nativeConvertMirroredImageYv12(byte bytes[], int w, int h);

	private static native void nativeRotate270DegreeYv12(byte[] bytes,
			byte[] orignalBytes, int src_w, int src_h);

	private static native void nativeRotate90DegreeYv12(byte[] bytes,
			byte[] orignalBytes, int src_w, int src_h);

	private static native void nativeUpsideDownYv12(byte[] des, byte[] src,
			int w, int h);

	public static byte[] convertMirroredImageYv12(byte bytes[], int w, int h) {
		if (USE_NATIVE_CODE) {
			nativeConvertMirroredImageYv12(bytes, w, h);
		} else {
			_convertMirroredImage(bytes, w, h);
		}
		return bytes;
	}

	public static byte[] rotate270DegreeYv12(byte[] bytes,
			byte[] orignalBytes, int src_w, int src_h) {
		if (USE_NATIVE_CODE) {
			nativeRotate270DegreeYv12(bytes, orignalBytes, src_w, src_h);
		} else {
			_rotate270DegreeYv12(bytes, orignalBytes, src_w, src_h);
		}
		return bytes;
	}

	public static byte[] rotate90DegreeYv12(byte[] bytes, byte[] orignalBytes,
			int src_w, int src_h) {
		if (USE_NATIVE_CODE) {
			nativeRotate90DegreeYv12(bytes, orignalBytes, src_w, src_h);
		} else {
			_rotate90DegreeYv12(bytes, orignalBytes, src_w, src_h);
		}
		return bytes;
	}

	public static byte[] upsideDownYv12(byte[] bytes, int w, int h) {
		if (USE_NATIVE_CODE) {
			// Passing the same array as des and src asks the native routine to work in place.
			nativeUpsideDownYv12(bytes, bytes, w, h);
		} else {
			_upsideDownYv12(bytes, w, h);
		}
		return bytes;
	}

	public static byte[] upsideDownYv12(byte[] des, byte[] src, int w, int h) {
		if (USE_NATIVE_CODE) {
			nativeUpsideDownYv12(des, src, w, h);
		} else {
			_upsideDownYv12(des, src, w, h);
		}
		return des;
	}
}
