/*
 * Chainable Lombok record for a door-open event.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
public class Opendoor {
    private String deviceNo;
    private String readHeadNo;
    private String floor;
    private int openType;
    private int direction;

    /**
     * Strips every hyphen on read, so "A-01-2" returns "A012"; the stored field keeps its hyphens.
     */
    public String getDeviceNo() {
        return deviceNo == null ? null : deviceNo.replace("-", "");
    }
}
