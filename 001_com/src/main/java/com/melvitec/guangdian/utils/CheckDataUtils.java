package com.melvitec.guangdian.utils;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public  class CheckDataUtils {
    final static Log log = LogFactory.get();
    /**
     * 172800000 ms is 48 h. Keys expire two days after they were put.
     */
    final static TimedCache<String, String> timedCache = CacheUtil.newTimedCache(172800000);// 仅保留两天缓存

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
