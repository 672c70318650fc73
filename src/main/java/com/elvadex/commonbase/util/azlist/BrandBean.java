/*
 * Carries one brand entry (id, bn, bnEn) so it can be passed in a Bundle or an Intent.
 * writeToParcel writes the three strings and the Parcel constructor reads them back in the same
 * order.
 */
package com.elvadex.commonbase.util.azlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Brand (or model candidate) from the IR code library: id, name bn and the English name bnEn.
 */
public class BrandBean implements Parcelable {

    private String id;
    private String bn;
    private String bnEn;

    public BrandBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Adding a field means changing both
     * methods in step; otherwise later strings shift into the wrong field.
     */
    protected BrandBean(Parcel in) {
        id = in.readString();
        bn = in.readString();
        bnEn = in.readString();
    }

    public static final Creator<BrandBean> CREATOR = new Creator<BrandBean>() {
        @Override
        public BrandBean createFromParcel(Parcel in) {
            return new BrandBean(in);
        }

        @Override
        public BrandBean[] newArray(int size) {
            return new BrandBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getBn() {
        return bn;
    }

    public String getBnEn() {
        return bnEn;
    }

    public void setBnEn(String bnEn) {
        this.bnEn = bnEn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bn);
        dest.writeString(bnEn);
    }
}
