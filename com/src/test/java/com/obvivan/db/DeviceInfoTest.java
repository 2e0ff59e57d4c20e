/*
 * Runs device_info against the database through Dao.db: insert and add, register, lookups by key
 * and serial, and unit matching. Keys look like building-unit-number under a random building, and
 * each test deletes its building's rows afterwards.
 */
package com.obvivan.db;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.setting.dialect.Props;
import com.melvitec.guangdian.utils.Dao;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class DeviceInfoTest {
    /**
     * JUnit makes a new instance per test, so each test draws its own six-digit building, and its
     * rows can't clash with another test's.
     */
    final int building = RandomUtil.randomInt(100000, 1000000);
    final String key = building + "-1-1";
    final String serial = "s" + key;

    @AfterEach
    void clean() throws SQLException {
        Dao.db.execute("delete from device_info where device_key like ?", building + "-%");
    }

    /**
     * Expected assigned serial, clientKey-district_key, read from config/base.properties.
     */
    static String newSerial(String key) {
        Props props = new Props("config/base.properties");
        return StrUtil.format("{}-{}_{}", props.getStr("clientKey"), props.getStr("district"), key);
    }

    @Test
    void insertKeepsAnExistingRowAndLookupsFindIt() throws Exception {
        assertTrue(device_info.insert(key, serial, 2));
        // A second insert of the same key still returns true but changes nothing: the serial and
        // mode stay from the first insert, and status reads 0.
        assertTrue(device_info.insert(key, serial + "x", 3));
        device_info info = device_info.getDeviceInfo(key);
        assertEquals(serial, info.getDevice_serial());
        assertEquals(2, info.getMode());
        assertEquals(0L, info.getStatus());
        assertEquals(key, device_info.queryDeviceKey(serial));
        assertNull(device_info.queryDeviceKey(serial + "x"));
        assertEquals(serial, device_info.getDeviceSerial(key));
        assertEquals(serial, new device_info(key).getDeviceSerial());
        assertEquals(key, new device_info().setDevice_serial(serial).getDeviceKey());
        assertEquals(1, device_info.getDeviceList(key).size());
        assertTrue(device_info.getDeviceList().stream().anyMatch(d -> key.equals(d.getDevice_key())));
    }

    @Test
    void registerWritesOnlyTheStatus() throws Exception {
        device_info.insert(key, serial, 1);
        assertTrue(device_info.register(new device_info(key).setStatus(7L)));
        device_info info = device_info.getDeviceInfo(key);
        assertEquals(7L, info.getStatus());
        assertEquals(serial, info.getDevice_serial());
        assertEquals(1, info.getMode());
        // A key with no row makes register return false.
        assertFalse(device_info.register(new device_info(building + "-9-9").setStatus(7L)));
    }

    @Test
    void addAndNewDeviceSerialAssignTheDataCenterSerial() throws Exception {
        assertTrue(new device_info(key).setMode(2).add());
        assertEquals(newSerial(key), device_info.getDeviceSerial(key));
        assertEquals(2, device_info.getDeviceInfo(key).getMode());

        String other = building + "-1-2";
        device_info.insert(other, "old", 0);
        // newDeviceSerial replaces the stored old serial and returns the new one; for a key with
        // no row it returns null.
        assertEquals(newSerial(other), new device_info(other).newDeviceSerial());
        assertEquals(newSerial(other), device_info.getDeviceSerial(other));
        assertNull(new device_info(building + "-9-9").newDeviceSerial());
    }

    @Test
    void queryDeviceKeyMatchSelectsTheUnitPrefix() throws Exception {
        for (String k : List.of(building + "-1-1", building + "-1-2", building + "-10-1", building + "-2-1")) {
            device_info.insert(k, "s" + k, 0);
        }
        // Unit 1 matches -1-1 and -1-2 but not -2-1, and not -10-1 either, so matching isn't a
        // bare string prefix.
        assertEquals(Set.of(building + "-1-1", building + "-1-2"), new HashSet<>(device_info.queryDeviceKeyMatch(building, 1)));
    }
}
