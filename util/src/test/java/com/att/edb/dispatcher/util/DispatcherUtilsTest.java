/*
 * Checks the synchronous paths of DispatcherUtils: XML requests validated against DBORRequest.xsd,
 * request objects, timed processing, dispatch and formatting through the configured beans, the
 * configuration, and XML conversion. request wraps a header fragment in a schema-valid document,
 * dborRequest builds the matching request object, and error builds the failure fragment that a
 * refused request's response contains. DispatcherUtilsAsyncTest reuses all three. The expected
 * answers echo back the request's service type, query type and criteria, as the literal strings
 * show.
 */
package com.att.edb.dispatcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.junit.Test;

import com.att.edb.common.dispatcher.DborRequest;
import com.att.edb.common.dispatcher.DborWsRequest;
import com.att.edb.common.exceptions.ApplicationException;

/**
 * The synchronous jobs, through conf/dispatcher-config.xml and the stand-ins in stubs/.
 */
public class DispatcherUtilsTest {

	static final String SUCCESS = "<Status>SUCCESS</Status>";

	/**
	 * header goes after SourceApplication. With an empty header the document lacks SyncIndicator,
	 * and the test below expects such a request to be refused with 00008.
	 */
	static String request(String header) {
		return "<?xml version=\"1.0\"?><DBORRequest xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xsi:noNamespaceSchemaLocation=\"DBORRequest.xsd\"><Header><SourceApplication>WEBAPP</SourceApplication>"
			+ header + "</Header><Body><Query><Criterion Name=\"PIN\">1234</Criterion><Criterion Name=\"State\">TX</Criterion>"
			+ "</Query></Body></DBORRequest>";
	}

	/**
	 * SourceApplication selects the configured application: WEBAPP has a callback and a Timeout of
	 * 30000, while NOCALLBACK has neither.
	 */
	static DborRequest dborRequest(String sourceApplication, String syncIndicator) {
		DborRequest request = new DborRequest();
		request.put("ServiceType", "ATM");
		request.put("QueryType", "ByPIN");
		request.put("SourceApplication", sourceApplication);
		request.put("SyncIndicator", syncIndicator);
		request.put("CorrelationId", "c-1");
		Properties criteria = new Properties();
		criteria.put("PIN", "42");
		Vector queries = new Vector();
		queries.add(criteria);
		request.put("Queries", queries);
		return request;
	}

	static String error(String code) {
		return "<Status>FAILURE</Status><ErrorCode>" + code + "</ErrorCode>";
	}

	@Test
	public void processByServiceTypeValidatesParsesDispatchesAndFormats() {
		// Here the service type and query type come as arguments rather than from the header, and
		// the Result echoes them along with the request's Query.
		String response = DispatcherUtils.process("FRAME", "ByPIN", request("<SyncIndicator>Synchronous</SyncIndicator>"));
		assertEquals("<?xml version=\"1.0\"?><DBORResponse><Header>" + SUCCESS + "</Header><Body><Result><ServiceType>FRAME</ServiceType>"
			+ "<QueryType>ByPIN</QueryType><Query><Criterion Name=\"PIN\">1234</Criterion><Criterion Name=\"State\">TX</Criterion></Query>"
			+ "</Result></Body></DBORResponse>", response);
	}

	@Test
	public void processByServiceTypeRefusesBadRequestsAndUnknownServices() {
		// A refused request still gets a response. An unknown service type carries 00011, and an
		// empty header, an unknown element or an unclosed root carries 00008.
		assertTrue(DispatcherUtils.process("NOSUCH", "ByPIN", request("<SyncIndicator>Synchronous</SyncIndicator>")).contains(error("00011")));
		assertTrue(DispatcherUtils.process("FRAME", "ByPIN", request("")).contains(error("00008")));
		String valid = request("<SyncIndicator>Synchronous</SyncIndicator>");
		assertTrue(DispatcherUtils.process("FRAME", "ByPIN", valid.replace("</Header>", "<Unknown>x</Unknown></Header>")).contains(error("00008")));
		assertTrue(DispatcherUtils.process("FRAME", "ByPIN", valid.replace("</DBORRequest>", "")).contains(error("00008")));
		// a request that names no schema is not valid either
		assertTrue(DispatcherUtils.process("FRAME", "ByPIN", valid.replace(" xsi:noNamespaceSchemaLocation=\"DBORRequest.xsd\"", "")).contains(error("00008")));
	}

