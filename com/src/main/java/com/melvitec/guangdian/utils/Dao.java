/*
 * Creates one Hikari-pooled data source from the XHGDServer group when the class loads and exposes
 * it as the shared static Db.
 */
package com.melvitec.guangdian.utils;

import cn.hutool.db.Db;
import cn.hutool.db.ds.DSFactory;
import cn.hutool.db.ds.hikari.HikariDSFactory;

import javax.sql.DataSource;

/**
 * 数据库
 */
public class Dao {
    static DataSource ds;
    public static Db db;
    static{
        DSFactory.setCurrentDSFactory(new HikariDSFactory());
        ds = DSFactory.get("XHGDServer");
        db = Db.use(ds);
    }
}
