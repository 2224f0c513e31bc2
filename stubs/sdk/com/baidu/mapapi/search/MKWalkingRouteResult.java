// Stand-in for the Baidu map SDK's walking route result: the stand-in search never makes one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
