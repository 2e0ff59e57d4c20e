/*
 * Builds request IDs and timestamps in the format the platform expects. Every time overload ends
 * in getAtTimeFormat(Date), so all outputs share one pattern.
 */
package net.ixrevan.xhgd.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Date;

import net.ixrevan.xhgd.config.BaseConfig;

public class GDUtil {

    /**
     * The pattern gives ISO 8601 with milliseconds. XXX prints the zone offset as ±HH:mm, or Z for
     * UTC.
     */
    public final static String AtTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    /**
     * The ID is clientKey, a dash, then a 32-character hex UUID with no dashes. This first use of
     * BaseConfig triggers its checks on the config file.
     */
    public static String requestId() {
        return StrUtil.format("{}-{}", BaseConfig.clientKey, IdUtil.fastSimpleUUID());
    }

    public static String getAtTimeFormat() {
        return getAtTimeFormat(DateUtil.date());
    }

    /**
     * The argument is epoch milliseconds.
     */
    public static String getAtTimeFormat(long date) {
        return getAtTimeFormat(DateUtil.date(date));
    }

    /**
     * The date is parsed with the caller's pattern and then reformatted into AtTimeFormat.
     */
    public static String getAtTimeFormat(String date, String format) {
        return getAtTimeFormat(DateUtil.parse(date, format));
    }

    public static String getAtTimeFormat(Date date) {
        return DateUtil.format(date, GDUtil.AtTimeFormat);
    }

}
