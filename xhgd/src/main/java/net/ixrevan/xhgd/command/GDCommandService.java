/*
 * Builds and sends this client's requests to the data platform: device registration and status,
 * command acknowledgements, access records, device readings, alarms and alarm clearances, image
 * uploads and person-name lookups. Several public methods form overload chains that fill in the
 * district and client key from BaseConfig before reaching the method that does the work. Each
 * working method fills a payload bean and turns it into a map with null fields dropped. It wraps
 * the map in a DTO carrying a request id, sender, region and device, serialises it to JSON and
 * hands it to HttpSender.post, which signs and sends it. The image upload is the exception: it
 * posts a form directly and reads its own reply type.
 */
package net.ixrevan.xhgd.command;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ixrevan.xhgd.access.dto.AckDTO;
import net.ixrevan.xhgd.access.dto.CommandDTO;
import net.ixrevan.xhgd.access.dto.DeviceAddDTO;
import net.ixrevan.xhgd.access.dto.DeviceStatusDTO;
import net.ixrevan.xhgd.access.dto.PersonAccessDTO;
import net.ixrevan.xhgd.access.dto.PersonInfoDTO;
import net.ixrevan.xhgd.access.dto.data.Access;
import net.ixrevan.xhgd.access.dto.data.Handle;
import net.ixrevan.xhgd.access.dto.data.PersonInfo;
import net.ixrevan.xhgd.access.dto.data.Register;
import net.ixrevan.xhgd.access.dto.data.Trigger;
import net.ixrevan.xhgd.access.dto.data.alert_handle;
import net.ixrevan.xhgd.access.dto.data.alert_trigger;
import net.ixrevan.xhgd.access.dto.data.device_data;
import net.ixrevan.xhgd.config.BaseConfig;
import net.ixrevan.xhgd.config.PlatformsConfig;

/**
 * 对接数据平台接口请求类，用于构造请求，解析返回结果
 */
public class GDCommandService 	{
	static Log log = LogFactory.get();
	/**
	 * Source of the default district and client key used by the overloads, and of the prefix in
	 * requestId().
	 */
	BaseConfig baseConfig;
	/**
	 * Source of the endpoint paths that HttpSender appends to the platform root URL.
	 */
	PlatformsConfig platformsConfig;

	/**
	 * Each instance builds its own config objects, so the defaults are read per service instance.
	 */
	public GDCommandService () {
		baseConfig = new BaseConfig();
		platformsConfig = new PlatformsConfig();
	}

	/**
	 * ISO-8601 timestamp with milliseconds and a zone offset such as +08:00; HttpSender uses it
	 * for the sentAt and expiredAt headers.
	 */
	public final static String AtTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

	public static String getAtTimeFormat() {
		return getAtTimeFormat(DateUtil.date());
	}
	public static String getAtTimeFormat(Date at) {
		return DateUtil.format(at, AtTimeFormat);
	}

	/**
	 * 设备按注册
	 * @param deviceSerial
	 * @param category
	 * @param deviceName
	 */
	public boolean postDeviceAdd(String deviceSerial, String category, String deviceName) {
		// Fills region from the configured district and continues down the chain to the
		// five-argument form.
		return postDeviceAdd(deviceSerial, baseConfig.getDistrict(), category, deviceName);
	}

	/**
	 * 设备按注册
	 * @param deviceSerial
	 * @param region
	 * @param category
	 * @param deviceName
	 */
	public boolean postDeviceAdd(String deviceSerial, String region, String category, String deviceName) {
		// Fills sender from the configured client key.
		return postDeviceAdd(deviceSerial, region, baseConfig.getClientKey(), category, deviceName);
	}

