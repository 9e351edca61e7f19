package com.garvolio.beans;

public final class R {

    private R() {}
}
