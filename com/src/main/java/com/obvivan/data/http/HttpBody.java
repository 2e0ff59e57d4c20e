/*
 * Subclasses the shared message body unchanged, except that version() always answers "v1".
 */
package com.obvivan.data.http;

/**
 * 数据中心报文，version 为报文版本
 */
public class HttpBody extends net.ixrevan.xhgd.access.dto.data.HttpBody {

    public HttpBody(String type, String code) {
        super(type, code);
    }

    public String version() {
        return "v1";
    }
}
