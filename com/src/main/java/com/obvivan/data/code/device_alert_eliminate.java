/*
 * Data message whose code is its class name, device_alert_eliminate; the generated toString also
 * shows the inherited HttpData fields.
 */
package com.obvivan.data.code;

import com.obvivan.data.http.HttpData;

import lombok.Data;
import lombok.ToString;

@Data
@ToString(callSuper = true)
public class device_alert_eliminate extends HttpData {
    public device_alert_eliminate() {
        super(device_alert_eliminate.class.getSimpleName());
    }
}
