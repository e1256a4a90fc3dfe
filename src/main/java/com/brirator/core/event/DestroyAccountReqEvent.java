package com.brirator.core.event;

/**
 * Asks the channel to delete the account. Posted only: no EN class handles it.
 */
public class DestroyAccountReqEvent {
}
