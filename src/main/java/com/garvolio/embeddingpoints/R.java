package com.garvolio.embeddingpoints;

public final class R {

    private R() {}
}