	@Test
	public void requestsValidatedAtTheSameTimeAreEachAnswered() throws Exception {
		final String valid = request("<SyncIndicator>Synchronous</SyncIndicator>");
		// Four threads add to the list at once, which is why it is synchronized.
		final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
		Thread[] callers = new Thread[4];
		// Four callers each send 25 requests through validation at the same time, and all 100
		// answers must report SUCCESS.
		for (int i = 0; i < callers.length; i++) {
			callers[i] = new Thread() {
				public void run() {
					for (int n = 0; n < 25; n++) answers.add(DispatcherUtils.process("FRAME", "ByPIN", valid));
				}
			};
			callers[i].start();
		}
		// Every caller is joined first, so the check sees all 100 answers.
		for (Thread caller : callers) caller.join();
		for (String answer : answers) assertTrue(answer, answer.contains(SUCCESS));
	}

	@Test
	public void processBySourceApplication() {
		// This overload takes the source application as an argument and reads ServiceType,
		// QueryType and SyncIndicator from the header.
		String response = DispatcherUtils.process("WEBAPP", request("<ServiceType>PL</ServiceType><QueryType>ByPIN</QueryType><SyncIndicator>Synchronous</SyncIndicator>"));
		assertTrue(response, response.contains(SUCCESS + "</Header><Body><Result><ServiceType>PL</ServiceType><QueryType>ByPIN</QueryType><Query>"));
	}

	@Test
	public void processBySourceApplicationThroughItsRequestFormatter() {
		// LEGACY's request document is not a DBORRequest. The response shows Service becoming the
		// ServiceType and Lookup the QueryType.
		String response = DispatcherUtils.process("LEGACY", "<LegacyRequest><Service>INCS</Service><Lookup>ByName</Lookup>"
			+ "<Mode>Synchronous</Mode><Reference>r-9</Reference></LegacyRequest>");
		assertTrue(response, response.contains(SUCCESS + "</Header><Body><Result><ServiceType>INCS</ServiceType><QueryType>ByName</QueryType></Result>"));
		// A malformed LEGACY document gets exactly the generic error response, not a FAILURE with
		// a code.
		assertEquals(DispatcherUtils.getGenericErrorResponseMessage(), DispatcherUtils.process("LEGACY", "<LegacyRequest>"));
	}

	@Test
	public void processRequestObjectsSynchronously() {
		String response = DispatcherUtils.process(dborRequest("WEBAPP", "Synchronous"));
		assertTrue(response, response.contains("<ServiceType>ATM</ServiceType><QueryType>ByPIN</QueryType><Query><Criterion Name=\"PIN\">42</Criterion></Query>"));

		DborWsRequest wsRequest = new DborWsRequest();
		wsRequest.setServiceType("MISIP");
		wsRequest.setQueryType("ByAddress");
		wsRequest.setSourceApplication("WEBAPP");
		wsRequest.setSyncIndicator("Synchronous");
		response = DispatcherUtils.process(wsRequest);
		assertTrue(response, response.contains(SUCCESS + "</Header><Body><Result><ServiceType>MISIP</ServiceType><QueryType>ByAddress</QueryType></Result>"));
	}

	@Test
	public void processRequestObjectWithoutSyncIndicatorIsInvalid() {
		// An empty SyncIndicator makes the request object invalid, which gives 00008.
		assertTrue(DispatcherUtils.process(dborRequest("WEBAPP", "")).contains(error("00008")));
	}

	@Test
	public void processWithTimeoutAnswersWithinTheApplicationsTimeout() {
		// Without a Timeout on the request, WEBAPP's configured 30000 applies.
		assertTrue(DispatcherUtils.processWithTimeout(dborRequest("WEBAPP", "Synchronous")).contains(SUCCESS));

		DborRequest hurried = dborRequest("WEBAPP", "Synchronous");
		// A Timeout of 1 on the request takes the place of the application's 30000.
		hurried.put("Timeout", "1");
		// log4j appends under the logger's monitor: holding it keeps the worker from answering in time
		synchronized (org.apache.log4j.Logger.getLogger("GeneralLogger")) {
			// No answer within the timeout gives 00014.
			assertTrue(DispatcherUtils.processWithTimeout(hurried).contains(error("00014")));
		}
		// processWithTimeout accepts only synchronous requests, so an asynchronous one gets 00008.
		assertTrue(DispatcherUtils.processWithTimeout(dborRequest("WEBAPP", "Asynchronous")).contains(error("00008")));
		// NOCALLBACK has no Timeout in the configuration
		assertTrue(DispatcherUtils.processWithTimeout(dborRequest("NOCALLBACK", "Synchronous")).contains(error("00011")));
	}

