/*
 * Starts the whole program once, then checks both of its entry paths: a signed push sent over
 * HTTP, and a listener consuming the RabbitMQ command queue.
 */
package com.melvitec.guangdian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.lang.Dict;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.jupiter.api.Test;

import net.ixrevan.xhgd.config.MQConfig;

class LeelenServerTest {

    @Test
    void startsServingPushesAndConsumingTheQueue() throws Exception {
        TestProgram.start();
        // A delete-device push is one the program answers with result "1".
        assertEquals("1", TestProgram.push("/third/push/delDevice", Dict.create().set("deviceNo", "00000000")).getStr("result"));
        assertTrue(null != LeelenServer.PersonAuthorizationFQueue);

        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            // queueDeclarePassive throws if the queue does not exist, and a consumer count of at
            // least one shows the program's listener is attached; this needs a broker on the local
            // host.
            assertTrue(channel.queueDeclarePassive(new MQConfig().getQueue()).getConsumerCount() >= 1);
        }
    }
}
