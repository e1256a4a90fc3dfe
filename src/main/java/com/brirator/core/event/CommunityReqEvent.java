package com.brirator.core.event;

/**
 * Asks the channel to open its community page. Posted only: no EN class handles it.
 */
public class CommunityReqEvent {
}
