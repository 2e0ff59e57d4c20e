/*
 * Command DTO for device_status. The two-argument constructor is private, so callers can only
 * create the "data"/"device_status" form.
 */
package net.ixrevan.xhgd.access.dto;

import lombok.Data;

// 获取设备状态
@Data
public class DeviceStatusDTO extends DTO {
    public DeviceStatusDTO() {
        super("data",getCommand());
    }
    private DeviceStatusDTO(String type, String code) {
        super(type, code);
    }
    public static String getCommand(){ return "device_status"; }
}
