/*
 * Takes pushed payloads whose data field is a JSON string, parses them into device or access beans
 * and forwards them to the platform through GDCommandService. setDownDataLeeleV2 picks a handler
 * from the request URL. Every post addresses a device by a serial built as
 * clientKey-district_deviceNo from BaseConfig. Registration and last-known status are recorded in
 * DeviceRegisterService and DeviceStatusService only after a post succeeds. The other save methods
 * wrap a parsed payload in a Leele row and insert it through SqlDB.
 */
package com.melvitec.guangdian.leelen.Forward;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.DeviceData.CatchPhoto;
import com.melvitec.guangdian.leelen.dbdata.SqlDB;
import com.melvitec.guangdian.leelen.entity.AccessEvent;
import com.melvitec.guangdian.leelen.entity.CommonEntity;
import com.melvitec.guangdian.leelen.entity.Device;
import com.melvitec.guangdian.leelen.entity.DoorStateEvent;
import com.melvitec.guangdian.leelen.entity.ExtensionDeviceDTO;
import com.melvitec.guangdian.leelen.entity.Leele;
import com.melvitec.guangdian.leelen.entity.Person_face;
import com.melvitec.guangdian.leelen.httpReq.entity.FileDownloadDTO;
import com.melvitec.guangdian.leelen.httpReq.service.PostLeelenService;
import com.melvitec.guangdian.leelen.httpReq.service.personConfig;
import com.melvitec.guangdian.utils.OpenDoorWayEnum;
import com.melvitec.guangdian.utils.ResourcesKit;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixrevan.xhgd.access.dto.data.XHGDUnit;
import net.ixrevan.xhgd.command.GDCommandService;
import net.ixrevan.xhgd.config.BaseConfig;
import net.ixrevan.xhgd.config.DeviceRegisterService;
import net.ixrevan.xhgd.config.DeviceStatusService;
import net.ixrevan.xhgd.config.PlatformsConfig;

public class DownDataService {

    final static Log log = LogFactory.get();
    /**
     * Supplies the client key and district used in every device serial and as the district
     * argument of each post.
     */
    BaseConfig baseConfig = new BaseConfig();
    PlatformsConfig platformsConfig = new PlatformsConfig();
    GDCommandService gdService = new GDCommandService();


    /**
     * Runs the status handler and then saveAccess on the same payload. The JSON parse in
     * saveDeviceStatus sits outside its try block, so malformed data throws out of this method
     * before saveAccess runs.
     */
    public void setDownDataLeele(CommonEntity commonEntity) {
        saveDeviceStatus(commonEntity);
        saveAccess(commonEntity);
    }

    /**
     * 按 url 分发到对应的处理方法
     */
    public void setDownDataLeeleV2(CommonEntity commonEntity, String url) {
        // Matches by substring in this order, and the first hit wins: a URL containing both
        // accessEvent and deviceState goes only to saveAccessV2. A URL matching none of the four
        // is ignored without a log.
        if (url.contains("accessEvent")) {
            saveAccessV2(commonEntity);
        } else if(url.contains("deviceState")) {
            saveDeviceStatus(commonEntity);
        } else if (url.contains("addDevice")) {
            addDevice(commonEntity);
        } else if (url.contains("editDevice")) {
            editDevice(commonEntity);
        }
    }

