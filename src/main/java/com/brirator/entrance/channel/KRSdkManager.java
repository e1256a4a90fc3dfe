package com.brirator.entrance.channel;

/**
 * Channel for briraTorArea starting with "KOREA". This code base holds no channel code for it.
 */
public class KRSdkManager extends BaseSdkManager {
}
