/*
 * Maps rows of the device_info table (named after this class) and links each device_key to a
 * device_serial through hutool entities on Dao.db. Static helpers look rows up by key, by serial
 * or by building-and-unit key prefix, insert rows and update status or serial, while instance
 * methods run the same queries for this object's key. Lookups that expect one row treat several
 * matches as an error: most throw, but queryDeviceKey logs the error and returns null.
 * getDeviceList and register log failures and return an empty list or false, while the other
 * methods let SQL errors propagate.
 */
package com.obvivan.db;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.db.Entity;
import cn.hutool.log.StaticLog;

import com.melvitec.guangdian.utils.Dao;

import java.sql.SQLException;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.ToString;
import lombok.experimental.Accessors;

import net.ixrevan.xhgd.config.BaseConfig;

@Data
@NoArgsConstructor
@Accessors(chain = true)
@ToString(callSuper = true)
public class device_info implements DB {
    /**
     * Lombok adds a null check to the generated setter, but the no-argument constructor leaves
     * this null, so the query methods assert it is not blank before use.
     */
    @NonNull String device_key;
	
	String device_serial;
	
	/**
	 * Written only by insert; add copies it along with the other properties.
	 */
	int mode;

	/**
	 * Column updated by register; insert starts new rows at 0.
	 */
	Long status;
    
    /**
     * @FunctionName queryDeviceKeyMatch
     * @Description 根据楼栋单元号获取设备key列表
     * @param building
     * @param unit
     * @return java.util.List<java.lang.String>
     */
    public static List<String> queryDeviceKeyMatch(int building, int unit) {
        // A failed read gives an empty list here, so the result is then empty rather than an
        // exception.
        List<device_info> list = getDeviceList();
        List<String> ss = CollUtil.newArrayList();
        for (device_info df:list) {
            // Example: building 3 and unit 2 give the prefix "3-2-", so "3-2-1" matches while
            // "13-2-1" and "3-12-1" do not.
            String text = getDeviceKeyMatch(building,unit);
            if(StrUtil.startWith(df.device_key,text)){
                ss.add(df.device_key);
            }
        }
        return ss;
    }
	
	
	/***
	 * 注册设备，更新设备状态
	 * @param info
	 * @return
	 */
    public static boolean register(device_info info){
    	// Returns true only when the update changed at least one row, so an unknown key gives
    	// false.
    	boolean bool=false;
    	try{
    		// A null info or blank key throws IllegalArgumentException here, which the catch below
    		// turns into a logged false.
    		Assert.notNull(info, "接入设备的编号不能未空");Assert.notBlank(info.getDevice_key(), "接入设备的编号不能未空");
    		// Only the status column is changed; all rows with this key are updated.
    		Entity entity= Entity.create().set("status", info.getStatus());
        	Entity where =Entity.create(device_info.class.getSimpleName()).set("device_key", info.getDevice_key());
        	bool=Dao.db.update(entity, where)>0;
    	}catch (Exception e) {
			StaticLog.error("设备注册状态更新失败[{}],error:{}",String.valueOf(info),e);
		}
    	return bool;
    }
	
    /**
     * A blank serial throws from the assert before the try, but a database failure or duplicate
     * match is only logged and gives null.
     */
    public static String queryDeviceKey(String device_serial) {
    	Assert.notBlank(device_serial, "接入设备的编号 device_serial 不能未空");
    	Entity where =Entity.create(device_info.class.getSimpleName()).set("device_serial", device_serial);
    	List<device_info> devices =null;
    	String device_key = null;
	    try {
	    	devices = Dao.db.find(where, device_info.class);
	    	// No matching row gives null.
	    	if(devices.size()<=0){ return null; }
	    	
	    	if(devices.size()==1){
	    		device_key =devices.get(0).getDevice_key();
	    	}else{
	    		String error =StrUtil.format("设备信息表[device_info]中,device_serial:{} 只能匹配一条数据。", device_serial);
	            // This throw is caught just below, so several matches end as a logged error and a
	            // null result.
	            throw new Exception(error);
	    	}
			
		} catch (Exception e) {
			StaticLog.error(e);
		}
	   return device_key;
	}
    
