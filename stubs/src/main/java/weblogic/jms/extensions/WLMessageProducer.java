package weblogic.jms.extensions;

/**
 * Stand-in for WebLogic's JMS producer extension, which cannot be had here. It holds only the
 * member that the dispatcher calls: the delay before a sent message is delivered.
 */
public interface WLMessageProducer {
	public void setTimeToDeliver(long timeToDeliver);
}
