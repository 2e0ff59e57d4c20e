/*
 * Chainable Lombok record whose parameter field nests a parameterBean of command, door, person,
 * building and unit details plus an array of picture strings.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
public class Person_face {
    private String type;
    private String requestId;
    private String sourceId;
    private String deviceSerial;
    private String code;
    private parameterBean parameter;
    private String expiredAt;

    /**
     * Static, so it can be built without a Person_face instance.
     */
    @Data
    @Accessors(chain = true)
    public static class parameterBean {
        private Integer cmdType;
        private Integer doorType;
        private String Mac;
        private String personId;
        private String buildId;
        private String unitId;
        private String[] picture;
        private String originDeviceSerial;
        private String originBuildId;
        private String originUnit;
    }

}
