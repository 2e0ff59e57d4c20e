/*
 * Tests SqlDB's insert, its fetch of an unsent row and its update against the leele table through
 * Dao.db. Each test instance gets a random only_one value, and the rows carrying it are deleted
 * after every test, so runs leave no rows behind.
 */
package com.melvitec.guangdian.leelen.dbdata;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.db.Entity;
import com.melvitec.guangdian.leelen.entity.Leele;
import com.melvitec.guangdian.utils.Dao;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.sql.SQLException;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class SqlDBTest {
    /**
     * Rows are found and cleaned up only by this per-instance only_one value.
     */
    final String tag = "t" + RandomUtil.randomString(10);
    final Date collected = DateUtil.parse("2024-05-06 07:08:09");

    @AfterEach
    void clean() throws SQLException {
        Dao.db.execute("delete from leele where only_one=?", tag);
    }

    Leele record() {
        return new Leele().setData_json("{\"k\":\"" + tag + "\"}").setOnly_one(tag).setDevice_type("4097")
                .setClass_name(Leele.class.getName()).setCollect_time(collected);
    }

    Entity row() throws SQLException {
        return Dao.db.get(Entity.create("leele").set("only_one", tag));
    }

    @Test
    void insertDataStoresTheRecordUnderANewId() throws SQLException {
        // insertData returns the affected row count; record() sets no data_id, yet the stored row
        // has a positive one.
        assertEquals(1, SqlDB.insertData(record()));
        Entity row = row();
        assertTrue(row.getLong("data_id") > 0);
        assertEquals(record().getData_json(), row.getStr("data_json"));
        assertEquals(collected, row.getDate("collect_time"));
    }

    @Test
    void selectOneReturnsAnUnsentRecord() throws SQLException {
        SqlDB.insertData(record());
        // selectOne may return any row with data_status 0, not necessarily this test's; reloading
        // that row by data_id checks that data_json is mapped.
        Leele one = SqlDB.selectOne();
        assertEquals(0, one.getData_status());
        Entity row = Dao.db.get(Entity.create("leele").set("data_id", one.getData_id()));
        assertEquals(row.getStr("data_json"), one.getData_json());

        Dao.db.execute("update leele set data_status=1 where only_one=?", tag);
        // Once this tag's row is marked sent, selectOne must not return it.
        Leele next = SqlDB.selectOne();
        assertTrue(next == null || !tag.equals(next.getOnly_one()));
    }

    @Test
    void updateMarksTheRecordWithTheGivenIdAsSent() throws SQLException {
        SqlDB.insertData(record());
        long id = row().getLong("data_id");
        Date sent = DateUtil.parse("2024-05-06 08:00:00");
        // The first argument carries the new values and the second selects the row by data_id;
        // exactly one row changes.
        assertEquals(1, SqlDB.update(record().setData_id(id).setData_status(1).setSend_count(1).setSend_time(sent), new Leele().setData_id(id)));
        Entity row = Dao.db.get(Entity.create("leele").set("data_id", id));
        assertEquals(1, row.getInt("data_status"));
        assertEquals(1, row.getInt("send_count"));
        assertEquals(sent, row.getDate("send_time"));
    }
}
