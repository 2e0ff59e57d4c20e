/*
 * Holds one captured photo: its generation state, card number, photo name, and a face box given by
 * its top-left and bottom-right corners.
 */
package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Lombok generates the accessors, and the chained setters return this.
 */
@Data
@Accessors(chain = true)
public class CatchPhoto {
    /**
     * 图片生成状态（0=生成成功,1=超时生成失败,2=传输超时传输失败）
     */
    private Integer state;
    /**
     * 卡号
     */
    private String cardNo;
    /**
     * 图片名字
     */
    private String photoName;
    /**
     * 人员人脸图片左上角x坐标
     */
    private Integer topleftx;

    /**
     * 人员人脸图片左上角y坐标
     */
    private Integer toplefty;

    /**
     * 人员人脸图片右下角x坐标
     */
    private Integer bottomrightx;
    /**
     * 人员人脸图片右下角y坐标
     */
    private Integer bottomrighty;
}
