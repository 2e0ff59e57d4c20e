/*
 * Maps numeric open-door way codes to a display name, a method dictionary value and a method name.
 * Each static lookup scans all constants in order and returns null for an unknown code.
 */
package com.melvitec.guangdian.utils;

import cn.hutool.core.util.StrUtil;

/**
 * 方式
 */
public enum OpenDoorWayEnum {
    ORWAY1(1,"IC卡","1","刷卡开门"),
    ORWAY2(2,"身份证","17","刷身份证开门"),
    ORWAY3(3,"二维码","21","二维码"),
    ORWAY4(4,"指纹","22","指纹开门"),
    ORWAY5(5,"蓝牙","19","蓝牙开门"),
    /**
     * Ways 6, 11 and 12 have empty dictionary and method strings, so lookups for them return ""
     * rather than null.
     */
    ORWAY6(6,"CPU卡","",""),
    ORWAY7(7,"人脸识别","23","人脸识别开门"),
    ORWAY8(8,"动态密码","3","密码开门"),
    /**
     * Ways 9 and 10 share the dictionary value "14" and the same method name, so a dictionary
     * value cannot be traced back to one way.
     */
    ORWAY9(9,"远程开门","14","后台开门"),
    ORWAY10(10,"APP远程开门","14","后台开门"),
    ORWAY11(11,"静态密码开门","",""),
    ORWAY12(12,"开门按钮","",""),
    ;

    private int orWay;
    private String orWayName;
    private String methodDict;
    private String method;

    OpenDoorWayEnum(int orWay, String orWayName, String methodDict, String method){
        this.orWay = orWay;
        this.orWayName = orWayName;
        this.methodDict = methodDict;
        this.method = method;
    }

    /**
     * 方式名称
     * @param orWay 方式
     * @return String
     */
    public static String orWayName(int orWay) {
        for (OpenDoorWayEnum c : OpenDoorWayEnum.values()) {
            if (c.orWay == orWay) {
                return c.orWayName;
            }
        }
        return null;
    }

    /**
     * 开门方法字典值
     * @param orWay 方式
     * @return String
     */
    public static String methodDict(int orWay) {
        for (OpenDoorWayEnum c : OpenDoorWayEnum.values()) {
            if (c.orWay == orWay) {
                return c.methodDict;
            }
        }
        return null;
    }

    /**
     * 开门方法名称
     * @param orWay 方式
     * @return String
     */
    public static String method(int orWay) {
        for (OpenDoorWayEnum c : OpenDoorWayEnum.values()) {
            if (c.orWay == orWay) {
                return c.method;
            }
        }
        return null;
    }


    @Override
    public String toString(){
        // Example: ORWAY1 prints as "[1 - IC卡] : [1 - 刷卡开门]".
        return StrUtil.format("[{} - {}] : [{} - {}]", this.orWay, this.orWayName, this.methodDict, this.method);
    }
}
