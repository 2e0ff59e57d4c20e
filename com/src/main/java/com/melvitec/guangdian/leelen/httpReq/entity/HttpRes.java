/*
 * Holds a reply whose data is left as raw text; getResultMessage returns the same message field
 * that the Lombok getMessage returns.
 */
package com.melvitec.guangdian.leelen.httpReq.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 立林接口返回结果，result "1" 为成功
 */
@Data
@Accessors(chain = true)
public class HttpRes {
    private String message;
    private String result;
    private String data;
    private String requestId;

    /**
     * 立林返回的结果说明
     */
    public String getResultMessage() {
        return message;
    }
}
