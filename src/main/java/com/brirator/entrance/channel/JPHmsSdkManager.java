package com.brirator.entrance.channel;

/**
 * Channel for briraTorArea "JAPAN-HMS". This code base holds no channel code for it.
 */
public class JPHmsSdkManager extends BaseSdkManager {
}
