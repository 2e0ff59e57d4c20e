/*
 * Sends signed JSON POSTs to the platform and turns the reply into an HttpResult. The outer
 * overloads normalise the body to a JSON string and default the timeout to 5000 ms. The inner one
 * takes the send time, signs the relative path, time and body with SignTool using the configured
 * secret, adds identity and signature headers and posts to the root URL joined with the path. It
 * returns null when the request throws or no response comes back.
 */
package net.ixrevan.xhgd.command;

import cn.hutool.core.lang.Dict;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.Method;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.ixrevan.xhgd.config.BaseConfig;
import net.ixrevan.xhgd.config.PlatformsConfig;

/**
 * 用于上报平台的请求处理
 */
public class HttpSender {
	static Log log = LogFactory.get();

	public static HttpResult post(String reqId, Date expiredAt, String url, Object param){
		return post(reqId, expiredAt, url, param, 5000);
	}

	public static HttpResult post(String reqId, Date expiredAt, String url, Object param, int timeout){
		String json = "";
		// A String body is kept only if it parses as JSON; otherwise json stays "" and an empty
		// body is signed and sent.
		if(param instanceof String) {
			if(JSONUtil.isJson((String) param)) {
				json = (String) param;
			}
		}else {
			json = JSONUtil.toJsonStr(param);
		}
		return post(reqId, expiredAt, url, json, timeout);
	}

	public static HttpResult post(String reqId, Date expiredAt, String url, String postJson, int timeout){
		// One sentAt value goes into both the signed string and the sentAt header, so the platform
		// can rebuild the signed string from the headers.
		String sentAt = GDCommandService.getAtTimeFormat();
		BaseConfig baseConfig = new BaseConfig();
		// The query part is empty, and the signed path is the relative url, not fullUrl.
		String req = SignTool.REQ(url, sentAt, "",  postJson);
		String secret = baseConfig.getSECRET();
		String sign = SignTool.sign(req, secret );
		Map< String, String > headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("sender", baseConfig.getClientKey());
		headers.put("sentAt", sentAt);
		headers.put("reqId", reqId);
		// The expiredAt header is sent only when a time is given; it is not part of the signed
		// string.
		if(null != expiredAt) {
			headers.put("expiredAt", GDCommandService.getAtTimeFormat(expiredAt));
		}
		headers.put("sign", sign);

		PlatformsConfig platformsConfig = new PlatformsConfig();
		String fullUrl = platformsConfig.getPostRootUrl()+url;
		HttpResponse response = null;
		HttpResult result = null;
		try{
			response = new HttpRequest(fullUrl).method(Method.POST).headerMap(headers, true).body(postJson).timeout(timeout).execute();
			if (null != response) {
	        	String html = response.body();
	        	// code, status and message come from the JSON reply body; a non-JSON reply gives a
	        	// result with only the raw text set.
	        	if(JSONUtil.isJson(html)) {
	        		JSONObject  htmlObj = JSONUtil.parseObj(html);
					result = new HttpResult().setCheckSign(response.isOk())
							.setCode(htmlObj.getInt("code"))
							.setStatus(htmlObj.getInt("status"))
							.setMessage(htmlObj.getStr("message"))
							.setHtml(html);
	        		result.setSourceId(htmlObj.getStr("sourceId"));
	        		result.setRequestId(htmlObj.getStr("requestId"));
	        	}else {
	        		result = new HttpResult().setHtml(html);
	        		log.debug("{}:请求返回的错误结果:{}", url,response);
	        	}
	        }
		}catch(Exception e) {
			// Exceptions are logged and swallowed, leaving result null, which the callers treat as
			// failure.
			log.error(e);
		}
		log.debug("{}请求详情:{}" , url, JSONUtil.toJsonPrettyStr(Dict.create()
				.set("header", headers)
				.set("url", fullUrl)
				.set("body", postJson)
				.set("result", result)));
		return result;
	}
}
