// Stand-in for the AMap search SDK's GeocodeQuery: an address and the city to look it up in (plain stand-in;
// the real SDK is a web service that cannot be had here).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
