/*
 * Builds the acknowledgement for a command: type is fixed as "ack", setCommand stores the
 * acknowledged command's code, and url() fills {type} and {code} in the configured ack URL
 * template.
 */
package net.ixrevan.xhgd.access.dto;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.StrUtil;

import net.ixrevan.xhgd.config.PlatformsConfig;

// 指令反馈
public class AckDTO extends DTO {
    public AckDTO() {
        super("ack", null);
    }

    /**
     * code is the code of the command being acknowledged.
     */
    public AckDTO setCommand(String code) {
        this.code = code;
        return this;
    }

    public String url() {
        PlatformsConfig config = new PlatformsConfig();
        Dict dict = Dict.create().set("type", type).set("code", code);
        return StrUtil.format(config.getPostAck(), dict);
    }
}
