/*
 * Posts Leelen reports to the running test program and checks four things: the replies, the
 * messages that gd returns for device_add and device_status, the snapshots written under ff/, and
 * a line logged by SendLogInterceptor. signed builds a body with a signature for a given
 * timestamp, and post sends it, so a test can tamper with a body, age it or send it twice.
 */
package com.melvitec.guangdian.leelen.httpreport;

import static com.melvitec.guangdian.TestProgram.gd;
import static com.melvitec.guangdian.TestProgram.post;
import static com.melvitec.guangdian.TestProgram.push;
import static com.melvitec.guangdian.TestProgram.serial;
import static com.melvitec.guangdian.TestProgram.signed;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONObject;

import com.melvitec.guangdian.TestProgram;
import com.melvitec.guangdian.leelen.log.SendLogInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.ixrevan.xhgd.config.DeviceNameService;
import stubs.LeelenCloud;

/**
 * Leelen's reports under /gdleelen/third/push2, logged by SendLogInterceptor.
 */
class LeelenReportTest {
    /**
     * Formatted messages caught by the appender added in start; a copy-on-write list, so appends
     * from other threads and reads in tests can overlap.
     */
    static final List<String> logged = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start();
        // Named sendLog with no filter or layout; the true lets it ignore exceptions.
        AbstractAppender appender = new AbstractAppender("sendLog", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                logged.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getLoggerConfig(SendLogInterceptor.class.getName()).addAppender(appender, null, null);
        // Needed so that loggers already created pick up the appender added to their config.
        context.updateLoggers();
    }

    static Dict doorState(long id, String deviceNo, int state) {
        // openReason and createTime are fixed; only id, device number and door state vary between
        // calls, and the id comes back as requestId.
        return Dict.create().set("id", id).set("deviceNo", deviceNo).set("doorState", state).set("openReason", 1).set("createTime", 1765960000000L);
    }

    @Test
    void doorStatesRegisterOnceAndPostOnlyChanges() {
        String no = RandomUtil.randomNumbers(8);
        // Names the device under its serial before any report, so device_add carries this name.
        DeviceNameService.saveDeviceName(serial(no), "gate " + no);
        // Drops lines logged by earlier tests.
        logged.clear();

        JSONObject first = push("/third/push2/doorStateEvent", doorState(11, no, 3));
        assertEquals("1", first.getStr("result"));
        assertEquals("11", first.getStr("requestId"));
        assertEquals("1", push("/third/push2/deviceState", doorState(12, no, 4)).getStr("result"));
        // Traced over three paths: state 3 comes first and answers 1, state 4 is a change and
        // answers 1, and a third report again with 4 is no change and answers 0, still echoing id
        // 13 as requestId. That leaves one device_add and two device_status messages, the last
        // with status 4.
        JSONObject same = push("/third/push2/addDevice", doorState(13, no, 4));
        assertEquals("0", same.getStr("result"));
        assertEquals("13", same.getStr("requestId"));

        List<JSONObject> adds = gd("device_add", serial(no));
        assertEquals(1, adds.size());
        assertEquals("gate " + no, adds.get(0).getByPath("data.name"));
        List<JSONObject> states = gd("device_status", serial(no));
        assertEquals(2, states.size());
        assertEquals(4, states.get(1).getByPath("data.status", Integer.class));
        assertTrue(logged.contains("请求地址 : url=LeelenReportService"), logged.toString());
    }

    @Test
    void forgedStaleOrReplayedReportsAreRefused() {
        String no = RandomUtil.randomNumbers(8);
        String path = "/third/push2/doorStateEvent";
        // Signed once at the current time, then reused for the forged copy (a new Dict, so body
        // keeps its signature) and for the replay.
        Dict body = signed(path, doorState(31, no, 3), System.currentTimeMillis());
        assertEquals("0", post(path, new Dict(body).set("signature", "forged")).getStr("result"));
        // Signed an hour in the past, which is refused as stale.
        assertEquals("0", post(path, signed(path, doorState(31, no, 3), System.currentTimeMillis() - 3600000)).getStr("result"));
        assertTrue(gd("device_add", serial(no)).isEmpty());
        assertEquals("1", post(path, body).getStr("result"));
        // The same accepted body sent again is refused, so only one device_add goes out.
        assertEquals("0", post(path, body).getStr("result"));
        assertEquals(1, gd("device_add", serial(no)).size());
    }

    @Test
    void accessEventDownloadsEachSnapshot() {
        String no = RandomUtil.randomNumbers(8);
        byte[] one = RandomUtil.randomBytes(32);
        byte[] two = RandomUtil.randomBytes(32);
        LeelenCloud.files.put(no + "-1.jpg", one);
        LeelenCloud.files.put(no + "-2.jpg", two);
        Dict access = Dict.create().set("id", 21).set("deviceNo", no).set("isUnlock", 1)
                .set("catchPhotos", List.of(Dict.create().set("photoName", no + "-1.jpg"), Dict.create().set("photoName", no + "-2.jpg")));

        assertEquals("1", push("/third/push2/accessEvent", access).getStr("result"));
        // Each snapshot is saved under ff/ by its photo name, byte for byte.
        assertArrayEquals(one, FileUtil.readBytes(FileUtil.file("ff/" + no + "-1.jpg")));
        assertArrayEquals(two, FileUtil.readBytes(FileUtil.file("ff/" + no + "-2.jpg")));
    }
}
