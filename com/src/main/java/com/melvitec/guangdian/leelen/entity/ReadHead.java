/*
 * Chainable Lombok record for a read head, with nullable boxed id, position, head number and
 * in/out type fields.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ReadHead {
    private Long id;
    private Long structPositionId;
    /**
     * 读头号
     */
    private Integer headNo;
    /**
     * 读头名称
     */
    private String name;
    /**
     * 进出类型
     */
    private Integer inOutType;

}
