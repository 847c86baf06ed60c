/*
 * Holds an FEC calculation type and redundancy ratio; copyTo copies both into another instance.
 */
package com.lorlator.mobile.video.fec;

public class FecConfig {

	public static final byte I_M_1 = 2;
	public static final byte I_M_N = 1;
	public static final byte P_M_1 = 32;
	public static final byte P_M_N = 16;
	public byte fecCalType;
	public float fecRedundancy = 0.0f;

	public void copyTo(FecConfig vConfig) {
		vConfig.fecCalType = fecCalType;
		vConfig.fecRedundancy = fecRedundancy;
	}

	public static final int NON_FEC = (byte) 0;
	/**
	 * I_CONFIG sets the low four bits, covering I_M_1 and I_M_N, while P_CONFIG as a byte sets the
	 * high four, covering P_M_1 and P_M_N.
	 */
	public static final byte I_CONFIG = 15;
	public static final byte P_CONFIG = -16;
}
