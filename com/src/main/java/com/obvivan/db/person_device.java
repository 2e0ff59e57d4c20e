/*
 * Binds a person's face model to an access device under a uid that is unique per device, and
 * tracks whether each binding still has to be pushed to that device. add assigns the next uid from
 * getMaxUid and starts the row at upload_status 0 and has_del 0. updata() sets upload_status to 1
 * once the face is on the device, and uploadNewFace sets it back to 0. readyRemoveUserFromDevice
 * sets has_del 1 with upload_status 0, which puts the row in getDelList.
 * successRemoveUserFromDevice then sets upload_status 1, which frees the uid for getMaxUid to
 * reuse. Lookups by (id_card, device_key) or (uid, device_key) expect at most one row.
 */
package com.obvivan.db;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Entity;
import cn.hutool.log.StaticLog;

import com.obvivan.db.dao.DbDao;
import com.melvitec.guangdian.utils.Dao;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@Getter
@Setter
@Accessors(chain = true)
public class person_device implements DB {
	/**
	 * 门禁设备序号
	 */
	String device_key;
	/** 业主身份证号码 */
	String id_card;
	/**
	 * 设备内的用户标识号，从1开始自增。相同的uid号在不同的设备中指代不同的人脸模型。
	 */
	Long uid;
	/**
	 * 上传状态：0待上传，1已上传
	 */
	Integer upload_status;

	/** 是否已经删除 **/
	Integer has_del = 0;

	/**
	 * Returns rows marked deleted whose removal the device has not yet confirmed. An SQL failure
	 * is logged at debug level and gives an empty list, never null.
	 */
	public static List<person_device> getDelList() {
		List<person_device> list = null;
		String sql = "select * from person_device where has_del=1 and upload_status=0 ";
		try {
			list = Dao.db.query(sql, person_device.class);
		} catch (SQLException e) {
			StaticLog.debug("待删除人脸信息查询异常:{}", e);
			list = new ArrayList<>();
		}
		return list;
	}

	/**
	 * The uid-keyed overload of updata is picked because a Long comes first; the String-first
	 * overloads key on id_card instead.
	 */
	public static boolean readyRemoveUserFromDevice(String device_key, Long uid) {
		return updata(uid, device_key, 0, 1);
	}

	/**
	 * Matches on (device_key, id_card), so every row for that pair is marked for removal.
	 */
	public static boolean readyRemoveUserFromDevice(String device_key, String id_card) {
		return updata(device_key, id_card, 0, 1);
	}

	/**
	 * Only upload_status changes, to 1, and has_del stays 1. The row then leaves getDelList and
	 * getMaxUid stops counting its uid.
	 */
	public static boolean successRemoveUserFromDevice(String device_key, Long uid) {
		return updata(uid, device_key, 1);
	}

	public static boolean successRemoveUserFromDevice(String device_key, String id_card) {
		return updata(device_key, id_card, 1);
	}

	/**
	 * Duplicate bindings are logged, not thrown, and then return null because the size is not 1.
	 * Other exceptions are logged and also give null. Blank arguments still throw from the
	 * asserts.
	 */
	public static Long getUid(String id_card, String device_key) {
		Assert.notBlank(id_card, "身份信息不能为空");
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		try {
			List<person_device> list = Dao.db.findAll(Entity.create(person_device.class.getSimpleName()).set("id_card", id_card).set("device_key", device_key), person_device.class);
			if (list.size() > 1) {
				String error = StrUtil.format("身份信息[{}]与同一个单元[{}]只能绑定一次。当前数据库中绑定了{}条信息。", id_card, device_key, list.size());
				StaticLog.error(error);
			}
			if (list.size() == 1) {
				return list.get(0).getUid();
			}
		} catch (Exception e) {
			StaticLog.error(e);
		}
		return null;
	}

	/**
	 * Unlike getUid, duplicates throw here, and the whole row is returned instead of only its uid.
	 */
	public person_device queryUid() throws Exception {
		Assert.notBlank(id_card, "身份信息不能为空");
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		List<person_device> list = Dao.db.findAll(Entity.create(person_device.class.getSimpleName()).set("device_key", device_key).set("id_card", id_card), person_device.class);
		if (list.size() > 1) {
			String error = StrUtil.format("身份信息[{}]与同一个单元[{}]只能绑定一次。当前数据库中绑定了{}条信息。", id_card, device_key, list.size());
			throw new Exception(error);
		}
		if (list.size() == 1)
			return list.get(0);
		return null;
	}

