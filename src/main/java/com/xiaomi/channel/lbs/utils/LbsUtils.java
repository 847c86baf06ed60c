/*
 * Static helpers for location features. getLocation may first ask the user for consent before
 * starting a location request, and a static flag shared across calls tracks whether that prompt is
 * open. setVisibility posts the user's visibility choice to the server and reports the outcome as
 * a pair. getCellAndApInfo packs the current cell and nearby Wi-Fi access points into a JSON
 * array. getDistance computes the great-circle distance between two coordinates.
 */
package com.xiaomi.channel.lbs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.ReleaseChannelUtils;
import com.base.utils.device.DeviceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbsUtils {

    /**
     * Equatorial radius in metres, so getDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;// 地球的半径

    /**
     * Cap on access point entries added by getCellAndApInfo.
     */
    private static final int MAX_AP_COUNT = 10;

    public static void getLocation(final Activity activity,
            final XMLocationHelper.XMLocationListener listener) {
        getLocation(activity, listener, false);
    }

    /**
     * Shared by all callers. While a consent dialog is open, further calls skip the dialog and
     * request location directly. It is cleared by either dialog button.
     */
    private static boolean isDialogShowing = false;

    public static void getLocation(final Activity activity,
            final XMLocationHelper.XMLocationListener listener, final boolean gpsFirst) {

        // Builds without the MIUI package check go straight to a location request. Otherwise the
        // user must first accept the dialog.
        if (!ReleaseChannelUtils.isMIUIPkg()
                || isDialogShowing == true) {
            XMLocationHelper mMiliaoLocationHelper;

            mMiliaoLocationHelper = new XMLocationHelper(activity, false);
            mMiliaoLocationHelper.setShowToastIfFailed(false);
            // Each request uses a fresh helper with failure toasts off and a 5000 timeout,
            // identical to the accepted-dialog path below.
            mMiliaoLocationHelper.setLocationTimeout(5000);
            mMiliaoLocationHelper.getLocationInfo(listener, gpsFirst);
        } else {
            isDialogShowing = true;
            new MyAlertDialog.Builder(activity)
                    .setTitle(R.string.connect_to_network_notify_title).setMessage(R.string.location_notify_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.location_notify_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            XMLocationHelper mMiliaoLocationHelper;

                            mMiliaoLocationHelper = new XMLocationHelper(activity, false);
                            mMiliaoLocationHelper.setShowToastIfFailed(false);
                            mMiliaoLocationHelper.setLocationTimeout(5000);
                            mMiliaoLocationHelper.getLocationInfo(listener, gpsFirst);
                            isDialogShowing = false;
                        }
                        
                    })
                    .setNegativeButton(R.string.location_notify_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining still notifies the listener through onCoordFailed, so
                            // callers always get some callback.
                            isDialogShowing = false;
                            listener.onCoordFailed();
                        }
                    })
                    .show();
        }
    }

    /**
     * @return first is result, second is description
     */
    public static Pair<Boolean, String> setVisibility(boolean value) {
        // Defaults to failure with an empty description. Each branch below sets only the part it
        // knows.
        Boolean s = false;
        String d = "";
        Context context = GlobalData.app();

        String uuid = MLAccount.getInstance().getUUID();
        String url = String.format(XMConstants.SET_LBS_VISIBILITY, uuid);

        ArrayList<NameValuePair> nv = new ArrayList<NameValuePair>();
        nv.add(new BasicNameValuePair("uuid", uuid));
        nv.add(new BasicNameValuePair("visibility", (value) ? "1" : "0"));// 是否可被别人查询

        try {
            String strResponse = HttpHelper.httpRequest(GlobalData.app(), url, nv, new HttpV3PostProcessorMilink(), true);
            // An empty response is reported as a network error. A non-ok result carries the
            // server's own description.
            if (TextUtils.isEmpty(strResponse)) {
                d = context.getString(R.string.err_code_network_msg);
            } else {
                JSONObject jsonResult = new JSONObject(strResponse);
                if (jsonResult.getString("result").equalsIgnoreCase("ok")) {
                    s = true;
                } else {
                    d = jsonResult.getString("description");
                }
            }
        } catch (JSONException ex) {
            MyLog.e("LbsUtils.getVisibility ", ex);
            // Malformed JSON, or a response missing the result field, becomes the generic
            // unknown-error message.
            d = context.getString(R.string.err_code_unknown_msg);
        }

        return new Pair<Boolean, String>(s, d);
    }

    private static String getGenderRequirement(int gender) {
        return "U";
    }

    public static String getCellAndApInfo() {
        try {
            JSONArray joList = new JSONArray();

            StringBuilder strbuld = new StringBuilder();
            // The operator prefix is only emitted as part of a cell entry. If no valid cell is
            // found, the builder content is discarded.
            if (!TextUtils.isEmpty(DeviceUtils.getNetworkOperator())) {
                strbuld.append(DeviceUtils.getNetworkOperator()).append(":");
            }
            CellLocation cl = DeviceUtils.getCellLocation();

            if (cl != null) {
                int cellType = -1;
                if (cl instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cl;
                    int cid = gsmCellLocation.getCid();
                    int lac = gsmCellLocation.getLac();
                    // GSM values outside 0..0xffff are rejected. For example, lac 4660 and cid
                    // 22136 give "operator:4660:22136" with type 2.
                    if (cid >= 0 && cid <= 0xffff && lac >= 0
                            && lac <= 0xffff) {
                        strbuld.append(lac).append(":").append(cid);
                        cellType = 2;
                    }
                } else if (cl instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cl;
                    int cid = cdmaCellLocation.getBaseStationId();
                    int slat = cdmaCellLocation.getBaseStationLatitude();
                    int slng = cdmaCellLocation.getBaseStationLongitude();
                    // CDMA entries are "operator:baseStationId:lat:lng" with type 3, kept only for
                    // a non-negative station id.
                    if (cid >= 0) {
                        strbuld.append(cid).append(":").append(slat).append(":")
                                .append(slng);
                        cellType = 3;
                    }
                }

                // cellType stays -1 when the location is of another class or failed its range
                // check, so no cell entry is added.
                if (cellType > 0) {
                    JSONObject jo = new JSONObject();
                    jo.put("type", cellType);
                    jo.put("value", strbuld.toString());
                    joList.put(jo);
                }
            }

            WifiManager wifiManager = (WifiManager) GlobalData.app().getSystemService(
                    Context.WIFI_SERVICE);
            // Sorted in place by descending level. Levels -70, -40 and -55 become -40, -55, -70,
            // so the cap keeps the strongest access points, each as a type 1 entry holding its
            // BSSID.
            List<ScanResult> apList = wifiManager.getScanResults();
            if (apList != null) {
                // strongest signal first
                Collections.sort(apList, new Comparator<ScanResult>() {
                    public int compare(ScanResult sr1, ScanResult sr2) {
                        return sr1.level > sr2.level ? -1
                                : sr1.level < sr2.level ? 1 : 0;
                    }
                });

                int index = 0;
                for (ScanResult scanRet : apList) {
                    JSONObject jo = new JSONObject();
                    jo.put("type", 1);
                    jo.put("value", scanRet.BSSID);
                    joList.put(jo);

                    // The counter is incremented after each add. The loop stops once it reaches
                    // MAX_AP_COUNT.
                    if (++index >= MAX_AP_COUNT) {
                        break;
                    }
                }
            }

            // A JSON array of {type, value} objects. It is "[]" when neither a cell nor an access
            // point was found.
            return joList.toString();

        } catch (JSONException ex) {
            MyLog.e(ex);
        }
        // Reached only if a JSON put throws. Callers then get an empty string rather than an empty
        // array.
        return "";
    }

    // 计算两点之间地理距离   
    public static double getDistance(double lat_a, double lng_a,
            double lat_b, double lng_b) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle before scaling by the radius.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds metres to four decimals. For example, 1234.567891 becomes round(12345678.91) =
        // 12345679, divided by 10000 gives 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

}
