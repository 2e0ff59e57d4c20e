/*
 * Exposes Leelen push callbacks under third/push; each callback renders the JSON result of the
 * inherited webhook method. singleUpload reads a local file, Base64-encodes it and posts it
 * through HttpReqLeele to the configured upload URL.
 */
package com.melvitec.guangdian.leelen;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.Forward.WebhookController;
import com.melvitec.guangdian.leelen.httpReq.entity.HttpRes;
import com.melvitec.guangdian.leelen.httpReq.service.LeelenConfig;
import com.melvitec.guangdian.utils.Base64Util;
import com.melvitec.guangdian.utils.FileExtendUtils;
import com.melvitec.guangdian.utils.ResourcesKit;

import io.jboot.web.controller.annotation.RequestMapping;

import java.io.File;

@RequestMapping(ResourcesKit.WEBAPP + "/third/push")
public class NewLeelenController extends WebhookController {
    static final Log log = LogFactory.get();

    public void addDevice() {
        renderJson(webhook());
    }
    public void delDevice() {
        renderJson(webhook());
    }
    public void editDevice() {
        renderJson(webhook());
    }
    public void deviceState() {
        renderJson(webhook());
    }
    public void accessEvent() {
        renderJson(webhook());
    }
    public void doorStateEvent() {
        renderJson(webhook());
    }
    public void person_face() {
        renderJson(webhook());
    }
    public void addHousehold() {
        log.info("立林addHousehold");
        renderJson(webhook());
    }


    /**
     * 单个文件上传
     */
    public HttpRes singleUpload(File file) {
        String fileName = file.getName();
        // Text after the last dot, e.g. face.jpg gives jpg; a name without a dot gives the whole
        // name.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);

        byte[] bytes = null;
        String encode = null;//上传文件的Base64编码;
        HttpRes httpRes = null;
        try {
            bytes = FileExtendUtils.readFile(file);
            encode = Base64Util.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A read or encode failure prints the stack trace and leaves encode null, so nothing is
        // sent and null is returned.
        if (StrUtil.isNotEmpty(encode)) {
            LeelenConfig config = new LeelenConfig();

            // The data key makes HttpReqLeele sign the Base64 text, and suffix, fileName and data
            // all land at the top level of the body.
            httpRes = HttpReqLeele.httpTokenPOST(config.fileUploadUrl(), Dict.create().set("suffix", suffix).set("fileName", fileName).set("data", encode));
        }
        return httpRes;
    }
}
