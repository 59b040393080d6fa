// Stand-in for the AMap navigation engine's com.autonavi.tbt.NaviStaticInfo: only the type of an
// AMapNaviListener callback, which this plain stand-in never makes (it plans routes, it does not
// guide), so it has no members.
package com.autonavi.tbt;

public class NaviStaticInfo {
}
