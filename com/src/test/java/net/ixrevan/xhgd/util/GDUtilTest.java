/*
 * Checks two things in GDUtil: its request ids, which are gdleelen- and 32 hex digits and differ
 * per call, and its timestamps, which carry milliseconds and the default zone's offset.
 */
package net.ixrevan.xhgd.util;

import cn.hutool.core.date.DateException;
import org.junit.jupiter.api.Test;

import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.*;

class GDUtilTest {

    @Test
    void requestIdIsClientKeyAndUuid() {
        String id = GDUtil.requestId();
        assertTrue(id.matches("gdleelen-[0-9a-f]{32}"), id);
        assertNotEquals(id, GDUtil.requestId());
    }

    @Test
    void atTimeFormatHasMillisAndOffset() {
        TimeZone tz = TimeZone.getDefault();
        try {
            // The default zone is switched so the offset is known, and restored in finally.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            assertEquals("2023-11-15T06:13:20.123+08:00", GDUtil.getAtTimeFormat(1700000000123L));
            assertEquals("2023-11-15T06:13:20.000+08:00", GDUtil.getAtTimeFormat("2023-11-15 06:13:20", "yyyy-MM-dd HH:mm:ss"));
            assertTrue(GDUtil.getAtTimeFormat().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\+08:00"));
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // The same instant in UTC reads eight hours earlier, with Z for the zero offset.
            assertEquals("2023-11-14T22:13:20.123Z", GDUtil.getAtTimeFormat(1700000000123L));
        } finally {
            TimeZone.setDefault(tz);
        }
        // Text that doesn't fit the pattern throws DateException.
        assertThrows(DateException.class, () -> GDUtil.getAtTimeFormat("2023/11/15", "yyyy-MM-dd HH:mm:ss"));
    }
}
