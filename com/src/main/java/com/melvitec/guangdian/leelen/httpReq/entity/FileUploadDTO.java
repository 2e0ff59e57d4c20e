/*
 * Describes one upload: a numeric type, the encoded content, and the file's name and suffix kept
 * in separate fields.
 */
package com.melvitec.guangdian.leelen.httpReq.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 文件上传参数，data 为文件的 Base64 编码
 */
@Data
@Accessors(chain = true)
public class FileUploadDTO {
    private Integer type;
    private String data;
    private String fileName;
    private String suffix;
}
