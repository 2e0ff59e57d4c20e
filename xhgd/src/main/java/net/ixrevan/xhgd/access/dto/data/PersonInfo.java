/*
 * Query conditions for finding a person: ID code, ID type and code.
 */
package net.ixrevan.xhgd.access.dto.data;

import lombok.Data;
import lombok.experimental.Accessors;

// 人员信息查询条件
@Data
@Accessors(chain = true)
public class PersonInfo {
    String idCode;
    String code;
    String idType;
}