	/**
	 * 获取该设备下一个可用的uid（当前最大uid加1）。
	 */
	public static Long getMaxUid(String device_key) throws Exception {
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		// add(pd) holds the same lock through its insert.
		synchronized (person_device.class) {
			// Live rows and rows still waiting for their removal from the device count, so the
			// next uid is the highest of those plus one: live uids 1, 2 and 5 give 6. Only a uid
			// whose removal the device confirmed can be handed out again.
			String sql = "select uid from person_device where device_key=? and (has_del=0 or upload_status=0) ORDER BY uid desc LIMIT 1";
			// queryOne gives null when the device has no counted rows, which falls through to uid
			// 1.
			Entity record = Dao.db.queryOne(sql, device_key);
			if (null != record && record.size() == 1) {
				Long maxUid = record.getLong("uid");
				if (maxUid != null) {
					return maxUid + 1;
				}
			}
		}
		// 该设备第一个uid为1
		return 1L;
	}

	/**
	 * 新增业主对应硬件设备号数据
	 */
	public static boolean add(String id_card, String device_key, Long uid) throws Exception {
		// The caller supplies the uid and no lock is taken. An existing binding returns false
		// here, whereas add(person_device) returns true.
		boolean r = false;
		if (exist(id_card, device_key) == null) {
			Entity entity = Entity.create(person_device.class.getSimpleName()).set("device_key", device_key).set("id_card", id_card).set("uid", uid).set("upload_status", 0).set("has_del", 0);
			r = Dao.db.insert(entity) > 0;
		}
		return r;
	}

	// 通过对象自身的值来确认，uid自动分配
	public static synchronized boolean add(person_device pd) throws Exception {
		// Returns true without touching the row when the binding exists; otherwise the uid comes
		// from getMaxUid and the row starts as pending upload. The class lock is held from the
		// uid query to the insert.
		boolean r = pd.exist();
		if (!r) {
			// getMaxUid takes the class lock again, which is allowed because the lock is reentrant
			// and this thread already holds it.
			pd.uid = getMaxUid(pd.device_key);
			pd.upload_status = 0;
			pd.has_del = 0;
			// The assigned uid, status and flag are written back onto pd, so the caller can read
			// the new uid after the call.
			Entity entity = Entity.create(person_device.class.getSimpleName()).set("device_key", pd.device_key).set("id_card", pd.id_card).set("uid", pd.uid).set("upload_status", pd.upload_status).set("has_del", pd.has_del);
			r = Dao.db.insert(entity) > 0;
		}
		return r;
	}

	@Override
	public boolean add() throws Exception {
		// Delegating to the static method makes instance adds share the same class lock.
		return person_device.add(this);
	}

	/**
	 * Marks the face as uploaded, matching on (device_key, uid). id_card is not read.
	 */
	public boolean updata() {
		Assert.notNull(uid, "uid身份信息不能为空");
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		boolean r = false;
		Entity record = Entity.create().set("upload_status", 1);
		Entity where = Entity.create(person_device.class.getSimpleName()).set("device_key", device_key).set("uid", uid);
		try {
			// false covers both no matching row and an SQLException, which is logged.
			r = Dao.db.update(record, where) > 0;
		} catch (SQLException e) {
			StaticLog.error(e);
		}
		return r;
	}

	/**
	 * Matches on (device_key, uid). false means no row matched or an SQLException was logged.
	 */
	public static boolean updata(Long uid, String device_key, int upload_status, int has_del) {
		Assert.notNull(uid, "uid身份信息不能为空");
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		boolean r = false;
		Entity record = Entity.create().set("upload_status", upload_status).set("has_del", has_del);
		Entity where = Entity.create(person_device.class.getSimpleName()).set("device_key", device_key).set("uid", uid);
		try {
			r = Dao.db.update(record, where) > 0;
		} catch (SQLException e) {
			StaticLog.error(e);
		}
		return r;
	}

	/**
	 * Same match as the four-argument form, but has_del is left unchanged.
	 */
	public static boolean updata(Long uid, String device_key, int upload_status) {
		Assert.notNull(uid, "uid身份信息不能为空");
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		boolean r = false;
		Entity record = Entity.create().set("upload_status", upload_status);
		Entity where = Entity.create(person_device.class.getSimpleName()).set("device_key", device_key).set("uid", uid);
		try {
			r = Dao.db.update(record, where) > 0;
		} catch (SQLException e) {
			StaticLog.error(e);
		}
		return r;
	}

