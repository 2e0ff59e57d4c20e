/*
 * Builds HmacSHA1 signatures for outgoing calls. getDict creates a fresh nonce and millisecond
 * timestamp, and getMap orders clientId, method, timestamp and nonce. getSign joins and signs them
 * with the fixed client secret. getDict returns the signature together with the other header
 * fields in a Dict, and main signs a sample method and prints the result.
 */
package com.melvitec.guangdian.utils;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.IdUtil;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

	private static final String CLIENTID = "123";
	private static final String CLIENTSECRET ="456";
	/**
	 * Both the key and the signed text are turned into bytes as UTF-8 before the MAC is computed.
	 */
	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "UTF-8";

	/**
	 * 获得签名
	 * @param map 参数集合
	 */
	public static String getSign(LinkedHashMap<String, String> map){
		// Joins entries in map insertion order with a trailing "&", e.g.
		// "clientId=...&method=m&timestamp=...&nonce=...&". The verifier must build the exact same
		// text, including the trailing "&".
		StringBuilder str = new StringBuilder();
		for(Map.Entry<String, String> entry:map.entrySet()){
			str.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		System.out.println("拼接后的字符："+str.toString());
		//加密
		try{
			String sign = getBase64(str.toString());
			System.out.println("加密后的签名："+sign);
			return sign;
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returns null when signing throws, and getDict then puts that null in as the signature.
		return null;
	}

	public static Dict getDict(String method){
		String nonce = IdUtil.randomUUID(); //随机字符串
		String clientId = CLIENTID;
		String signatureVersion = "1.0";
		// The timestamp and nonce are generated once and go into both the signed map and the
		// returned Dict, so a receiver can rebuild exactly the signed text.
		String timestamp = String.valueOf(System.currentTimeMillis()); //时间戳，毫秒级别
		String version = "1.0";
		LinkedHashMap map = getMap(method, timestamp, nonce);
		String sign = SignUtils.getSign(map);

		Dict dict = Dict.create().set("nonce", nonce).set("clientId", clientId)
				.set("signature", sign)
				.set("signatureVersion", signatureVersion)
				.set("timestamp", timestamp)
				.set("version", version);
		return dict;

	}


	public static LinkedHashMap getMap(String method,String timestamp,String nonce){
		LinkedHashMap<String,String> map = new LinkedHashMap<>();
		map.put("clientId",CLIENTID);
		map.put("method",method);
		map.put("timestamp",timestamp);
		map.put("nonce",nonce);
		return map;
	}

	/**
	 * 计算HmacSHA1签名并进行Base64编码
	 * @param str 参数字符搭集合
	 */
	private static String getBase64(String str) throws Exception{
		// 需要和客户端商定一个用来签名的key
		byte[] data=(CLIENTSECRET).getBytes(ENCODING);

		// 还原密钥
		SecretKey secretKey=new SecretKeySpec(data, MAC_NAME);

		Mac mac = Mac.getInstance(MAC_NAME);// 实例化mac

		mac.init(secretKey);// 初始化mac

		byte[] text = str.getBytes(ENCODING);

		byte[] digest = mac.doFinal(text); //完成加密数据

		// A 20-byte SHA-1 digest encodes to 28 standard Base64 characters, padding included.
		String sign = Base64.getEncoder().encodeToString(digest);
		return sign;
	}

	public static void main(String[] args){
		LinkedHashMap map = getMap("openDoor666",String.valueOf(System.currentTimeMillis()),IdUtil.randomUUID());
		String sign = getSign(map);
		System.out.println(sign);
	}
}
