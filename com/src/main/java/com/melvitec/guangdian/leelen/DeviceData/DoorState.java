package com.melvitec.guangdian.leelen.DeviceData;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 门点记录
 *
 */
@Data
@Accessors(chain = true)
public class DoorState {
    // 主键ID
    long id;


    // params
    String neighNo;
    String deviceNo;
    /**
     * These codes are not checked, so any int is stored exactly as received.
     */
    int openReason; // 开门方式 0：锁超时制 1：锁命令
    int doorState;  // 门锁状态 1:锁开 2: 锁关 3：门开 4：门关
    int headNo;
    long createTime;
}
