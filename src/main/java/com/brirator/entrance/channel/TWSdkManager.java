package com.brirator.entrance.channel;

/**
 * Channel for briraTorArea "CNTW". This code base holds no channel code for it.
 */
public class TWSdkManager extends BaseSdkManager {
}
