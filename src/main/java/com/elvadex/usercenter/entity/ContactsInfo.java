package com.elvadex.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvadex.usercenter.indexbar.bean.BaseIndexPinyinBean;

/**
 * A contact of the gateway (relationShip/findRelationshipPhone.life). It is grouped and sorted
 * by the pinyin of its name in the A-Z list, and passed to EditContactsActivity as the "info"
 * extra.
 */
public class ContactsInfo extends BaseIndexPinyinBean implements Parcelable {
    private int id;
    private String userName;
    private String telphone;

    public ContactsInfo() {
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getTelphone() {
        return telphone;
    }

    /**
     * The name is what the index bar turns into pinyin.
     */
    @Override
    public String getTarget() {
        return userName;
    }

    /**
     * The row text of the contacts list: name and phone number.
     */
    @Override
    public String toString() {
        return (userName == null ? "" : userName) + "  " + (telphone == null ? "" : telphone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.telphone);
        dest.writeString(getBaseIndexTag());
        dest.writeString(getBaseIndexPinyin());
    }

    protected ContactsInfo(Parcel in) {
        this.id = in.readInt();
        this.userName = in.readString();
        this.telphone = in.readString();
        setBaseIndexTag(in.readString());
        setBaseIndexPinyin(in.readString());
    }

    public static final Parcelable.Creator<ContactsInfo> CREATOR = new Parcelable.Creator<ContactsInfo>() {
        @Override
        public ContactsInfo createFromParcel(Parcel source) {
            return new ContactsInfo(source);
        }

        @Override
        public ContactsInfo[] newArray(int size) {
            return new ContactsInfo[size];
        }
    };
}
