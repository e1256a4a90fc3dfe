/*
 * Event kinds for the bus. SWITCHACCOUNT_REQ alone has no matching result type.
 */
package com.brirator.core.constant;

/**
 * Request (_REQ) and result (_RES) types carried by the bus events.
 */
public enum EventType {
    LOGIN_REQ,
    LOGIN_RES,
    LOGOUT_REQ,
    LOGOUT_RES,
    SWITCHACCOUNT_REQ,
    EXIT_REQ,
    EXIT_RES
}
