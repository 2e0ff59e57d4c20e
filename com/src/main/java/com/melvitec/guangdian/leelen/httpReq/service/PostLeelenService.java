/*
 * Sends device, door and image requests to the platform. Each method builds its address from
 * LeelenConfig and serialises its argument with null fields dropped. It posts the result through
 * HttpRequestLeelen and counts a result of "1" as success. Reboot, door opening, upload and
 * download catch their errors and return false, an empty string or null. The two card methods
 * throw instead, so their callers must handle the exception.
 */
package com.melvitec.guangdian.leelen.httpReq.service;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.HttpRequestLeelen;
import com.melvitec.guangdian.leelen.httpReq.entity.CardRegister;
import com.melvitec.guangdian.leelen.httpReq.entity.FileDownloadDTO;
import com.melvitec.guangdian.leelen.httpReq.entity.FileUploadDTO;
import com.melvitec.guangdian.leelen.httpReq.entity.HttpRes;
import com.melvitec.guangdian.leelen.entity.Opendoor;

import java.io.File;

import net.ixrevan.xhgd.config.BaseConfig;

public class PostLeelenService {
    static final Log log = LogFactory.get();
    BaseConfig baseConfig = new BaseConfig();
    /**
     * Built with the service, so the setting file is read once per service instance.
     */
    LeelenConfig leelenConfig = new LeelenConfig();

    /**
	 * 设备重启
	 */
	public boolean deviceReboot(String deviceNo) {
		boolean ok = false;
		try {
		    // A blank address in the settings makes the config getter throw, which the catch turns
		    // into false.
		    HttpRes res = HttpRequestLeelen.httpPost2Leelen(leelenConfig.deviceRebootUrl(), JSONUtil.parseObj(Dict.create().set("deviceNo", deviceNo), true, true));
			if (null != res) {
				if ("1".equals(res.getResult())) {
				    ok = true;
				}
				// Logged for every non-null response, whether or not it succeeded.
				log.info("远程重启结果:{}", JSONUtil.toJsonStr(res));
			}
		} catch (Exception e) {
			log.error("远程重启设备异常: {}", e);
		}
		return ok;
	}

    /**
	 * 远程开门
	 */
	public boolean remoteOpenDoor(Opendoor dto) {
		boolean ok = false;
		try {
			log.info("远程开门参数:{}", JSONUtil.toJsonStr(dto));
		    HttpRes res = HttpRequestLeelen.httpPost2Leelen(leelenConfig.remoteOpenDoorUrl(), JSONUtil.parseObj(dto, true, true));
			if (null != res) {
				if ("1".equals(res.getResult())) {
				    ok = true;
				}
				log.info("远程开门结果:{}", JSONUtil.toJsonStr(res));
			}
		} catch (Exception e) {
			log.error("图片上传异常: {}", e);
		}
		return ok;
	}

	/**
	 * 添加开门权限到设备
	 */
	public String cardRegister2Device(CardRegister dto) {
		log.debug("添加开门权限参数:{}", JSONUtil.toJsonPrettyStr(dto));
		HttpRes res = HttpRequestLeelen.httpPost2Leelen(leelenConfig.getCardRegister2DeviceUrl(), JSONUtil.parseObj(dto, true, true));
		// Any result other than "1" throws IllegalArgumentException carrying the platform's result
		// message; nothing in this method catches it.
		Assert.isTrue("1".equals(res.getResult()), res.getResultMessage());
		String data = res.getMessage();
		// For card type 8 the caller gets the data field instead of the message.
		if (dto.getCardType() == 8) {
			data = res.getData();
		}
		return data;
	}

	/**
	 * 删除设备开门权限
	 */
	public String deleteCardInfo2Device(CardRegister dto) {
		log.info("删除开门权限参数:{}", JSONUtil.toJsonStr(dto));
		HttpRes res = HttpRequestLeelen.httpPost2Leelen(leelenConfig.getDeleteCardInfo2DeviceUrl(), JSONUtil.parseObj(dto, true, true));
		log.info("删除开门权限结果:{}", JSONUtil.toJsonStr(res));
		// The reply is logged before this check, so a rejected deletion is still recorded.
		Assert.isTrue("1".equals(res.getResult()), res.getResultMessage());
		String data = res.getMessage();
		return data;
	}

	/**
	 * 上传头像信息到利联云平台
	 *
	 * @return 上传结果数据, 返回空串表示上传失败
	 */
	public String fileUpload(FileUploadDTO dto) {
        String data = "";
        try {
			HttpRes res = HttpRequestLeelen.httpPost2Leelen(leelenConfig.fileUploadUrl(), JSONUtil.parseObj(dto, true, true));
        	if (null != res) {
				if ("1".equals(res.getResult())) {
					// Only a "1" result yields data; a failure, exception or null response leaves
					// the empty string.
					data = res.getData();
				} else {
					log.error("图片上传失败: {}", JSONUtil.toJsonPrettyStr(res));
				}
        	}
        } catch (Exception e) {
            log.error("图片上传异常: {}", e);
        }
        return data;
    }

	/**
	 * 从利联云平台下载头像信息，Base64 解码后写入本地 ff 目录
	 */
	public File downloadImgFromLeelen(FileDownloadDTO dto) {
        File file = null; //图片读取失败时，返回null
		try {
            HttpRes res = HttpRequestLeelen.httpPost2Leelen(leelenConfig.fileDownloadUrl(), JSONUtil.parseObj(dto, true, true));
            if (null != res && "1".equals(res.getResult())) {
            	String data = res.getData();
				// The data field is decoded as Base64; a decode failure is caught and null is
				// returned.
				byte[] bytes = Base64.decode(data);
				String imgPath = StrUtil.format("{}/{}", "ff", dto.getFileName());
				String basePath = FileUtil.file("ff").getCanonicalPath();
				String targetPath = FileUtil.file(imgPath).getCanonicalPath();
				// Compares canonical paths so the file stays inside ff. "a.jpg" passes, while
				// "../a.jpg" resolves outside ff and throws, which the catch turns into null. An
				// empty name resolves to ff itself and is rejected as well.
				if (!targetPath.startsWith(basePath + File.separator)) {
					throw new IllegalArgumentException(StrUtil.format("文件名无效: {}", dto.getFileName()));
				}
				// Writes to the relative path, which the check above has shown resolves inside ff.
				file = FileUtil.writeBytes(bytes, imgPath);
			}
        } catch (Exception e) {
            log.error("图片上传异常: {}", e);
        }
        return  file;
    }
}
