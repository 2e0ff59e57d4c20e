/*
 * An HttpData body whose code is the class's own simple name, device_data, so renaming the class
 * changes the code sent.
 */
package net.ixrevan.xhgd.access.dto.data;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Data
public class device_data extends HttpData {

    public device_data() {
        super(device_data.class.getSimpleName());
    }
}
