/*
 * Device registration or status report: category, name, region, serial, and a status that may be
 * null.
 */
package net.ixrevan.xhgd.access.dto.data;

import lombok.Data;
import lombok.experimental.Accessors;

// 设备注册/状态
@Data
@Accessors(chain = true)
public class Register {
    String category;
    String name;
    String region;
    String serial;
    Integer status;
}
