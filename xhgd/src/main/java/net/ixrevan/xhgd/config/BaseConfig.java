/*
 * Holds the three required settings for the data centre connection in static fields. A static
 * block fills them when the class is first used. Callers can read them directly, as
 * GDUtil.requestId does with clientKey, or through the instance getters.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.setting.dialect.Props;

public class BaseConfig {
    
    static final String path = "config/base.properties";

    public static String district = "";

    public static String clientKey = "";

    public static String SECRET = "";

    static {
        Props props = new Props(path);
        district = props.getStr("district", "");
        Assert.notBlank(district, StrUtil.format("请在 {} 中配置缺省小区编码(district)参数信息", path), new Object[]{});

        clientKey = props.getStr("clientKey", "");
        Assert.notBlank(clientKey, StrUtil.format("请在 {} 中配置数据中心验证用户名(clientKey)参数信息", path), new Object[]{});

        SECRET = props.getStr("SECRET", "");
        Assert.notBlank(SECRET, StrUtil.format("请在 {} 中配置数据中心验证密码(SECRET)参数信息", path), new Object[]{});
    }

    /**
     * The getters return the shared static values, so every instance sees the same data.
     */
    public String getDistrict() {
        return this.district;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public String getSECRET() {
        return this.SECRET;
    }
}
