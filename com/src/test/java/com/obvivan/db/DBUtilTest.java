/*
 * Expects expiredAt to give epoch seconds 86400 ahead, bounded by readings taken before and after
 * the call.
 */
package com.obvivan.db;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DBUtilTest {

    @Test
    void expiredAtIsOneDayAheadInSeconds() {
        long before = System.currentTimeMillis() / 1000 + 86400;
        long at = DBUtil.expiredAt();
        assertTrue(at >= before && at <= System.currentTimeMillis() / 1000 + 86400, String.valueOf(at));
    }
}
