/*
 * Checks the asynchronous paths of DispatcherUtils by reading back the messages they leave on the
 * request and response queues of the in-memory JMS server that
 * weblogic.jndi.WLInitialContextFactory binds into its naming context. Each test calls
 * DispatcherUtils and then pulls the matching message with receive, which selects it by a message
 * property such as CorrelationId. receive opens one queue connection on first use, and close shuts
 * it after each test. The request builder and the expected error fragment come from
 * DispatcherUtilsTest.
 */
package com.att.edb.dispatcher.util;

import static com.att.edb.dispatcher.util.DispatcherUtilsTest.dborRequest;
import static com.att.edb.dispatcher.util.DispatcherUtilsTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.Properties;

import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.Queue;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Test;

import com.att.edb.common.dispatcher.DborRequest;
import com.att.edb.common.dispatcher.DborWsRequest;
import com.att.edb.common.exceptions.ApplicationException;

/**
 * The asynchronous jobs, through the JMS server of the WebLogic stand-in.
 */
public class DispatcherUtilsAsyncTest {

	static final String REQUEST_QUEUE = "com.att.edb.dispatcher.messaging.DborRequestQueue";
	static final String RESPONSE_QUEUE = "com.att.edb.dispatcher.messaging.DborResponseQueue";
	/**
	 * An accepted asynchronous request gets back a response containing this fragment, so the tests
	 * check with contains rather than equality.
	 */
	static final String ACKNOWLEDGED = "<Status>ACKNOWLEDGED</Status>";

	/**
	 * JUnit makes a new instance for each test, so every test starts with null here, and the first
	 * receive fills it.
	 */
	QueueConnection connection;

