package com.obvivan.data.base;

/**
 * 设备指令参数
 */
public interface DeviceInterface {
}
