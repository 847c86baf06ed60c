/*
 * Country entry sorted by name; compareTo casts its argument, so a non-CountryData argument throws
 * ClassCastException.
 */
package com.mi.live.data.profile;

/**
 * Country data model.
 */
public class CountryData implements Comparable {

    public boolean isHot;       //是否为热门地区
    public String countryCode;  //国家码
    public String name;   //国家名字
    public char index;          //索引字符

    @Override
    public int compareTo(Object another) {
        return compareByName((CountryData) another); //按照name的顺序排序
    }

    public int compareByName(CountryData another) {
        // Plain String.compareTo is case-sensitive, so a name starting with Z sorts before one
        // starting with a, and a null name throws NullPointerException.
        return this.name.compareTo(another.name);
    }

    @Override
    public String toString() {
        return "CountryData{" +
                "isHot=" + isHot +
                ", countryCode='" + countryCode + '\'' +
                ", countryName='" + name + '\'' +
                ", index=" + index +
                '}';
    }
}
