/*
 * Passes a reply only when its result member is the string "success". Anything else, including a
 * missing result, throws with the reply's text, and RxJava delivers that as an error downstream.
 */
package network.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.functions.Predicate;

public class ResponseFilter implements Predicate<JsonObject> {
    public ResponseFilter(ApiClient client) {
    }

    @Override
    public boolean test(JsonObject reply) {
        if (!new JsonPrimitive("success").equals(reply.get("result"))) {
            throw new IllegalStateException(reply.toString());
        }
        return true;
    }
}
