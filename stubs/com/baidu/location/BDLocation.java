package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location result. A result with no fix has the
 * Double.MIN_VALUE coordinates and no address.
 */
public class BDLocation {

    /** Fix types as the SDK numbers them. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private double altitude;
    private Address address;
    private String buildingID;
    String semaAptag;

    public BDLocation() {
    }

    public BDLocation(int locType, double latitude, double longitude, double altitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public Address getAddress() {
        return address != null ? address : new Address(null, null, null, null, null, null, null);
    }

    public String getAddrStr() {
        return address != null ? address.address : null;
    }

    public String getCountry() {
        return address != null ? address.country : null;
    }

    public String getCountryCode() {
        return address != null ? address.countryCode : null;
    }

    public String getProvince() {
        return address != null ? address.province : null;
    }

    public String getCity() {
        return address != null ? address.city : null;
    }

    public String getBuildingID() {
        return buildingID;
    }

    public String getSemaAptag() {
        return semaAptag;
    }
}
