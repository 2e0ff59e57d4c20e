package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 监控设备
 */
@Data
@Accessors(chain = true)
public class IPC {
}