	/**
	 * 设备按注册
	 * @param deviceSerial
	 * @param region
	 * @param sender
	 * @param category
	 * @param deviceName
	 */
	public boolean postDeviceAdd(String deviceSerial, String region, String sender, String category, String deviceName) {
		// The same reqId is placed in the body and passed to HttpSender as the reqId header, so
		// both carry one id.
		String reqId = requestId();
		DeviceAddDTO ds = new DeviceAddDTO();
		ds.setRequestId(reqId)
			.setDevice(deviceSerial)
			.setRegion(region)
			.setSender(sender);

		// Registration always reports status 1; postDeviceStatus builds the same Register bean
		// with a caller-chosen status.
		Register httpRegister = new Register()
				.setCategory(category)
				.setName(deviceName)
				.setRegion(region).setSerial(deviceSerial).setStatus(1);
		// beanToMap(bean, false, true) keeps the field names as they are and leaves out null
		// fields, so unset Register fields are absent from the JSON.
		ds.setData(BeanUtil.beanToMap(httpRegister, false, true));

		log.info("[{}]小区新设备[{}]注册中。。。", httpRegister.getRegion(), httpRegister.getName());
		HttpResult result = HttpSender.post(reqId, null, platformsConfig.getPostDeviceAdd(), JSONUtil.toJsonStr(ds));
		// On failure the log shows the raw reply text, or null when no reply came back.
		log.info("[{}]小区新设备[{}]注册{}。", httpRegister.getRegion(), httpRegister.getName(), null != result && result.getCode()==200?"成功":  "失败: "+(null == result ? null : result.html));

		// Success means a reply arrived and its JSON body carried code 200; HttpSender reads this
		// code from the reply body, not from the HTTP status.
		return null != result && 200 == result.getCode();
	}

	/**
	 * 执行指令反馈
	 * @param code 指令代码
	 * @param result 执行结果
	 * @param progress 进度
	 * @param total 总数
	 * @param message 反馈消息
	 * @param device 被控制的设备
	 * @param requestId 请求id
	 */
	public void commandFeedback(String code, String result, int progress, int total, String message,
			String device, String requestId) {
		// Feedback overloads without a district use the configured district, then fall through to
		// the configured client key and, if no data is given, a null data payload.
		commandFeedback(baseConfig.getDistrict(), code, result, progress, total, message, device, requestId);
	}

	public void commandFeedback(String district, String code, String result, int progress, int total, String message,
			String device, String requestId) {
		commandFeedback(district, baseConfig.getClientKey(), code, result, progress, total, message, device, requestId);
	}

	public void commandFeedback(String district, String clientKey, String code, String result, int progress, int total, String message,
			String device, String requestId) {
		// A null data payload is dropped when the command is turned into a map, so the ack then
		// has no data field.
		commandFeedback(district, clientKey, code, result, progress, total, message, device, requestId, null);
	}

	public <T> void commandFeedback(String code, String result, int progress, int total, String message,
			String device, String requestId, T data) {
		commandFeedback(baseConfig.getDistrict(), code, result, progress, total, message, device, requestId, data);
	}

	public <T> void commandFeedback(String district, String code, String result, int progress, int total, String message,
			String device, String requestId, T data) {
		commandFeedback(district, baseConfig.getClientKey(), code, result, progress, total, message, device, requestId, data);
	}

	public <T> void commandFeedback(String district, String clientKey, String code, String result, int progress, int total, String message,
			String device, String requestId, T data) {
		// startedAt and finishedAt are both stamped now, by two separate calls, so they may differ
		// by a few milliseconds.
		CommandDTO<T> command = new CommandDTO<T>()
				.setStartedAt(getAtTimeFormat())
				.setFinishedAt(getAtTimeFormat())
				.setProgress(progress)
				.setTotal(total)
				.setResult(result)
				.setMessage(message)
				.setData(data)
				;
		// The ack gets a fresh request id of its own; the caller's requestId goes into sourceId so
		// the platform can match the feedback to the command it answers.
		String reqId = requestId();
		AckDTO ack = new AckDTO();
		ack.setCommand(code)
		.setData(BeanUtil.beanToMap(command, false, true))
		.setDevice(device)
		.setRegion(district)
		.setSourceId(requestId)
		.setRequestId(reqId)
		.setSender(clientKey);
		String sendJson = JSONUtil.toJsonStr(ack);

		// The endpoint comes from the AckDTO itself, unlike the twelve-argument variant below.
		HttpResult httpResult = HttpSender.post(reqId, null, ack.url(), sendJson);
		log.info("指令反馈: {}", JSONUtil.toJsonPrettyStr(httpResult));
	}

