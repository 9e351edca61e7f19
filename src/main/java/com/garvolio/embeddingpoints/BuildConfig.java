package com.garvolio.embeddingpoints;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.garvolio.embeddingpoints";

    public static final String BUILD_TYPE = "release";
}
