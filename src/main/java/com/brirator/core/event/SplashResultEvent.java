/*
 * Carries no data; only Builder.build can make one, a new instance each call.
 */
package com.brirator.core.event;

/**
 * The splash has finished playing.
 */
public class SplashResultEvent {

    private SplashResultEvent() {
    }

    public static class Builder {

        public SplashResultEvent build() {
            return new SplashResultEvent();
        }
    }
}
