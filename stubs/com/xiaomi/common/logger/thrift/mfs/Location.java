/*
 * Stand-in for the statistics logger's thrift record of where a client is (stand-in, not the real logger SDK).
 * "contry" is the field's own spelling.
 */
package com.xiaomi.common.logger.thrift.mfs;

import java.io.Serializable;

public class Location implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contry;
    private String province;
    private String city;
    private String isp;

    public String getContry() { return contry; }
    public void setContry(String contry) { this.contry = contry; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getIsp() { return isp; }
    public void setIsp(String isp) { this.isp = isp; }
}
