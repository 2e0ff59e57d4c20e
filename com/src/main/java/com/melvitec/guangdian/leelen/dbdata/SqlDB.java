/*
 * Static helpers over Dao.db for the leele table. selectOne fetches one row with data_status 0.
 * update writes a bean's non-null fields to the rows that match the non-null fields of a where
 * bean. insertData adds a row. Each helper catches SQLException, logs it, and returns null or 0.
 */
package com.melvitec.guangdian.leelen.dbdata;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.db.Entity;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.entity.Leele;
import com.melvitec.guangdian.utils.Dao;

import java.sql.SQLException;
import java.util.Map;

/**
 * 数据库操作
 */
public class SqlDB {
    static final Log log = LogFactory.get();
    /**
     * Entries expire after 172,800,000 ms, which is 48 hours.
     */
    static final TimedCache<String, String> timedCache = CacheUtil.newTimedCache(172800000L);

    /**
     * 查询一条
     */
    public static Leele selectOne() {

        Leele leele = null;
        try {
            String sql = "select * from leele where 1=1 and data_status=0 limit 1";
            Entity entity = Dao.db.queryOne(sql);
            if (entity != null) {
                // Maps the row's columns onto a new Leele.
                leele = entity.toBean(new Leele());
            }
        } catch (SQLException e) {
            log.error(e.getMessage());
        }
        return leele;
    }

    /**
     * 更新
     *
     * @param bean  更新数据
     * @param where 更新条件
     */
    public static Integer update(Leele bean, Leele where) {
        int stat = 0;
        /*bean 转 entity*/
        Map beanMap = BeanUtil.beanToMap(bean, true, true);
        Entity entity = Entity.create();
        entity.putAll(beanMap);
        /* where 转 entity*/
        Entity whereEntity = Entity.create(where.getClass().getSimpleName().toLowerCase());
        whereEntity.putAll(BeanUtil.beanToMap(where, true, true));
        try {
            stat = Dao.db.update(entity, whereEntity);
        } catch (SQLException e) {
            log.error(e.getMessage());
        }
        return stat;
    }


    /**
     * 保存推送过来的数据到leele数据中
     *
     * @param leele 推送的人员触发事件数据
     * @return 影响的行数
     */
    public static int insertData(Leele leele) {
        int r = 0;
        // The same flags apply as in update: snake_case columns, null fields skipped, and the
        // table name taken from the bean's class.
        Entity entity = Entity.parse(leele, true, true);
        try {
            // Returns the number of inserted rows; it stays 0 when the insert throws.
            r = Dao.db.insert(entity);
        } catch (SQLException e) {
            log.error("保存数据库时异常:data:{},error:{}", JSONUtil.toJsonStr(leele), e.getMessage());
        }
        return r;
    }
}
