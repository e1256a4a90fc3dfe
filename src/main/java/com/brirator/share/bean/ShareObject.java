package com.brirator.share.bean;

/**
 * What the game shares. Sharing is only posted: no EN class handles it.
 */
public class ShareObject {
}
