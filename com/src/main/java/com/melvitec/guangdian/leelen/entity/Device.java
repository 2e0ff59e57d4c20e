/*
 * Holds one access-control device's configuration, its attached read heads, cameras and extension
 * devices, and, through its parent, its latest door state. Lombok generates the chained accessors
 * and equals/hashCode, which use only this class's fields; three getters are hand-written to
 * supply defaults.
 */
package com.melvitec.guangdian.leelen.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class Device extends DoorStateEvent {

    private Long id;                                // id
    private String neighNo;                         // 小区段编码
    private Integer deviceCategory;                 // 设备类别
    private Integer deviceType;                     // 设备类型
    private String ip;                              // IP地址
    private String deviceNo;                        // 设备编码
    private Integer useType;                        // 功能用途：0：门口机，1：围墙机，2：单元设备，3：梯口机，5：二次门口机，6：终端设备，9所有
    private String deviceName;                      // 设备名称
    private Integer inOutType;                      // 内外部类型：1，内部，2，外部
    private String manufacturer;                    // 厂家
    private Long structPositionId;                  // 结构位置id
    private String username;                        // 管理账号
    private String password;                        // 管理密码
    private String sipPassword;                     // SIP密码
    private Integer port;                           // 端口号
    private String coordinate;                      // GPS坐标
    private List<ReadHead> readHeadList;            // 读头列表
    private List<IPC> ipcList;                      // 监控列表
    private List<ExtensionDeviceDTO> extensionDeviceList;   // 关联的扩展设备列表
    private Integer status;                         // 在线状态：1,在线。2,离线。3，告警


    /**
     * A null type reads as 0x1001. The field itself stays null, and the Lombok equals/hashCode go
     * through this getter, so null and 0x1001 compare equal.
     */
    public Integer getDeviceType() {
        return deviceType == null ? 0x1001 : deviceType;
    }

    /**
     * A null category reads as 1. The stored field is left unchanged.
     */
    public Integer getDeviceCategory() {
        return deviceCategory == null ? 1 : deviceCategory;
    }

    /**
     * Removes every hyphen on read, so "01-02-03" is returned as "010203". Null passes through as
     * null.
     */
    public String getDeviceNo() {
        return deviceNo == null ? null : deviceNo.replace("-", "");
    }

}
