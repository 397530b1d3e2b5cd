/*
 * Stores a list of strings as one comma-joined text column and splits it back into a list.
 */
package com.norlavio.menya.bv.model.db.greendao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringConverter implements PropertyConverter<List<String>,String> {

    public StringConverter() {}
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // Reading a,b, yields [a, b] because split drops trailing empty strings.
        if(databaseValue==null){
            return null;
        }
        else{
            // Arrays.asList returns a fixed-size list. An empty string is an empty list.
            return databaseValue.isEmpty() ? new ArrayList<String>() : Arrays.asList(databaseValue.split(","));
        }
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if(null == entityProperty){
            return null;
        }else{
            // Each element gets a trailing comma: [a, b] becomes a,b, and an empty list becomes an
            // empty string.
            StringBuilder sb = new StringBuilder();
            for(String link : entityProperty){
                sb.append(link);
                sb.append(",");
            }
            return sb.toString();
        }
    }
}
