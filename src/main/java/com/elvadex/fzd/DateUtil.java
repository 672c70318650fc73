/*
 * Sorts track points in place, oldest first, by parsing each point's UT string with the pattern
 * yyyy-MM-dd HH:mm:ss.
 */
package com.elvadex.fzd;

import com.elvadex.fzd.mvp.entity.FootprintInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class  DateUtil {
        //轨迹点按时间排序
    public static void  ListSort(List<FootprintInfo.PosBean.DetailBean> list) {
        // A new formatter is built for every comparison, so no formatter state is shared. If
        // either UT is null or fails to parse, the exception is printed and the pair compares as
        // equal (0).
        Collections.sort(list,new Comparator<FootprintInfo.PosBean.DetailBean>(){
            public int compare(FootprintInfo.PosBean.DetailBean arg0,FootprintInfo.PosBean.DetailBean arg1) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date0 = dateFormat.parse(arg0.getUT());
                    Date date1 = dateFormat.parse(arg1.getUT());
                if (date0.getTime() > date1.getTime()) {
                    return 1;
                } else if (date0.getTime() < date1.getTime()) {
                    return -1;
                }
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

}
