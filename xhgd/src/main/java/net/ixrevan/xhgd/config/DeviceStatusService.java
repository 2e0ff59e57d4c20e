/*
 * Tracks the last known status of each device. Callers can then act only when the status changes.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.setting.dialect.Props;

public class DeviceStatusService {

    static final String path = "device/status.properties";

    /**
     * This is only a check and saves nothing. Callers must call saveStatus afterwards, or every
     * later call compares against the old value.
     */
    public static boolean statusChange(String deviceNo, int status) {
        boolean change = true;

        Props props = new Props(path);
        Integer savedStatus = props.getInt(deviceNo);

        // If saved is 1 and status is 1, the result is false. If nothing is saved, or saved is 0
        // and status is 1, the result is true.
        if (savedStatus != null && status == savedStatus) {
            change = false;
        }

        return change;
    }

    public static void saveStatus(String deviceNo, int status) {
        Props props = new Props(path);
        props.put(deviceNo, String.valueOf(status));
        props.store(path);
    }

}
