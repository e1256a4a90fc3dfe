package com.brirator.entrance.channel;

/**
 * Channel for briraTorArea "JAPAN". This code base holds no channel code for it.
 */
public class JPGgSdkManager extends BaseSdkManager {
}
