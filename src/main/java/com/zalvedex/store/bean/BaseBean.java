package com.zalvedex.store.bean;

import java.io.Serializable;

/**
 * The class the store beans inherit from; Serializable so that the beans kept in the session (the
 * cart, the SKUs of its items) can be stored with it.
 */
public abstract class BaseBean implements Serializable {
}
