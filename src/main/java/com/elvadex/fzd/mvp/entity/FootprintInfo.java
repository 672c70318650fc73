package com.elvadex.fzd.mvp.entity;

import java.util.List;

/**
 * Footprint of one day as the watch platform returns it:
 * {"pos":[{"detail":[{"UT":"yyyy-MM-dd HH:mm:ss","lat":..,"lon":..,"str":"address"}]}]}.
 * Field names follow the JSON keys, since Gson fills them by name.
 */
public class FootprintInfo {
    private List<PosBean> pos;

    public List<PosBean> getPos() {
        return pos;
    }

    public static class PosBean {
        private List<DetailBean> detail;

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * One located point: time UT, latitude, longitude and the address text.
         */
        public static class DetailBean {
            private String UT;
            private double lat;
            private double lon;
            private String str;

            public String getUT() {
                return UT;
            }

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }

            public String getStr() {
                return str;
            }
        }
    }
}
