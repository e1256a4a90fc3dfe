package com.brirator.entrance.channel;

/**
 * Channel for briraTorArea "JAPAN-DMM". This code base holds no channel code for it.
 */
public class JPDMMSdkManager extends BaseSdkManager {
}