	@Test
	public void timedWorkerWaitsOnThroughAWakeupThatBringsNoAnswer() throws Exception {
		// The caller waits on the worker's own monitor with a timeout. notifyAll wakes it before
		// any answer exists, and process has to keep waiting rather than return empty-handed.
		final TimedWorker worker = new TimedWorker(30000, dborRequest("WEBAPP", "Synchronous"));
		final String[] answer = new String[1];
		Thread caller = new Thread() {
			public void run() {
				try {
					answer[0] = worker.process();
				} catch (ApplicationException e) {
					answer[0] = e.getErrorCode();
				}
			}
		};
		// holding the logger's monitor keeps the worker from answering until the caller has been woken
		synchronized (org.apache.log4j.Logger.getLogger("GeneralLogger")) {
			caller.start();
			while (caller.getState() != Thread.State.TIMED_WAITING) Thread.sleep(1);
			// notifyAll needs the worker's monitor to be held.
			synchronized (worker) {
				worker.notifyAll();
			}
		}
		// Leaving the logger's monitor lets the worker answer, and the caller, still waiting,
		// picks up that answer.
		caller.join();
		// answer[0] holds either the response or an error code, so SUCCESS shows the caller waited
		// through the early wakeup.
		assertTrue(answer[0], answer[0].contains(SUCCESS));
	}

	@Test
	public void dispatchAndFormatResponseThroughTheConfiguredBeans() throws Exception {
		DborRequest request = dborRequest("WEBAPP", "Synchronous");
		// Given a null second argument, dispatch returns only the Result fragment, without header
		// or body.
		assertEquals("<Result><ServiceType>ATM</ServiceType><QueryType>ByPIN</QueryType><Query><Criterion Name=\"PIN\">42</Criterion></Query></Result>",
			DispatcherUtils.dispatch(request, null));
		// The formatter arguments decide the status: an answer is wrapped as SUCCESS, no answer
		// and no exception gives ACKNOWLEDGED, and an exception gives FAILURE with its code and
		// message.
		assertTrue(DispatcherUtils.formatResponse("WEBAPP", null, request, null, "<A/>", null, null).contains(SUCCESS + "</Header><Body><A/></Body>"));
		assertTrue(DispatcherUtils.formatResponse("WEBAPP", null, request, null, null, null, null).contains("<Status>ACKNOWLEDGED</Status>"));
		assertTrue(DispatcherUtils.formatResponse("WEBAPP", null, request, null, null, new ApplicationException("Test", "00013", "m"), null)
			.contains(error("00013") + "<ErrorMessage>m</ErrorMessage>"));
		// without a formatter the answer goes back as it is
		assertEquals("<A/>", DispatcherUtils.formatResponse("NOSUCH", null, null, null, "<A/>", null, null));
	}

	@Test
	public void configurationComesFromDispatcherConfig() throws Exception {
		// PL is served by the session facade home bound under ejb/EdbSessionFacadeHome.
		assertEquals("ejb/EdbSessionFacadeHome", DispatcherUtils.getConfiguration().getFacade("PL"));
		Properties webapp = DispatcherUtils.getApplicationProperties("WEBAPP");
		assertEquals("30000", webapp.getProperty("Timeout"));
		assertEquals("ejb/ResponseFormatterHome", webapp.getProperty("ResponseFormatter"));
		// An application that is not configured gives null rather than empty Properties.
		assertNull(DispatcherUtils.getApplicationProperties("NOSUCH"));
	}

	@Test
	public void xmlStringAndDocumentThereAndBack() throws Exception {
		// A round trip through string and Document keeps both element text and attribute values.
		Document doc = DispatcherUtils.xmlStringToDocument("<a><b c=\"d\">e</b></a>");
		assertEquals("e", doc.getRootElement().getChild("b").getText());
		String xml = DispatcherUtils.xmlDocumentToString(doc);
		assertEquals("d", DispatcherUtils.xmlStringToDocument(xml).getRootElement().getChild("b").getAttributeValue("c"));
	}
}
