/*
 * Round-trips values through the device adaptor, device name, person id type, register and status
 * services under a fresh random key. For that key each getter starts as an empty string, or false
 * for isRegist.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.core.util.IdUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DeviceFileServicesTest {

    final String key = "t" + IdUtil.fastSimpleUUID();

    @Test
    void deviceAdaptorSavesAndReplaces() {
        assertEquals("", DeviceAdaptorService.getDeviceId(key));
        DeviceAdaptorService.saveDeviceId(key, "gd-1");
        assertEquals("gd-1", DeviceAdaptorService.getDeviceId(key));
        // Saving again under the same key replaces gd-1.
        DeviceAdaptorService.saveDeviceId(key, "gd-2");
        assertEquals("gd-2", DeviceAdaptorService.getDeviceId(key));
    }

    @Test
    void deviceNameKeepsUtf8() {
        assertEquals("", DeviceNameService.getDeviceName(key));
        // Chinese text must read back unchanged.
        DeviceNameService.saveDeviceName(key, "1栋东门");
        assertEquals("1栋东门", DeviceNameService.getDeviceName(key));
    }

    @Test
    void personIdTypeSaved() {
        assertEquals("", PersonIdService.getPersonIdType(key));
        PersonIdService.save(key, "111");
        assertEquals("111", PersonIdService.getPersonIdType(key));
    }

    @Test
    void registeredOnlyAfterRegist() {
        assertFalse(DeviceRegisterService.isRegist(key));
        DeviceRegisterService.regist(key);
        assertTrue(DeviceRegisterService.isRegist(key));
    }

    @Test
    void statusChangeAgainstSavedStatus() {
        // With no saved status any value is a change; after 1 is saved, only a different value
        // such as 0 is.
        assertTrue(DeviceStatusService.statusChange(key, 1));
        DeviceStatusService.saveStatus(key, 1);
        assertFalse(DeviceStatusService.statusChange(key, 1));
        assertTrue(DeviceStatusService.statusChange(key, 0));
    }
}
