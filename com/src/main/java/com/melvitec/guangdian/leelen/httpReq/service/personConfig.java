/*
 * Reads and writes a mapping from person tag to card number in the properties file
 * device/person.properties. Every method loads the file afresh, so the next call sees any value
 * that save writes or removePersonTag deletes.
 */
package com.melvitec.guangdian.leelen.httpReq.service;

import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;
import cn.hutool.setting.dialect.Props;

import java.util.Set;

/**
 * 人员标识配置，保存在 device/person.properties
 */
public class personConfig {
	static final Log log = LogFactory.get();

	final static String path = "device/person.properties";


	public static String getCardNo(String personTag) {
		Props props = new Props(path, "utf-8");
		// A tag with no entry gives an empty string, not null.
		String cardNo = props.getStr(personTag, "") ;

		return cardNo;
	}

	public static void save(String personTag, String cardNo) {
		Props props = new Props(path, "utf-8");
		props.put(personTag, cardNo);
		props.store(path);
	}

	public static String getIdType(String accountId) {
		Props props = new Props(path, "utf-8");
		Set<String> strings = props.stringPropertyNames();
		String personTag = strings.stream() .filter(s -> s.startsWith(accountId + "-")) .findFirst().orElse("") ;
		// For a matching key "A-7-x", the text before the last dash is "A-7" and the text after
		// its last dash is "7". If no key matches, the result is an empty string. If several keys
		// match, the one returned depends on the set's iteration order.
		String idType = StrUtil.subAfter(StrUtil.subBefore(personTag, "-", true), "-", true);
		return  idType;
	}

	public static void removePersonTag(String personTag) {
		Props props = new Props(path, "utf-8");
		props.remove(personTag);
		props.store(path);
	}


}
