package com.evderix.jcoplus.device.constant;

/**
 * Where cached-or-fetched data is taken from: the cache only, the server only, one of them first
 * with the other as fallback, or DEFAULT (the cache value, then the server value).
 */
public enum AchieveType {
    CACHE_ONLY, SERVER_ONLY, CACHE_FIRST, SERVER_FIRST, DEFAULT
}
