/*
 * Looks up names and dictionary codes of open-door ways by number: known ways give their text, 12
 * has an empty code, and 0, 13 and 99 give null.
 */
package com.melvitec.guangdian.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class OpenDoorWayEnumTest {

    @Test
    void lookupByOrWay() {
        assertEquals("刷卡开门", OpenDoorWayEnum.method(1));
        assertEquals("23", OpenDoorWayEnum.methodDict(7));
        assertEquals("动态密码", OpenDoorWayEnum.orWayName(8));
        assertEquals("14", OpenDoorWayEnum.methodDict(10));
        assertEquals("", OpenDoorWayEnum.methodDict(12));
        assertNull(OpenDoorWayEnum.method(0));
        assertNull(OpenDoorWayEnum.methodDict(13));
        assertNull(OpenDoorWayEnum.orWayName(99));
    }
}
