/*
 * Reply of an image upload, with code, status and message; the nested ImgData holds the uploaded
 * image's url.
 */
package net.ixrevan.xhgd.command;

import lombok.Data;
import lombok.experimental.Accessors;

// 图片服务上传结果
@Data
@Accessors(chain = true)
public class ImgUploadResult {
    int code;
    int status;
    String message;
    ImgData data;

    @Data
    @Accessors(chain = true)
    public static class ImgData {
        String url;
    }
}
