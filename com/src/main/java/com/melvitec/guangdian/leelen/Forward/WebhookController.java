/*
 * Receives pushed JSON over HTTP, checks its signature, maps it onto a CommonEntity and passes it
 * with the request URI to DownDataService.setDownDataLeeleV2. A failed signature check returns
 * Res.error(). Any exception is logged and the method then returns Res.ok(), as it does after
 * normal processing.
 */
package com.melvitec.guangdian.leelen.Forward;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.servlet.ServletUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.entity.CommonEntity;
import com.melvitec.guangdian.leelen.entity.Res;
import com.melvitec.guangdian.utils.CheckDataUtils;

import io.jboot.web.controller.JbootController;

import java.util.HashMap;
import java.util.Map;

public class WebhookController extends JbootController {
    static final Log log = LogFactory.get();

    /*
     * 接收leelen推送数据
     */
    public Res webhook() {
        try {
            String strParam = ServletUtil.getBody(getRequest());
            log.debug("接收到的leele推送原始数据:param=>{}", strParam);
            String url = getRequest().getRequestURI();
            log.debug("接收到的leele推送的请求地址:url=>{}", url);
            Map paramMap = JSONUtil.toBean(strParam, HashMap.class);
            log.debug("leele推送原始数据转换的Map数据：{}", JSONUtil.toJsonPrettyStr(paramMap));
            // The signature is checked against the last path segment of the URI together with the
            // parsed body, e.g. "/api/webhook/door" gives "door".
            if (!CheckDataUtils.checkSign(StrUtil.subAfter(url, "/", true), JSONUtil.parseObj(strParam))) {
                return Res.error();
            }

            CommonEntity commonEntity = BeanUtil.mapToBean(paramMap, CommonEntity.class, true);
            if (paramMap != null) {
                new DownDataService().setDownDataLeeleV2(commonEntity, url);
            }
        } catch (Exception e) {
            // Only the exception message is logged, without the stack trace.
            log.error(e.getMessage());
        }
        return Res.ok();
    }

}
