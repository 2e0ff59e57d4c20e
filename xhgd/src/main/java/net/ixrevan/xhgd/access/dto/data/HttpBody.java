/*
 * Common envelope of data-center messages: type and code, then request, source, sender, region and
 * device fields, and a free-form data map; setters return the object for chaining.
 */
package net.ixrevan.xhgd.access.dto.data;

import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 数据中心报文体：type 为报文类型，code 为指令代码
 */
@Data
@Accessors(chain = true)
public class HttpBody {
    protected String type;
    protected String code;
    protected String requestId;
    protected String sourceId;
    protected String sender;
    protected String region;
    protected String device;
    protected Map<String, Object> data;

    public HttpBody(String type, String code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Leaves every field null, so type and code must be set afterwards.
     */
    public HttpBody() {
    }
}
