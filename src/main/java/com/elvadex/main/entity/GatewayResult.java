/*
 * Plain data holder for a gateway record: ids, MAC, two timestamps, product type, status, address,
 * cell id, room, protocol version, nickname and root user id. It has an empty constructor and one
 * that takes every field. getAddr turns an empty or null address into "" and stores it. toString
 * shows the address with the id in parentheses, or the id alone when the address is empty.
 */
package com.elvadex.main.entity;

import android.text.TextUtils;

public class GatewayResult {

    /**
     * tid is a boxed Long and so can be null, unlike the primitive int id.
     */
    private Long tid;
    private int id;
    private String mac;
    private String wg;
    private long createTime;
    private long accessTime;
    private int productId;//1:正式网关 2:测试网关
    private int status;
    /**
     * Starts as "", but the full constructor and setAddr store whatever they get, including null,
     * until getAddr normalises it.
     */
    private String addr = "";
    private int cellId;//家庭id
    private String room;
    private String version;//协议版本号
    private String tName;//昵称
    private int rootUserId;

    public GatewayResult() {
    }

    /**
     * Arguments follow the field order and are stored as passed, with no defaulting or validation.
     */
    public GatewayResult(Long tid, int id, String mac, String wg, long createTime, long accessTime, int productId, int status, String addr, int cellId, String room, String version, String tName, int rootUserId) {
        this.tid = tid;
        this.id = id;
        this.mac = mac;
        this.wg = wg;
        this.createTime = createTime;
        this.accessTime = accessTime;
        this.productId = productId;
        this.status = status;
        this.addr = addr;
        this.cellId = cellId;
        this.room = room;
        this.version = version;
        this.tName = tName;
        this.rootUserId = rootUserId;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWg() {
        return wg;
    }

    public void setWg(String wg) {
        this.wg = wg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddr() {
        // TextUtils.isEmpty is true for both null and "". A null address is therefore replaced by
        // "" in the field itself, and later callers see "".
        if(TextUtils.isEmpty(addr)) {
            addr = "";
        }
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTName() {
        return tName;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }


    public int getRootUserId() {
        return rootUserId;
    }

    public void setRootUserId(int rootUserId) {
        this.rootUserId = rootUserId;
    }

    @Override
    public String toString() {
        // Reads the field directly rather than through getAddr. With addr "Hall" and id 7 the
        // result is "Hall(7)"; with addr null or "" it is "7".
        return TextUtils.isEmpty(addr)?id+"":addr+"("+id+")";
    }
}
