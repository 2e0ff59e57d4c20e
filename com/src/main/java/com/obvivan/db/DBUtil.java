/*
 * Gives expiry times as Unix seconds, one day from now.
 */
package com.obvivan.db;

import cn.hutool.core.date.DateUtil;

import java.util.Date;

public class DBUtil {
    /**
     * 24小时后的过期时间戳（秒）
     * @return
     */
    public static Long expiredAt(){
        Date date= DateUtil.date();
        date= DateUtil.offsetDay(date,1);
        // Integer division truncates milliseconds to whole seconds.
        return date.getTime()/1000;
    }
}
