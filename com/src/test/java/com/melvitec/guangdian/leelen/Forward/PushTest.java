/*
 * Sends signed pushes to the running program through TestProgram.push and checks what GdPlatform
 * received for each device's serial. It covers device registration that is sent once against edits
 * that are sent every time, refusal of a forged signature, status sent only when it changes,
 * access events filtered by unlock result, use type and account, and pushes that are answered but
 * not passed on.
 */
package com.melvitec.guangdian.leelen.Forward;

import static com.melvitec.guangdian.TestProgram.gd;
import static com.melvitec.guangdian.TestProgram.post;
import static com.melvitec.guangdian.TestProgram.push;
import static com.melvitec.guangdian.TestProgram.serial;
import static com.melvitec.guangdian.TestProgram.signed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.json.JSONObject;

import com.melvitec.guangdian.TestProgram;
import com.melvitec.guangdian.leelen.httpReq.service.personConfig;
import com.melvitec.guangdian.utils.OpenDoorWayEnum;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.GdPlatform;
import stubs.LeelenCloud;

/**
 * Leelen's pushes under /gdleelen/third/push reach GD.
 */
class PushTest {

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start();
    }

    /**
     * A minimal device payload; deviceName is built from the number, so a test can find it again
     * in data.name.
     */
    static Dict device(String deviceNo, int status) {
        return Dict.create().set("deviceNo", deviceNo).set("deviceName", "door " + deviceNo).set("status", status);
    }

    @Test
    void addDeviceRegistersOnceAndEditDeviceEveryTime() {
        String added = RandomUtil.randomNumbers(8);
        // Two identical addDevice pushes must produce a single device_add.
        assertEquals("1", push("/third/push/addDevice", device(added, 1)).getStr("result"));
        push("/third/push/addDevice", device(added, 1));
        List<JSONObject> adds = gd("device_add", serial(added));
        assertEquals(1, adds.size());
        assertEquals("door " + added, adds.get(0).getByPath("data.name"));

        String edited = RandomUtil.randomNumbers(8);
        // Repeated editDevice pushes each send device_add, giving two for the same device.
        push("/third/push/editDevice", device(edited, 1));
        push("/third/push/editDevice", device(edited, 1));
        assertEquals(2, gd("device_add", serial(edited)).size());

        String forged = RandomUtil.randomNumbers(8);
        // A correctly built body whose signature is then replaced must be refused with result "0",
        // and nothing is sent on.
        Dict body = signed("/third/push/addDevice", device(forged, 1), System.currentTimeMillis()).set("signature", "forged");
        assertEquals("0", post("/third/push/addDevice", body).getStr("result"));
        assertTrue(gd("device_add", serial(forged)).isEmpty());
    }

    @Test
    void deviceStateIsPostedOnlyWhenItChanged() {
        String no = RandomUtil.randomNumbers(8);
        // Pushes with statuses 1, 1 and 2 produce two device_status posts: the repeated 1 is
        // dropped and the change to 2 comes second.
        push("/third/push/deviceState", device(no, 1));
        push("/third/push/deviceState", device(no, 1));
        push("/third/push/deviceState", device(no, 2));
        List<JSONObject> states = gd("device_status", serial(no));
        assertEquals(2, states.size());
        assertEquals(2, states.get(1).getByPath("data.status", Integer.class));
    }

    /**
     * Builds an access event with cardType 7, one snapshot name and eventTime in epoch
     * milliseconds; isUnlock, useType and accountId vary per case.
     */
    static Dict access(String deviceNo, int isUnlock, int useType, String accountId, String photo) {
        return Dict.create().set("id", 1).set("deviceNo", deviceNo).set("deviceName", "door " + deviceNo).set("cardType", 7)
                .set("isUnlock", isUnlock).set("useType", useType).set("accountId", accountId).set("personName", "visitor")
                .set("eventTime", 1765960000000L).set("catchPhotos", List.of(Dict.create().set("photoName", photo)));
    }

    @Test
    void accessEventPostsTheSnapshotAndTheWayOfOpening() {
        String no = RandomUtil.randomNumbers(8);
        String photo = no + ".jpg";
        // The snapshot must exist in LeelenCloud.files; the posted image is then a URL on the
        // GdPlatform image path.
        LeelenCloud.files.put(photo, RandomUtil.randomBytes(64));
        assertEquals("1", push("/third/push/accessEvent", access(no, 2, 5, null, photo)).getStr("result"));
        JSONObject posted = gd("person_access", serial(no)).get(0);
        // With no account, idCode is posted empty, and method and methodDict are the
        // OpenDoorWayEnum values for cardType 7.
        assertEquals("", posted.getByPath("data.idCode"));
        assertEquals(OpenDoorWayEnum.method(7), posted.getByPath("data.method"));
        assertEquals(OpenDoorWayEnum.methodDict(7), posted.getByPath("data.methodDict"));
        assertTrue(posted.getByPath("data.image", String.class).startsWith("http://127.0.0.1:18081/img/"));
    }

    @Test
    void accessEventRules() {
        // isUnlock other than 2, 4, 6 or 8: nothing
        String locked = RandomUtil.randomNumbers(8);
        // isUnlock 1 is not one of the accepted values, so no person_access is posted.
        push("/third/push/accessEvent", access(locked, 1, 5, null, "none.jpg"));
        assertEquals(0, gd("person_access", serial(locked)).size());

        // no account: only useType 5 is posted
        String resident = RandomUtil.randomNumbers(8);
        // useType 1 with no account is dropped.
        push("/third/push/accessEvent", access(resident, 4, 1, null, "none.jpg"));
        assertEquals(0, gd("person_access", serial(resident)).size());

        // an account: its idType comes from the tag person_authorization saved
        String account = "acc" + RandomUtil.randomNumbers(8);
        String no = RandomUtil.randomNumbers(8);
        // The tag is laid out as personId-idType-cardType_deviceNo, the same layout CommandTest
        // reads back through getCardNo, so idType 113 is taken from it.
        personConfig.save(account + "-113-1_" + no, "1");
        push("/third/push/accessEvent", access(no, 8, 1, account, "none.jpg"));
        JSONObject posted = gd("person_access", serial(no)).get(0);
        assertEquals(account, posted.getByPath("data.idCode"));
        assertEquals("113", posted.getByPath("data.idType"));

        // an account with no tag: posted with an empty idType, not with another account's
        String untagged = RandomUtil.randomNumbers(8);
        // Dropping the last character gives an account that is a prefix of the tagged one; the
        // empty idType shows that the tag lookup needs the exact account.
        push("/third/push/accessEvent", access(untagged, 8, 1, account.substring(0, account.length() - 1), "none.jpg"));
        assertEquals("", gd("person_access", serial(untagged)).get(0).getByPath("data.idType"));
        // Removes the saved tag so it does not outlast this test.
        personConfig.removePersonTag(account + "-113-1_" + no);
    }

    @Test
    void otherPushesAreAnsweredAndNotForwarded() {
        // Comparing the total count before and after shows that none of the four actions sent
        // anything to GdPlatform; this relies on the tests running one at a time.
        int before = GdPlatform.received.size();
        for (String action : new String[]{"delDevice", "doorStateEvent", "person_face", "addHousehold"}) {
            assertEquals("1", push("/third/push/" + action, device(RandomUtil.randomNumbers(8), 1)).getStr("result"));
        }
        assertEquals(before, GdPlatform.received.size());
    }
}
