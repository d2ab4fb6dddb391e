// Stand-in for DataFixerUpper's JsonOps (not Mojang's library): gson's JSON as plain Java values and back.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Numbers come back as BigDecimal and any other object as its string, whereas DataFixerUpper's
 * JsonOps works through DynamicOps methods such as createNumeric and getNumberValue.
 */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public Object toPlain(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            value.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), toPlain(e.getValue())));
            return map;
        }
        if (value.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            value.getAsJsonArray().forEach(e -> list.add(toPlain(e)));
            return list;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        return primitive.isNumber() ? (Object) primitive.getAsBigDecimal() : primitive.getAsString();
    }

    @Override
    public JsonElement fromPlain(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> object.add((String) k, fromPlain(v)));
            return object;
        }
        if (plain instanceof List<?> list) {
            JsonArray array = new JsonArray();
            list.forEach(v -> array.add(fromPlain(v)));
            return array;
        }
        if (plain instanceof Number n) {
            return new JsonPrimitive(n);
        }
        if (plain instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        return plain == null ? JsonNull.INSTANCE : new JsonPrimitive(plain.toString());
    }
}
