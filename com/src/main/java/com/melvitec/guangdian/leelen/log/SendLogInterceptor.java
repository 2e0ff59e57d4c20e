/*
 * Logs each intercepted call after it has run: the target class name, the arguments after the
 * first joined with commas, and a success or failure line chosen by whether the return value is a
 * List.
 */
package com.melvitec.guangdian.leelen.log;

import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;

import java.util.List;

/**
 * 发送数据记录日志
 */
public class SendLogInterceptor implements Interceptor {
	final static Log log = LogFactory.get();

	@Override
	public void intercept(Invocation invocation) {
		invocation.invoke();

		/**
		 * 获取当前方法的类名（父类名称）
		 */
		String classObjectName = invocation.getTarget().getClass().getSuperclass().toGenericString();
		// Keeping only the text after the last dot turns the superclass's generic string into a
		// short class name.
		classObjectName = classObjectName.substring(classObjectName.lastIndexOf(".") + 1);

		/**
		 * 获取请求参数
		 */
		Object[] paramObj = invocation.getArgs();
		String param = "";
		// 拼接参数，从第二个值开始拼接，第一个参数是URL相对地址
		for (int i = 1; i < paramObj.length; i++) {
			param += StrUtil.isBlank(param) ? paramObj[i] :
					("," + paramObj[i]);
		}
		/**
		 * 获取请求结果
		 */
		Object obj = invocation.getReturnValue();

		if (obj instanceof List) {
			List list = (List) obj;
			log.info("数据上报 =====================");
			log.info("请求地址 : url={}", paramObj[0]);
			log.info("参    数 : param={}", param);
			log.info("请求结果 : result={}", "error_code=1, msg=上报成功！");
			log.info("返 回 值 : list={}", list);
		} else {
			log.info("数据上报 =====================");
			log.info("请求地址 : url={}", classObjectName);
			log.info("参    数 : param={}", param);
			log.info("请求结果 : result={}", "error_code=1, msg=上报失败！");
		}
	}

}
