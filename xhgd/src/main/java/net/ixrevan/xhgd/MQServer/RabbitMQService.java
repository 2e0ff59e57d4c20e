/*
 * Holds one process-wide RabbitMQServer. init reads MQConfig, builds the server and starts
 * consuming the configured queue; getMQServer returns it.
 */
package net.ixrevan.xhgd.MQServer;

import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.util.List;

import net.ixrevan.xhgd.config.MQConfig;

public class RabbitMQService {

	final static Log log = LogFactory.get();
	
	/**
	 * Null before init. It is assigned before initCallback runs, so it is non-null even if
	 * initCallback throws.
	 */
	static RabbitMQServer mq = null;
	public static RabbitMQServer getMQServer() {
		return mq;
	}
	
	public static void init(List<RabbitMQServer.MQReceive> list) throws Exception {

		// 读取mq配置
		MQConfig config = new MQConfig();
		String host = config.getHost();
		String vHost = config.getVHost();
		Integer port = config.getPort();
		String user = config.getUser();
		String pwd = config.getPwd();
		String queue = config.getQueue();

		mq = new RabbitMQServer(host, user, pwd, vHost, port);
		mq.initCallback(queue, list);
		log.info("MQ服务启动" +"( {} )...", MQConfig.path);
	}

	private RabbitMQService() {
	}
}
