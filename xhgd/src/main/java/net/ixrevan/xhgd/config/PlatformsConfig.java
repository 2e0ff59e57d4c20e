/*
 * Supplies the platform's endpoint URLs and related settings from a properties file. The file is
 * loaded once in the constructor and kept in props for the life of the instance. Each named getter
 * passes a fixed key to getValue, and getValueByKey exposes the same lookup for any key. A missing
 * or blank value throws, and the message names the file and the key.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.setting.dialect.Props;

public class PlatformsConfig {
    static final String path = "config/platforms.properties";

    Props props = null;

    public PlatformsConfig() {
        props = new Props(path);
    }

    public String getPostRootUrl() {
        return getValue("PostRootUrl");
    }

    public String getTtl() {
        return getValue("Ttl");
    }

    public String getImgUpload() {
        return getValue("ImgUpload");
    }

    public String getImgDownload() {
        return getValue("ImgDownload");
    }

    /**
     * The key read here is "PostData", not the method's name. Renaming the property must match
     * this string.
     */
    public String getPostDataUrl() {
        return getValue("PostData");
    }

    /**
     * This reads the key "PersonAccess", which is shorter than the getter name.
     */
    public String getPostPersonAccessUrl() {
        return getValue("PersonAccess");
    }

    public String getPostAck() {
        return getValue("PostAck");
    }   
    
    public String getPostDeviceStatus() {
        return getValue("PostDeviceStatus");
    }    

    public String getPostDeviceAdd() {
        return getValue("PostDeviceAdd");
    }

    public String getPostPersonInfoUrl() {
        return getValue("PostPersonInfoUrl");
    }

    public String getReportAlarmDataUrl() {
        return getValue("ReportAlarmDataUrl");
    }

    public String getReportCancelAlarmUrl() {
        return getValue("ReportCancelAlarmUrl");
    }

    String errorLog(String keyName) {
        return StrUtil.format("请在 {} 中配置 {} 接口参数地址", path, keyName);
    }

    String getValue(String key) {
        String value = props.getStr(key, "");
        Assert.notBlank(value, errorLog(key), new Object[]{});
        return value;
    }
    
    /**
     * This behaves the same as getValue but is public, so callers can read keys that have no
     * dedicated getter.
     */
    public String getValueByKey(String key) {
        String value = props.getStr(key, "");
        Assert.notBlank(value, errorLog(key), new Object[]{});
        return value;
    }
}
