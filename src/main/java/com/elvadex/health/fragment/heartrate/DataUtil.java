package com.elvadex.health.fragment.heartrate;

import com.example.statisticsview.pojo.GraphDataInfo4;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * Summary figures for a chart series in which 0 marks a missing reading.
 */
public class DataUtil {
  public static final int MIN_HEART_RATE = 60;
  public static final int MAX_HEART_RATE = 100;

  /**
   * A record's recodeJson as its array of integers, or null when it is blank or not such an array.
   */
  public static Integer[] getValues(String recodeJson) {
    try {
      return new Gson().fromJson(recodeJson, Integer[].class);
    } catch (JsonParseException e) {
      return null;
    }
  }

  /**
   * Returns 0 for an empty list or an all-zero list. Fractions are truncated.
   */
  public static int getMaxValue(List<GraphDataInfo4> datas){
    int max = 0;
    for (GraphDataInfo4 data : datas) {
      if (data.getData() > max){
        max = (int) data.getData();
      }
    }
    return max;
  }

  public static int getMinValue(List<GraphDataInfo4> datas){
    int min = 0;
    for (GraphDataInfo4 data : datas) {
      // 0 means no value, and also marks min as not yet set
      if (data.getData() != 0 && (min == 0 || data.getData() < min)){
        min = (int) data.getData();
      }
    }
    return min;
  }

  /**
   * Integer mean of the non-zero values. For example, 70, 0 and 81 give 151 / 2 = 75. Returns 0
   * when there are none.
   */
  public static int getAverageValue(List<GraphDataInfo4> datas){
    int count = 0;
    int avg = 0;

    for (GraphDataInfo4 data : datas) {
      if (data.getData() != 0){
        avg += data.getData();
        count++;
      }
    }


    if (count == 0) {
     return 0;
    }

    avg = avg/count;

    return avg;
  }

  /**
   * Counts the non-zero values outside [min, max].
   */
  public static int getAbnormalCount(List<GraphDataInfo4> datas, int min, int max){
    int count = 0;

    for (GraphDataInfo4 data : datas) {
      // The bounds are inclusive. With 60 and 100, both 60 and 100 count as normal.
      if (data.getData() < min || data.getData() > max){
        if (data.getData() != 0){
          count++;
        }
      }
    }

    return count;
  }

}
