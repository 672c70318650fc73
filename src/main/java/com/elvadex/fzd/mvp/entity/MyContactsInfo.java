package com.elvadex.fzd.mvp.entity;

/**
 * One family number of a watch: a name from PNL and the phone at the same index in PSL.
 */
public class MyContactsInfo {
    private String name;
    private String phone;

    public MyContactsInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
