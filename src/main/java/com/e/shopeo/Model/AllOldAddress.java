/*
 * Immutable holder for one saved address: the constructor sets all six String fields once, and
 * only getters are exposed, so an instance does not change after creation.
 */
package com.e.shopeo.Model;

public class AllOldAddress {
    private String address_id;
    private String address;
    private String lat;
    private String longs;
    private String landmark;

    /**
     * All six parameters are Strings in the order id, address, lat, longs, landmark, pincode, so
     * the compiler cannot catch swapped arguments.
     */
    public AllOldAddress(String address_id, String address, String lat, String longs, String landmark, String pincode) {
        this.address_id = address_id;
        this.address = address;
        this.lat = lat;
        this.longs = longs;
        this.landmark = landmark;
        this.pincode = pincode;
    }

    private String pincode;

    public String getAddress_id() {
        return address_id;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLongs() {
        return longs;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getPincode() {
        return pincode;
    }

}
