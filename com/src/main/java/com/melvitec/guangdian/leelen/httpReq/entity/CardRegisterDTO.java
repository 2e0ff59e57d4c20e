/*
 * Extends the card with a password, account, validity window, photo and use count; equals,
 * hashCode and toString also cover the inherited card fields.
 */
package com.melvitec.guangdian.leelen.httpReq.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 添加开门权限参数，起止时间为毫秒时间戳
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CardRegisterDTO extends CardRegister {
    private String dynamicPassword;
    private String accountId;
    private Long startTime;
    private Long endTime;
    private String photoUrl;
    private Integer useTimes;
}
