// Stand-in for the Baidu map SDK's bus line result: the stand-in search never makes one.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
