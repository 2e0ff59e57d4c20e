/*
 * Holds the timestamp and the payload shared by every pushed message, both kept as plain strings.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 立林推送数据的公共报文，data 为 JSON 文本
 */
@Data
@Accessors(chain = true)
public class CommonEntity {
    private String timestamp;
    private String data;
}
