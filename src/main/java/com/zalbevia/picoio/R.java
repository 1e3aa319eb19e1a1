package com.zalbevia.picoio;

public final class R {
    private R() {
    }
}
