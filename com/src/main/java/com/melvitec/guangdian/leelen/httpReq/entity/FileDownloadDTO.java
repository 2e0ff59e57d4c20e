/*
 * Pairs the name and the path that locate one file to download.
 */
package com.melvitec.guangdian.leelen.httpReq.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 文件下载参数
 */
@Data
@Accessors(chain = true)
public class FileDownloadDTO {
    private String fileName;
    private String filePath;
}
