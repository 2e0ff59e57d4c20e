/*
 * Record of one entry or exit: who passed (name, ID code and type), at which device and district,
 * when, and by which method.
 */
package net.ixrevan.xhgd.access.dto.data;

import lombok.Data;
import lombok.experimental.Accessors;

// 出入记录
@Data
@Accessors(chain = true)
public class Access {
    String name;
    String idCode;
    String idType;
    String deviceSerial;
    String deviceName;
    String image;
    String accessedAt;
    String district;
    String method;
    String methodDict;
}
