package com.galvaro.photobackgrounderaser.changer.magic;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
