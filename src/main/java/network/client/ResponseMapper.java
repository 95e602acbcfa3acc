/*
 * Unwraps a reply that passed ResponseFilter to its data object, which handlers such as
 * PtzRangeConsumer read.
 */
package network.client;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public class ResponseMapper implements Function<JsonObject, JsonObject> {
    public ResponseMapper(ApiClient client) {
    }

    @Override
    public JsonObject apply(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }
}