    /**
     * Posts a door device only when its serial is not yet registered, and registers it only if the
     * post succeeds, so a failed post is retried on the next addDevice for that device. For client
     * key k, district d and device number 7 the serial is k-d_7.
     */
    private void addDevice(CommonEntity commonEntity) {
        Device device = JSONUtil.toBean(commonEntity.getData(), Device.class);
        String deviceSerial = StrUtil.format("{}-{}_{}", baseConfig.getClientKey(), baseConfig.getDistrict(), device.getDeviceNo());
        if (!DeviceRegisterService.isRegist(deviceSerial)) {
            boolean isOk = gdService.postDeviceAdd(deviceSerial, baseConfig.getDistrict(), XHGDUnit.CATEGORY.door.getValue(), device.getDeviceName());
            if (isOk) { DeviceRegisterService.regist(deviceSerial); }
        }
    }
    /**
     * Unlike addDevice, skips the registration check and resends the device through the same add
     * call, so edited details such as the name reach the platform.
     */
    private void editDevice(CommonEntity commonEntity) {
        Device device = JSONUtil.toBean(commonEntity.getData(), Device.class);
        String deviceSerial = StrUtil.format("{}-{}_{}", baseConfig.getClientKey(), baseConfig.getDistrict(), device.getDeviceNo());

            boolean isOk = gdService.postDeviceAdd(deviceSerial, baseConfig.getDistrict(), XHGDUnit.CATEGORY.door.getValue(), device.getDeviceName());
            if (isOk) { DeviceRegisterService.regist(deviceSerial); }
    }

    private void saveDeviceStatus(CommonEntity commonEntity) {
        Device device = JSONUtil.toBean(commonEntity.getData(), Device.class);
        try {
            String deviceSerial = StrUtil.format("{}-{}_{}", baseConfig.getClientKey(), baseConfig.getDistrict(), device.getDeviceNo());
            // A post happens only when statusChange returns true, and the status is saved only
            // after that post succeeds, so a failed post leaves the saved status as it was.
            boolean changed = DeviceStatusService.statusChange(deviceSerial, device.getStatus());
            if (changed) {
                // A null device name falls back to ResourcesKit.EQUIPEM_QDING followed by the
                // device number; an empty name is not null and is sent as is.
                String name = device.getDeviceName() != null ? device.getDeviceName() : ResourcesKit.EQUIPEM_QDING + device.getDeviceNo();
                boolean isOk = gdService.postDeviceStatus(deviceSerial, baseConfig.getDistrict(), XHGDUnit.CATEGORY.door.getValue(), name, device.getStatus());
                if (isOk){
                    DeviceStatusService.saveStatus(deviceSerial, device.getStatus());
                }
            }


        } catch (Exception e) {
            // Failures are logged and swallowed; the caller is not told.
            log.error(e);
        }
    }


    private void saveAccess(CommonEntity commonEntity) {
        log.debug("人员进出记录--{}", JSONUtil.toJsonPrettyStr(commonEntity));
        Device device = JSONUtil.toBean(commonEntity.getData(), Device.class);
        try {
            Map mapData = new HashMap();
            mapData.put("username", device.getDeviceName());
            mapData.put("neighNo", device.getNeighNo());
        } catch (Exception e) {
            log.error(e);
        }

    }

