package net.ixrevan.xhgd.config;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.setting.dialect.Props;

/**
 * The file is loaded once per instance, so later edits need a new PlatformsConfig.
 */
public class PlatformsConfig {
    static final String path = "config/platforms.properties";

    Props props = null;

    public PlatformsConfig() {
        props = new Props(path);
    }

    public String getPostRootUrl() {
        String key = "PostRootUrl";
        return getValue(key);
    }

    /**
     * Ttl is returned as raw text and is never parsed here.
     */
    public String getTtl() {
        String key = "Ttl";
        return getValue(key);
    }

    public String getImgUpload() {
        String key = "ImgUpload";
        return getValue(key);
    }

    public String getImgDownload() {
        String key = "ImgDownload";
        return getValue(key);
    }

    public String getPostDataUrl() {
        // The property key is PostData, not PostDataUrl.
        String key = "PostData";
        return getValue(key);
    }

    public String getPostPersonAccessUrl() {
        // The property key is PersonAccess, not PostPersonAccessUrl.
        String key = "PersonAccess";
        return getValue(key);
    }

    public String getPostAck() {
        String key = "PostAck";
        return getValue(key);
    }   
    
    public String getPostDeviceStatus() {
        String key = "PostDeviceStatus";
        return getValue(key);
    }    

    public String getPostDeviceAdd() {
        String key = "PostDeviceAdd";
        return getValue(key);
    }

    public String getPostPersonInfoUrl() {
        String key = "PostPersonInfoUrl";
        return getValue(key);
    }

    public String getReportAlarmDataUrl() {
        String key = "ReportAlarmDataUrl";
        return getValue(key);
    }

    public String getReportCancelAlarmUrl() {
        String key = "ReportCancelAlarmUrl";
        return getValue(key);
    }

    String errorLog(String keyName) {
        return StrUtil.format("请在 {} 中配置 {} 接口参数地址", path, keyName);
    }

    /**
     * A missing or blank key throws with the file and key in the message, so no getter ever
     * returns an empty string.
     */
    String getValue(String key) {
        String value = props.getStr(key, "");
        Assert.notBlank(value, errorLog(key), new Object[]{});
        return value;
    }
    
    /**
     * Applies the same blank check as getValue, but is public so callers can read keys that have
     * no named getter.
     */
    public String getValueByKey(String key) {
        String value = props.getStr(key, "");
        Assert.notBlank(value, errorLog(key), new Object[]{});
        return value;
    }
}
