package net.ixrevan.xhgd.config;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.setting.dialect.Props;

public class MQConfig {

    public final static String path = "config/rabbitmq.properties";

    Props props = null;

    /**
     * The file is read once here, so later edits to it are not seen by this instance.
     */
    public MQConfig() {
        props = new Props(path);
    }
    
    public String getUser() {
        String key = "user";
        return getValue(key);
    }

    public String getQueue() {
        String key = "queue";
        return getValue(key);
    }

    public String getHost() {
        String key = "host";
        return getValue(key);
    }

    public String getPwd() {
        String key = "pwd";
        return getValue(key);
    }

    public String getVHost() {
        String key = "vHost";
        return getValue(key);
    }

    /**
     * A blank or missing port throws before any parsing is attempted.
     */
    public int getPort() {
        String key = "port";
        String value = getValue(key);
        return NumberUtil.parseInt(value);
    }

    /**
     * Every getter goes through this check. A missing or blank key throws IllegalArgumentException
     * naming the file and key, instead of returning an empty string.
     */
    String getValue(String key) {
        String value = props.getStr(key, "");
        Assert.notBlank(value, errorLog(key), new Object[]{});
        return value;
    }

    String errorLog(String keyName) {
        return StrUtil.format("请在 {} 中配置 {} 参数信息", path, keyName);
    }
}
