/*
 * Carries one person-authorization command: request and region, device serial, command and card
 * types, card number, person ID and its type, a list of picture strings, a use count and a
 * validity window held as Date values.
 */
package com.melvitec.guangdian.leelen.thread;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 人员授权指令数据
 */
@Data
@Accessors(chain = true)
public class PersonAuthorizationLeeLen {
    private String requestId;
    private String region;
    private String deviceSerial;
    private Integer cmdType;
    private Integer cardType;
    private String cardNo;
    private String personId;
    private String personIdType;
    private List<String> picture;
    private Integer useTimes;
    private Date startTime;
    private Date endTime;
}
