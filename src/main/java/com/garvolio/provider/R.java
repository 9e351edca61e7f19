package com.garvolio.provider;

public final class R {
  private R() {
  }
}
