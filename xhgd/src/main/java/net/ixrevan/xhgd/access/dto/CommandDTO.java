/*
 * Generic result of running a command: start and finish times, progress out of total, outcome,
 * message and a typed payload.
 */
package net.ixrevan.xhgd.access.dto;

import lombok.Data;
import lombok.experimental.Accessors;

// 指令执行结果
@Data
@Accessors(chain = true)
public class CommandDTO<T> {
    String startedAt;
    String finishedAt;
    int progress;
    int total;
    String result;
    String message;
    T data;
}
