/*
 * Command sent over MQ by the data center: HttpBody's routing fields plus client, an expiry time
 * and a payload of type T.
 */
package net.ixrevan.xhgd.access.mq;

import lombok.Data;
import lombok.experimental.Accessors;

// 数据中心下发的MQ指令
@Data
@Accessors(chain = true)
public class MQCommand<T> {
    String type;
    String requestId;
    String sourceId;
    String sender;
    String client;
    String region;
    String device;
    String code;
    T data;
    String expiredAt;
}
