/*
 * Checks two methods: checkNewData accepts each key once and refuses null or blank keys, and
 * checkUnData fails on a null or empty value but not on whitespace or an empty map.
 */
package com.melvitec.guangdian.utils;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.IdUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CheckDataUtilsTest {

    @Test
    void checkNewDataOnlyOncePerKey() {
        String key = IdUtil.fastSimpleUUID();
        assertTrue(CheckDataUtils.checkNewData(key));
        assertFalse(CheckDataUtils.checkNewData(key));
        assertFalse(CheckDataUtils.checkNewData(null));
        assertFalse(CheckDataUtils.checkNewData(" "));
    }

    @Test
    void checkUnDataFailsOnNullOrEmptyValue() {
        // A single space counts as a value here, unlike in checkNewData, where a blank key is
        // refused.
        assertTrue(CheckDataUtils.checkUnData("t", Dict.create().set("a", "1").set("b", " ")));
        assertTrue(CheckDataUtils.checkUnData("t", Dict.create()));
        assertFalse(CheckDataUtils.checkUnData("t", Dict.create().set("a", "1").set("b", "")));
        assertFalse(CheckDataUtils.checkUnData("t", Dict.create().set("a", null)));
    }
}
