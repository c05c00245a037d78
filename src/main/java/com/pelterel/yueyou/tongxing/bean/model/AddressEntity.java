/*
 * Mutable holder for one address: full text, city, region, street and coordinates, each with a
 * getter and a setter. Latitude and longitude are strings here, unlike the double fields of
 * AddressListResult.Page, so any conversion between the two is left to the caller.
 */
package com.pelterel.yueyou.tongxing.bean.model;

public class AddressEntity {

    private String address;
    private String city;
    private String region;
    private String street;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
