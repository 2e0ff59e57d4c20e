/*
 * Describes a building's door number, a floor-type code and an array of floor numbers. Setters are
 * chained.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class HouseInformation {

    private int number; //楼栋门牌号
    private int floorType; // 7为 -1F 层
    private int [] floor; // 楼层几层

}
