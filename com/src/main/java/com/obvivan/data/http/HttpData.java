/*
 * Each subclass here passes its simple class name as the code, so renaming a subclass also changes
 * the code it sends.
 */
package com.obvivan.data.http;

import lombok.Data;

/***
 * 数据类报文，type 为 "data"，version 为 "v2"
 */
@Data
public class HttpData extends HttpBody {
    
    public HttpData(String code) {
        super("data",code);
    }
    
    @Override
    public String version() {
        return "v2";
    }
}
