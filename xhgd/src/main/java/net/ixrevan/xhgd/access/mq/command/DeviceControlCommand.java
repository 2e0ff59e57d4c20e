/*
 * Payload naming a device by serial and the action to take on it; getCommand returns the code
 * string device_control.
 */
package net.ixrevan.xhgd.access.mq.command;

import lombok.Data;
import lombok.experimental.Accessors;

// 设备控制指令: cmdType open, close, restart
@Data
@Accessors(chain = true)
public class DeviceControlCommand {
    String deviceSerial;
    String cmdType;

    public static String getCommand(){ return "device_control"; }
}
