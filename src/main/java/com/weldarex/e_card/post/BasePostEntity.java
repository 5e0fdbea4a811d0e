package com.weldarex.e_card.post;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Request parameters as public fields; toMap sends each non-null one under its field name.
 */
public class BasePostEntity {

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        for (Field field : getClass().getFields()) {
            try {
                Object value = field.get(this);
                if (value != null) {
                    map.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
