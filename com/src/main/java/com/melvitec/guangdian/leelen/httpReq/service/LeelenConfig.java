/*
 * Reads interface parameters and addresses from config/LeelenPlatforms.setting through a Hutool
 * Setting that each instance loads. Plain values come from the default section and local interface
 * values from the local group. Endpoint paths come from the post group, except the household path,
 * which comes from local. Every getter rejects a blank or missing value with an
 * IllegalArgumentException whose message names the file and key. Endpoint getters prefix the path
 * with the base platform address from the default section.
 */
package com.melvitec.guangdian.leelen.httpReq.service;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.setting.Setting;

public class LeelenConfig {
	static final String configPath = "config/LeelenPlatforms.setting";
	/**
	 * Loaded when the instance is built, so each new LeelenConfig reads the file again.
	 */
	Setting setting = getSetting();
	
	static final String groupPost = "post";
	static final String groupLocal = "local";
	static final String groupPlatforms = "platforms";
	
	/**
	 * The message names the key but not its group, so the text is the same whichever section lacks
	 * the key.
	 */
	String errorLog(String keyName) {
		return StrUtil.format("请在 {} 中配置 {} 接口参数地址", configPath, keyName);
	}
	
	protected String getLeelenPlatformsUrl() {
		String key = "leelenPlatformsUrl";
		String leelenPlatformsUrl = getSettingValue(key);
		// Checked apart from each endpoint path, so an endpoint getter can fail on either the path
		// or this base address.
		Assert.notBlank(leelenPlatformsUrl, errorLog(key));
		return leelenPlatformsUrl;
	}
	
	//获取leelen平台参数
	public String leelenType() {
		String key = "leelenType";
		String value = getSettingValue(key);
		Assert.notBlank(value, errorLog(key));
		return value;
	}
	
	//获取leelen平台参数
	public String leelenAppKey() {
		String key = "leelenAppKey";
		String value = getSettingValue(key);
		Assert.notBlank(value, errorLog(key));
		return value;
	}
	
	//获取leelen平台参数
	public String leelenAppSecret() {
		String key = "leelenAppSecret";
		String value = getSettingValue(key);
		Assert.notBlank(value, errorLog(key));
		return value;
	}
	
	//获取leelen平台参数
	public String leelenVersion() {
		String key = "leelenVersion";
		String value = getSettingValue(key);
		Assert.notBlank(value, errorLog(key));
		return value;
	}
	
	//获取利联接口参数
	public String localAppKey() {
		String key = "AppKey";
		// Reads AppKey from the local group only; an AppKey in the default section is ignored
		// here.
		String value = getSettingValue(key, groupLocal);
		Assert.notBlank(value, errorLog(key));
		return value;
	}
	
	//获取利联接口参数
	public String localAppSecret() {
		String key = "AppSecret";
		String value = getSettingValue(key, groupLocal);
		Assert.notBlank(value, errorLog(key));
		return value;
	}
	
	//获取利联接口参数
	public String fileUploadPath() {
		String key = "fileUploadPath";
		String value = getSettingValue(key, groupLocal);
		Assert.notBlank(value, errorLog(key));
		return value;
	}
	
	//获取利联接口地址
	public String getHousehold() {
		String key = "getHousehold";
		String value = getSettingValue(key, groupLocal);
		Assert.notBlank(value, errorLog(key));
		// Joins base and path with nothing between them, so the separator must sit in one of the
		// two values: base "X/" with path "list" gives "X/list".
		return StrUtil.format("{}{}", getLeelenPlatformsUrl(), value);
	}
	
	//获取图片读取地址
	public String fileDownloadUrl() {
		String key = "fileDownload";
		// Read from the post group, unlike the household path, which is read from local.
		String value = getSettingValue(key, groupPost);
		Assert.notBlank(value, errorLog(key));
		return StrUtil.format("{}{}", getLeelenPlatformsUrl(), value);
	}
	
	//人员门禁登记接口
	public String getCardRegister2DeviceUrl() {
		String key = "cardRegister2Device";
		String value = getSettingValue(key, groupPost);
		Assert.notBlank(value, errorLog(key));
		return StrUtil.format("{}{}", getLeelenPlatformsUrl(), value);
	}
	
	//人员门禁删除接口
	public String getDeleteCardInfo2DeviceUrl() {
		String key = "deleteCardInfo2Device";
		String value = getSettingValue(key, groupPost);
		Assert.notBlank(value, errorLog(key));
		return StrUtil.format("{}{}", getLeelenPlatformsUrl(), value);
	}
	
	//图片上传地址
	public String fileUploadUrl() {
		String key = "fileUpload";
		String value = getSettingValue(key, groupPost);
		Assert.notBlank(value, errorLog(key));
		return StrUtil.format("{}{}", getLeelenPlatformsUrl(), value);
	}
	
	//远程开门地址
	public String remoteOpenDoorUrl() {
		String key = "remoteOpenDoor";
		String value = getSettingValue(key, groupPost);
		Assert.notBlank(value, errorLog(key));
		return StrUtil.format("{}{}", getLeelenPlatformsUrl(), value);
	}
	
	//设备重启地址
	public String deviceRebootUrl() {
		String key = "deviceReboot";
		String value = getSettingValue(key, groupPost);
		Assert.notBlank(value, errorLog(key));
		return StrUtil.format("{}{}", getLeelenPlatformsUrl(), value);
	}
	
	Setting getSetting() {
		return new Setting(configPath);
	}
	
	String getSettingValue(String key) {
		// A missing key yields the empty string rather than null, which the getters' notBlank
		// checks then reject with the configured message.
		return setting.getStr(key, "");
	}
	
	String getSettingValue(String key, String group) {
		// Same empty-string default, but looked up only inside the named group.
		return setting.getStr(key, group, "");
	}
}