	/**
	 * 执行指令反馈
	 * @param code 指令代码
	 * @param result 执行结果
	 * @param progress 进度
	 * @param total 总数
	 * @param message 反馈消息
	 * @param device 被控制的设备
	 * @param requestId 请求id
	 */
	public <T> void commandFeedback(String district, String clientKey, String code, String result, int progress, int total, String message,
			String device, String requestId,T data,String type,String url) {
		// Builds the same command payload as the variant above; only the ack type and the endpoint
		// lookup differ.
		CommandDTO<T> command = new CommandDTO<T>()
				.setStartedAt(getAtTimeFormat())
				.setFinishedAt(getAtTimeFormat())
				.setProgress(progress)
				.setTotal(total)
				.setResult(result)
				.setMessage(message)
				.setData(data)
				;
		String reqId = requestId();
		AckDTO ack = new AckDTO();
		ack.setCommand(code)
		.setData(BeanUtil.beanToMap(command, false, true))
		.setDevice(device)
		.setRegion(district)
		.setSourceId(requestId)
		.setRequestId(reqId)
		.setSender(clientKey)
		.setType(type);
		String sendJson = JSONUtil.toJsonStr(ack);

		// Here url is a config key, not a path: it is resolved through
		// platformsConfig.getValueByKey before posting.
		HttpResult httpResult = HttpSender.post(reqId, null, platformsConfig.getValueByKey(url), sendJson);
		log.info("指令反馈: {}", JSONUtil.toJsonPrettyStr(httpResult));
	}

	/**
	 * 设备状态上传
	 * @param deviceSerial
	 * @param category
	 * @param deviceName
	 * @param status 设备状态
	 */
	public boolean postDeviceStatus(String deviceSerial, String category, String deviceName, int status) {
		// Falls back to the configured district, then to the configured client key as sender.
		return postDeviceStatus(deviceSerial, baseConfig.getDistrict(), category, deviceName, status);
	}

	/**
	 * 设备状态上传
	 * @param deviceSerial
	 * @param district
	 * @param category
	 * @param deviceName
	 * @param status 设备状态
	 */
	public boolean postDeviceStatus(String deviceSerial, String district, String category, String deviceName, int status) {
		return postDeviceStatus(deviceSerial, district, baseConfig.getClientKey(), category, deviceName, status);
	}

	/**
	 * 设备状态上传
	 * @param deviceSerial
	 * @param region
	 * @param sender
	 * @param category
	 * @param deviceName
	 * @param status 设备状态
	 */
	public boolean postDeviceStatus(String deviceSerial, String region, String sender, String category, String deviceName, int status) {
		String requestId = requestId();
		DeviceStatusDTO ds = new DeviceStatusDTO();
		ds.setDevice(deviceSerial)
			.setRegion(region)
			.setRequestId(requestId)
			.setSender(sender)
			;
		Register register = new Register()
				.setRegion(region)
				.setCategory(category)
				.setSerial(deviceSerial)
				.setName(deviceName).setStatus(status)
				;
		// Null Register fields are dropped, as in registration.
		ds.setData(BeanUtil.beanToMap(register, false, true));
		log.info("[{}]小区设备[{}]状态更新中。。。", register.getRegion(), register.getName());
		HttpResult result = HttpSender.post(requestId, null, platformsConfig.getPostDeviceStatus(), JSONUtil.toJsonStr(ds));
		// Success is judged as in postDeviceAdd: a reply whose JSON code is 200.
		log.info("[{}]小区新设备[{}]状态更新{}。", register.getRegion(), register.getName(), null != result && result.getCode()==200?"成功":  "失败: "+(null == result ? null : result.html));

		return null != result && 200 == result.getCode();
	}