    /**
     * Forwards one access event by downloading its captured photo, uploading it and posting the
     * access record. An exception from the download or upload is logged and the record is not
     * posted.
     */
    private void saveAccessV2(CommonEntity commonEntity) {
        AccessEvent accessData = JSONUtil.toBean(commonEntity.getData(), AccessEvent.class);
        try {
            // Only isUnlock values 2, 4, 6 and 8 go on; any other value, such as 1, ends the
            // method with nothing downloaded or posted.
            if(accessData.getIsUnlock() == 2
                    || accessData.getIsUnlock() == 4
                    || accessData.getIsUnlock() == 6
                    || accessData.getIsUnlock() == 8){
                // Holds the latest downloaded photo across the loop; it stays null when the event
                // carries no catch photos.
                File file = null;
                PostLeelenService postLeelenService = new PostLeelenService();
                List<CatchPhoto> catchPhotos = accessData.getCatchPhotos();
                if (ObjectUtil.isNotEmpty(catchPhotos)){
                    for (CatchPhoto catchPhoto: catchPhotos) {
                        String photoName = catchPhoto.getPhotoName();
                        FileDownloadDTO fileDownloadDTO = new FileDownloadDTO().setFileName(photoName).setFilePath("");
                        // Each iteration replaces file, so only the photo downloaded last is
                        // uploaded; the one it replaces is deleted.
                        FileUtil.del(file);
                        file = postLeelenService.downloadImgFromLeelen(fileDownloadDTO);
                    }
                }
                String image = null;
                // Without a photo, image stays null and the access record is still posted. The
                // local file is deleted once the upload returns or fails.
                if (ObjectUtil.isNotEmpty(file)){
                    try {
                        image = new GDCommandService().uploadImg2GD(file);
                    } finally {
                        FileUtil.del(file);
                    }
                }
                String sender = baseConfig.getClientKey();
                String deviceSerial = StrUtil.format("{}-{}_{}", baseConfig.getClientKey(), baseConfig.getDistrict(), accessData.getDeviceNo());
                String methodDict = OpenDoorWayEnum.methodDict(accessData.getCardType());
                String method = OpenDoorWayEnum.method(accessData.getCardType());
                String accountId = accessData.getAccountId();
                // With an account id, the record carries that id and its id type from
                // personConfig. Without one, only events with useType 5 are posted, with blank id
                // fields. Any other event is dropped even though its photo was already uploaded.
                if (!ObjectUtil.isEmpty(accountId)){
                    String idType = personConfig.getIdType(accountId);
                    gdService.postAccessInfoV2(
                            sender, accountId, idType, deviceSerial,
                            accessData.getDeviceName(), image, String.valueOf(accessData.getEventTime()),
                            baseConfig.getDistrict(), methodDict, method, accessData.getPersonName());
                }else {
                    if (accessData.getUseType() == 5) {
                        gdService.postAccessInfoV2(
                                sender, "", "", deviceSerial,
                                accessData.getDeviceName(), image, String.valueOf(accessData.getEventTime()),
                                baseConfig.getDistrict(), methodDict, method, accessData.getPersonName());
                    }
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
    }

    private void saveRegister(CommonEntity commonEntity) {
    }

    /**
     * Parses the payload as Person_face and builds a Leele row that keeps the whole entity as JSON
     * in data_json and the parsed bean as JSON in only_one. The row gets device type 4097, data
     * status 0 and send count 0. The collect time comes from the timestamp text through
     * DateUtil.parse.
     */
    private void savePerson_face(CommonEntity commonEntity) {

        Person_face person_face = JSONUtil.toBean(commonEntity.getData(), Person_face.class);

        Leele leele = new Leele()
                .setData_json(JSONUtil.toJsonStr(commonEntity))
                .setDevice_type("4097")
                .setData_status(0)
                .setSend_count(0)
                .setCollect_time(DateUtil.parse(commonEntity.getTimestamp()))
                .setClass_name(person_face.getClass().getName())
                .setOnly_one(JSONUtil.toJsonStr(person_face));
        // beanToMap converts the entity's property names to underscore case and drops null values.
        // fillBeanWithMap then copies matching keys onto the Leele and ignores conversion errors,
        // so any matching non-null entity field replaces a value set just above.
        Map beanMap = BeanUtil.beanToMap(commonEntity, true, true);
        BeanUtil.fillBeanWithMap(beanMap, leele, true);
        SqlDB.insertData(leele);
    }
    /**
     * Differs from the other save methods in two ways: the device type comes from the parsed
     * Device, and the timestamp is read as epoch milliseconds. A timestamp that is not a number
     * throws NumberFormatException.
     */
    private void saveDevice(CommonEntity commonEntity) {

        Device device = JSONUtil.toBean(commonEntity.getData(), Device.class);

        Leele leele = new Leele()
                .setData_json(JSONUtil.toJsonStr(commonEntity))
                .setDevice_type(String.valueOf(device.getDeviceType()))
                .setData_status(0)
                .setSend_count(0)
                .setCollect_time(DateTime.of(Long.valueOf(commonEntity.getTimestamp())))
                .setClass_name(device.getClass().getName())
                .setOnly_one(JSONUtil.toJsonStr(device));
        Map beanMap = BeanUtil.beanToMap(commonEntity, true, true);
        BeanUtil.fillBeanWithMap(beanMap, leele, true);
        SqlDB.insertData(leele);
    }
    /**
     * Stores the payload parsed as a CatchPhoto in the same Leele row layout, with device type
     * 4097.
     */
    private void saveDoorStateEvent(CommonEntity commonEntity) {

        CatchPhoto catchPhoto = JSONUtil.toBean(commonEntity.getData(), CatchPhoto.class);

        Leele leele = new Leele()
                .setData_json(JSONUtil.toJsonStr(commonEntity))
                .setDevice_type("4097")
                .setData_status(0)
                .setSend_count(0)
                .setCollect_time(DateUtil.parse(commonEntity.getTimestamp()))
                .setClass_name(catchPhoto.getClass().getName())
                .setOnly_one(JSONUtil.toJsonStr(catchPhoto));
        Map beanMap = BeanUtil.beanToMap(commonEntity, true, true);
        BeanUtil.fillBeanWithMap(beanMap, leele, true);
        SqlDB.insertData(leele);
    }

    /**
     * Stores the payload as a DoorStateEvent. Its door state comes from the raw status key and its
     * create time is the timestamp read as a long.
     */
    private void saveCatchPhoto(CommonEntity commonEntity) {

        // "status" 字段为门状态
        Map jsonData = JSONUtil.toBean(commonEntity.getData(), HashMap.class);
        DoorStateEvent doorStateEvent = JSONUtil.toBean(commonEntity.getData(), DoorStateEvent.class);
        // A missing status key throws NullPointerException and a non-numeric one throws
        // NumberFormatException, with no catch here. The same timestamp text is read here with
        // Long.valueOf and again below with DateUtil.parse.
        doorStateEvent.setCreateTime(Long.valueOf(commonEntity.getTimestamp()))
                .setDoorState(Integer.parseInt(jsonData.get("status").toString()));

        Leele leele = new Leele()
                .setData_json(JSONUtil.toJsonStr(commonEntity))
                .setDevice_type("4097")
                .setData_status(0)
                .setSend_count(0)
                .setCollect_time(DateUtil.parse(commonEntity.getTimestamp()))
                .setClass_name(doorStateEvent.getClass().getName())
                .setOnly_one(JSONUtil.toJsonStr(doorStateEvent));
        Map beanMap = BeanUtil.beanToMap(commonEntity, true, true);
        BeanUtil.fillBeanWithMap(beanMap, leele, true);
        SqlDB.insertData(leele);
    }

    /**
     * Stores the payload parsed as ExtensionDeviceDTO in the shared Leele row layout.
     */
    private void saveExtensionDeviceDTO(CommonEntity commonEntity) {

        ExtensionDeviceDTO extensionDeviceDTO = JSONUtil.toBean(commonEntity.getData(), ExtensionDeviceDTO.class);
        Leele leele = new Leele()
                .setData_json(JSONUtil.toJsonStr(commonEntity))
                .setDevice_type("4097")
                .setData_status(0)
                .setSend_count(0)
                .setCollect_time(DateUtil.parse(commonEntity.getTimestamp()))
                .setClass_name(extensionDeviceDTO.getClass().getName())
                .setOnly_one(JSONUtil.toJsonStr(extensionDeviceDTO));
        Map beanMap = BeanUtil.beanToMap(commonEntity, true, true);
        BeanUtil.fillBeanWithMap(beanMap, leele, true);
        SqlDB.insertData(leele);
    }


    /**
     * Stores the payload parsed as AccessEvent in the same layout; unlike saveAccessV2 it posts
     * nothing and applies no isUnlock filter.
     */
    private void saveAccessEvent(CommonEntity commonEntity) {

        AccessEvent accessEvent = JSONUtil.toBean(commonEntity.getData(), AccessEvent.class);
        Leele leele = new Leele()
                .setData_json(JSONUtil.toJsonStr(commonEntity))
                .setDevice_type("4097")
                .setData_status(0)
                .setSend_count(0)
                .setCollect_time(DateUtil.parse(commonEntity.getTimestamp()))
                .setClass_name(accessEvent.getClass().getName())
                .setOnly_one(JSONUtil.toJsonStr(accessEvent));
        Map beanMap = BeanUtil.beanToMap(commonEntity, true, true);
        BeanUtil.fillBeanWithMap(beanMap, leele, true);
        SqlDB.insertData(leele);
    }
}
