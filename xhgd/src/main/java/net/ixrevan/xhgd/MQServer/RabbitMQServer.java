/*
 * Wraps one RabbitMQ connection that consumes a single queue. The constructor validates host, user
 * and password, fills in the default virtual host and port, and configures a ConnectionFactory
 * with automatic recovery, but opens nothing. initCallback must run next: it connects, opens a
 * channel and starts consuming. Each delivered body is parsed into an MQCommand<JSONObject> and
 * offered to the receivers in list order until one returns true. close releases the channel and
 * then the connection.
 */
package net.ixrevan.xhgd.MQServer;

import cn.hutool.core.lang.Dict;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DeliverCallback;
import com.rabbitmq.client.Envelope;

import java.util.List;
import java.util.Map;

import net.ixrevan.xhgd.access.mq.MQCommand;

public class RabbitMQServer {

    /**
     * Returning true marks the command as handled and stops later receivers in the list from
     * seeing it.
     */
    public interface MQReceive{
        boolean receive(MQCommand<JSONObject> command);
    }
    static Log log = LogFactory.get();

    String userName = "";
    String password = "";
    String virtualHost = "/";
    String hostName = "";
    /**
     * Stays -1 only if the constructor throws; otherwise it is set to a positive port or the AMQP
     * default.
     */
    int portNumber = -1;

    /**
     * These three stay null until initCallback runs, which is why close null-checks them.
     */
    ConnectionFactory factory = null;
    Connection mqConnection = null;
    Channel callbackChannel = null ;
    String publishRoute = "";

    public void setDefaultPublishRoute(String publishRoute) {
        this.publishRoute=publishRoute ;
    }

    /**
     * The checks are nested, so an empty host is reported before an empty user, and an empty user
     * before an empty password. A null or non-positive port, for example 0, falls back to
     * ConnectionFactory.DEFAULT_AMQP_PORT.
     */
    public RabbitMQServer(String host, String user, String pwd, String virtualHost, Integer port) throws Exception {

        if(StrUtil.isNotEmpty(host)){
            this.hostName = StrUtil.trim(host);
            if(StrUtil.isNotEmpty(user)){
                this.userName = StrUtil.trim(user);
                if(StrUtil.isNotEmpty(pwd)){
                    this.password = StrUtil.trim(pwd);
                    if(StrUtil.isNotEmpty(virtualHost)){
                        this.virtualHost = StrUtil.trim(virtualHost);
                    }else{
                        this.virtualHost = ConnectionFactory.DEFAULT_VHOST;
                    }
                    if(null != port && port > 0){
                        this.portNumber = port;
                    }else{
                        this.portNumber = ConnectionFactory.DEFAULT_AMQP_PORT;
                    }
                    this.factory = new ConnectionFactory();
                    this.factory.setUsername(this.userName);
                    this.factory.setPassword(this.password);
                    this.factory.setVirtualHost(this.virtualHost);
                    this.factory.setHost(this.hostName);
                    this.factory.setPort(this.portNumber);
                    factory.setAutomaticRecoveryEnabled(true); // 自动重连
                }else{
                    throw new Exception("连接密码不能为空");
                }
            }else{
                throw new Exception("连接用户名不能为空");
            }
        }else{
            throw new Exception("连接host地址不能为空");
        }
    }


    /**
     * Each call opens a new connection and channel and overwrites the fields, so it is meant to
     * run once per instance; it returns this for chaining.
     */
    public RabbitMQServer initCallback(String queue, final List<MQReceive> receives) throws Exception {
        mqConnection = factory.newConnection();
        callbackChannel = mqConnection.createChannel();
        // Limits this channel to one unacknowledged delivery at a time.
        callbackChannel.basicQos(1);
        DeliverCallback deliverCallback = (consumerTag, delivery) -> {

            Envelope envelope = delivery.getEnvelope();
            String exchange = envelope.getExchange();// 交换机
            String routingKey = envelope.getRoutingKey();
            long deliveryTag = envelope.getDeliveryTag();
            AMQP.BasicProperties properties = delivery.getProperties();
            // Messages without headers give null here; an empty map lets the header lookups below
            // return null instead of failing.
            Map<String, Object> headers = MapUtil.emptyIfNull(properties.getHeaders());
            // A missing header stays null; other values are converted to text as UTF-8.
            String expiredAt = StrUtil.str(headers.get("expiredAt"), "UTF-8");
            String sentAt = StrUtil.str(headers.get("sentAt"), "UTF-8");

            boolean hasHandle = false;
            String message = new String(delivery.getBody(), "UTF-8");
            // The argument is built even when debug logging is off, and parseObj runs outside the
            // try block, so a body that is not a JSON object throws here before any receiver is
            // tried.
            log.debug("MQ message = {}", JSONUtil.toJsonPrettyStr(Dict.create().set("envelope", envelope).set("_exchange", exchange)
                    .set("_routingKey", routingKey)
                    .set("_deliveryTag", deliveryTag).set("properties", properties)
                    .set("headers", headers).set("expiredAt", expiredAt)
                    .set("sentAt", sentAt)
                    .set("message", JSONUtil.parseObj(message))));
            for (MQReceive receive:receives){
                try{
                    // The body is re-parsed for every receiver, so each one gets a fresh command
                    // object. A parse failure is caught below and repeats for every receiver in
                    // the list.
                    MQCommand<JSONObject> command= JSONUtil.toBean(message, new TypeReference<MQCommand<JSONObject>>() {  }, true);

                    hasHandle =receive.receive(command);
                    if(hasHandle) break;
                }catch (Exception e){
                    log.error(e.getMessage());
                }
            }
            // Also reached when the receiver list is empty or every receiver threw.
            if(!hasHandle){
                log.debug("收到未定义的处理数据,data=[{}]", message);
            }
        };
        // autoAck is true, so the broker counts each message as acknowledged on delivery; an
        // unhandled or failing message is not redelivered. The cancel callback does nothing.
        callbackChannel.basicConsume(queue, true, deliverCallback, consumerTag -> { });

        return this;
    }

   /**
    * The channel is closed before its connection. Each close swallows its own exception so the
    * connection close still runs. The fields are not reset afterwards.
    */
   public void close(){

       if(null != callbackChannel){
           try {
               callbackChannel.close();
           }catch (Exception e){ }
       }
       if(null != mqConnection){
           try {
               mqConnection.close();
           }catch (Exception e){ }
       }
   }
}
