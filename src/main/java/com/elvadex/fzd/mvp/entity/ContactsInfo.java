/*
 * Holds the three string fields psl, clock and pnl that getDeviceInfo passes to a
 * GetDeviceInfoView, with a plain getter and setter for each.
 */
package com.elvadex.fzd.mvp.entity;

public class ContactsInfo {
    private String psl;
    private String clock;
    private String pnl;

    public String getPsl() {
        return psl;
    }

    public void setPsl(String psl) {
        this.psl = psl;
    }

    public String getClock() {
        return clock;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public String getPnl() {
        return pnl;
    }

    public void setPnl(String pnl) {
        this.pnl = pnl;
    }
}
