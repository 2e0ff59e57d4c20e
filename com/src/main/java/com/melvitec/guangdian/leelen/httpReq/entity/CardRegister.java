/*
 * Names one card on one device by the card's number, its type and the device number.
 */
package com.melvitec.guangdian.leelen.httpReq.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 设备开门权限（卡）
 */
@Data
@Accessors(chain = true)
public class CardRegister {
    private Long cardNo;
    private Integer cardType;
    private String deviceNo;
}
