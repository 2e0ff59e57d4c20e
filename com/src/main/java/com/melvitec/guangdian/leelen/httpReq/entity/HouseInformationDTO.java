/*
 * Holds one house record that the household list reply returns for each household.
 */
package com.melvitec.guangdian.leelen.httpReq.entity;

import lombok.Data;

@Data
public class HouseInformationDTO {
	int number;
	int floorType;
	int[] floor;
}
