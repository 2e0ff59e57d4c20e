/*
 * Carries a door-state event: the access event, the open reason, the door state and head number,
 * and an epoch-millisecond timestamp. Setters are chained.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class DoorStateEvent {


    private AccessEvent accessEvent;        //门禁事件
    private Integer openReason;             // 门开原因
    private Integer doorState;              // 门状态 1 开门，2 关门
    private Integer headNo;                 // 门状态所在的门禁读头的编号
    private Long createTime;                // 事件产生时间["1970-01-01:00:00:00"开始的毫秒数]

}
