package com.elvadex.usercenter.entity;

import com.elvadex.usercenter.R;

/**
 * One phone-book entry offered for import. The selected beans are sent as a JSON array to
 * relationShip/relationshipImport.life, so name and phone carry the same names as the fields of
 * addRelationshipPhone.
 */
public class MyContactsBean {
    private String name;
    private String phone;
    /**
     * The check drawable shown in the row. It starts unselected; MyContactsActivity toggles it.
     * Transient, so it stays out of the JSON sent to the server.
     */
    public transient int imgRes = R.drawable.btn_check_select_un;

    public MyContactsBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }
}
