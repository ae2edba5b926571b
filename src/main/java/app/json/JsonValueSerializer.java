/*
 * Serializes a springfox Json value by handing its value() string straight to the serializer's
 * writer, so already rendered JSON is emitted as given.
 */
package app.json;

import java.io.IOException;
import java.lang.reflect.Type;

import json.serializer.JsonSerializer;
import json.serializer.ObjectSerializer;

import springfox.documentation.spring.web.json.Json;

public class JsonValueSerializer implements ObjectSerializer {

    /**
     * The class has no fields, so one shared instance serves every call.
     */
    public static final JsonValueSerializer instance = new JsonValueSerializer();

    @Override
    public void write2(JsonSerializer reflectObjectSerializer, Object value, Object name, Type type, int deep) throws IOException{
        // Any value that is not a Json fails this cast, and a null passes the cast but then fails
        // at value().
        Json json = (Json) value;
        reflectObjectSerializer.getWriter().write(json.value());
    }

}
