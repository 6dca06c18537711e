package stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ScheduledMessage;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;

import weblogic.jms.extensions.WLMessageProducer;

/**
 * Stand-in for the JMS server of the WebLogic domain, which cannot be had here: an Apache ActiveMQ
 * broker embedded in the JVM (vm transport, no persistence store, no JMX), started by the first
 * connection. weblogic.jndi.WLInitialContextFactory binds its connection factory and the
 * dispatcher's two queues. The factory's connections, sessions and senders are wrapped so that
 * a sender is also a WLMessageProducer, whose setTimeToDeliver holds the messages it sends back
 * that long through ActiveMQ's scheduled delivery. Consumers have a prefetch of zero, so that
 * receiveNoWait finds a message that is already on the queue.
 */
public class JmsServer implements InvocationHandler {
	private static BrokerService broker;
	private final Object target;
	private long timeToDeliver;

	private JmsServer(Object target) {
		this.target = target;
	}

	public static void bind(Hashtable names) {
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://dispatcher?create=false&jms.prefetchPolicy.all=0");
		factory.setTrustAllPackages(true);
		names.put("com.att.edb.dispatcher.messaging.DborQueueConnectionFactory", wrap(factory, QueueConnectionFactory.class));
		names.put("com.att.edb.dispatcher.messaging.DborRequestQueue", new ActiveMQQueue("DborRequestQueue"));
		names.put("com.att.edb.dispatcher.messaging.DborResponseQueue", new ActiveMQQueue("DborResponseQueue"));
	}

	private static synchronized void startBroker() throws Exception {
		if (broker == null) {
			broker = new BrokerService();
			broker.setBrokerName("dispatcher");
			broker.setPersistent(false);
			broker.setUseJmx(false);
			broker.setSchedulerSupport(true);
			broker.start();
		}
	}

	private static Object wrap(Object target, Class... types) {
		return Proxy.newProxyInstance(JmsServer.class.getClassLoader(), types, new JmsServer(target));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getName().equals("setTimeToDeliver")) {
			timeToDeliver = ((Long) args[0]).longValue();
			return null;
		}
		if (target instanceof QueueConnectionFactory) startBroker();
		for (int i = 0; timeToDeliver > 0 && method.getName().equals("send") && i < args.length; i++) {
			if (args[i] instanceof Message) ((Message) args[i]).setLongProperty(ScheduledMessage.AMQ_SCHEDULED_DELAY, timeToDeliver);
		}
		Object result;
		try {
			result = method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
		if (result instanceof QueueSender) return wrap(result, QueueSender.class, WLMessageProducer.class);
		if (result instanceof QueueSession) return wrap(result, QueueSession.class);
		if (result instanceof QueueConnection) return wrap(result, QueueConnection.class);
		return result;
	}
}
