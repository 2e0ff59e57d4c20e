/*
 * Holds the web deployment path and the device type display name.
 */
package com.melvitec.guangdian.utils;

/**
 * 系统资源工具
 */
public class ResourcesKit {
    // 项目部署名称
    public final static String WEBAPP = "/gdleelen";
    public static final String EQUIPEM_QDING = "立林门禁设备";
}
