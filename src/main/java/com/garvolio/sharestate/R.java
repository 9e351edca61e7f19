package com.garvolio.sharestate;

public final class R {
  private R() {
  }

}
