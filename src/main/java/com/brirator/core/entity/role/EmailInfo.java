package com.brirator.core.entity.role;

/**
 * The e-mail the game asks to send. E-mail is only posted: no EN class handles it.
 */
public class EmailInfo {
}
