/*
 * Test endpoints under the web app root that send fixed commands through PostLeelenService: open a
 * door, reboot a device and forward an uploaded image. Each one hard-codes device number 01010000.
 * The door-opening calls also fix read head FF, floor FF, open type 1 and direction 1, then render
 * the request object or the result.
 */
package com.melvitec.guangdian.leelen.httpreport;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.StrUtil;

import com.jfinal.upload.UploadFile;
import com.melvitec.guangdian.leelen.httpReq.entity.FileUploadDTO;
import com.melvitec.guangdian.leelen.entity.Opendoor;
import com.melvitec.guangdian.leelen.httpReq.service.LeelenConfig;
import com.melvitec.guangdian.leelen.httpReq.service.PostLeelenService;
import com.melvitec.guangdian.utils.ResourcesKit;

import io.jboot.web.controller.JbootController;
import io.jboot.web.controller.annotation.RequestMapping;

import net.ixrevan.xhgd.command.GDCommandService;

/**
 * 示例请求，提供测试用
 */
@RequestMapping(ResourcesKit.WEBAPP)
public class IndexController extends JbootController {

	LeelenConfig leelenConfig = new LeelenConfig();
	GDCommandService commandService = new GDCommandService();
	PostLeelenService leelenService = new PostLeelenService();

	public void index() {
		String deviceNo = "01010000";
		String readHeadNo = "FF";
		String floor = "FF";
		int openType = 1;
		int direction = 1;
		Opendoor dto = new Opendoor()
				.setDeviceNo(deviceNo)
				.setDirection(direction)
				.setFloor(floor)
				.setOpenType(openType)
				.setReadHeadNo(readHeadNo);

		// The DTO is echoed as JSON only when the open call reports success; otherwise the plain
		// text "0" is returned.
		if (leelenService.remoteOpenDoor(dto)) {
			renderJson(dto);
		} else {
			renderText("0");
		}
	}

	/**
	 * 上传图片：保存到本地上传目录并转发给立林平台
	 */
	public void upFile() {
		// Expects a multipart part named file. Its content is Base64-encoded into the DTO with
		// type 7 and suffix jpg, whatever the real image format is.
		UploadFile file = getFile("file");
		FileUploadDTO uploadDTO = new FileUploadDTO()
				.setFileName(file.getFileName())
				.setType(7)
				.setSuffix("jpg")
				.setData(Base64.encode(FileUtil.getInputStream(file.getFile())));


		// The local copy is written under the configured upload directory with the original file
		// name before forwarding, so it stays even if the forward returns nothing.
		FileUtil.writeBytes(FileUtil.readBytes(file.getFile()), leelenConfig.fileUploadPath() + "/" + file.getFileName());

		if (StrUtil.isNotEmpty(leelenService.fileUpload(uploadDTO))) {
			renderJson(uploadDTO);
		} else {
			renderText("0");
		}
	}

	public void remoteOpenDoor() {
		Opendoor remoteOpenDoorDTO = new Opendoor();
		remoteOpenDoorDTO.setDeviceNo("01010000");

		remoteOpenDoorDTO.setReadHeadNo("FF")
				.setFloor("FF")
				.setOpenType(1)
				.setDirection(1);


		// Unlike index, the open result is ignored here, so the DTO is always rendered.
		leelenService.remoteOpenDoor(remoteOpenDoorDTO);

		renderJson(remoteOpenDoorDTO);
	}

	public void deviceReboot() {
		boolean ok = leelenService.deviceReboot("01010000");
				renderJson(Dict.create().set("result", ok).set("deviceNo", "01010000"));
	}

}
