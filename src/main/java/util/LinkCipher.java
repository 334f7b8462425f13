/*
 * decode does not interpret the hex text. It appends that text as a path segment to a base URL,
 * which comes from the BASE_URL_PROPERTY system property when set and from a built-in default
 * otherwise.
 */
package util;

/**
 * Stand-in for the link decoder: the app's links are hidden as hex strings, and this build keeps
 * them hidden. Each hex string, unread, becomes an address on the stand-in server: the base URL
 * from the system property "standin.url" (default http://127.0.0.1:8089/) followed by the hex
 * text as one path segment, so different hidden links stay different. The result ends in "/",
 * as Retrofit needs of a base URL.
 */
public class LinkCipher {
    public static final String BASE_URL_PROPERTY = "standin.url";

    public static String decode(String hex) {
        String base = System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8089/");
        // A missing trailing slash is added to the base, so bases "b" and "b/" give the same
        // result. For example, hex "AB" gives "b/AB/".
        return (base.endsWith("/") ? base : base + "/") + hex + "/";
    }
}
