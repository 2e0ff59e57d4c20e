/*
 * Alarm handling record: the alarm's uuid, the handler, a note and the handling time.
 */
package net.ixrevan.xhgd.access.dto.data;

import lombok.Data;
import lombok.experimental.Accessors;

// 报警处理
@Data
@Accessors(chain = true)
public class Handle {
    String uuid;
    String handler;
    String note;
    String handleAt;
}
