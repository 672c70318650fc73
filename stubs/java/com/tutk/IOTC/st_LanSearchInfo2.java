// Stand-in for the TUTK IOTC SDK's com.tutk.IOTC.st_LanSearchInfo2: one camera found by
// IOTCAPIs.IOTC_Lan_Search2_Ex. exist is set by the app (camera already added); toString gives
// the UID, which the app compares with stored camera codes.
package com.tutk.IOTC;

public class st_LanSearchInfo2 {

    public byte[] UID;
    public boolean exist;

    public st_LanSearchInfo2(String uid) {
        this.UID = uid.getBytes();
    }

    @Override
    public String toString() {
        return new String(UID);
    }
}
