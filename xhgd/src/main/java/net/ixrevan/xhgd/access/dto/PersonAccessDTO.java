/*
 * Command DTO for person_access. The private two-argument constructor leaves only the
 * "data"/"person_access" form, and url builds the endpoint that this command posts to.
 */
package net.ixrevan.xhgd.access.dto;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.util.StrUtil;

import lombok.Data;

import net.ixrevan.xhgd.config.PlatformsConfig;

// 通行记录
@Data
public class PersonAccessDTO extends DTO {
    public PersonAccessDTO() {
        super("data",getCommand());
    }
    private PersonAccessDTO(String type, String code) {
        super(type, code);
    }
    public static String getCommand(){ return "person_access"; }

    /**
     * Reads a fresh PlatformsConfig on each call and fills the {type} and {code} placeholders of
     * its person-access URL template; by default {code} becomes person_access.
     */
    public String url() {
        PlatformsConfig config = new PlatformsConfig();
        Dict dict = Dict.create().set("type", type).set("code", code);
        return StrUtil.format(config.getPostPersonAccessUrl(), dict);
    }
}
