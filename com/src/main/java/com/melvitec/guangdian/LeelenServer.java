/*
 * Starts the service: it switches Hutool logging to Log4j2, then opens the person-authorization
 * file queue and its consumer thread. It then registers two RabbitMQ receive handlers and runs the
 * Jboot application. The queue is kept in a public static field, so other classes reach it
 * directly once init has run.
 */
package com.melvitec.guangdian;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;
import cn.hutool.log.dialect.log4j2.Log4j2LogFactory;

import com.github.cgdon.fqueue.FQueue;
import com.melvitec.guangdian.leelen.MQServer.DeviceControlMQHandle;
import com.melvitec.guangdian.leelen.MQServer.PersonAuthorizationMQHandle;
import com.melvitec.guangdian.leelen.thread.PersonAuthorizationThread;

import io.jboot.app.JbootApplication;

import java.util.List;

import net.ixrevan.xhgd.MQServer.RabbitMQServer;
import net.ixrevan.xhgd.MQServer.RabbitMQService;
import net.ixrevan.xhgd.access.dto.data.PersonAuthorization;

public class LeelenServer {
    /**
     * Null until init runs; it is set once at startup.
     */
    public static FQueue PersonAuthorizationFQueue = null;

    static void init() throws Exception {
        //人员授权指令MQ队列
        PersonAuthorizationFQueue = new FQueue(StrUtil.format("fq/{}", PersonAuthorization.getCommand()), 1024 * 1024 * 100);

        //人员授权指令消费线程
        PersonAuthorizationThread.init();
    }

    public static void main(String[] args) throws Exception {
        //hutool 设置使用 log4j2 日志系统
        LogFactory.setCurrentLogFactory(new Log4j2LogFactory());

        // Runs after the log factory switch and before the MQ handlers are registered.
        init();

        //MQ消息消费设置
        List<RabbitMQServer.MQReceive> list = CollectionUtil.newArrayList();
        list.add(new PersonAuthorizationMQHandle());
        list.add(new DeviceControlMQHandle());
        RabbitMQService.init(list);

        JbootApplication.run(args);
    }
}
