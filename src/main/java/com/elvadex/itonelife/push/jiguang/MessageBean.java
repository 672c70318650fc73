/*
 * Gson target for the push notification JSON that AlarmDialogActivity reads from an intent's data.
 * Field names must equal the JSON keys, so renaming a field breaks parsing. AlarmDialogActivity
 * reads only the title and content.
 */
package com.elvadex.itonelife.push.jiguang;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private String msg_id;
    private String n_content;
    private ExtrasBean n_extras;
    private String n_title;
    private int rom_type;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getN_content() {
        return n_content;
    }

    public void setN_content(String n_content) {
        this.n_content = n_content;
    }

    public ExtrasBean getN_extras() {
        return n_extras;
    }

    public void setN_extras(ExtrasBean n_extras) {
        this.n_extras = n_extras;
    }

    public String getN_title() {
        return n_title;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public int getRom_type() {
        return rom_type;
    }

    public void setRom_type(int rom_type) {
        this.rom_type = rom_type;
    }

    /**
     * Inner class with no fields, so the contents of any extras object in the JSON are not kept.
     */
    public class ExtrasBean implements Serializable {
    }
}
