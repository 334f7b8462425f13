// Part of the stand-in server: the promo-list server's answers.
package standin;

class PromoLists {
    /** The promo JSON for a request path, or null for an unknown one. */
    static String answer(String path) {
        return null;
    }
}