	/** Waits up to timeout ms for a message on the queue that matches the selector; 0 does not wait. */
	Message receive(String queueName, String selector, long timeout) throws Exception {
		// The default InitialContext has to resolve both the connection factory name and the queue
		// names that the tests pass in.
		InitialContext context = new InitialContext();
		if (connection == null) {
			connection = ((QueueConnectionFactory) context.lookup("com.att.edb.dispatcher.messaging.DborQueueConnectionFactory")).createQueueConnection();
			// Until start is called a JMS connection delivers nothing, so receive would run out
			// its timeout and return null.
			connection.start();
		}
		// Each call makes a new non-transacted session and receiver. With AUTO_ACKNOWLEDGE a
		// received message leaves the queue, so a later receive with the same selector does not
		// see it again.
		QueueReceiver receiver = connection.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE)
			.createReceiver((Queue) context.lookup(queueName), selector);
		// receiveNoWait returns null at once when no message matches, and receive(timeout) returns
		// null after timeout ms.
		return timeout == 0 ? receiver.receiveNoWait() : receiver.receive(timeout);
	}

	@After
	public void close() throws Exception {
		// A test may never call receive, which leaves connection null.
		if (connection != null) connection.close();
	}

	@Test
	public void asynchronousRequestIsQueuedAndAcknowledged() throws Exception {
		// dborRequest sets ServiceType ATM, QueryType ByPIN and CorrelationId c-1. The properties
		// checked below carry these values together with WEBAPP's configured callback settings.
		DborRequest request = dborRequest("WEBAPP", "Asynchronous");
		assertTrue(DispatcherUtils.process(request).contains(ACKNOWLEDGED));

		// The selector on c-1 skips other messages, and the 5000 ms covers the time the send takes
		// to arrive.
		ObjectMessage queued = (ObjectMessage) receive(REQUEST_QUEUE, "CorrelationId='c-1'", 5000);
		assertEquals(request.toString(), queued.getObject().toString());
		assertEquals("WEBAPP", queued.getStringProperty("SourceApplication"));
		assertEquals("http://localhost:7001/webapp/callback", queued.getStringProperty("CallbackURI"));
		assertEquals("3", queued.getStringProperty("CallbackRetries"));
		assertEquals("ATM", queued.getStringProperty("ServiceType"));
		assertEquals(40, queued.getStringProperty("GUID").length());
		assertEquals("True", queued.getStringProperty("External"));

		// the request's own callback wins over the configuration's
		request = dborRequest("NOCALLBACK", "Asynchronous");
		// NOCALLBACK has no callback in the configuration (the next test shows that such a request
		// is refused), so this CallbackURI can only come from the request.
		request.put("CallbackURI", "http://localhost/own");
		assertTrue(DispatcherUtils.process(request).contains(ACKNOWLEDGED));
		// The request still carries CorrelationId c-1, so SourceApplication is what tells this
		// message apart.
		assertEquals("http://localhost/own", receive(REQUEST_QUEUE, "SourceApplication='NOCALLBACK'", 5000).getStringProperty("CallbackURI"));
	}

	@Test
	public void asynchronousWebServiceRequestIsQueued() throws Exception {
		DborWsRequest wsRequest = new DborWsRequest();
		wsRequest.setServiceType("PL");
		wsRequest.setSourceApplication("WEBAPP");
		wsRequest.setSyncIndicator("Asynchronous");
		wsRequest.setCorrelationId("ws-1");
		// The web-service request has its own CorrelationId ws-1 and no callback, so the callback
		// found on the queue is WEBAPP's configured one.
		assertTrue(DispatcherUtils.process(wsRequest).contains(ACKNOWLEDGED));

		ObjectMessage queued = (ObjectMessage) receive(REQUEST_QUEUE, "CorrelationId='ws-1'", 5000);
		assertEquals("PL", ((DborWsRequest) queued.getObject()).getServiceType());
		assertEquals("http://localhost:7001/webapp/callback", queued.getStringProperty("CallbackURI"));
	}

	@Test
	public void asynchronousRequestNeedsCallbackAndCorrelationId() throws Exception {
		// When neither the request nor the configuration gives a callback, the answer carries
		// 00011.
		assertTrue(DispatcherUtils.process(dborRequest("NOCALLBACK", "Asynchronous")).contains(error("00011")));
		DborRequest request = dborRequest("WEBAPP", "Asynchronous");
		// A WEBAPP request that lacks only its CorrelationId is refused with 00008.
		request.getParameterMap().remove("CorrelationId");
		assertTrue(DispatcherUtils.process(request).contains(error("00008")));
		// With no selector, receiveNoWait returns any message, so a null shows that neither
		// refused request was queued. This relies on the other tests having taken off what they
		// queued.
		assertNull(receive(REQUEST_QUEUE, null, 0));
	}

	@Test
	public void asyncResponseFindsTheStoredRequestInformation() throws Exception {
		// The quote in the id checks that the stored information is still found when the id has to
		// be quoted.
		DispatcherUtils.saveRequestInfo("o'neil-1", "WEBAPP", "FRAME", "ByName");
		DborRequest response = new DborRequest();
		response.put("SyncIndicator", "AsyncResponse");
		response.put("CorrelationId", "o'neil-1");
		// The response gives only SyncIndicator and CorrelationId, and the queued message gets its
		// ServiceType, QueryType and SourceApplication from the stored information.
		assertTrue(DispatcherUtils.process(response).contains(ACKNOWLEDGED));

		// In a JMS selector a quote inside a string literal is doubled, so 'o''neil-1' matches the
		// id o'neil-1.
		Message queued = receive(REQUEST_QUEUE, "CorrelationId='o''neil-1'", 5000);
		assertEquals("True", queued.getStringProperty("External"));
		assertEquals("FRAME", queued.getStringProperty("ServiceType"));
		assertEquals("ByName", queued.getStringProperty("QueryType"));
		assertEquals("WEBAPP", queued.getStringProperty("SourceApplication"));
		// the stored information was taken off the queue: a second response finds none
		assertEquals(DispatcherUtils.getGenericErrorResponseMessage(), DispatcherUtils.process(response));
	}

	@Test
	public void saveRequestInfoStoresAPersistentMessage() throws Exception {
		// A null QueryType is stored as the empty string, as the assertion below shows.
		DispatcherUtils.saveRequestInfo("s-1", "WEBAPP", "ATM", null);
		Message saved = receive(REQUEST_QUEUE, "CorrelationId='s-1'", 5000);
		assertEquals(DeliveryMode.PERSISTENT, saved.getJMSDeliveryMode());
		assertEquals("WEBAPP", saved.getStringProperty("SourceApplication"));
		assertEquals("ATM", saved.getStringProperty("ServiceType"));
		assertEquals("", saved.getStringProperty("QueryType"));
		// Saved information is marked External False, while the queued requests above are marked
		// True.
		assertEquals("False", saved.getStringProperty("External"));

		// Each row is a CorrelationId and a SourceApplication. An empty id and a null application
		// are both refused with 00008.
		for (String[] missing : new String[][] { { "", "WEBAPP" }, { "s-2", null } }) {
			try {
				DispatcherUtils.saveRequestInfo(missing[0], missing[1], "ATM", "ByPIN");
				fail();
			} catch (ApplicationException ae) {
				assertEquals("00008", ae.getErrorCode());
			}
		}
	}

	@Test
	public void sendPutsTextAndObjectMessagesWithTheirProperties() throws Exception {
		Properties props = new Properties();
		props.put("CorrelationId", "t-1");
		// A String payload goes out as a TextMessage.
		DispatcherUtils.send(RESPONSE_QUEUE, "<Answer/>", props);
		assertEquals("<Answer/>", ((TextMessage) receive(RESPONSE_QUEUE, "CorrelationId='t-1'", 5000)).getText());

		props.put("CorrelationId", "t-2");
		// A non-String payload such as this Date goes out as an ObjectMessage.
		DispatcherUtils.send(RESPONSE_QUEUE, new Date(7), props);
		assertEquals(new Date(7), ((ObjectMessage) receive(RESPONSE_QUEUE, "CorrelationId='t-2'", 5000)).getObject());
	}

	@Test
	public void resendResponseIsDelayedWithOneRetryLess() throws Exception {
		Properties props = new Properties();
		props.put("CorrelationId", "r-1");
		props.put("CallbackURI", "http://localhost/cb");
		DispatcherUtils.send(RESPONSE_QUEUE, "<First/>", props);
		// The original has a CallbackURI but no CallbackRetries, and resendResponse takes its
		// retry count as an argument.
		Message original = receive(RESPONSE_QUEUE, "CorrelationId='r-1'", 5000);

		long start = System.currentTimeMillis();
		// Three retries and a 1000 ms delay: the resent copy carries CallbackRetries 3 - 1 = 2 and
		// keeps the original's CallbackURI.
		DispatcherUtils.resendResponse(3, 1000, "<Again/>", original);
		// Right after the call the queue has nothing for r-1, so the copy is held back rather than
		// sent at once.
		assertNull(receive(RESPONSE_QUEUE, "CorrelationId='r-1'", 0));
		TextMessage resent = (TextMessage) receive(RESPONSE_QUEUE, "CorrelationId='r-1'", 10000);
		// At least the 1000 ms delay has passed between the call and the arrival.
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals("<Again/>", resent.getText());
		assertEquals("2", resent.getStringProperty("CallbackRetries"));
		assertEquals("http://localhost/cb", resent.getStringProperty("CallbackURI"));

		try {
			// With 0 retries left the call fails with 00011, which wraps a nested 00008.
			DispatcherUtils.resendResponse(0, 10, "<Again/>", original);
			fail();
		} catch (ApplicationException ae) {
			assertEquals("00011", ae.getErrorCode());
			assertEquals("00008", ((ApplicationException) ae.getNestedException()).getErrorCode());
		}
	}
}
