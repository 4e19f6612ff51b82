/*
 * Holds two independent flags, hasStation and hasNoparkingStation, both false until set. Nothing
 * ties them together, so both can be true at once.
 */
package com.belvara.model.bean;

public class HasStationBean {
    private boolean hasStation;
    private boolean hasNoparkingStation;

    public boolean isHasNoparkingStation() {
        return hasNoparkingStation;
    }

    public void setHasNoparkingStation(boolean hasNoparkingStation) {
        this.hasNoparkingStation = hasNoparkingStation;
    }

    public boolean isHasStation() {
        return hasStation;
    }

    public void setHasStation(boolean hasStation) {
        this.hasStation = hasStation;
    }
}
