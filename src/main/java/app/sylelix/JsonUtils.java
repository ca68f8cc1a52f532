package app.sylelix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the one Gson instance the package uses for JSON. Its adapters write Date as epoch
 * milliseconds, read Date back from a number, and read ApiResponse from only its code and msg
 * fields. toJson and fromJson delegate directly to that instance.
 */
public class JsonUtils {

    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                    if (src == null) {
                        return JsonNull.INSTANCE;
                    }
                    // For example, a Date 1500 ms after the epoch is written as the number 1500.
                    return new JsonPrimitive(src.getTime());
                }
            })
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    if (json instanceof JsonNull) {
                        return null;
                    }
                    // A number of milliseconds is expected here, and non-numeric input makes
                    // getAsLong throw.
                    return new Date(json.getAsLong());
                }
            })
            .registerTypeAdapter(ApiResponse.class, new JsonDeserializer<ApiResponse>() {
                @Override
                public ApiResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    if (json instanceof JsonNull) {
                        return null;
                    }
                    // All other fields in the JSON are ignored, and only the code and the message
                    // reach the ApiResponse.
                    Object code;
                    Object msg;
                    if (json instanceof JsonObject) {
                        JsonObject obj = (JsonObject) json;
                        code = context.deserialize(obj.get("code"), Object.class);
                        msg = context.deserialize(obj.get("msg"), Object.class);
                    } else {
                        // A non-object element is parsed a second time as a map, and the same code
                        // and msg keys are read from it.
                        Map map = fromJson(json.toString(), HashMap.class);
                        code = map.get("code");
                        msg = map.get("msg");
                    }
                    // A missing or non-numeric code becomes 0, and a missing msg stays null. For
                    // example, {"code":"200"} gives code 200 with a null message.
                    return new ApiResponse(ParamParser.parseInt(code, 0), ParamParser.parseString(msg, null));
                }
            })
            .create();

    public static String toJson(Object any) {
        return gson.toJson(any);
    }

    public static <T> T fromJson(String json, Class<T> type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }
}
