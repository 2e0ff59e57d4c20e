package com.obvivan.db.dao;

import cn.hutool.core.lang.Assert;
import cn.hutool.db.DbUtil;

import com.melvitec.guangdian.utils.Dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class DbDao {

    public static int[] insertBatch(String sql, List<Object[]> params) throws SQLException {
        return batch(sql, params);
    }

    public static int[] updateBatch(String sql, List<Object[]> params) throws SQLException {
        return batch(sql, params);
    }

    /**
     * Every row runs through one PreparedStatement on one connection, and the statement and the
     * connection are closed even if a row fails. An empty list runs an empty batch, and a null list fails at the loop.
     */
    private static int[] batch(String sql, List<Object[]> paramList) throws SQLException {
        Assert.notBlank(sql, "Sql String must be not blank!");

        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = Dao.db.getConnection();
            // The SQL is trimmed after the blank check, so the logged text and the prepared text
            // are the same.
            sql = sql.trim();
            cn.hutool.db.sql.SqlLog.INSTANCE.log(sql, paramList);

            ps = conn.prepareStatement(sql);
            for (Object[] params : paramList) {
                cn.hutool.db.StatementUtil.fillParams(ps, params);
                ps.addBatch();
            }
            return ps.executeBatch();
        } finally {
            DbUtil.close(ps);
            Dao.db.closeConnection(conn);
        }
    }


}
