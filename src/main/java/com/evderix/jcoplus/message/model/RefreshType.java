package com.evderix.jcoplus.message.model;

/**
 * How a loaded page is applied to a message list: SET_DATA replaces what is shown (first load,
 * pull to refresh), LOAD_MORE appends older messages below it.
 */
public enum RefreshType {
    SET_DATA,
    LOAD_MORE
}
