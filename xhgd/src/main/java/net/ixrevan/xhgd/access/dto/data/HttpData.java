/*
 * Base for HTTP bodies of type "data": the code constructor passes "data" and the code to
 * HttpBody. Equality ignores inherited fields, but toString includes them.
 */
package net.ixrevan.xhgd.access.dto.data;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class HttpData extends HttpBody {
    public HttpData(String code) {
        super("data", code);
    }

    public HttpData() {

    }
}
