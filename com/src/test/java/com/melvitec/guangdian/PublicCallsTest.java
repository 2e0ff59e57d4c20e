/*
 * Calls public methods of GDCommandService, HttpSender, PersonListHttpKit and NewLeelenController
 * directly, after TestProgram.start() has brought up the program and the GdPlatform and
 * LeelenCloud servers. Each report is checked by searching what GdPlatform received for the
 * matching code and device. Random device names keep one test from seeing another test's messages.
 * One test stops GdPlatform and replaces it in finally, and the later tests rely on that
 * replacement.
 */
package com.melvitec.guangdian;

import static com.melvitec.guangdian.TestProgram.gd;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;

import com.melvitec.guangdian.leelen.NewLeelenController;
import com.melvitec.guangdian.leelen.httpReq.entity.HouseInformationDTO;
import com.melvitec.guangdian.leelen.httpReq.entity.HttpRes;
import com.melvitec.guangdian.leelen.httpReq.service.PersonListHttpKit;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.ixrevan.xhgd.command.GDCommandService;
import net.ixrevan.xhgd.command.HttpSender;
import stubs.GdPlatform;
import stubs.LeelenCloud;

/**
 * The public calls nothing in the program makes, each from a short caller.
 */
class PublicCallsTest {
    /**
     * JUnit 5 creates a new test instance for each test method by default, so each test gets its
     * own service.
     */
    final GDCommandService service = new GDCommandService();

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start();
    }

    @Test
    void gdCommandServicePostsEachReport() {
        // A random eight-digit suffix keeps this device's messages apart from those of the other
        // tests in GdPlatform.received.
        String device = "dev-" + RandomUtil.randomNumbers(8);
        assertTrue(service.postData(Dict.create().set("reading", 12), device, "4401", service.requestId(), "gdleelen"));
        assertTrue(service.reportAlarmData("4401", 3, device, "gate", "alarm", "2026-12-17T10:00:00.000+08:00", "forced", service.requestId(), "gdleelen"));
        assertTrue(service.reportCancelAlarmData("4401", device, "guard", "2026-12-17T10:05:00.000+08:00", service.requestId(), "gdleelen"));
        // Exactly one device_data message shows that postData sends once per call.
        assertEquals(1, gd("device_data", device).size());
        // The alarm's free-text reason arrives as data.content, and the handler of the cancelled
        // alarm arrives as data.handler.
        assertEquals("forced", gd("alert_trigger", device).get(0).getByPath("data.content"));
        assertEquals("guard", gd("alert_handle", device).get(0).getByPath("data.handler"));

        // The name posted as data.name is not among the arguments; it matches what getPersonName
        // returns for the same ID type and number.
        assertTrue(service.postAccessInfo("gdleelen", "440101199001011234", "111", device, "gate", null, "2026-12-17T10:00:00.000+08:00", "4401", "1", "刷卡开门"));
        assertEquals("Zhang San", gd("person_access", device).get(0).getByPath("data.name"));

        // commandFeedback sends a message typed "ack" whose sourceId is the given source ID;
        // TestProgram.ack finds acknowledgements by that field.
        service.commandFeedback("device_control", "success", 100, 100, "", device, "src-" + device);
        assertEquals("src-" + device, gd("device_control", device).get(0).getStr("sourceId"));
        assertEquals("ack", gd("device_control", device).get(0).getStr("type"));
    }

    @Test
    void whenGdIsDownEachReportAnswersFalseAndEachNameTheDefault() throws Exception {
        // With GdPlatform stopped every post fails, and each method must report that as false
        // rather than throw.
        TestProgram.gdServer.stop(0);
        try {
            assertFalse(service.postDeviceAdd("dev-down", "door", "gate"));
            assertFalse(service.postDeviceStatus("dev-down", "door", "gate", 1));
            assertFalse(service.reportAlarmData("4401", 3, "dev-down", "gate", "alarm", "2026-12-17T10:00:00.000+08:00", "forced", service.requestId(), "gdleelen"));
            assertFalse(service.reportCancelAlarmData("4401", "dev-down", "guard", "2026-12-17T10:05:00.000+08:00", service.requestId(), "gdleelen"));
            assertFalse(service.postAccessInfo("gdleelen", "440101199001011234", "111", "dev-down", "gate", null, "2026-12-17T10:00:00.000+08:00", "4401", "1", "刷卡开门"));
            assertFalse(service.postAccessInfoV2("gdleelen", "", "", "dev-down", "gate", null, "2026-12-17T10:00:00.000+08:00", "4401", "1", "刷卡开门", "visitor"));
            // When the lookup cannot be reached, the name falls back to 访客 and the map has no
            // idType key.
            assertEquals(Map.of("name", "访客"), service.getPersonNameZjg("111", "p1002", "gdleelen", "4401", "dev"));
        } finally {
            // A stopped HttpServer cannot be reused, so a new one is started and stored for the
            // tests that run later.
            TestProgram.gdServer = GdPlatform.start();
        }
    }

    @Test
    void aPostWithAnExpiryIsSentNowAndExpiresThen() {
        String device = "dev-" + RandomUtil.randomNumbers(8);
        // The expiry is five minutes ahead; the header must carry it exactly as getAtTimeFormat
        // renders it.
        Date expiredAt = DateUtil.offsetMinute(DateUtil.date(), 5);
        HttpSender.post(service.requestId(), expiredAt, "/data/device_data", Dict.create().set("code", "device_data").set("device", device));
        JSONObject headers = gd("device_data", device).get(0).getJSONObject("headers");
        assertEquals(GDCommandService.getAtTimeFormat(expiredAt), headers.getStr("expiredAt"));
        long sentAt = DateUtil.parse(headers.getStr("sentAt"), GDCommandService.AtTimeFormat).getTime();
        // sentAt is parsed back with AtTimeFormat and must lie within one minute of now, which
        // shows the post went out immediately.
        assertTrue(Math.abs(System.currentTimeMillis() - sentAt) < 60000);
    }

    @Test
    void personNamesAndTheirDefaults() {
        // A known ID type and number give the stored name, while an unknown number or an empty ID
        // type gives 访客.
        assertEquals("Zhang San", service.getPersonName("111", "440101199001011234", "gdleelen", "4401", "dev"));
        assertEquals("访客", service.getPersonName("111", "unknown", "gdleelen", "4401", "dev"));
        assertEquals("访客", service.getPersonName("", "440101199001011234", "gdleelen", "4401", "dev"));

        // getPersonNameZjg returns idType "11" with the name when the person is found, and with 访客
        // when the person is not found; an empty person ID gives only the name key.
        assertEquals(Map.of("name", "Li Si", "idType", "11"), service.getPersonNameZjg("", "p1002", "gdleelen", "4401", "dev"));
        assertEquals(Map.of("name", "访客", "idType", "11"), service.getPersonNameZjg("111", "unknown", "gdleelen", "4401", "dev"));
        assertEquals(Map.of("name", "访客"), service.getPersonNameZjg("111", "", "gdleelen", "4401", "dev"));
    }

    @Test
    void uploadImg2GDAnswersTheUrlOrNothing() throws Exception {
        byte[] bytes = RandomUtil.randomBytes(50);
        File image = FileUtil.writeBytes(bytes, File.createTempFile("img", ".jpg"));
        String url = service.uploadImg2GD(image);
        // Round trip: the returned URL must serve exactly the bytes that were uploaded.
        assertArrayEquals(bytes, HttpUtil.downloadBytes(url));

        File empty = File.createTempFile("empty", ".jpg");
        // A zero-length file yields an empty string instead of a URL.
        assertEquals("", service.uploadImg2GD(empty));
    }

    @Test
    void getPersonListsHousesForUseTypesOneToFive() {
        PersonListHttpKit kit = new PersonListHttpKit();
        // Use type 4 for p1001 gives two houses, the second with floor type 7; use type 2 for
        // p1002 gives a first floor of 12.
        List<HouseInformationDTO> houses = kit.getPerson("4", "p1001");
        assertEquals(2, houses.size());
        assertEquals(7, houses.get(1).getFloorType());
        assertEquals(12, kit.getPerson("2", "p1002").get(0).getFloor()[0]);

        int before = LeelenCloud.received.size();
        // Use type 6 gives an empty list, and the unchanged count shows that no request reached
        // LeelenCloud.
        assertTrue(kit.getPerson("6", "p1001").isEmpty());
        assertEquals(before, LeelenCloud.received.size());
    }

    @Test
    void singleUploadReachesLeelen() throws Exception {
        byte[] bytes = RandomUtil.randomBytes(40);
        File file = FileUtil.writeBytes(bytes, new File(FileUtil.getTmpDirPath(), RandomUtil.randomNumbers(8) + ".png"));
        // singleUpload must answer result "200" with data naming the file, and LeelenCloud must
        // hold the same bytes under that name.
        HttpRes res = new NewLeelenController().singleUpload(file);
        assertEquals("200", res.getResult());
        assertEquals(file.getName(), new JSONObject(res.getData()).getStr("data"));
        assertArrayEquals(bytes, LeelenCloud.files.get(file.getName()));
        // get() throws if no request carried this fileName, which fails the test; the request must
        // name clientId "gdleelen" and carry a non-blank signature.
        JSONObject taken = LeelenCloud.received.stream().filter(m -> file.getName().equals(m.getStr("fileName"))).findFirst().get();
        assertEquals("gdleelen", taken.getStr("clientId"));
        assertTrue(StrUtil.isNotBlank(taken.getStr("signature")));
    }
}
