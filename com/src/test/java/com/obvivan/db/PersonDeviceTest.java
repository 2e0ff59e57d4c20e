/*
 * Exercises person_device bindings of id cards to one random device: uid assignment, lookups,
 * resetting upload status, and a two-step removal that first lists a binding for deletion and then
 * takes it out. Each test deletes its device's rows afterwards.
 */
package com.obvivan.db;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Entity;
import com.melvitec.guangdian.utils.Dao;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.IntStream;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class PersonDeviceTest {
    final String dev = "t" + RandomUtil.randomString(10);
    final String a = dev + "a", b = dev + "b", c = dev + "c";

    @AfterEach
    void clean() throws SQLException {
        Dao.db.execute("delete from person_device where device_key=?", dev);
    }

    /**
     * Binds an id card through add, which must succeed and fills in the uid.
     */
    person_device bind(String id) throws Exception {
        person_device pd = new person_device().setId_card(id).setDevice_key(dev);
        assertTrue(pd.add());
        return pd;
    }

    int status(String id) throws SQLException {
        return Dao.db.get(Entity.create("person_device").set("device_key", dev).set("id_card", id)).getInt("upload_status");
    }

    /**
     * getDelList spans all devices, so it is narrowed to this test's device.
     */
    Set<String> delList() {
        return person_device.getDelList().stream().filter(p -> dev.equals(p.getDevice_key()))
                .map(person_device::getId_card).collect(Collectors.toSet());
    }

    @Test
    void nextUidIsHighestUidStillOnTheDevicePlusOne() throws Exception {
        assertEquals(1L, bind(a).getUid());
        assertTrue(person_device.add(b, dev, 5L));
        // b was given uid 5, so c gets 5 + 1 = 6, not 3.
        assertEquals(6L, bind(c).getUid());
        bind(a);
        // Binding a again through bind returns true, but add with an explicit uid refuses an
        // existing binding; either way the device still holds three rows.
        assertFalse(person_device.add(a, dev, 9L));
        assertEquals(3, Dao.db.count(Entity.create("person_device").set("device_key", dev)));
        assertTrue(person_device.readyRemoveUserFromDevice(dev, c));
        // getMaxUid gives the next uid. c is only listed for removal, so its 6 still counts and
        // the result is 7; once c is removed, 5 is highest and the result is 6.
        assertEquals(7L, person_device.getMaxUid(dev));
        assertTrue(person_device.successRemoveUserFromDevice(dev, c));
        assertEquals(6L, person_device.getMaxUid(dev));
    }

    @Test
    void concurrentBindingsGetDistinctUids() throws Exception {
        // Eight id cards bound at once from eight threads must end up with eight distinct uids.
        List<Callable<Boolean>> adds = IntStream.range(0, 8).<Callable<Boolean>>mapToObj(i -> () -> new person_device().setId_card(dev + i).setDevice_key(dev).add()).toList();
        ExecutorService pool = Executors.newFixedThreadPool(adds.size());
        for (Future<Boolean> added : pool.invokeAll(adds)) {
            assertTrue(added.get());
        }
        pool.shutdown();
        assertEquals(8, Dao.db.query("select distinct uid from person_device where device_key=?", dev).size());
    }

    @Test
    void lookupsFindTheBinding() throws Exception {
        assertNull(person_device.getUid(a, dev));
        bind(a);
        bind(b);
        assertEquals(1L, person_device.exist(a, dev).getUid());
        assertEquals(2L, person_device.getUid(b, dev));
        assertEquals(1L, new person_device().setId_card(a).setDevice_key(dev).queryUid().getUid());
        // Lookup by uid gives the id card; uid 3 is free, so it gives null.
        assertEquals(b, person_device.getIdCard(dev, 2));
        assertEquals(a, new person_device().setDevice_key(dev).setUid(1L).getIdCard().getId_card());
        assertNull(person_device.getIdCard(dev, 3));
    }

    @Test
    void readyRemoveListsRowForDeletionAndSuccessRemoveTakesItOut() throws Exception {
        bind(a);
        bind(b);
        // Both rows are marked uploaded first; the deletion list stays empty until a removal is
        // readied.
        Dao.db.execute("update person_device set upload_status=1 where device_key=?", dev);
        assertTrue(delList().isEmpty());
        // Readying works both by uid (1 is a) and by id card.
        assertTrue(person_device.readyRemoveUserFromDevice(dev, 1L));
        assertTrue(person_device.readyRemoveUserFromDevice(dev, b));
        assertEquals(Set.of(a, b), delList());
        // Removing by uid 1 takes only a out of the list.
        assertTrue(person_device.successRemoveUserFromDevice(dev, 1L));
        assertEquals(Set.of(b), delList());
        assertTrue(person_device.successRemoveUserFromDevice(dev, b));
        assertTrue(delList().isEmpty());
    }

    @Test
    void duplicateBindingMakesExistAndQueryUidThrow() throws Exception {
        for (long uid = 1; uid <= 2; uid++) {
            // Inserted directly, bypassing add, to give a two rows on one device.
            Dao.db.insert(Entity.create("person_device").set("device_key", dev).set("id_card", a).set("uid", uid));
        }
        Exception e = assertThrows(Exception.class, () -> person_device.exist(a, dev));
        assertTrue(StrUtil.contains(e.getMessage(), a));
        e = assertThrows(Exception.class, () -> new person_device().setId_card(a).setDevice_key(dev).queryUid());
        assertTrue(StrUtil.contains(e.getMessage(), a));
        // getUid gives null here instead of throwing.
        assertNull(person_device.getUid(a, dev));
    }

    @Test
    void updataBatchMarksOnlyLiveBindingsForUpload() throws Exception {
        bind(a);
        bind(b);
        person_device.readyRemoveUserFromDevice(dev, b);
        Dao.db.execute("update person_device set upload_status=1 where device_key=?", dev);
        // b was readied for removal, so only a's row goes back to 0.
        person_device.updataBatch(List.of(new person().setId_card(a), new person().setId_card(b)));
        assertEquals(0, status(a));
        assertEquals(1, status(b));
    }
}
