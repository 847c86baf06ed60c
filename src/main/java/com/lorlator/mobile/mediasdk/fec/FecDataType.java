/*
 * Holds two FEC data type codes: ROW is 0 and COL is 1.
 */
package com.lorlator.mobile.mediasdk.fec;

public class FecDataType {
    public static int ROW;
    public static int COL;

    static {
        COL = 1;
        ROW = 0;
    }
}
