package com.baidu.location;

/** Stand-in for the Baidu location SDK's structured address. */
public class Address {

    public final String country;
    public final String countryCode;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String address;

    public Address(String country, String countryCode, String province, String city, String district,
            String street, String address) {
        this.country = country;
        this.countryCode = countryCode;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.address = address;
    }
}
