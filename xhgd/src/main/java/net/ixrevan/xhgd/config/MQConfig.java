/*
 * Supplies the RabbitMQ connection settings from a properties file. The file is loaded once per
 * instance in the constructor, so a new MQConfig is needed to pick up edits. Every getter goes
 * through getValue, which checks the value.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.setting.dialect.Props;

public class MQConfig {

    public final static String path = "config/rabbitmq.properties";

    Props props = null;

    public MQConfig() {
        props = new Props(path);
    }
    
    public String getUser() {
        return getValue("user");
    }

    public String getQueue() {
        return getValue("queue");
    }

    public String getHost() {
        return getValue("host");
    }

    public String getPwd() {
        return getValue("pwd");
    }

    public String getVHost() {
        return getValue("vHost");
    }

    /**
     * Converts the text value to an int, for example "5672" becomes 5672.
     */
    public int getPort() {
        return NumberUtil.parseInt(getValue("port"));
    }

    /**
     * Assert.notBlank throws with a message naming the file and key when the value is missing or
     * blank. A misconfigured key therefore fails when it is read, not when the instance is built.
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
