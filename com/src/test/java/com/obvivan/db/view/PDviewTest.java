/*
 * Checks that PDview's upload list holds the person_device rows with upload_status 0 and has_del
 * 0, each with the facefee of its person row.
 */
package com.obvivan.db.view;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Entity;
import com.melvitec.guangdian.utils.Dao;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class PDviewTest {
    final String dev = "t" + RandomUtil.randomString(10);

    @AfterEach
    void clean() throws SQLException {
        Dao.db.execute("delete from person_device where device_key=?", dev);
        Dao.db.execute("delete from person where id_card like ?", dev + "%");
    }

    /**
     * Inserts a binding directly so the upload and delete flags can be set freely; id cards are
     * the device string plus a suffix, which clean also removes.
     */
    void bind(String id, long uid, int uploadStatus, int hasDel) throws SQLException {
        Dao.db.insert(Entity.create("person_device").set("device_key", dev).set("id_card", dev + id)
                .set("uid", uid).set("upload_status", uploadStatus).set("has_del", hasDel));
    }

    @Test
    void uploadListHoldsPendingLiveRowsWithTheirFaceModel() throws SQLException {
        Dao.db.insert(Entity.create("person").set("id_card", dev + "a").set("facefee", StrUtil.utf8Bytes("face-a")));
        bind("a", 1, 0, 0);
        bind("b", 2, 0, 0);
        bind("c", 3, 1, 0);
        // a and b are pending and live, c is uploaded and d is deleted, so only uids 1 and 2
        // should come back.
        bind("d", 4, 0, 1);
        Map<Long, byte[]> got = new HashMap<>();
        for (PDview v : PDview.getUploadPDViewList()) {
            if (dev.equals(v.getDevice_key())) {
                got.put(v.getUid(), v.getFacefee());
            }
        }
        assertEquals(Set.of(1L, 2L), got.keySet());
        assertArrayEquals(StrUtil.utf8Bytes("face-a"), got.get(1L));
        // b has no person row, so its face model is null while its row still appears.
        assertNull(got.get(2L));
    }
}
