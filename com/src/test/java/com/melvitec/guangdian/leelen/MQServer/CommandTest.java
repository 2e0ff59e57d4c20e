/*
 * Hands commands to GdPlatform's /command endpoint, which publishes them to the queue the program
 * consumes. Each test then waits for the matching ack and inspects what LeelenCloud recorded. The
 * cases cover door opening, messages without headers, expiry, byte-reversed IC cards, other card
 * types, passwords, and faces registered under a card number taken from a counter. A random device
 * number per test keeps the lookups by deviceNo and serial unique.
 */
package com.melvitec.guangdian.leelen.MQServer;

import static com.melvitec.guangdian.TestProgram.ack;
import static com.melvitec.guangdian.TestProgram.command;
import static com.melvitec.guangdian.TestProgram.leelen;
import static com.melvitec.guangdian.TestProgram.serial;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.setting.dialect.Props;

import com.melvitec.guangdian.TestProgram;
import com.melvitec.guangdian.leelen.httpReq.service.personConfig;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.ixrevan.xhgd.command.GDCommandService;
import stubs.LeelenCloud;

/**
 * GD's commands over RabbitMQ are carried out on Leelen and acknowledged.
 */
class CommandTest {

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start();
    }

    /**
     * Builds person_authorization data: in these tests cmdType 1 adds and 2 deletes, the window is
     * in epoch milliseconds, and personIdType is fixed at 111. Together with personId, cardType
     * and deviceNo it forms the tag that personConfig stores.
     */
    static Dict card(String deviceNo, int cmdType, int cardType, String cardNo, String personId) {
        return Dict.create().set("deviceSerial", serial(deviceNo)).set("cmdType", cmdType).set("cardType", cardType)
                .set("cardNo", cardNo).set("personId", personId).set("personIdType", "111")
                .set("startTime", 1765960000000L).set("endTime", 1797496000000L);
    }

    /**
     * Returns the ack, or null after 30 s; a null makes the following getByPath throw, which fails
     * the test.
     */
    static JSONObject authorize(Dict data) {
        String requestId = IdUtil.fastSimpleUUID();
        command("person_authorization", requestId, data, null);
        return ack(requestId);
    }

    @Test
    void deviceControlOpensTheDoorAndAcks() {
        String no = RandomUtil.randomNumbers(8);
        // The ack must echo code device_control with result success, and LeelenCloud must record a
        // remote open with readHeadNo FF and openType 1.
        command("device_control", "open-" + no, Dict.create().set("deviceSerial", serial(no)).set("cmdType", "open"), null);
        JSONObject ack = ack("open-" + no);
        assertEquals("success", ack.getByPath("data.result"));
        assertEquals("device_control", ack.getStr("code"));
        JSONObject opened = leelen("remoteOpenDoor", no).get(0);
        assertEquals("FF", opened.getStr("readHeadNo"));
        assertEquals(1, opened.getInt("openType"));
    }

    @Test
    void aCommandWithoutHeadersIsStillCarriedOut() throws Exception {
        String no = RandomUtil.randomNumbers(8);
        // Reads the host, port, credentials and queue name from config/rabbitmq.properties.
        Props mq = new Props("config/rabbitmq.properties");
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(mq.getStr("host"));
        factory.setPort(mq.getInt("port"));
        factory.setUsername(mq.getStr("user"));
        factory.setPassword(mq.getStr("pwd"));
        try (Connection connection = factory.newConnection()) {
            String body = JSONUtil.toJsonStr(Dict.create().set("type", "command").set("code", "device_control").set("requestId", "bare-" + no)
                    .set("region", "4401").set("data", Dict.create().set("deviceSerial", serial(no)).set("cmdType", "open")));
            // Publishing through the default exchange routes by queue name, and null properties
            // mean the message has no headers; it must still succeed and open the door exactly
            // once.
            connection.createChannel().basicPublish("", mq.getStr("queue"), null, body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("success", ack("bare-" + no).getByPath("data.result"));
        assertEquals(1, leelen("remoteOpenDoor", no).size());
    }

    @Test
    void anExpiredCommandOpensNothing() {
        String no = RandomUtil.randomNumbers(8);
        // An expiredAt already in the past must produce a timeout ack and no remote open.
        command("device_control", "late-" + no, Dict.create().set("deviceSerial", serial(no)).set("cmdType", "open"), "2020-01-01T00:00:00.000+08:00");
        assertEquals("timeout", ack("late-" + no).getByPath("data.result"));
        assertTrue(leelen("remoteOpenDoor", no).isEmpty());
    }

    @Test
    void anIcCardIsAddedWithItsBytesReversed() {
        String no = RandomUtil.randomNumbers(8);
        // For cardType 1 the hex A1B2C3D4 is byte-reversed to D4C3B2A1 and registered as that
        // unsigned value, 0xD4C3B2A1L = 3569595041. The ack still carries the original hex, while
        // the tag stores the decimal.
        JSONObject ack = authorize(card(no, 1, 1, "A1B2C3D4", "p" + no));
        assertEquals("success", ack.getByPath("data.result"));
        assertEquals("A1B2C3D4", ack.getByPath("data.data.cardNo"));
        assertTrue(LeelenCloud.cards.containsKey(no + "/" + 0xD4C3B2A1L));
        assertEquals(String.valueOf(0xD4C3B2A1L), personConfig.getCardNo("p" + no + "-111-1_" + no));
    }

    @Test
    void anotherCardTypeIsAddedByItsNumber() {
        String no = RandomUtil.randomNumbers(8);
        // For cardType 2 the card number is registered unchanged, with its type kept.
        assertEquals("success", authorize(card(no, 1, 2, "123456", "p" + no)).getByPath("data.result"));
        assertEquals(2, LeelenCloud.cards.get(no + "/123456").getInt("cardType"));
    }

    @Test
    void aFaceWithoutPicturesFailsAndRegistersNothing() {
        String no = RandomUtil.randomNumbers(8);
        // A face (cardType 5) with an empty picture list fails, and cardRegister2Device is never
        // called.
        JSONObject ack = authorize(card(no, 1, 5, null, "p" + no).set("picture", new String[0]));
        assertEquals("failed", ack.getByPath("data.result"));
        assertTrue(leelen("cardRegister2Device", no).isEmpty());
    }

    @Test
    void aPasswordIsAddedAndARefusedDeleteFails() {
        String no = RandomUtil.randomNumbers(8);
        // A password (cardType 8) is kept as dynamicPassword with useTimes 10.
        assertEquals("success", authorize(card(no, 1, 8, "246810", "p" + no)).getByPath("data.result"));
        JSONObject kept = LeelenCloud.cards.get(no + "/246810");
        assertEquals("246810", kept.getStr("dynamicPassword"));
        assertEquals(10, kept.getInt("useTimes"));

        // Deleting 13579, which was never added, is refused, and the failure message names that
        // number.
        JSONObject refused = authorize(card(no, 2, 8, "13579", "p" + no));
        assertEquals("failed", refused.getByPath("data.result"));
        assertTrue(refused.getByPath("data.message", String.class).contains("13579"));
    }

    @Test
    void aFaceGetsTheNextCardNumberAndIsDeletedByItsTag() throws Exception {
        String no = RandomUtil.randomNumbers(8);
        File picture = File.createTempFile("face", ".jpg");
        cn.hutool.core.io.FileUtil.writeBytes(RandomUtil.randomBytes(128), picture);
        // Uploading to GdPlatform gives a picture URL the program can fetch.
        String url = new GDCommandService().uploadImg2GD(picture);
        // next is the stored counter plus one: a file holding 41 means the face is registered as
        // card 42 and 42 is written back.
        long next = new Props("device/card.properties").getLong("cardNo") + 1;

        Dict face = card(no, 1, 5, null, "p" + no).set("picture", new String[]{url});
        assertEquals("success", authorize(face).getByPath("data.result"));
        JSONObject kept = LeelenCloud.cards.get(no + "/" + next);
        // The kept photoUrl is the name of a file uploaded to LeelenCloud.
        assertTrue(LeelenCloud.files.containsKey(kept.getStr("photoUrl")));
        assertEquals(next, new Props("device/card.properties").getLong("cardNo"));

        // A delete without a card number still removes the card, found through the tag, and leaves
        // the tag's card number empty.
        assertEquals("success", authorize(card(no, 2, 5, null, "p" + no)).getByPath("data.result"));
        assertFalse(LeelenCloud.cards.containsKey(no + "/" + next));
        assertEquals("", personConfig.getCardNo("p" + no + "-111-5_" + no));
    }
}
