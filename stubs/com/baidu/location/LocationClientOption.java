// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the request
// settings the app gives a LocationClient. Written from the callers (Application, Locator).
package com.baidu.location;

public final class LocationClientOption {

    String coorType = "bd09ll";
    /** Milliseconds between repeated reports while started; below 1000 means report once. */
    int scanSpan;
    int timeOut;
    /** "all" asks for the address fields (address, city, city code, street). */
    String addrType;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
