/*
 * Keeps a type value for each person ID in a UTF-8 properties file. Each call reloads the file, so
 * a save is seen by the next lookup.
 */
package net.ixrevan.xhgd.config;

import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;
import cn.hutool.setting.dialect.Props;

public class PersonIdService {

    static final Log log = LogFactory.get();

    static final String path = "device/PersonId.properties";

    public static String getPersonIdType(String personId) {
        Props props = new Props(path, "utf-8");
        // An unknown person ID returns "" silently.
        String personIdType = props.getStr(personId, "");

        return personIdType;
    }

    /**
     * Rewrites the whole file with this entry added or replaced.
     */
    public static void save(String personId, String personIdType) {
        Props props = new Props(path, "utf-8");
        props.put(personId, personIdType);
        props.store(path);
    }
}
