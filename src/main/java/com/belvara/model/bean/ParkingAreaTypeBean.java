/*
 * Wraps one parking area code and gives names to the values 0 to 3. The setter accepts any int, so
 * a code outside that range is stored as given.
 */
package com.belvara.model.bean;

public class ParkingAreaTypeBean {
    public static final int TYPE_NONE = 0;        //未知区域
    public static final int TYPE_NO_PARKING = 1;  //禁停区
    public static final int TYPE_PARKING = 2;     //停车区
    public static final int TYPE_LIMITED = 3;     //限制使用区

    private int parkingAreaType;

    public int getParkingAreaType() {
        return parkingAreaType;
    }

    public void setParkingAreaType(int parkingAreaType) {
        this.parkingAreaType = parkingAreaType;
    }
}
