/*
 * Holds one person identifier; Lombok @Data generates its accessors, equals, hashCode and
 * toString.
 */
package com.melvitec.guangdian.leelen.httpReq.entity;

import lombok.Data;

@Data
public class PersonInfoDTO {
	String personId;
}
