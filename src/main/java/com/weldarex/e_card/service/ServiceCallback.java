package com.weldarex.e_card.service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply handler of BaseService; type is the T a subclass names, the type a GET reply is read as.
 */
public abstract class ServiceCallback<T> {

    public Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public abstract void done(int what, T result);

    public abstract void error(String msg);
}
