/*
 * Starts the shared test program once, then calls the sample endpoints over HTTP and checks three
 * things: their JSON replies for device 01010000, the count that leelen returns for remoteOpenDoor
 * on that device, and the copies of an uploaded file kept locally and in LeelenCloud.files.
 */
package com.melvitec.guangdian.leelen.httpreport;

import static com.melvitec.guangdian.TestProgram.URL;
import static com.melvitec.guangdian.TestProgram.leelen;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.melvitec.guangdian.TestProgram;
import com.melvitec.guangdian.leelen.httpReq.service.LeelenConfig;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.LeelenCloud;

/**
 * The sample endpoints under /gdleelen.
 */
class IndexControllerTest {

    @BeforeAll
    static void start() throws Exception {
        TestProgram.start();
    }

    @Test
    void indexAndRemoteOpenDoorOpenTheSampleDevice() {
        // Counted first, so calls made by other tests don't matter; the index and /remoteOpenDoor
        // each add one, giving before + 2.
        int before = leelen("remoteOpenDoor", "01010000").size();
        JSONObject index = JSONUtil.parseObj(HttpUtil.get(URL));
        assertEquals("01010000", index.getStr("deviceNo"));
        assertEquals("FF", index.getStr("readHeadNo"));
        assertEquals("01010000", JSONUtil.parseObj(HttpUtil.get(URL + "/remoteOpenDoor")).getStr("deviceNo"));
        assertEquals(before + 2, leelen("remoteOpenDoor", "01010000").size());
    }

    @Test
    void deviceRebootAnswersItsResult() {
        JSONObject reboot = JSONUtil.parseObj(HttpUtil.get(URL + "/deviceReboot"));
        // Compared as whole maps, so the reply must hold just these two keys.
        assertEquals(Dict.create().set("result", true).set("deviceNo", "01010000"), Dict.parse(reboot));
    }

    @Test
    void upFileKeepsTheFileAndForwardsIt() throws Exception {
        byte[] bytes = RandomUtil.randomBytes(100);
        // An eight-digit random name in the temp directory keeps runs from reading each other's
        // files.
        File file = FileUtil.writeBytes(bytes, new File(FileUtil.getTmpDirPath(), RandomUtil.randomNumbers(8) + ".jpg"));
        JSONObject uploaded = JSONUtil.parseObj(HttpUtil.post(URL + "/upFile", Dict.create().set("file", file)));
        assertEquals(file.getName(), uploaded.getStr("fileName"));
        // The saved copy sits under fileUploadPath with the same name and the same 100 bytes.
        assertArrayEquals(bytes, FileUtil.readBytes(FileUtil.file(new LeelenConfig().fileUploadPath() + "/" + file.getName())));
        assertArrayEquals(bytes, LeelenCloud.files.get(file.getName()));
    }
}
