package com.xiaomi.channel.lbs;

import java.io.Serializable;

/**
 * One district (POI area) and the nearby users found in it. Serializable so it can travel as
 * NearbyListActivity's EXTRA_DISTRICT_DATA extra.
 */
public class DistrictInfo implements Serializable {
        public NearbyListActivity$Data data;
        public String poiName;
        public long districtId;
        public String districtName;
}
