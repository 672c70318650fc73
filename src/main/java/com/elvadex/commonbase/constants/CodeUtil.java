/*
 * Distinct integer request codes let each date-selection result be matched to its request.
 */
package com.elvadex.commonbase.constants;

public class CodeUtil {
    //选择日期返回请求码 1.运动 2.心率
    public static final int SELECT_DATE_SPORT_DAY = 5000;
    public static final int SELECT_DATE_HEART_RATE_DAY = 6000;
}
