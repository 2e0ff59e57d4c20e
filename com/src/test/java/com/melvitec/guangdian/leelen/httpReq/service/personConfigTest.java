/*
 * Round-trips a person tag: the card number is found by the whole tag, the id type by the person
 * id that starts it, and both read as empty strings once the tag is removed.
 */
package com.melvitec.guangdian.leelen.httpReq.service;

import cn.hutool.core.util.IdUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class personConfigTest {

    @Test
    void personTagLifecycle() {
        String personId = "p" + IdUtil.fastSimpleUUID();
        String tag = personId + "-111-5_01010001";
        personConfig.save(tag, "100001");
        assertEquals("100001", personConfig.getCardNo(tag));
        assertEquals("111", personConfig.getIdType(personId));
        // A prefix of the person id gives an empty string, not 111.
        assertEquals("", personConfig.getIdType(personId.substring(0, personId.length() - 1)));
        personConfig.removePersonTag(tag);
        assertEquals("", personConfig.getCardNo(tag));
        assertEquals("", personConfig.getIdType(personId));
    }
}
