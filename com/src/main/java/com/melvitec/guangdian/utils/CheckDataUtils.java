package com.melvitec.guangdian.utils;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.melvitec.guangdian.leelen.HttpRequestLeelen;
import com.melvitec.guangdian.leelen.httpReq.service.LeelenConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public  class CheckDataUtils {
    final static Log log = LogFactory.get();
    /**
     * 172800000 ms is 48 h. Keys expire two days after they were put, and expired keys are pruned
     * every hour on a daemon thread, which keeps no process alive.
     */
    final static TimedCache<String, String> timedCache = CacheUtil.newTimedCache(172800000);// 仅保留两天缓存

    static {
        ThreadUtil.schedule(new ScheduledThreadPoolExecutor(1, ThreadUtil.newNamedThreadFactory("CheckDataUtils-prune-", true)),
                timedCache::prune, 3600000, 3600000, true);
    }

    /**
     * 推送签名的有效时长：timestamp 与当前时间相差不超过五分钟
     */
    final static long signTimeout = 300000;

    /**
     * 验证是否是新数据
     *
     * @param key 数据标识
     * @return 缓存中不存在时为true
     */
    public static boolean checkNewData(String key) {

        // A blank key always counts as not new. The first call with a key returns true and marks
        // it, and repeats within two days return false.
        if (StrUtil.isNotBlank(key)) {
            String v = timedCache.get(key);
            if (StrUtil.isBlank(v)) {// 当不存在时
                timedCache.put(key, "1");// 用来做key的存储内容
                return true;
            }
        }
        return false;
    }


    /**
     * 验证立林推送的签名，签名方式与 HttpRequestLeelen 下发时相同，密钥为本地 AppSecret
     *
     * @param method 推送地址的最后一段
     * @param body 推送的请求体
     * @return 签名正确、timestamp 在有效时长内且 nonce 未用过时为true
     */
    public static boolean checkSign(String method, JSONObject body) {
        String timestamp = body.getStr("timestamp");
        String nonce = body.getStr("nonce");
        String data = body.containsKey("data") ? StrUtil.replace(body.getStr("data"), " ", "") : "";
        String sign = HttpRequestLeelen.getHMACSHA1(body.getStr("clientId"), method, timestamp, nonce, data, new LeelenConfig().localAppSecret());
        // The nonce is marked last, so only a correctly signed push uses it up.
        boolean ok = NumberUtil.isLong(timestamp) && Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp)) <= signTimeout
                && StrUtil.isNotEmpty(sign) && StrUtil.equals(sign, body.getStr("signature")) && checkNewData(nonce);
        if (!ok) {
            log.error("立林推送[{}]验签失败: timestamp={}, nonce={}", method, timestamp, nonce);
        }
        return ok;
    }

    /**
     *  验证核心数据是否都存在
     * @param submitFlag 日志标记
     * @param param 需要校验的核心
     * @return 都不为空 为true
     */
    public static boolean checkUnData(String submitFlag, Map param) {
        // An empty map passes. Only null or "" values count as missing, so whitespace-only values
        // pass.
        if(!param.isEmpty()){
            Collection<String> collection = param.keySet();
            Map resultData = new HashMap();
            for(String key : collection){
                System.out.println(key+"=="+"值=="+param.get(key));
                if(param.get(key)==null || "".equals(param.get(key))){
                    resultData.put(key, param.get(key));
                }
            }
            if(!resultData.isEmpty()){
                log.error(submitFlag+" 缺少必填字段:error=[{}]", resultData);
                return false;
            }

        }
        return true;

    }


}
