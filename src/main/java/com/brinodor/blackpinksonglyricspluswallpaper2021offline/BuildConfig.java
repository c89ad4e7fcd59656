package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

public final class BuildConfig {
   public static final String APPLICATION_ID = "com.brinodor.blackpinksonglyricspluswallpaper2021offline";
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = false;
   public static final int VERSION_CODE = 1100;
   public static final String VERSION_NAME = "2.0.0";
}