	/**
	 * Matches on (device_key, id_card), so a duplicate binding would have all its rows updated.
	 */
	public static boolean updata(String device_key, String id_card, int upload_status, int has_del) {
		Assert.notBlank(id_card, "业主身份信息不能为空");
		Assert.notBlank(device_key, "门禁设备序号信息不能为空");
		boolean r = false;
		Entity record = Entity.create().set("upload_status", upload_status).set("has_del", has_del);
		Entity where = Entity.create(person_device.class.getSimpleName()).set("device_key", device_key).set("id_card", id_card);
		try {
			r = Dao.db.update(record, where) > 0;
		} catch (SQLException e) {
			StaticLog.error(e);
		}
		return r;
	}

	public static boolean updata(String device_key, String id_card, int upload_status) {
		Assert.notBlank(id_card, "业主身份信息不能为空");
		Assert.notBlank(device_key, "门禁设备序号信息不能为空");
		boolean r = false;
		Entity record = Entity.create().set("upload_status", upload_status);
		Entity where = Entity.create(person_device.class.getSimpleName()).set("device_key", device_key).set("id_card", id_card);
		try {
			r = Dao.db.update(record, where) > 0;
		} catch (SQLException e) {
			StaticLog.error(e);
		}
		return r;
	}

	public static boolean uploadNewFace(String id_card) {
		Assert.notBlank(id_card, "id_card身份信息不能为空");
		boolean r = false;
		Entity record = Entity.create().set("upload_status", 0);
		Entity where = Entity.create(person_device.class.getSimpleName()).set("id_card", id_card).set("has_del", 0);
		try {
			// Every live row for this id_card is reset, on all devices. Deleted rows are left as
			// they are, so they do not reappear in getDelList.
			if (r = Dao.db.update(record, where) > 0) {
				StaticLog.debug("人脸模型更新，重新上传{}用户人脸信息。", id_card);
			}
		} catch (SQLException e) {
			StaticLog.error(e);
		}
		return r;
	}

	/**
	 * Runs the uploadNewFace reset for many people in one batch, reading only id_card from each
	 * person. Returns null for a null or empty list.
	 */
	public static int[] updataBatch(List<person> params) throws SQLException {
		if (CollUtil.isEmpty(params)) {
			return null;
		}
		String sql = " UPDATE person_device SET upload_status=0 WHERE id_card=? and has_del=0 ";
		List<Object[]> list = new ArrayList<>();
		for (int i = 0; i < params.size(); i++) {
			person p = params.get(i);
			Object[] o = { p.getId_card() };
			list.add(o);
		}
		return DbDao.updateBatch(sql, list);
	}

	/**
	 * Looks up the binding by (uid, device_key) and throws if more than one row matches.
	 */
	public person_device getIdCard() throws Exception {
		Assert.notNull(uid, "身份信息不能为空");
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		Entity where = Entity.create(person_device.class.getSimpleName()).set("uid", uid).set("device_key", device_key);
		List<person_device> list = Dao.db.find(where, person_device.class);
		if (list.size() > 1) {
			String error = StrUtil.format("身份信息[{}]与单元[{}]只能绑定一次。当前数据库中绑定了{}条信息。", id_card, device_key, list.size());
			throw new Exception(error);
		}
		if (list.size() == 1) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Returns only the id_card, or null when the uid is unbound on that device.
	 */
	public static String getIdCard(String device_key, Integer uid) throws Exception {
		Assert.notNull(uid, "身份信息不能为空");
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		Entity where = Entity.create(person_device.class.getSimpleName()).set("uid", uid).set("device_key", device_key);
		List<person_device> list = Dao.db.find(where, person_device.class);
		if (list.size() > 1) {
			String error = StrUtil.format("身份信息与单元[{}]只能绑定一次。当前数据库中绑定了{}条信息。", device_key, list.size());
			throw new Exception(error);
		}
		if (list.size() == 1) {
			return list.get(0).getId_card();
		}
		return null;
	}

	@Override
	public boolean exist() throws Exception {
		// Duplicate rows throw instead of returning true, so add fails too when a binding is
		// duplicated.
		return exist(id_card, device_key) != null;
	}

	/**
	 * Returns the matching row or null, which lets add(String, String, Long) use it as an
	 * existence test.
	 */
	public static person_device exist(String id_card, String device_key) throws Exception {
		Assert.notBlank(id_card, "身份信息不能为空");
		Assert.notBlank(device_key, "物理设备序号信息不能为空");
		Entity where = Entity.create(person_device.class.getSimpleName()).set("id_card", id_card).set("device_key", device_key);
		List<person_device> list = Dao.db.find(where, person_device.class);
		if (list.size() > 1) {
			String error = StrUtil.format("身份信息[{}]与单元机[{}]只能绑定一次。当前数据库中绑定了{}条信息。", id_card, device_key, list.size());
			throw new Exception(error);
		}
		if (list.size() == 1)
			return list.get(0);
		return null;
	}
}
