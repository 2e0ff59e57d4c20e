/*
 * Holds the same reply fields as HttpRes, but with data typed as T instead of text.
 */
package com.melvitec.guangdian.leelen.httpReq.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 立林接口返回结果，data 为指定类型
 */
@Data
@Accessors(chain = true)
public class HttpResEx<T> {
    private String message;
    private String result;
    private T data;
    private String requestId;
}
