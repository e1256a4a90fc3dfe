package com.brirator.task.init.bean;

/**
 * Asks the channel to initialise its SDK.
 */
public class ReqInitEvent {
}
