/*
 * Stores a list property as one JSON text column using Gson and reads it back. The element type
 * comes from the type argument a subclass passes to this class, so it is used through a subclass
 * that names a concrete element class. A null value maps to null in both directions.
 */
package com.norlavio.menya.bv.model.db.greendao;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListObj2JsonConverter<T> implements PropertyConverter<List<T>, String> {

    @Override
    public List<T> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            // For a subclass declared with type argument Foo, this reads Foo and parses the text
            // as List<Foo>.
            return fromJson(databaseValue, (Class) ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0]);
        }
    }
    private static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return raw;
            }
        };
    }

    @Override
    public String convertToDatabaseValue(List<T> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            // Serializes using the list's runtime class, such as ArrayList.
            return toJson(entityProperty, (Class) entityProperty.getClass());
        }
    }

    public List<T> fromJson(String json, Class<List<T>> type) {
        return new Gson().fromJson(json, type(List.class, type));
    }

    public String toJson(List<T> list, Class<T> type) {
        return new Gson().toJson(list, type);
    }


}
