/*
 * Receives push callbacks under /third/push2. Each handler reads the JSON body, checks its
 * signature, converts the data field to an access or door-state object and hands it to
 * LeelenReportService. It replies with an ok or error Res that carries the object's id.
 * deviceState and addDevice take exactly the same door-state path as doorStateEvent.
 */
package com.melvitec.guangdian.leelen.httpreport;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.servlet.ServletUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.jfinal.aop.Inject;
import com.melvitec.guangdian.leelen.DeviceData.DoorState;
import com.melvitec.guangdian.leelen.entity.AccessEvent;
import com.melvitec.guangdian.leelen.entity.Res;
import com.melvitec.guangdian.utils.CheckDataUtils;
import com.melvitec.guangdian.utils.ResourcesKit;

import io.jboot.web.controller.JbootController;
import io.jboot.web.controller.annotation.RequestMapping;

import javax.servlet.http.HttpServletRequest;

/**
 * control层控制接口
 */
@RequestMapping(ResourcesKit.WEBAPP + "/third/push2")
public class LeelenReportController extends JbootController {
	final static Log log = LogFactory.get();

	@Inject
	private LeelenReportService reportService;

	/**
	 * 通用的解析数据方法：读取请求体，验签后把其中的 data 字段转换为指定类型，验签失败时为null
	 */
	private <T> T checkAnalysis(HttpServletRequest request, Class<T> clazz) {
		// The body is read here from the current request, while the request argument is used only
		// for its URI.
		String json = ServletUtil.getBody(this.getRequest());
		JSONObject jsonObject = JSONUtil.parseObj(json);
		String strData = jsonObject.getStr("data");
		// The check receives the last URI segment plus the whole parsed body; for example, a path
		// ending in /third/push2/accessEvent passes accessEvent. The data field is extracted
		// before the check but converted only after it passes.
		if (!CheckDataUtils.checkSign(StrUtil.subAfter(request.getRequestURI(), "/", true), jsonObject)) {
			return null;
		}

		return JSONUtil.toBean(strData, clazz);
	}

	public void accessEvent() {
		AccessEvent access = checkAnalysis(getRequest(), AccessEvent.class);
		log.info("收到人员出入上报信息: {}", JSONUtil.toJsonPrettyStr(access));
		// A null object means the signature failed. The short-circuit keeps it from the service,
		// and the error reply then carries a null request id.
		if (access != null && reportService.accessEvent(access)) {
			renderJson(Res.ok().setRequestId(String.valueOf(access.getId())));
		} else {
			renderJson(Res.error().setRequestId(access == null ? null : String.valueOf(access.getId())));
		}
	}

	public void doorStateEvent() {
		DoorState doorState = checkAnalysis(getRequest(), DoorState.class);
		log.info("收到门禁状态上报信息: {}", JSONUtil.toJsonPrettyStr(doorState));
		// doorStateEvent returns true only when the state changed and the platform post succeeded,
		// so a repeated report of the same state gets an error reply.
		if (doorState != null && reportService.doorStateEvent(doorState)) {
			renderJson(Res.ok().setRequestId(String.valueOf(doorState.getId())));
		} else {
			renderJson(Res.error().setRequestId(doorState == null ? null : String.valueOf(doorState.getId())));
		}
	}

	public void deviceState() {
		DoorState doorState = checkAnalysis(getRequest(), DoorState.class);
		log.info("收到门禁状态上报信息: {}", JSONUtil.toJsonPrettyStr(doorState));
		if (doorState != null && reportService.doorStateEvent(doorState)) {
			renderJson(Res.ok().setRequestId(String.valueOf(doorState.getId())));
		} else {
			renderJson(Res.error().setRequestId(doorState == null ? null : String.valueOf(doorState.getId())));
		}
	}

	/**
	 * 新门禁添加后上报调用
	 */
	public void addDevice() {
		DoorState doorState = checkAnalysis(getRequest(), DoorState.class);
		log.info("收到新门禁上报信息: {}", JSONUtil.toJsonPrettyStr(doorState));
		if (doorState != null && reportService.doorStateEvent(doorState)) {
			renderJson(Res.ok().setRequestId(String.valueOf(doorState.getId())));
		} else {
			renderJson(Res.error().setRequestId(doorState == null ? null : String.valueOf(doorState.getId())));
		}
	}


}
