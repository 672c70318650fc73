/*
 * Holds a scene record: id, gateway id, profile key, type, a profile JSON string, creation and
 * access times in milliseconds, creator, and a public isAdd flag. It implements AddView, but
 * isAdd() returns false whatever the field holds. writeToParcel, readFromParcel and the Parcel
 * constructor all use one field order that ends with isAdd as a byte. toString returns the profile
 * key.
 */
package com.elvadex.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneResult implements AddView,Parcelable {
    private int id;//5,
    private int gatewayId;//1,
    private String profileKey;//"gd_ljjs",
    private int type;//1,
    /**
     * The profile is kept as raw JSON text and is never parsed in this class.
     */
    private String profile;//"{\"position\":2,\"profilekey\":\"gd_ljjs\",\"sceneName\":\"离家\"}",
    private long createTime;//1490650360000,
    private long accessTime;//1490650360000
    private int creator;
    /**
     * This field is separate from isAdd(). The method always returns false, while the field is
     * carried through parcels.
     */
    public boolean isAdd;

    public SceneResult(int id, int gatewayId, String profileKey, int type, String profile, long createTime, long accessTime, int creator) {
        this.id = id;
        this.gatewayId = gatewayId;
        this.profileKey = profileKey;
        this.type = type;
        this.profile = profile;
        this.createTime = createTime;
        this.accessTime = accessTime;
        this.creator = creator;
    }

    public SceneResult() {
    }

    @Override
    public boolean isAdd() {
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getProfileKey() {
        return profileKey;
    }

    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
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

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    @Override
    public String toString() {
        // String conversion of a scene gives its profile key, for example "gd_ljjs" in the field
        // comments, or null when the key is unset.
        return getProfileKey();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.gatewayId);
        dest.writeString(this.profileKey);
        dest.writeInt(this.type);
        dest.writeString(this.profile);
        dest.writeLong(this.createTime);
        dest.writeLong(this.accessTime);
        dest.writeInt(this.creator);
        // The boolean is written as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites an existing instance from a parcel in the same order as writeToParcel. This
     * method, the Parcel constructor and writeToParcel must change together, or every field after
     * the change is read from the wrong position.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.gatewayId = source.readInt();
        this.profileKey = source.readString();
        this.type = source.readInt();
        this.profile = source.readString();
        this.createTime = source.readLong();
        this.accessTime = source.readLong();
        this.creator = source.readInt();
        this.isAdd = source.readByte() != 0;
    }

    /**
     * Used by CREATOR. It reads the same sequence that writeToParcel writes, ending with the isAdd
     * byte.
     */
    protected SceneResult(Parcel in) {
        this.id = in.readInt();
        this.gatewayId = in.readInt();
        this.profileKey = in.readString();
        this.type = in.readInt();
        this.profile = in.readString();
        this.createTime = in.readLong();
        this.accessTime = in.readLong();
        this.creator = in.readInt();
        this.isAdd = in.readByte() != 0;
    }

    /**
     * Android unparcels scenes through this CREATOR, which delegates to the Parcel constructor.
     */
    public static final Creator<SceneResult> CREATOR = new Creator<SceneResult>() {
        @Override
        public SceneResult createFromParcel(Parcel source) {
            return new SceneResult(source);
        }

        @Override
        public SceneResult[] newArray(int size) {
            return new SceneResult[size];
        }
    };
}
