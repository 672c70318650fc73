/*
 * Carries an integer action code paired with a kfid string as a mutable bean; the no-argument
 * constructor leaves action at zero and kfid null.
 */
package com.elvadex.remote.bean;

public class AirAction {
    private int action;
    private String kfid;

    public AirAction() {
    }

    public AirAction(int action, String kfid) {
        this.action = action;
        this.kfid = kfid;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getKfid() {
        return kfid;
    }

    public void setKfid(String kfid) {
        this.kfid = kfid;
    }
}
