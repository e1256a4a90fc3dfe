/*
 * Carries one public, mutable EmailInfo field that is null until the poster sets it.
 */
package com.brirator.core.event;

import com.brirator.core.entity.role.EmailInfo;

/**
 * Asks the channel to send an e-mail. Posted only: no EN class handles it.
 */
public class EmailEvent {
    public EmailInfo emailInfo;
}
