package com.elvadex.remote.bean;

import java.util.List;

/**
 * The key set of one remote model from the IR code library (getkeylist.asp): the model id kfid,
 * its brand, the key names (keylist) and, index-aligned with them, the key values (keyvalue).
 */
public class KeyBean {
    private String kfid;
    private String brand;
    private List<String> keylist;
    private List<String> keyvalue;

    public String getKfid() {
        return kfid;
    }

    public void setKfid(String kfid) {
        this.kfid = kfid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public List<String> getKeylist() {
        return keylist;
    }

    public void setKeylist(List<String> keylist) {
        this.keylist = keylist;
    }

    public List<String> getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(List<String> keyvalue) {
        this.keyvalue = keyvalue;
    }
}
