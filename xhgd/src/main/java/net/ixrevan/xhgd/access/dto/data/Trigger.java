/*
 * Alarm trigger record: uuid, a category number that may be null, the device, the alarm's name,
 * time, location and content.
 */
package net.ixrevan.xhgd.access.dto.data;

import lombok.Data;
import lombok.experimental.Accessors;

// 报警触发
@Data
@Accessors(chain = true)
public class Trigger {
    String uuid;
    Integer category;
    String deviceSerial;
    String deviceName;
    String name;
    String alertAt;
    String location;
    String content;
}
