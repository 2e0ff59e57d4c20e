/*
 * Command DTO for person_info. It has a single public form, "data"/"person_info", and url builds
 * its endpoint from the same person-access template that PersonAccessDTO uses.
 */
package net.ixrevan.xhgd.access.dto;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.StrUtil;

import lombok.Data;

import net.ixrevan.xhgd.config.PlatformsConfig;

// 获取人员信息
@Data
public class PersonInfoDTO extends DTO {
    public PersonInfoDTO() {
        super("data",getCommand());
    }
    private PersonInfoDTO(String type, String code) {
        super(type, code);
    }
    public static String getCommand(){ return "person_info"; }

    /**
     * Fills {type} and {code} in the person-access template, so only the code, person_info,
     * differs from PersonAccessDTO's URL.
     */
    public String url() {
        PlatformsConfig config = new PlatformsConfig();
        Dict dict = Dict.create().set("type", type).set("code", code);
        return StrUtil.format(config.getPostPersonAccessUrl(), dict);
    }
}
