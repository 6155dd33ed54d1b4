package com.zalvedex.hibernate.memcached;

public class MemcachedManager {
}
