/*
 * Outcome of a data-center request: signature check flag, numeric code, a status that may be null,
 * message, raw html, and ids.
 */
package net.ixrevan.xhgd.command;

import lombok.Data;
import lombok.experimental.Accessors;

// 数据中心请求结果
@Data
@Accessors(chain = true)
public class HttpResult {
    boolean checkSign;
    int code;
    Integer status;
    String message;
    String html;
    String sourceId;
    String requestId;
}