    /***
     * 数据库查询设备信息
     * @param device_key
     * @return 设备信息，未找到时为null
     */
    public static device_info getDeviceInfo(String device_key) throws Exception {
    	// A blank key throws IllegalArgumentException; several matching rows throw a checked
    	// Exception; no match returns null.
    	Assert.notBlank(device_key, "接入设备的编号不能未空");
    	Entity where =Entity.create(device_info.class.getSimpleName()).set("device_key", device_key);
    	List<device_info> devices = Dao.db.find(where, device_info.class);
    	
    	if(devices.size()>0){
            if(devices.size()==1){
            	return devices.get(0);
            }
            String error =StrUtil.format("设备信息表[device_info]中,device_key:{} 只能匹配一条数据。", device_key);
            throw new Exception(error);
        }
    	return null;
    }

    /**
     * Returns true both when the key already exists, leaving that row untouched even if its serial
     * differs, and when a new row with status 0 is inserted.
     */
    public static boolean insert(String device_key,String device_serial,int mode) throws Exception{
        Assert.notBlank(device_key, "创建数据表device_info对象时，device_key 信息不能为空");
        Assert.notBlank(device_serial, "创建数据表device_info对象时，device_serial 信息不能为空");
        boolean r=exist(device_key);
        if(!r){
            Entity entity=Entity.create(device_info.class.getSimpleName());
            entity.set("device_key",device_key).set("device_serial", device_serial)
                    .set("mode",mode).set("status", 0);
            r=Dao.db.insert(entity)>0;
        }
        return r;
    }


    /**
     * A blank key throws a checked Exception, not the IllegalArgumentException the Assert calls
     * elsewhere give.
     */
    public device_info(String device_key) throws Exception {
        if(StrUtil.isBlank(device_key)){
            throw new Exception("创建数据表device_info对象时，device_key信息不能为空");
        }
        this.device_key = device_key;
    }

    /**
     * Device keys are building-unit-index, so the devices of a unit share the prefix "building-unit-".
     */
    public static String getDeviceKeyMatch(int building, int unit) {
		return StrUtil.format("{}-{}-", building, unit);
    }

    public static String getNewDeviceSerial(String device_key) {
    	Assert.notBlank(device_key, "设备 device_key 参数不能为空");
        // 数据中心设备号格式：clientKey-district_deviceKey
        BaseConfig baseConfig = new BaseConfig();
        // Example: client key "c", district "d" and key "3-2-1" give "c-d_3-2-1".
        return StrUtil.format("{}-{}_{}", baseConfig.getClientKey(), baseConfig.getDistrict(), device_key);
    }

    /**
     * Keeps a serial already set and builds one only when blank, then writes it to the row with
     * this key; returns null when no row has the key, though the field stays set.
     */
    public String newDeviceSerial() throws SQLException{
        if(StrUtil.isBlank(this.device_serial)){
            this.device_serial=getNewDeviceSerial(this.device_key);
        }
        Entity entity=Entity.create().set("device_serial",this.device_serial);
        Entity where=Entity.create(device_info.class.getSimpleName()).set("device_key", this.device_key);
        if(Dao.db.update(entity,where)>0){
            return this.device_serial;
        }
        return null;
    }
    
    /***
     * 设备名称
     * @param deviceInfo 设备
     * @return
     */
	public static String name(device_info deviceInfo){
		String name="";
		return name;
	}

    /**
     * Returns true without writing when the key already exists; otherwise fills a missing serial
     * before the insert so the row always has one.
     */
    @Override
    public boolean add() throws SQLException {
    
        Assert.notBlank(this.device_key, "物理设备参数号（楼栋-单元-编号）不能为空");
        boolean r=exist();
        if(!r){
            Entity entity=Entity.create(this.getClass().getSimpleName());
            if(StrUtil.isBlank(this.device_serial)){
                this.device_serial=getNewDeviceSerial(this.device_key);
            }
            // Properties are copied with names in underscore form and null values skipped, so a
            // null status is left out of the insert.
            entity.putAll(BeanUtil.beanToMap(this,true,true));
            r=Dao.db.insert(entity)>0;
        }
        return r;
    }
    
