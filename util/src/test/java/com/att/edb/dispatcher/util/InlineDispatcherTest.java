/*
 * Each Services method first asks InlineDispatcher.commonServicesInvoked. When that is false, it
 * returns what DispatcherUtils.dborCommonServices returns, and when true, it computes the result
 * directly. The tests expect the directly computed value for instance and static methods, for
 * every primitive parameter kind and for a non-String result. For the package-private method they
 * expect the generic error response.
 */
package com.att.edb.dispatcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Common services methods, which hand themselves to DispatcherUtils.dborCommonServices through the
 * JniJVM library (the tests' JVM starts with it as its agent).
 */
public class InlineDispatcherTest {

	public static class Services {
		final String prefix;

		public Services(String prefix) {
			this.prefix = prefix;
		}

		public String describe(String name, int count, long total) {
			if (!InlineDispatcher.commonServicesInvoked()) return (String) DispatcherUtils.dborCommonServices();
			return prefix + name + ":" + count + ":" + total;
		}

		public static String join(char separator, boolean upper, double ratio, String[] words, byte b, short s, float f) {
			if (!InlineDispatcher.commonServicesInvoked()) return (String) DispatcherUtils.dborCommonServices();
			String joined = String.join(String.valueOf(separator), words);
			return (upper ? joined.toUpperCase() : joined) + separator + ratio + separator + b + separator + s + separator + f;
		}

		public static List<Object> asList(Object first, Object second) {
			if (!InlineDispatcher.commonServicesInvoked()) return (List<Object>) DispatcherUtils.dborCommonServices();
			return Arrays.asList(first, second);
		}

		String notPublic(String name) {
			if (!InlineDispatcher.commonServicesInvoked()) return (String) DispatcherUtils.dborCommonServices();
			return name;
		}
	}

	@Test
	public void methodAnswersThroughCommonServices() {
		// 9000000000 exceeds the int range, so the long parameter has to arrive intact.
		assertEquals("svc-pin:42:9000000000", new Services("svc-").describe("pin", 42, 9000000000L));
	}

	@Test
	public void staticMethodWithEveryParameterKind() {
		// The words are joined with '|' and uppercased, followed by 0.25, -7, 300 and 1.5, each
		// after another '|'.
		assertEquals("A|B|0.25|-7|300|1.5", Services.join('|', true, 0.25, new String[] { "a", "b" }, (byte) -7, (short) 300, 1.5f));
	}

	@Test
	public void resultThatIsNotAStringComesBackAsItIs() {
		Object second = new Object();
		List<Object> result = Services.asList("one", second);
		assertEquals("one", result.get(0));
		// assertSame requires the very object that was passed in, not an equal one.
		assertSame(second, result.get(1));
	}

	@Test
	public void methodThatCannotBeInvokedGetsTheGenericErrorResponse() {
		assertEquals(DispatcherUtils.getGenericErrorResponseMessage(), new Services("").notPublic("x"));
	}
}
