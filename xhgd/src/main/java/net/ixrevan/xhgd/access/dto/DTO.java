/*
 * Message body reported to the data center, adding to HttpBody only a type-and-code constructor;
 * equality and text include the inherited fields.
 */
package net.ixrevan.xhgd.access.dto;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.ixrevan.xhgd.access.dto.data.HttpBody;

/**
 * 上报数据中心的报文
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class DTO extends HttpBody {
    public DTO(String type, String code) {
        super(type, code);
    }
}
