/*
 * Mutable holder for report values. Its strings start empty rather than null, while mComposeMap
 * starts null.
 */
package com.xiaomi.channel.comic.model;

import java.util.HashMap;

public class ReportPro {
    public String mCid = "";
    public String mTrace = "";

    public HashMap<String, String> mComposeMap;

    public String mReportClient = "";
    public String mReportDetail = "";
}
