package com.melvitec.guangdian.utils;

/**
 * 常量
 */
public class Constant {
    // 远程开门
    public static final String REMOTEOPENDOOR = "remoteOpenDoor";
    // 上传文件
    public static final String  FILEUPLOAD = "fileUpload";
    // 注册卡
    public static final String CARDREGISTER2DEVICE = "cardRegister2Device";
    // 删除卡
    public static final String DELETECARDINFO2DEVICE = "deleteCardInfo2Device";
}
