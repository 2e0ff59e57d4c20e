package com.melvitec.guangdian.leelen.entity;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AccessEvent {
    /**
     * 事件id（int64）
     * 可选
     * 事件id
     */
    private Long id;
    /**
     * 门禁编号（int32）
     * 可选
     * 门禁编号
     */
    private String neighNo;
    /**
     * 卡片类型（int32）
     * 可选
     * 卡片类型：
     * 0:二维码
     * 1:IC卡
     * 2:M1卡
     * 3:ID卡
     * 4:身份证
     * 5:IC CPU卡序列号
     * 6:M1卡序列号
     * 7:ID卡序列号
     * 8:二代证序列号
     * 9:身份证序列号
     * 10:钥匙扣
     * 11:蓝牙
     * 13:掌纹
     * 14:掌静脉(海纳智源)
     * 15:卡类型待定义NFC
     * 16:云脸
     * 17:指静脉
     * 18:车牌
     * 19:指纹
     * 20:身份证仅人像采集
     * 21:身份证仅身份信息采集
     * 22:身份证和人像采集
     * 23:SM卡
     * 24:SM卡序列号
     * 25:虹膜
     * 26:密码，与UseType=5配合，识别CardNo为开门密码
     */
    private int cardType;
    /**
     * 门锁卡号（string）
     * 可选
     */
    private String cardNo;
    /**
     * 账号ID（string）
     * 可选
     */
    private String accountId;
    /**
     * 个人ID（int32）
     * 可选
     * 个人唯一id号，范围：1 - INT32_MAX
     */
    private long personId;
    /**
     * 名字（string）
     * 可选
     * 姓名
     */
    private String personName;
    /**
     * 使用类型（int32）
     * 可选
     * 使用类型:
     * 0:未知
     * 1:户主
     * 2:住户使用
     * 3:物业使用
     * 4:访客使用
     * 5:蓝牙、身份证、M1卡开门用这 6:
     * 6:单元主管用户 7:年卡使用
     * 8:属主使用
     * 9:套房使用
     * 10:应急卡
     * 11:员工
     * 12:黑名单用户
     * 13:陌生人
     */
    private int useType;
    /**
     * 设备id（string）
     * 可选
     * 门锁设备id，和平台设备区分开，采集的对应设备id
     */
    private String did;
    /**
     * 设备编号（string）
     * 可选
     * 门锁设备编号
     */
    private String deviceNo;
    /**
     * 是否开锁（int32）
     * 可选
     * 是否开锁 （1：开锁，0：未开锁）
     */
    private int isUnlock;
    /**
     * 事件时间
     */
    private long eventTime;
    /**
     * 事件编号
     */
    private String eventId;
    /**
     * 抓拍图片
     */
    private List<com.melvitec.guangdian.leelen.DeviceData.CatchPhoto> catchPhotos;
    /**
     * 相似度
     */
    private float similarity;
    /**
     * 活体检测，（0-1,1为真人，类型float）IC卡等卡类没有此字段，一般 云脸/人像 时使用
     */
    private Float livingBody;
    /**
     * 开门方相机序号（0-255,255不区分相机序号）IC卡等卡类没有此字段
     */
    private Float headNo;
    /**
     * 门禁名称（string）
     */
    private String deviceName;
    /**
     * 设备id
     */
    private Long deviceId;

    public String getDeviceNo() {
        return deviceNo == null ? null : deviceNo.replace("-", "");
    }
}