	/**
	 * 出入记录上传
	 * @param sender
	 * @param idCode
	 * @param idType
	 * @param deviceSerial
	 * @param deviceName
	 * @param image
	 * @param accessedAt
	 * @param district
	 * @param methodDict
	 * @param method
	 * @return
	 */
	public boolean postAccessInfo(String sender, String idCode, String idType, String deviceSerial, String deviceName,
			String image, String accessedAt, String district, String methodDict, String method) {
		// Makes a separate person lookup request before the access record is sent, so each call
		// costs two HTTP requests; the name falls back to the default visitor name when the lookup
		// yields nothing.
		String accessName = getPersonName(idType, idCode, sender, district, deviceSerial);
		Access access = new Access()
				.setName(accessName)
				.setIdCode(idCode)
				.setIdType(idType)
				.setDeviceSerial(deviceSerial)
				.setDeviceName(deviceName)
				.setImage(image)
				.setAccessedAt(accessedAt)
				.setDistrict(district)
				.setMethod(method)
				.setMethodDict(methodDict);
		// Null Access fields, such as a missing image, are left out of the data map.
		Map data = BeanUtil.beanToMap(access, false, true);
		String requestId = requestId();
		PersonAccessDTO pa = new PersonAccessDTO();
		pa.setRequestId(requestId)
			.setSender(sender)
			.setRegion(district)
			.setDevice(deviceSerial)
			.setData(data);
		log.info("[{}]小区设备[{}  {}]出入人员[{}]上报中。。。", district, deviceName, deviceSerial, idCode);
		// The endpoint comes from PersonAccessDTO.url().
		HttpResult result = HttpSender.post(requestId, null, pa.url(), JSONUtil.toJsonStr(pa));
		log.info("[{}]小区设备[{}  {}]出入人员[{}]上报{}。", district, deviceName, deviceSerial, idCode, null != result && result.getCode()==200?"成功":  "失败: "+(null == result ? null : result.html));
		if(null != result && result.getCode()==200) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 上传设备读数
	 * @param dataMap  数据内容
	 * @param device 设备编码
	 * @param region 小区编码
	 * @param requestId 请求id
	 * @param sender 发布者标识
	 * @return
	 */
	public Boolean postData(Map dataMap, String device, String region, String requestId, String sender) {
		// Unlike the other senders, the request id is supplied by the caller rather than generated
		// here.
		device_data ds = new device_data();
		ds.setData(dataMap).setDevice(device).setRegion(region).setRequestId(requestId).setSender(sender);
		log.info("上报的设备读数：{}", JSONUtil.toJsonPrettyStr(ds));
		HttpResult result = HttpSender.post(requestId, null, platformsConfig.getPostDataUrl(), JSONUtil.toJsonStr(ds));
		// For a result object ObjectUtil.isEmpty amounts to a null check, so this branch covers an
		// exception or a missing response inside HttpSender.
		if(ObjectUtil.isEmpty(result)){
			log.info("上报的设备读数的返回结果：{}", result);
			return false;
		}
		// Pretty-prints the reply when it is JSON, otherwise logs the raw text.
		log.info("上报的设备读数的返回结果：{}", (JSONUtil.isJson(result.getHtml())?JSONUtil.toJsonPrettyStr(result.getHtml()):result.getHtml()));
		if(result.getCode()==200){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 上报报警信息
	 * region 小区编码
	 * category 报警来源类型
	 * deviceSerial 触发设备sn编码
	 * deviceName 触发设备名称
	 * name 事件名称
	 * alertAt 触发时间
	 * content 触发内容
	 * requestId 请求id
	 * sender 发布者标识
	 * @return
	 */
	public Boolean reportAlarmData(String region,Integer category,String deviceSerial,String deviceName,String name ,String alertAt,String content,String requestId,String sender){
		//上报告警数据
		Trigger trigger = new Trigger();
		// Each alarm gets a fresh 32-character UUID without dashes; location is set to null and so
		// is dropped from the map, leaving the JSON without a location field.
		trigger.setUuid(IdUtil.fastSimpleUUID()).setCategory(category).setDeviceSerial(deviceSerial).setDeviceName(deviceName).setName(name).setAlertAt(alertAt).setLocation(null).setContent(content);
		alert_trigger ds = new alert_trigger();
		ds.setData(BeanUtil.beanToMap(trigger, false, true)).setDevice(deviceSerial).setRegion(region).setRequestId(requestId).setSender(sender);
		// The payload is logged only after the request returns, so the log line follows the send.
		HttpResult result = HttpSender.post(requestId, null, platformsConfig.getReportAlarmDataUrl(), JSONUtil.toJsonStr(ds));
		log.info("设备snCode：{}，上报的报警数据：{}", deviceSerial, JSONUtil.toJsonPrettyStr(ds));
		if(ObjectUtil.isEmpty(result)){
			log.info("上报的告警数据的返回结果：{}", result);
			return false;
		}
		log.info("上报的告警数据的返回结果：{}", (JSONUtil.isJson(result.getHtml())?JSONUtil.toJsonPrettyStr(result.getHtml()):result.getHtml()));
		if(result.getCode()==200){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 上报消警信息
	 * region 小区编码
	 * deviceSerial 触发设备sn编码
	 * name 处理人
	 * alertAt 处理时间
	 * requestId 请求id
	 * sender 发布者标识
	 * @return
	 */
	public Boolean reportCancelAlarmData(String region,String deviceSerial,String name,String alertAt,String requestId,String sender){
		//上报消警数据
		Handle handle = new Handle();
		// The note is always the fixed text 消警, and the caller's alertAt becomes the handle time.
		handle.setUuid(IdUtil.fastSimpleUUID()).setHandler(name).setNote("消警").setHandleAt(alertAt);
		alert_handle ds = new alert_handle();
		ds.setData(BeanUtil.beanToMap(handle, false, true)).setDevice(deviceSerial).setRegion(region).setRequestId(requestId).setSender(sender);
		HttpResult result = HttpSender.post(requestId, null, platformsConfig.getReportCancelAlarmUrl(), JSONUtil.toJsonStr(ds));
		log.info("设备snCode：{}，上报的消警数据：{}", deviceSerial, JSONUtil.toJsonPrettyStr(ds));
		// As in postData, this is effectively a null check for a failed or absent response.
		if(ObjectUtil.isEmpty(result)){
			log.info("上报的消警数据的返回结果：{}", result);
			return false;
		}
		log.info("上报的消警数据的返回结果：{}", (JSONUtil.isJson(result.getHtml())?JSONUtil.toJsonPrettyStr(result.getHtml()):result.getHtml()));
		if(result.getCode()==200){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 图片服务上传方法
	 * @param imgFile 图片对象
	 * @return 上传成功返回访问地址，失败返回空地址
	 */
	public String uploadImg2GD(File imgFile) {
		// An empty ttl makes the two-argument form use its default lifetime.
		return uploadImg2GD(imgFile, "");
	}

	/**
	 * 图片服务上传方法
	 * @param imgFile 图片对象
	 * @param ttl 文件有效期
	 * @return 上传成功返回访问地址，失败返回空地址
	 */
	public String uploadImg2GD(File imgFile, String ttl) {
		// This upload bypasses HttpSender, so it carries no signature headers and uses the image
		// URL from config as given.
		String imgUrl = platformsConfig.getImgUpload();
		HashMap< String, Object > paramMap = new HashMap<>();
		// A File value makes the hutool form post send the request as multipart with the file
		// attached.
		paramMap.put("file", imgFile);
		// A null, empty or whitespace-only ttl becomes "180d".
		paramMap.put("ttl", StrUtil.isNotBlank(ttl)?ttl:"180d");   // 有效期
		// Waits up to 10000 ms for the reply, then maps its JSON onto ImgUploadResult.
		ImgUploadResult result = JSONUtil.toBean(HttpUtil.post(imgUrl, paramMap, 10000), ImgUploadResult.class);
		String url = "";
		// All three checks must pass: code 200, status 200 and message equal to "success" ignoring
		// case; otherwise the empty url is returned and the result is logged.
		if(200 == result.getCode() && 200 == result.getStatus() && StrUtil.equals("success", result.getMessage(), true)) {
			url = result.getData().getUrl();
		}else {
			log.error("图片上传数据中心失败: {}", result);
		}
		return url;
	}

	/**
	 * 根据出入凭证获取人员名称
	 * @param idType
	 * @param idCode
	 * @param sender
	 * @param region
	 * @param device
	 * @return
	 */
	public String getPersonName(String idType, String idCode, String sender, String region, String device) {
		// Returned unchanged whenever idCode or idType is blank (no request is made), the lookup
		// fails or its reply is not JSON, or the reply has no data[0].name.
		String name = "访客";
		if(StrUtil.isBlank(idCode) || StrUtil.isBlank(idType)) {
			return name;
		}
		// The region is sent as the code field of the lookup payload.
		PersonInfo personInfo = new PersonInfo()
				.setIdCode(idCode)
				.setCode(region)
				.setIdType(idType);
		Map data = BeanUtil.beanToMap(personInfo, false, true);
		PersonInfoDTO pr=new PersonInfoDTO();
		pr.setRequestId(requestId()).setSender(sender).setRegion(region).setDevice(device)
		.setData(data);
		// The DTO is first turned into a map so its null fields are left out of the JSON.
		String json = JSONUtil.toJsonStr(BeanUtil.beanToMap(pr, false, true));
		HttpResult result = HttpSender.post(pr.getRequestId(), null, pr.url(), json);
		if(null == result || !JSONUtil.isJson(result.getHtml())) {
			return name;
		}
		// Reads the name of the first entry in the reply's data array; a missing path gives null
		// and keeps the default.
		Object nameValue = JSONUtil.parseObj(result.getHtml()).getByPath("data[0].name");
		name = nameValue==null?name:String.valueOf(nameValue);

		return name;
	}

	/**
	 * 根据出入凭证获取人员名称
	 * @param idType
	 * @param idCode
	 * @param sender
	 * @param region
	 * @param device
	 * @return
	 */
	public Map<String,String> getPersonNameZjg(String idType, String idCode, String sender, String region, String device) {
		// The map always contains "name". "idType" is added only when a lookup was actually made
		// and answered with JSON.
		// Insertion order is name, then idType.
		Map<String,String> returnMap = new LinkedHashMap<>();
		String name = "访客";
		// Only idCode is checked; a blank idType is still sent in the lookup.
		if(StrUtil.isBlank(idCode)) {
			returnMap.put("name",name);
			return returnMap;
		}
		PersonInfo personInfo = new PersonInfo()
				.setIdCode(idCode)
				.setCode(region)
				.setIdType(idType);
		Map data = BeanUtil.beanToMap(personInfo, false, true);
		PersonInfoDTO pr=new PersonInfoDTO();
		pr.setRequestId(requestId()).setSender(sender).setRegion(region).setDevice(device)
				.setData(data);
		String json = JSONUtil.toJsonStr(BeanUtil.beanToMap(pr, false, true));
		// The endpoint comes from platform config here, whereas getPersonName uses
		// PersonInfoDTO.url().
		HttpResult result = HttpSender.post(pr.getRequestId(), null, platformsConfig.getPostPersonInfoUrl(), json);
		if(null == result || !JSONUtil.isJson(result.getHtml())) {
			returnMap.put("name",name);
			return returnMap;
		}
		Object nameValue = JSONUtil.parseObj(result.getHtml()).getByPath("data[0].name");
		// An empty string name also falls back to the default, unlike getPersonName, which only
		// falls back on null.
		if(ObjectUtil.isNotEmpty(nameValue)){
			returnMap.put("name",nameValue.toString());
		}else{
			returnMap.put("name",name);
		}
		// The reply text is parsed a second time to read data[0].idType.
		Object idTypeValue = JSONUtil.parseObj(result.getHtml()).getByPath("data[0].idType");
		if(ObjectUtil.isNotEmpty(idTypeValue)){
			returnMap.put("idType",idTypeValue.toString());
		}else{
			// A reply without a usable idType yields "11".
			returnMap.put("idType","11");
		}

		return returnMap;
	}
	
	/**
	 * 生产请求id
	 * @return
	 */
	public String requestId() {
		// Gives the client key, a dash and a 32-character hex UUID, e.g. key k1 gives k1- followed
		// by 32 hex characters; every sender here uses this form except postData and the alarm
		// methods, which take the id from the caller.
		return StrUtil.format("{}-{}", baseConfig.getClientKey(), IdUtil.fastSimpleUUID());
	}

	/**
	 * 出入记录上传
	 * @param sender
	 * @param idCode
	 * @param idType
	 * @param deviceSerial
	 * @param deviceName
	 * @param image
	 * @param accessedAt
	 * @param district
	 * @param methodDict
	 * @param method
	 * @param name
	 * @return
	 */
	public boolean postAccessInfoV2(String sender, String idCode, String idType, String deviceSerial, String deviceName,
									String image, String accessedAt, String district, String methodDict, String method, String name) {
		// Unlike postAccessInfo, the name comes from the caller, so no person lookup request is
		// made.
		Access access = new Access()
				.setName(name)
				.setIdCode(idCode)
				.setIdType(idType)
				.setDeviceSerial(deviceSerial)
				.setDeviceName(deviceName)
				.setImage(image)
				.setAccessedAt(accessedAt)
				.setDistrict(district)
				.setMethod(method)
				.setMethodDict(methodDict);
		Map data = BeanUtil.beanToMap(access, false, true);
		String requestId = requestId();
		PersonAccessDTO pa = new PersonAccessDTO();
		pa.setRequestId(requestId)
				.setSender(sender)
				.setRegion(district)
				.setDevice(deviceSerial)
				.setData(data);
		log.info("[{}]小区设备[{}  {}]出入人员[{}]上报中。。。", district, deviceName, deviceSerial, idCode);
		// Sent and judged exactly as in postAccessInfo.
		HttpResult result = HttpSender.post(requestId, null, pa.url(), JSONUtil.toJsonStr(pa));
		log.info("[{}]小区设备[{}  {}]出入人员[{}]上报{}。", district, deviceName, deviceSerial, idCode, null != result && result.getCode()==200?"成功":  "失败: "+(null == result ? null : result.html));
		if(null != result && result.getCode()==200) {
			return true;
		}else {
			return false;
		}
	}
}
