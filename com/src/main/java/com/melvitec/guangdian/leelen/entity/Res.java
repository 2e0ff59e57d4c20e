/*
 * Builds the reply to a push: ok() and error() preset result and message, and the chained setters
 * let a caller add requestId afterwards.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 应答立林推送的结果，result "1" 为成功
 */
@Data
@Accessors(chain = true)
public class Res {
    private String result;
    private String message;
    private String requestId;

    public static Res ok() {
        return new Res().setResult("1").setMessage("success");
    }

    public static Res error() {
        return new Res().setResult("0").setMessage("error");
    }
}
