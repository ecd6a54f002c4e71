package com.jalsaria.kongkong.framework.data.base;

import com.norveno.data.network2.ApiSubscriber;

/**
 * Base subscriber for data loaders.
 */
public abstract class BaseDataLoader<T> extends ApiSubscriber<T> {

}
