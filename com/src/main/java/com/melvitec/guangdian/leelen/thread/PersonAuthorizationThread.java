/*
 * Drains a persistent file queue of door-access authorization messages on one daemon thread. Each
 * JSON message becomes a card register or card delete call on the device service, and the outcome
 * goes back through the command feedback service. init must run once to start the loop. run peeks
 * the head message, processes it, then polls it, so a message leaves the queue only after its
 * handling ends; when the queue is empty it sleeps five seconds. A message without a card number
 * gets one from a counter in device/card.properties on add, or from the number saved under its
 * person tag for any other command.
 */
package com.melvitec.guangdian.leelen.thread;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.lang.Dict;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;
import cn.hutool.setting.dialect.Props;

import com.github.cgdon.fqueue.FQueue;
import com.melvitec.guangdian.LeelenServer;
import com.melvitec.guangdian.leelen.httpReq.entity.CardRegister;
import com.melvitec.guangdian.leelen.httpReq.entity.CardRegisterDTO;
import com.melvitec.guangdian.leelen.httpReq.entity.FileUploadDTO;
import com.melvitec.guangdian.leelen.httpReq.service.PostLeelenService;
import com.melvitec.guangdian.leelen.httpReq.service.personConfig;
import com.melvitec.guangdian.utils.ToolKits;

import java.io.File;
import java.math.BigInteger;
import java.util.List;

import net.ixrevan.xhgd.access.dto.data.PersonAuthorization;
import net.ixrevan.xhgd.command.GDCommandService;
import net.ixrevan.xhgd.config.BaseConfig;

/**
 * 开门权限 线程类
 */
public class PersonAuthorizationThread {
    static final Log log = LogFactory.get();
    /**
     * Read once when this class is initialized, so LeelenServer's queue must already be set by
     * then; a later reassignment of that field is not seen here.
     */
    static FQueue fqueue = LeelenServer.PersonAuthorizationFQueue;
    static Thread personAuthorizationThread = null;
    static BaseConfig baseConfig = new BaseConfig();

    final static String path = "device/card.properties";
    final static String cardNoKey = "cardNo";
    /**
     * Loaded once from device/card.properties; it holds the last generated card number under
     * cardNoKey and is written back to the same path each time a number is generated.
     */
    final static Props props  = new Props(path, "utf-8");

    /**
     * 立即启动线程
     */
    public static void init(){
        // The third argument marks the thread as a daemon, so it does not keep the process alive;
        // the thread is named after the command code.
        personAuthorizationThread = ThreadUtil.newThread(PersonAuthorizationThread::run, PersonAuthorization.getCommand(), true);
        personAuthorizationThread.start();
    }

