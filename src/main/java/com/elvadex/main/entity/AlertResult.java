package com.elvadex.main.entity;

/**
 * One alarm record of a gateway as returned by lookUpWarningDetail.
 */
public class AlertResult {
    private long createTime;//报警时间(ms)
    private String addrCode;//报警设备的地址码

    /**
     * Filled locally by AlertPresenter after loading; transient so Gson neither reads nor writes
     * them.
     */
    public transient SectorInfo sectorInfo;
    public transient String strDate;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAddrCode() {
        return addrCode;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }
}
