/*
 * Turns person-authorization commands into PersonAuthorizationLeeLen objects, stamps them with the
 * request id and region, and appends them as UTF-8 JSON bytes to the FQueue held by LeelenServer.
 * No device call is made here; receive returns true only for the matching command code.
 */
package com.melvitec.guangdian.leelen.MQServer;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.github.cgdon.fqueue.FQueue;
import com.melvitec.guangdian.LeelenServer;
import com.melvitec.guangdian.leelen.thread.PersonAuthorizationLeeLen;

import net.ixrevan.xhgd.MQServer.RabbitMQServer;
import net.ixrevan.xhgd.access.dto.data.PersonAuthorization;
import net.ixrevan.xhgd.access.mq.MQCommand;

public class PersonAuthorizationMQHandle implements RabbitMQServer.MQReceive {
    static final Log log = LogFactory.get();
    /**
     * The queue reference is read from LeelenServer once, when this class is initialized, so
     * LeelenServer.PersonAuthorizationFQueue must be set before then.
     */
    static FQueue fqueue = LeelenServer.PersonAuthorizationFQueue;

    @Override
    public boolean receive(MQCommand<JSONObject> command) {
        boolean handled = false;
        String requestId = command.getRequestId();
        String region = command.getRegion();
        String code = command.getCode();
        JSONObject data = command.getData();

        if (StrUtil.equals(code, PersonAuthorization.getCommand(), true)) {
            // 人员下发指令
            handled = true;

            // 执行操作
            // 将转换后的人员数据保存到fqueue队列
            PersonAuthorizationLeeLen personAuth = JSONUtil.toBean(data, PersonAuthorizationLeeLen.class);
            // The request id and region come from the command envelope, so the queued item keeps
            // them.
            personAuth.setRequestId(requestId);
            personAuth.setRegion(region);
            fqueue.add(StrUtil.bytes(JSONUtil.toJsonStr(personAuth), "UTF-8"));
        }

        return handled;
    }


}
