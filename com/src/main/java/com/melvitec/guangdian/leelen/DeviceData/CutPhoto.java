/*
 * Chainable Lombok bean for one cut taken from a captured photo, holding the capture state, card
 * number, photo name and the rectangle given by its top-left and bottom-right corner coordinates.
 */
package com.melvitec.guangdian.leelen.DeviceData;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CutPhoto {
    /**
     * 0：无卡（人脸）抓拍
     * 1：有卡部分（人脸）抓拍
     * 2：有卡完整（人脸）抓拍 -- 该场景可用于作为开门进出记录(161)的关联照片
     * 3：无卡抓拍 [具备摄像头的门禁、门锁才提供此模式]
     */
    private Integer state;

    /**
     * 卡号（M1卡卡号/管理卡卡号）
     */
    private String cardNo;
    /**
     * 照片名称
     */
    private String photoName;
    /**
     * 左上角坐标
     */
    private Integer topleftx;
    /**
     * 左上角坐标
     */
    private Integer toplefty;
    /**
     * 右下角坐标
     */
    private Integer bottomrightx;
    /**
     * 右下角坐标
     */
    private Integer bottomrighty;
}
