/*
 * Tests person face models stored in the facefee column. save inserts or updates a model and
 * resets the upload status of the person's device bindings; add inserts only when no row exists;
 * the batch calls write every model. Rows carrying the random tag are deleted from both tables
 * after each test.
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

import static org.junit.jupiter.api.Assertions.*;

class PersonTest {
    final String tag = "t" + RandomUtil.randomString(10);

    @AfterEach
    void clean() throws SQLException {
        Dao.db.execute("delete from person where id_card like ?", tag + "%");
        Dao.db.execute("delete from person_device where id_card like ?", tag + "%");
    }

    /**
     * Face models are just the UTF-8 bytes of a string here.
     */
    static byte[] face(String s) {
        return StrUtil.utf8Bytes(s);
    }

    static byte[] facefee(String id) throws SQLException {
        return Dao.db.get(Entity.create("person").set("id_card", id)).getBytes("facefee");
    }

    @Test
    void saveInsertsThenUpdatesAndMarksDeviceRowsForUploadAgain() throws Exception {
        String id = tag + "a";
        assertTrue(person.save(id, face("v1")));
        assertArrayEquals(face("v1"), facefee(id));
        person_device.add(id, tag + "-d1", 1L);
        person_device.add(id, tag + "-d2", 1L);
        person_device.add(id, tag + "-d3", 1L);
        // All three bindings are marked uploaded, then d3 is fully removed.
        Dao.db.execute("update person_device set upload_status=1 where id_card=?", id);
        person_device.readyRemoveUserFromDevice(tag + "-d3", id);
        person_device.successRemoveUserFromDevice(tag + "-d3", id);

        assertTrue(person.save(id, face("v2")));
        assertArrayEquals(face("v2"), facefee(id));
        // Updating the face resets d1 and d2 to 0; the removed d3 binding isn't among them.
        assertEquals(2, Dao.db.count(Entity.create("person_device").set("id_card", id).set("upload_status", 0)));
    }

    @Test
    void addInsertsOnceAndKeepsTheStoredModel() throws Exception {
        person p = new person().setId_card(tag + "a").setFacefee(face("v1"));
        assertFalse(p.exist());
        assertTrue(p.add());
        // Returns true though the row exists, and leaves v1 stored.
        assertTrue(p.setFacefee(face("v2")).add());
        assertArrayEquals(face("v1"), facefee(p.getId_card()));
    }

    @Test
    void batchesInsertAndUpdateModels() throws Exception {
        List<person> ps = List.of(new person().setId_card(tag + "b1").setFacefee(face("b1")),
                new person().setId_card(tag + "b2").setFacefee(face("b2")));
        // Each batch returns one result per model, two here.
        assertEquals(2, person.addBatch(ps).length);
        for (person p : ps) {
            assertArrayEquals(p.getFacefee(), facefee(p.getId_card()));
            p.setFacefee(face(p.getId_card() + "new"));
        }
        assertEquals(2, person.updateBatch(ps).length);
        for (person p : ps) {
            assertArrayEquals(p.getFacefee(), facefee(p.getId_card()));
        }
    }
}
