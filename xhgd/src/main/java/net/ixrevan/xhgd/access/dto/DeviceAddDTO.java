/*
 * Command DTO for device_add; the no-argument constructor passes type "data" and the getCommand
 * value.
 */
package net.ixrevan.xhgd.access.dto;

// 设备新增
public class DeviceAddDTO extends DTO {
    public DeviceAddDTO() {
        super("data",getCommand());
    }
    public DeviceAddDTO(String type, String code) {
        super(type, code);
    }

    public static String getCommand(){ return "device_add"; }
}
