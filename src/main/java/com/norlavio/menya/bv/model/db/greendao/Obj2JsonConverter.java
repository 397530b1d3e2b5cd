/*
 * Stores one object property as a JSON text column with Gson and reads it back. The read type is
 * the type argument that a subclass passes to this class, while writing uses the value's runtime
 * class. A null value maps to null in both directions.
 */
package com.norlavio.menya.bv.model.db.greendao;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.greendao.converter.PropertyConverter;

public class Obj2JsonConverter<T> implements PropertyConverter<T, String> {

    /**
     * Returns the subclass's type argument, the same class convertToEntityProperty parses into,
     * cast to the declared return type.
     */
    public Class<Obj2JsonConverter<T>> getMyClass() {
        return (Class<Obj2JsonConverter<T>>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public T convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            return fromJson(databaseValue, ((Class<T>) ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0]));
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
    public String convertToDatabaseValue(T entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            return toJson(entityProperty, (Class<T>) entityProperty.getClass());
        }
    }
    public T fromJson(String json, Class<T> type) {

        // The type given to Gson has T's class as both its raw type and its one type argument.
        return new Gson().fromJson(json, type(type, type));
    }

    public String toJson(T value, Class<T> type) {
        return new Gson().toJson(value, type);
    }
}
