/*
 * Records which device numbers have been registered, as the value "1" in a properties file.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.setting.dialect.Props;

public class DeviceRegisterService {

    static final String path = "device/regist.properties";

    public static boolean isRegist(String deviceNo) {
        Props props = new Props(path);
        // A missing key defaults to 0, so only an explicit 1 counts as registered.
        return 1 == props.getInt(deviceNo, 0);
    }

    public static void regist(String deviceNo) {
        Props props = new Props(path);
        props.put(deviceNo, "1");
        props.store(path);
    }

    
}
