// Part of the stand-in server: the promo-list server's answers.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

class PromoLists {
    /**
     * The promo JSON for a request path, or null for an unknown one. The path's one segment (a
     * hidden link's hex text) names a list in promo-lists.json beside this class; the answer is
     * {"ac_link", "privacy_link", "data": that list}.
     */
    static String answer(String path) {
        JsonObject file;
        try (Reader reader = new InputStreamReader(PromoLists.class.getResourceAsStream("promo-lists.json"), StandardCharsets.UTF_8)) {
            file = new JsonParser().parse(reader).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
        JsonElement list = file.getAsJsonObject("lists").get(path.replace("/", ""));
        if (list == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("ac_link", file.get("ac_link"));
        answer.add("privacy_link", file.get("privacy_link"));
        answer.add("data", list);
        return answer.toString();
    }
}
