package com.garvolio.liveconf;

public final class R {
    private R() {}
}
