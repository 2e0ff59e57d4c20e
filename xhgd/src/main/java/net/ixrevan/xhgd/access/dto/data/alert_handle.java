/*
 * An HttpData body whose code is the class's own simple name, alert_handle, so renaming the class
 * changes the code sent.
 */
package net.ixrevan.xhgd.access.dto.data;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Data
public class alert_handle extends HttpData {

    public alert_handle() {
        super(alert_handle.class.getSimpleName());
    }
}