    /**
     * 处理任务队列
     */
    private static void run() {
        while (true) {
            // peek reads the head without removing it; the poll after processing is what removes
            // it.
            byte[] bytes = fqueue.peek();
            if (ArrayUtil.isNotEmpty(bytes)) {
                log.debug("开始处理[{}]指令数据", PersonAuthorization.getCommand());
                String strJson = StrUtil.str(bytes, "UTF-8");
                // Any exception in here is logged and answered with a failure feedback, and the
                // message is still polled at the end, so a bad message is dropped rather than
                // retried forever.
                PersonAuthorizationLeeLen personAuth = null;
                try {
                    // 初始化参数,标记状态
                    personAuth = JSONUtil.toBean(strJson, PersonAuthorizationLeeLen.class);

                    String region = personAuth.getRegion();
                    String code = PersonAuthorization.getCommand();
                    String device = personAuth.getDeviceSerial();
                    String requestId = personAuth.getRequestId();
                    // 参数
                    GDCommandService gdCommandService = new GDCommandService();
                    Integer cmdType = personAuth.getCmdType();
                    String deviceSerial = personAuth.getDeviceSerial();
                    // 去掉deviceSerial中最后一个"_"及之前的部分
                    deviceSerial = StrUtil.subAfter(deviceSerial, "_", true);
                    Integer cardType = personAuth.getCardType();
                    String cardNo = personAuth.getCardNo();
                    Long cardNumber = null;
                    String dynamicPassword = null;
                    // Example: personId "P1", empty personIdType, cardType 5 and deviceSerial
                    // "A12" give "P1-11-5_A12". The same tag saves the number on add and finds or
                    // removes it later, so every field in it must match between those messages.
                    String personTag = personAuth.getPersonId() + "-" + (ObjectUtil.isEmpty(personAuth.getPersonIdType())?"11":personAuth.getPersonIdType()) + "-" + personAuth.getCardType() + "_" + deviceSerial;
                    if (ObjectUtil.isEmpty(cardNo)) {
                        if(personAuth.getCmdType() == 1){
                            // 卡号加一
                            Integer tempCardNo = props.getInt(cardNoKey);
                            // Example: a stored 1000 becomes 1001, which is written back before
                            // any device call, so an add that later fails still uses up that
                            // number.
                            tempCardNo++;
                            cardNumber = Long.valueOf(tempCardNo);
                            props.put(cardNoKey, tempCardNo.toString());
                            props.store(path);
                            // 将上次下发时使用的卡号和 人的信息关联保存，用于卡删除使用
                            personConfig.save(personTag,  cardNumber.toString());
                        } else {
                            // A non-add command reads the number saved at add time. If none is
                            // stored, the Assert throws and the outer catch logs it and sends a
                            // failure feedback.
                            String tempCardNo = personConfig.getCardNo(personTag);
                            Assert.notNull(tempCardNo, "用户[{}]下发开门权限信息卡号不为空", personAuth.getPersonId());
                            cardNumber = Long.valueOf(tempCardNo);
                        }
                    }  else{
                        // 如果是IC卡 则转为Long
                        if(cardType == 1){
                            // The string from ToolKits.reverseHex is parsed as base 16, and
                            // longValue keeps only the low 64 bits of that value.
                            String leeLenCardNo = ToolKits.reverseHex(cardNo);
                            BigInteger bigInteger = new BigInteger(leeLenCardNo, 16);
                            cardNumber = bigInteger.longValue();
                        } else if(cardType == 8){
                            // Type 8 sends the same text as the dynamic password and as the
                            // numeric card number, so it must be digits only; otherwise parseLong
                            // throws and the outer catch sends the failure feedback.
                            dynamicPassword = cardNo;
                            cardNumber = Long.parseLong(cardNo);
                        } else {
                            cardNumber = Long.parseLong(cardNo);
                        }
                        // 保存卡号用于删除使用
                        if(personAuth.getCmdType() == 1){
                            personConfig.save(personTag, cardNumber.toString());
                        }
                    }
                    log.debug("下发的卡号为：[{}]", cardNumber);
                    switch (cmdType) {
                        case 1: {    // 增
                            PostLeelenService postService = new PostLeelenService();
                            List<String> pictures;
                            String upFileUrl = null;
                            // 下发人脸
                            if(cardType == 5){
                                pictures = personAuth.getPicture();
                                if (CollUtil.isEmpty(pictures)) {
                                    // The exception thrown for an empty list happens outside the
                                    // inner try, so the outer catch logs it and sends the failure
                                    // feedback.
                                    Assert.notEmpty(pictures, "用户[{}]下发人脸数据时没有带图片信息", personAuth.getPersonId());
                                }
                                // Blank URLs are skipped, and each later upload overwrites
                                // upFileUrl, so only the last picture's URL reaches the register
                                // request.
                                for(String downloadUrl : pictures) {
                                    if(StrUtil.isNotBlank(downloadUrl)){
                                        PostLeelenService service = new PostLeelenService();
                                        DateTime date = DateUtil.date();
                                        String suffix = "jpg";
                                        // The upload name combines a compact timestamp, a UUID and
                                        // ".jpg". The local temp file instead gets a random
                                        // five-character name under ff/.
                                        String fileName = StrUtil.format("{}{}{}{}", DateUtil.format(date, DatePattern.PURE_DATETIME_PATTERN), IdUtil.fastSimpleUUID(), ".", suffix);
                                        File file = new File(StrUtil.format("ff/{}.jpg", RandomUtil.randomString(5)));
                                        try {
                                            // The download timeout is 80000 ms.
                                            HttpUtil.downloadFile(downloadUrl, file, 8*10000);
                                            byte[] fileBytes = FileUtil.readBytes(file);
                                            if (ArrayUtil.isNotEmpty(fileBytes)) {
                                                FileUploadDTO dto = new FileUploadDTO().setType(7).setData(Base64.encode(fileBytes)).setFileName(fileName).setSuffix(suffix);
                                                upFileUrl = service.fileUpload(dto);
                                            }
                                        } finally {
                                            // The temp file is deleted whether the download or
                                            // upload worked; an exception still reaches the outer
                                            // catch.
                                            FileUtil.del(file);
                                        }
                                    }
                                }
                            }
                            log.debug("权限下发类型: {},卡图片地址:=== {}", cardType, upFileUrl);
                            try {
                                // 响应参数
                                CardRegister cardRegister = null;
                                if(cardType == 8){
                                    // 动态密钥
                                    Integer useTimes = personAuth.getUseTimes();
                                    // Start and end times become epoch milliseconds. A dynamic
                                    // password allows the given useTimes, or 10 when it is absent,
                                    // while the other branch sends -1.
                                    cardRegister = new CardRegisterDTO().setDynamicPassword(dynamicPassword).setAccountId(personAuth.getPersonId()).setEndTime(DateUtil.date(personAuth.getEndTime()).getTime()).setStartTime(DateUtil.date(personAuth.getStartTime()).getTime()).setPhotoUrl(upFileUrl).setUseTimes(ObjectUtil.isNotEmpty(useTimes)?useTimes:10).setCardNo(cardNumber).setCardType(Convert.toInt(cardType)).setDeviceNo(deviceSerial);
                                } else {
                                    cardRegister = new CardRegisterDTO().setAccountId(personAuth.getPersonId()).setEndTime(DateUtil.date(personAuth.getEndTime()).getTime()).setStartTime(DateUtil.date(personAuth.getStartTime()).getTime()).setPhotoUrl(upFileUrl).setUseTimes(-1).setCardNo(cardNumber).setCardType(Convert.toInt(cardType)).setDeviceNo(deviceSerial);
                                }

                                String message = postService.cardRegister2Device(cardRegister);
                                // Only card types 8 and 1 echo the original cardNo in the
                                // feedback; other types send an empty Dict.
                                if(cardType == 8 || cardType == 1 ){
                                    gdCommandService.commandFeedback(region, baseConfig.getClientKey(), code,  "success", 100, 100, message, device, requestId, Dict.create().set(cardNoKey, cardNo), "ack", code);
                                } else {
                                    gdCommandService.commandFeedback(region,  baseConfig.getClientKey(), code,  "success", 100, 100, message, device, requestId, new Dict(), "ack", code);

                                }
                            } catch (Exception e) {
                                log.error("开门权限下发异常: {}", e.getMessage());

                                // The failure feedback uses progress 0 of 100 and carries the
                                // exception message.
                                new GDCommandService().commandFeedback(region,baseConfig.getClientKey(), code,  "failed",0,100,e.getMessage(),device,requestId, null, "ack", code);
                            }
                            break;
                        }
                        case 2: {  // 删
                            // Uses the card number resolved above, which for a message without
                            // cardNo is the one saved at add time.
                            CardRegister cardRegister = new CardRegister().setCardNo(cardNumber).setCardType(Convert.toInt(cardType)).setDeviceNo(deviceSerial);
                            PostLeelenService postService = new PostLeelenService();
                            try {
                                String message = postService.deleteCardInfo2Device(cardRegister);
                                // 删除关联的卡号
                                personConfig.removePersonTag(personTag);
                                gdCommandService.commandFeedback(region, baseConfig.getClientKey(), code, "success", 100, 100, message, device, requestId, Dict.create().set(cardNoKey, cardNo), "ack", code);
                            } catch (Exception e) {
                                new GDCommandService().commandFeedback(region,baseConfig.getClientKey(), code,  "failed",0,100,e.getMessage(),device,requestId, null, "ack", code);
                            }
                            break;
                        }
                        default:
                            // An unknown cmdType is only logged: no feedback is sent, and the
                            // message is still polled.
                            log.info("下发开门权限指令指令码[cmdType={}]错误", cmdType);
                    }
                } catch (Exception e) {
                    log.error(e);
                    // personAuth is still null when the JSON itself could not be parsed, so there
                    // is no region, device or request id to address a feedback to.
                    if (null != personAuth) {
                        new GDCommandService().commandFeedback(personAuth.getRegion(), baseConfig.getClientKey(), PersonAuthorization.getCommand(), "failed", 0, 100, e.getMessage(), personAuth.getDeviceSerial(), personAuth.getRequestId(), null, "ack", PersonAuthorization.getCommand());
                    }
                }
                fqueue.poll();
                log.info("完成处理[{}]指令数据", PersonAuthorization.getCommand());
            }else {
                // 线程等待5秒
                ThreadUtil.safeSleep(5000L);
            }
        }
    }
}
