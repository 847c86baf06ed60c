/*
 * Serializable holder for a region's country code, country name and source type, filled from a
 * Region message and turned back into its encoded bytes.
 */
package com.mi.live.data.region;

import com.evteria.live.proto.User.Region;

import java.io.Serializable;

public class RegionInfo implements Serializable{

    private String countryCode;
    private String country;
    /**
     * Defaults to 1 until copyFrom or setSourceType2 sets it.
     */
    private int sourceType = 1;

    public String getCountry() {
        return country;
    }

    public void setCountry2(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode2(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setSourceType2(int sourceType) {
        this.sourceType = sourceType;
    }

    public RegionInfo() {

    }

    public RegionInfo(Region region) {
        copyFrom(region);
    }

    public void copyFrom(Region region) {
        // A null region is ignored, so the existing values are kept.
        if (region != null) {
            setCountryCode2(region.getCountryCode());
            setCountry2(region.getCountry());
            setSourceType2(region.getSourceType());
        }
    }

    /**
     * Builds a fresh Region message from the three fields on each call and returns its encoded
     * form.
     */
    public byte[] toByteArray2(){
        return new Region.Builder().setCountryCode(countryCode)
                .setCountry(country)
                .setSourceType(sourceType)
                .build().toByteArray();
    }
}
