package stubs;

import java.util.Properties;

import com.att.edb.common.dispatcher.DborRequest;
import com.att.edb.common.dispatcher.DborWsRequest;
import com.att.edb.common.exceptions.ApplicationException;

/**
 * Stand-in for a source application's response formatter EJB, which cannot be had here. Its home
 * is bound by weblogic.jndi.WLInitialContextFactory under the name that conf/dispatcher-config.xml
 * gives as ResponseFormatter. It builds a DBORResponse: FAILURE with the error's code and message,
 * SUCCESS with the facade's answer, or ACKNOWLEDGED when there is neither.
 */
public class ResponseFormatter {
	public static class Home {
		public ResponseFormatter create() {
			return new ResponseFormatter();
		}
	}

	public String format(String request, DborRequest dborRequest, DborWsRequest dborWsRequest, String message, Throwable t, Properties properties) {
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\"?><DBORResponse><Header><Status>");
		if (t instanceof ApplicationException) {
			ApplicationException ae = (ApplicationException) t;
			sb.append("FAILURE</Status><ErrorCode>").append(ae.getErrorCode()).append("</ErrorCode><ErrorMessage>")
				.append(ae.getErrorMessage()).append("</ErrorMessage></Header>");
		} else if (message != null) {
			sb.append("SUCCESS</Status></Header><Body>").append(message).append("</Body>");
		} else {
			sb.append("ACKNOWLEDGED</Status></Header>");
		}
		return sb.append("</DBORResponse>").toString();
	}
}
