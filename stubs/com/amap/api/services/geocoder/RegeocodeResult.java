// Stand-in for the AMap search SDK's RegeocodeResult: only the type of the reverse-geocoding callback, which
// nothing here asks for (plain stand-in; the real SDK is a web service).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
