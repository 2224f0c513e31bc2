// Stand-in for the Baidu map SDK's share link result: the stand-in search never makes one.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
