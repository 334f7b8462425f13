// Part of the stand-in server: the number-lookup API's answers.
package standin;

class NumberLookup {
    /** The lookup JSON for a "validate" query, or null when it names no number. */
    static String answer(String query) {
        return null;
    }
}
