/*
 * Maps a device key to an adapted device ID that is kept in a properties file. Reads and writes
 * each reload the file on every call, so a value saved by saveDeviceId is seen by the next
 * getDeviceId.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;
import cn.hutool.setting.dialect.Props;

public class DeviceAdaptorService {

    static final Log log = LogFactory.get();

    static final String path = "device/DeviceIDAdaptor.properties";

    public static String getDeviceId(String dId) {
        Props props = new Props(path);
        String name = props.getStr(dId, "");

        // A missing key only logs a hint and returns "", so callers must handle the blank result
        // themselves.
        if (StrUtil.isBlank(name)) {
            log.info("请在 {} 中配置[{}]设备对应参数", path, dId);
        }

        return name;
    }

    /**
     * Loads the whole file, adds or overwrites this one entry, then writes all the entries back.
     */
    public static void saveDeviceId(String dId, String deviceId) {
        Props props = new Props(path);
        props.put(dId, deviceId);
        props.store(path);
    }
}
