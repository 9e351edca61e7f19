package com.garvolio.ad;

public final class R {
  private R(){}
}
