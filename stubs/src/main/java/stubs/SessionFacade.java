package stubs;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import com.att.edb.common.dispatcher.DborRequest;
import com.att.edb.common.dispatcher.DborWsRequest;

/**
 * Stand-in for the back ends' session facade EJB, which cannot be had here. Its home is bound by
 * weblogic.jndi.WLInitialContextFactory under the name that conf/dispatcher-config.xml gives every
 * service type. The answer is built from the request: service type, query type and each query's
 * criteria.
 */
public class SessionFacade {
	public static class Home {
		public SessionFacade create() {
			return new SessionFacade();
		}
	}

	public String process(DborRequest request) {
		StringBuffer sb = result(request.getParameter("ServiceType"), request.getParameter("QueryType"));
		Vector queries = (Vector) request.getParameter("Queries");
		for (int i = 0; queries != null && i < queries.size(); i++) {
			sb.append("<Query>");
			Properties criteria = (Properties) queries.get(i);
			for (Iterator it = new TreeMap(criteria == null ? new Properties() : criteria).entrySet().iterator(); it.hasNext();) {
				Map.Entry criterion = (Map.Entry) it.next();
				sb.append("<Criterion Name=\"").append(criterion.getKey()).append("\">").append(criterion.getValue()).append("</Criterion>");
			}
			sb.append("</Query>");
		}
		return sb.append("</Result>").toString();
	}

	public String process(DborWsRequest request) {
		return result(request.getServiceType(), request.getQueryType()).append("</Result>").toString();
	}

	private StringBuffer result(Object serviceType, Object queryType) {
		return new StringBuffer("<Result><ServiceType>").append(serviceType).append("</ServiceType><QueryType>")
			.append(queryType).append("</QueryType>");
	}
}
