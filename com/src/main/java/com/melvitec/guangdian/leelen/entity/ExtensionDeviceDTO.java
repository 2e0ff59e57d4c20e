package com.melvitec.guangdian.leelen.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 关联的扩展设备
 */
@Data
@Accessors(chain = true)
public class ExtensionDeviceDTO {
}
