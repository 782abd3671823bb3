package io.github.melvatra.nepcal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.github.example.nepcal";
  public static final String BUILD_TYPE = "release";
}
