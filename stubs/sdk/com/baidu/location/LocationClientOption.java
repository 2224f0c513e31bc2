// Stand-in for the Baidu location SDK's options: the stand-in client reports every position that
// Android gives, so the options are accepted and not used.
package com.baidu.location;

public class LocationClientOption {

    public static final int NetWorkFirst = 2;

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setPriority(int priority) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int number) {
    }

    public void setPoiDistance(float distance) {
    }

    public void setPoiExtraInfo(boolean extraInfo) {
    }
}
