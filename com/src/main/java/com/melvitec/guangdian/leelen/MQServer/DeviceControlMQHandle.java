/*
 * Handles device-control commands taken from RabbitMQ. receive claims a command whose code matches
 * DeviceControlCommand's command, ignoring case, and returns true for it. An expired command is
 * answered with a "timeout" feedback. Otherwise the data is converted to a DeviceControlCommand
 * and passed to deviceControl. For "open" commands, deviceControl builds an Opendoor request,
 * calls PostLeelenService.remoteOpenDoor and reports success or failure through
 * GDCommandService.commandFeedback.
 */
package com.melvitec.guangdian.leelen.MQServer;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.entity.Opendoor;
import com.melvitec.guangdian.leelen.httpReq.service.PostLeelenService;

import java.util.Date;

import net.ixrevan.xhgd.MQServer.RabbitMQServer;
import net.ixrevan.xhgd.access.mq.MQCommand;
import net.ixrevan.xhgd.access.mq.command.DeviceControlCommand;
import net.ixrevan.xhgd.command.GDCommandService;
import net.ixrevan.xhgd.config.BaseConfig;

public class DeviceControlMQHandle implements RabbitMQServer.MQReceive {
    static final Log log = LogFactory.get();
    /**
     * Supplies the client key that each feedback call sends.
     */
    BaseConfig baseConfig = new BaseConfig();

    @Override
    public boolean receive(MQCommand<JSONObject> command) {
        // Stays false for any other code, so receive reports those commands as not handled.
        boolean handled = false;
        String requestId = command.getRequestId();
        String region = command.getRegion();
        String device = command.getDevice();
        String code = command.getCode();
        JSONObject data = command.getData();

        if (StrUtil.equals(code, DeviceControlCommand.getCommand(), true)) {
            // 获取命令
            handled = true;

            // Parse or feedback errors are caught and logged, and handled stays true.
            try {
                // 日期时间检查
                Date expiredAt = StrUtil.isNotBlank(command.getExpiredAt()) ?
                        DateUtil.parse(command.getExpiredAt(), GDCommandService.AtTimeFormat) : null;
                // A positive compare means the current time is after expiredAt. A blank expiredAt
                // leaves this null, so such commands never time out.
                if (null != expiredAt && DateUtil.compare(DateUtil.date(), expiredAt) > 0) {
                    // 超时了，跳过
                    new GDCommandService().commandFeedback(region, baseConfig.getClientKey(),
                            code, "timeout", 0, 0, "数据已超时", device, requestId, null, "ack", code);
                } else {
                    // 执行操作
                    DeviceControlCommand dcc = JSONUtil.toBean(data, DeviceControlCommand.class);
                    deviceControl(region, code, requestId, dcc, data);
                }
            } catch (Exception e) {
                log.error(e);
            }
        }

        return handled;
    }

    public void deviceControl(String region, String code, String requestId, DeviceControlCommand dcc, JSONObject data) {
        // 开门设备编号
        String deviceSerial = dcc.getDeviceSerial();
        // Keeps the text after the last underscore, e.g. "gate_12_A01" gives "A01".
        String deviceNo = StrUtil.subAfter(deviceSerial, "_", true);
        switch (dcc.getCmdType()) {
            case "open":
                Opendoor dto = new Opendoor();
                dto.setDeviceNo(deviceNo);
                // The read head and floor are both sent as "FF".
                dto.setReadHeadNo("FF");
                dto.setFloor("FF");
                dto.setOpenType(1); // 一次有效开门
                dto.setDirection(1); // 进门方向

                PostLeelenService leelenService = new PostLeelenService();
                Boolean opened = leelenService.remoteOpenDoor(dto);
                String result = opened ? "success" : "failed";
                // The feedback reports the full deviceSerial rather than the trimmed deviceNo,
                // with both progress values set to 100.
                new GDCommandService().commandFeedback(region, baseConfig.getClientKey(),
                        code, result, 100, 100, "", deviceSerial, requestId,
                        null, "ack", code);
                break;
            // "close" and "restart" are accepted but do nothing and send no feedback.
            case "close":
            case "restart":
                break;
            default:
                // 无法处理的指令
                log.info("收到无法处理的开门指令: {}", JSONUtil.toJsonStr(dcc));
                break;
        }
    }
}
