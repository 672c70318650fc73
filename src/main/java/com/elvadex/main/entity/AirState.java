/*
 * Holds numeric device state (power, model, temp, wind, windDirection, key), together with id,
 * kfid and irdata. getPar and setPar convert the six numeric fields to and from a dash-joined
 * string such as "1-1-11-2-3-3". Defaults are temp 27, power 1 and key 3, and the other ints start
 * at 0.
 */
package com.elvadex.main.entity;

public class AirState {
    private long id;
    private String kfid;
    private int temp = 27;
    private int wind;
    private int windDirection;
    private int power = 1;
    private int model;
    private int key = 3;
    private String irdata = "";
    /**
     * Template for getPar. Placeholders are replaced by name, in the order setPar reads them.
     */
    private String PAR = "power-model-temp-wind-wind_direction-key";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKfid() {
        return kfid;
    }

    public void setKfid(String kfid) {
        this.kfid = kfid;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        // Negative values are stored as 0, and there is no upper bound. setPar assigns temp
        // directly and skips this clamp.
        this.temp = temp<0?0:temp;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getIrdata() {
        return irdata;
    }

    public void setIrdata(String irdata) {
        this.irdata = irdata;
    }

    public void setPar(String par){
        // A negative number adds its own dash. For example, "1-1--1-2-3-3" splits into seven
        // pieces, including an empty one, and is ignored by the length check below.
        String[] infos = par.split("-");
        // A string that does not split into exactly six pieces leaves every field unchanged. A
        // non-numeric piece throws NumberFormatException, and fields assigned before that piece
        // keep their new values.
        if(infos.length == 6){
            power = Integer.parseInt(infos[0]);
            model = Integer.parseInt(infos[1]);
            temp = Integer.parseInt(infos[2]);
            wind = Integer.parseInt(infos[3]);
            windDirection = Integer.parseInt(infos[4]);
            key = Integer.parseInt(infos[5]);
        }
    }

    /**
     * "wind_direction" must be replaced before "wind", or it would become "2_direction". With
     * power 1, model 1, temp 11, wind 2, direction 3 and key 3, this gives "1-1-11-2-3-3".
     */
    public String getPar(){
        return PAR.replace("power",""+getPower()).replace("model",""+getModel()).replace("temp",""+getTemp())
                .replace("wind_direction",""+getWindDirection())
                .replace("wind",""+getWind())
                .replace("key",""+getKey());
    }

    public String getPAR() {
        return PAR;
    }

    /**
     * Replaces the template getPar fills in. Each placeholder word found anywhere in the new text
     * is substituted, and placeholders left out simply do not appear in the result.
     */
    public void setPAR(String PAR) {
        this.PAR = PAR;
    }
}
