/*
 * Handles Leelen reports. For an access event it downloads each capture photo. For a door state it
 * rewrites the device number into a serial, registers the device if needed, and posts the state
 * only when it differs from the stored one. DeviceRegisterService and DeviceStatusService hold
 * registration and the last status, and SendLogInterceptor logs the calls.
 */
package com.melvitec.guangdian.leelen.httpreport;

import cn.hutool.core.util.StrUtil;

import com.jfinal.aop.Before;
import com.melvitec.guangdian.leelen.DeviceData.CatchPhoto;
import com.melvitec.guangdian.leelen.DeviceData.DoorState;
import com.melvitec.guangdian.leelen.entity.AccessEvent;
import com.melvitec.guangdian.leelen.httpReq.entity.FileDownloadDTO;
import com.melvitec.guangdian.leelen.httpReq.service.PostLeelenService;
import com.melvitec.guangdian.leelen.log.SendLogInterceptor;

import io.jboot.aop.annotation.Bean;

import java.util.List;

import net.ixrevan.xhgd.access.dto.data.XHGDUnit;
import net.ixrevan.xhgd.command.GDCommandService;
import net.ixrevan.xhgd.config.BaseConfig;
import net.ixrevan.xhgd.config.DeviceNameService;
import net.ixrevan.xhgd.config.DeviceRegisterService;
import net.ixrevan.xhgd.config.DeviceStatusService;
import net.ixrevan.xhgd.config.PlatformsConfig;

/**
 * 立林上报数据处理
 */
@Bean(name = "reportService")
@Before(SendLogInterceptor.class)
public class LeelenReportService {

	BaseConfig baseConfig = new BaseConfig();
	PlatformsConfig platformsConfig = new PlatformsConfig();

	PostLeelenService postLeelenService = new PostLeelenService();

	GDCommandService service = new GDCommandService();


	/**
	 * 出入事件上报
	 */
	public boolean accessEvent(AccessEvent access) {

		List<CatchPhoto> catchPhotos = access.getCatchPhotos();
		// Each photo is requested by name with an empty path, and download results are not
		// checked, so this method returns true whenever the loop completes.
		for (CatchPhoto catchPhoto : catchPhotos) {
			String photoName = catchPhoto.getPhotoName();
			FileDownloadDTO fileDownloadDTO = new FileDownloadDTO()
					.setFileName(photoName)
					.setFilePath("");

			// 下载抓拍图片
			postLeelenService.downloadImgFromLeelen(fileDownloadDTO);
		}
		return true;
	}

	/**
	 * 门禁状态更新
	 *
	 * @param doorState
	 */
	public boolean doorStateEvent(DoorState doorState) {
		String deviceNo = doorState.getDeviceNo();
		// 新设备号格式：clientKey-district_deviceNo
		String deviceSerial = StrUtil.format("{}-{}_{}"
				, baseConfig.getClientKey()
				, baseConfig.getDistrict()
				, deviceNo);
		// The argument is changed in place, so the caller sees the rewritten number afterwards.
		doorState.setDeviceNo(deviceSerial);
		// 上报注册
		addDevice(doorState);
		boolean change = false;
		// 上报状态
		if (DeviceStatusService.statusChange(doorState.getDeviceNo(), doorState.getDoorState())) {
			if (service.postDeviceStatus(
					doorState.getDeviceNo()
					, baseConfig.getDistrict()
					, XHGDUnit.CATEGORY.door.getValue()
					, DeviceNameService.getDeviceName(doorState.getDeviceNo())
					, doorState.getDoorState()
			)) {
				change = true;
				// The status is saved only after a successful post, so after a failed post the
				// same state still counts as a change on the next report.
				DeviceStatusService.saveStatus(doorState.getDeviceNo(), doorState.getDoorState());
			}
		}
		return change;
	}

	/**
	 * 新的设备添加
	 *
	 * @param doorState
	 */
	public boolean addDevice(DoorState doorState) {
		if (!DeviceRegisterService.isRegist(doorState.getDeviceNo())) {
			if (service.postDeviceAdd(
					doorState.getDeviceNo()
					, baseConfig.getDistrict()
					, XHGDUnit.CATEGORY.door.getValue()
					, DeviceNameService.getDeviceName(doorState.getDeviceNo())
			)) {
				// The device is marked registered only when the add post succeeds, so a failed add
				// is attempted again on the next report; true is returned either way.
				DeviceRegisterService.regist(doorState.getDeviceNo());
			}
		}
		return true;
	}


}
