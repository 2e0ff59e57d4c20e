/*
 * Stores one face model byte array per id_card in the person table, through the shared Dao.db
 * connection, using the simple class name as the table name. save and add insert only after exist
 * finds no row for the id_card. save otherwise hands off to updata, which, when a row really
 * changed, calls person_device.uploadNewFace so every live device binding for that id_card is
 * queued to upload again. The batch methods build positional parameter arrays for DbDao and touch
 * only the person table.
 */
package com.obvivan.db;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.db.Entity;
import cn.hutool.log.StaticLog;

import com.obvivan.db.dao.DbDao;
import com.melvitec.guangdian.utils.Dao;

import lombok.Data;
import lombok.experimental.Accessors;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@Data
@Accessors(chain = true)
public class person implements DB {
	String id_card;
	byte[] facefee;

	@Override
	public boolean add() throws SQLException {
		// An id_card that already exists returns true with no write. The lookup runs before the
		// facefee check, so a blank id_card fails first.
		boolean r = exist();
		Assert.notNull(facefee, "身份模型不能为null");
		if (!r) {
			Entity entity = Entity.create(getClass().getSimpleName());
			// beanToMap with both flags true writes fields under underscore-case keys and leaves
			// null fields out of the insert.
			entity.putAll(BeanUtil.beanToMap(this, true, true));
			r = Dao.db.insert(entity) > 0;
		}
		return r;
	}

	public static boolean save(String id_card, byte[] facefee) {
		Assert.notBlank(id_card, "业主身份信息不能为空");
		Assert.notNull(facefee, "业主身份模型不能为空");
		// Blank inputs throw from the asserts above, outside the try. Failures in the lookup,
		// insert or update are logged and become false.
		try {
			if (!exist(id_card)) {
				Entity entity = Entity.create(person.class.getSimpleName()).set("id_card", id_card).set("facefee", facefee);
				return Dao.db.insert(entity) > 0;
			} else {
				return updata(id_card, facefee);
			}
		} catch (Exception e) {
			StaticLog.error(e);
			return false;
		}
	}

	@Override
	public boolean exist() throws SQLException {
		return exist(id_card);
	}

	public static boolean exist(String id_card) throws SQLException {
		Assert.notBlank(id_card, "身份信息不能为空");
		boolean r = false;
		Entity where = Entity.create(person.class.getSimpleName()).set("id_card", id_card);
		List<person> list = Dao.db.find(where, person.class);
		// Any match counts, including duplicate rows for one id_card.
		r = list.size() > 0;
		return r;
	}

	public boolean updata() {
		return updata(id_card, facefee);
	}

	public static boolean updata(String id_card, byte[] facefee) {
		Assert.notBlank(id_card, "身份证号不能为空");
		Assert.notNull(facefee, "身份模型不能为空");
		boolean r = false;
		// The record needs no table name because the update targets the table named in where.
		Entity record = Entity.create().set("facefee", facefee);
		Entity where = Entity.create(person.class.getSimpleName()).set("id_card", id_card);
		try {
			// Device rows are reset for re-upload only when a person row actually changed; an
			// update failure is logged and returns false.
			if (r = Dao.db.update(record, where) > 0) {
				// 通知设备，执行更新人脸模型操作。
				person_device.uploadNewFace(id_card);
			}
		} catch (SQLException e) {
			StaticLog.error(e);
		}
		return r;
	}

	public static int[] updateBatch(List<person> params) throws SQLException {
		if (CollUtil.isEmpty(params)) {
			// Returns null rather than an empty array for a null or empty list, so callers must
			// check for null.
			return null;
		}
		String sql = " update person set facefee= ? where id_card= ? ";
		List<Object[]> list = new ArrayList<>();
		for (int i = 0; i < params.size(); i++) {
			person p = params.get(i);
			// The order follows the placeholders: facefee first, then id_card.
			Object[] ps = { p.getFacefee(), p.getId_card() };
			list.add(ps);
		}
		return DbDao.updateBatch(sql, list);
	}

	public static int[] addBatch(List<person> params) throws SQLException {
		if (CollUtil.isEmpty(params)) {
			return null;
		}
		String sql = " INSERT INTO person (id_card, facefee) VALUES (?,?) ";
		List<Object[]> list = new ArrayList<>();
		for (int i = 0; i < params.size(); i++) {
			person p = params.get(i);
			Object[] o = { p.getId_card(), p.getFacefee() };
			list.add(o);
		}
		return DbDao.insertBatch(sql, list);
	}
}
