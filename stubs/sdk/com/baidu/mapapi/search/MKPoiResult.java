// Stand-in for the Baidu map SDK's point-of-interest search result: the stand-in search never makes one.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
