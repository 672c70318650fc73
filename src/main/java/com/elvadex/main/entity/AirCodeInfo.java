/*
 * Holds a device state as text labels (power, mode, wind speed, swing), with an int temperature
 * and IR data, and converts it to a numeric AirState through getAirState. The private lookups map
 * each listed label to a small number and any other value, including the empty default, to 0.
 */
package com.elvadex.main.entity;

public class AirCodeInfo {
    private String conoff = "";//开关
    private String cmode = "";//模式  制冷，制热，送风，除湿
    private int ctemp = 0;//温度
    private String cwind = "";//风速 高风 中风 低风
    private String cwinddir = "";//摇头 
    private String irdata = "";

    public String getConoff() {
        return conoff;
    }

    public void setConoff(String conoff) {
        this.conoff = conoff;
    }

    public String getCmode() {
        return cmode;
    }

    public void setCmode(String cmode) {
        this.cmode = cmode;
    }

    public int getCtemp() {
        return ctemp;
    }

    public void setCtemp(int ctemp) {
        this.ctemp = ctemp;
    }

    public String getCwind() {
        return cwind;
    }

    public void setCwind(String cwind) {
        this.cwind = cwind;
    }

    public String getCwinddir() {
        return cwinddir;
    }

    public void setCwinddir(String cwinddir) {
        this.cwinddir = cwinddir;
    }

    public String getIrdata() {
        return irdata;
    }

    public void setIrdata(String irdata) {
        this.irdata = irdata;
    }

    public AirState getAirState() {
        AirState airState = new AirState();
        // The temperature is shifted down by 16, so ctemp 16 gives 0 and 27 gives 11.
        // AirState.setTemp clamps negative results to 0, so any ctemp below 16 also gives 0.
        airState.setTemp(ctemp-16);
        // The key is fixed at 3, the same as AirState's default.
        airState.setKey(3);
        airState.setModel(getModel());
        airState.setWind(getWind());
        airState.setWindDirection(getWindDirection());
        // Power is 1 only when conoff is exactly "开". Every other value, including the empty
        // default, gives 0.
        airState.setPower("开".equals(conoff)?1:0);
        airState.setIrdata(irdata);
        return airState;
    }

    private int getWindDirection(){
        // A null cwinddir, which the setter accepts, makes the string switch throw
        // NullPointerException. The same holds for cwind and cmode in the other two lookups.
        switch(cwinddir){
            case "风向1":
                return 1;
            case "风向2":
                return 2;
            case "风向3":
                return 3;
            case "风向4":
                return 4;
            default:
                return 0;
        }
    }

    private int getWind(){
        switch(cwind){
            case "低风":
                return 1;
            case "中风":
                return 2;
            case "高风":
                return 3;
            default:
                return 0;
        }
    }

    private int getModel(){
        switch(cmode){
            case "制冷":
                return 1;
            case "除湿":
                return 2;
            case "送风":
                return 3;
            case "制热":
                return 4;
            default:
                return 0;
        }
    }
}
