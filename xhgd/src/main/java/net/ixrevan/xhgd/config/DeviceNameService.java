/*
 * Stores and looks up a display name for each device number in a UTF-8 properties file. Each call
 * reloads the file, so lookups reflect earlier saves.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;
import cn.hutool.setting.dialect.Props;

public class DeviceNameService {

    static final Log log = LogFactory.get();

    static final String path = "device/DeviceName.properties";

    public static String getDeviceName(String deviceNo) {
        Props props = new Props(path, "utf-8");
        // Unknown device numbers yield "" with no log or exception.
        String name = props.getStr(deviceNo, "");

        return name;
    }

    /**
     * The whole file is reloaded, the entry is replaced or added, and every entry is written back.
     */
    public static void saveDeviceName(String deviceNo, String deviceName) {
        Props props = new Props(path, "utf-8");
        props.put(deviceNo, deviceName);
        props.store(path);
    }
}
