package com.brirator.core.event;

/**
 * Asks the channel to open the store page for a review.
 */
public class AppReviewEvent {
}
