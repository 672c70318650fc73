/*
 * Holds one health record for a piece of equipment: a type code, the record payload as JSON, a
 * record time, and created and updated stamps. As a Parcelable it can travel between Android
 * components, and BpFragment sends one to a detail screen. writeToParcel and the Parcel
 * constructor must handle the same seven fields in the same order. The DATA_TYPE constants are the
 * type codes, and the SLEEP constants are byte codes.
 */
package com.elvadex.health.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthDataInfo implements Parcelable {
  private int id;
  private int equipmentId;
  /**
   * Payload as a JSON string. DataUtil.getValues reads it as an integer array for the heart-rate
   * chart.
   */
  private String recodeJson;
  private int type;
  private int recordTime;
  private long created;
  private String updated;
  /**
   * 心率
   */
  public static final int DATA_TYPE_HEART_RATE = 1;
  /**
   * 睡眠
   */
  public static final int DATA_TYPE_SLEEP = 2;
  /**
   * 计步
   */
  public static final int DATA_TYPE_STEP = 3;
  /**
   * 血压 高压收缩压， 低压舒张压
   */
  public static final int DATA_TYPE_BP = 4;
  /**
   * 体温
   */
  public static final int DATA_TYPE_TEMP = 5;
  /**
   * 心率和呼吸率
   */
  public static final int DATA_TYPE_HEART_RATE_BREATHING = 6;
  /**
   * 睡眠和翻身
   */
  public static final int DATA_TYPE_SLEEP_ROLL = 7;
  /**
   * 实时心率和呼吸率
   */
  public static final int DATA_TYPE_REAL_TIME_HEART_RATE_BREATHING = 8;
  public static final byte SLEEP_NONE = 0x00;
  public static final byte SLEEP_DEEP = 0x01;
  public static final byte SLEEP_LIGHT = 0x02;
  public static final byte SLEEP_WAKE = 0x03;




  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getEquipmentId() {
    return equipmentId;
  }

  public void setEquipmentId(int equipmentId) {
    this.equipmentId = equipmentId;
  }

  public String getRecodeJson() {
    return recodeJson;
  }

  public void setRecodeJson(String recodeJson) {
    this.recodeJson = recodeJson;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getRecordTime() {
    return recordTime;
  }

  public void setRecordTime(int recordTime) {
    this.recordTime = recordTime;
  }

  public long getCreated() {
    return created;
  }

  public void setCreated(long created) {
    this.created = created;
  }

  public String getUpdated() {
    return updated;
  }

  public void setUpdated(String updated) {
    this.updated = updated;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order is the parcel layout. The Parcel constructor reads in exactly this sequence, and
    // any mismatch would shift every later field.
    dest.writeInt(this.id);
    dest.writeInt(this.equipmentId);
    dest.writeString(this.recodeJson);
    dest.writeInt(this.type);
    dest.writeInt(this.recordTime);
    dest.writeLong(this.created);
    dest.writeString(this.updated);
  }

  /**
   * Empty record, for filling through the setters.
   */
  public HealthDataInfo() {
  }

  /**
   * Reads back in writeToParcel's order: int, int, string, int, int, long, string.
   */
  protected HealthDataInfo(Parcel in) {
    this.id = in.readInt();
    this.equipmentId = in.readInt();
    this.recodeJson = in.readString();
    this.type = in.readInt();
    this.recordTime = in.readInt();
    this.created = in.readLong();
    this.updated = in.readString();
  }

  /**
   * Android uses this static CREATOR to rebuild records and arrays of records from a Parcel.
   */
  public static final Parcelable.Creator<HealthDataInfo> CREATOR = new Parcelable.Creator<HealthDataInfo>() {
    @Override
    public HealthDataInfo createFromParcel(Parcel source) {
      return new HealthDataInfo(source);
    }

    @Override
    public HealthDataInfo[] newArray(int size) {
      return new HealthDataInfo[size];
    }
  };
}
