package example;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.att.edb.dispatcher.util.DispatcherUtils;

/**
 * Plays the web-service caller: hands a DBOR request to the dispatcher and prints its answer.
 * Arguments: ServiceType QueryType RequestFile. Run it from the repository root, which holds conf/.
 */
public class WebServiceCaller {
	public static void main(String[] args) throws Exception {
		String requestXml = new String(Files.readAllBytes(Paths.get(args[2])), "UTF-8");
		System.out.println(DispatcherUtils.process(args[0], args[1], requestXml));
	}
}
