package com.zalvedex.dao;

/**
 * Base class for the managers that run the queries of their bundle through a QueryProcessor: the
 * same base as the store's managers (the bundle named by getConfig holds the queries, their
 * attribute lists and, under "source", the data source to run them on).
 */
public abstract class BaseManager extends com.zalvedex.store.BaseManager {
}