    /**
     * Any number of matching rows, duplicates included, counts as existing.
     */
    public static boolean exist(String device_key) throws SQLException{
        Assert.notBlank(device_key, "物理设备参数号（楼栋-单元-编号）不能为空");
        boolean r=false;
        Entity where=Entity.create(device_info.class.getSimpleName());
        where.set("device_key", device_key);
        List<Entity> records=Dao.db.find(where);
        if(null!=records&&records.size()>0){
            r=true;
        }
        return r;
    }
    
    @Override
    public boolean exist() throws SQLException{
        return exist(this.device_key);
    }

    //根据数据中心设备序列号得到物理设备编号
    public String getDeviceKey() throws Exception{
        Assert.notBlank(this.device_serial, "数据中心设备序列号不能为空");
    
        Entity where=Entity.create(this.getClass().getSimpleName());
        where.set("device_serial", this.device_serial);
        List<Entity> records=Dao.db.find(where);
        if(null!=records&&records.size()!=0){
            if(records.size()==1){
                return records.get(0).getStr("device_key");
            }else{
                throw new Exception("设备序列号[{}]与物理设备编号对应异常");
            }
        }
        return null;
    }

    //根据物理设备编号得到数据中心设备号
    public String getDeviceSerial() throws Exception{
        // Returns the serial stored in the database for this key, not the value in this object's
        // field.
        Assert.notBlank(this.device_key, "物理设备参数号（楼栋-单元-编号）不能为空");
        Entity where=Entity.create(device_info.class.getSimpleName());
        where.set("device_key",this.device_key);
        String deviceSerial=null;
        List<Entity> records=Dao.db.find(where);
        if(null!=records&&records.size()>0){
            if(records.size()>1){
                throw new Exception(StrUtil.format("设备[{}]出现多个系统设备对应关系异常", this.device_key));
            }
            deviceSerial=records.get(0).getStr("device_serial");
        }
        return deviceSerial;
    }
    
    //根据物理设备编号得到数据中心设备号
    public static String getDeviceSerial(String device_key) throws Exception{
        // Same lookup as the instance version, for a given key: null when absent, an exception for
        // duplicates.
        Assert.notBlank(device_key, "物理设备参数号（楼栋-单元-编号）不能为空");
        Entity where=Entity.create(device_info.class.getSimpleName());
        where.set("device_key",device_key);
        String deviceSerial=null;
        List<Entity> records=Dao.db.find(where);
        if(null!=records&&records.size()>0){
            if(records.size()>1){
                throw new Exception(StrUtil.format("设备[{}]出现多个系统设备对应关系异常", device_key));
            }
            deviceSerial=records.get(0).getStr("device_serial");
        }
        return deviceSerial;
    }
    
    public static List<device_info> getDeviceList(){
    	// A null key applies no filter, so every row is returned.
    	return getDeviceList(null);
    }
    
    /**
     * A blank key reads the whole table. A failure is logged and gives an empty mutable list.
     */
    public static List<device_info> getDeviceList(String device_key){
        List<device_info> devices =null;
        try {
            Entity where=Entity.create(device_info.class.getSimpleName());
            if(StrUtil.isNotBlank(device_key)) {
            	where.set("device_key",device_key);
            }
            // findAll returns every matching row, unlike the single-row lookups above.
            devices= Dao.db.findAll(where, device_info.class);
        }catch (Exception e){
            StaticLog.error(e);
        }
        if(null==devices) {
        	devices = CollUtil.newArrayList();
        }
        return devices;
    }
    
    /**
     * Returns a new object read from the database, leaving this one unchanged; null when no row
     * has the key, an exception when several do.
     */
    public device_info queryByDeviceKey() throws Exception{
    	Assert.notBlank(this.device_key, "物理设备参数号（楼栋-单元-编号）不能为空");
    	Entity where=Entity.create(device_info.class.getSimpleName());
        where.set("device_key", this.device_key);
        List<device_info> records=Dao.db.find(where,device_info.class);
        if(null!=records&&records.size()>0){
            if(records.size()>1){
                throw new Exception(StrUtil.format("设备[{}]出现多个系统设备对应关系异常",this.device_key));
            }
            return records.get(0);
        }
        return null;
    }
}
