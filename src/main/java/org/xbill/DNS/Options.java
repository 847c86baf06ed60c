package org.xbill.DNS;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A class that manages global options.  Options can be set by calling the
 * setters of this class, or through the dnsjava.options system property.
 * The format of this property is a list of comma delimited key-value pairs.
 * For example, <p><code>ndots=2,verbose</code></p>
 */
public final class Options {

/**
 * Stays null until an option is set; readers treat null as an empty set.
 */
private static Map a;

static {
	// Reading the system property can be denied, and in that case the class simply starts with no
	// options.
	try {
		a();
	}
	catch (SecurityException e) {
		// be silent
	}
}

private
Options() {}

/**
 * Loads the options from the dnsjava.options system property.
 */
public static void
a() {
	String s = System.getProperty("dnsjava.options");
	if (s != null) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			int index = token.indexOf('=');
			// A token without '=' is treated as a boolean flag set to "true"; for example
			// "ndots=2,verbose" sets ndots to "2" and verbose to "true".
			if (index == -1)
				a(token);
			else {
				String key = token.substring(0, index);
				String val = token.substring(index + 1);
				a(key, val);
			}
		}
	}
}

/**
 * Sets a boolean option.
 *
 * @param s The option to set.
 */
public static void
a(String s) {
	if (a == null)
		a = new HashMap();
	a.put(s.toLowerCase(), "true");
}

/**
 * Sets an option to a value.
 *
 * @param option The option to set.
 * @param value The value of the option.
 */
public static void
a(String option, String value) {
	if (a == null)
		a = new HashMap();
	// Keys and values are both lowercased, so lookups ignore case and the values come back
	// lowercase.
	a.put(option.toLowerCase(), value.toLowerCase());
}

/**
 * Clears an option.
 * @param option The option to clear.
 */
public static void
b(String option) {
	if (a != null)
		a.remove(option.toLowerCase());
}

/**
 * Clears all options for this system.
 */
public static void
b() {
	a = null;
}

/**
 * Checks whether an option is set
 * @return Whether the option is set
 */
public static boolean
c(String option) {
	return (a != null && a.get(option.toLowerCase()) != null);
}

/**
 * Gets the value of an option
 * @param option The option
 * @return The value of the option
 */
public static String
d(String option) {
	if (a == null)
		return null;
	return (String) a.get(option.toLowerCase());
}

/**
 * Gets the value of an integer option if it is positive
 * @param option The option
 * @return The value of the option, or -1 if it is not set or not positive
 */
public static int
e(String option) {
	String s = d(option);

	if (s != null) {
		try {
			int val = Integer.parseInt(s);
			// Zero, negative or non-numeric values all give -1.
			if (val > 0)
				return val;
		}
		catch (NumberFormatException e) {
			// ignore
		}
	}
	return -1;
}

}
