// Stand-in for the AMap navigation SDK's AMapNaviStaticInfo: only the type of an AMapNaviListener callback, which
// this plain stand-in never makes (it plans routes, it does not guide), so it has no members.
package com.amap.api.navi.model;

public class AMapNaviStaticInfo {
}
