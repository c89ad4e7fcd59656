package com.lorsaren.audiomoduleserviceexoplayer;

public final class R {
   private R() {}

   public static final class drawable {
      public static final int ic_baseline_music_note_24 = 2131231107;

      private drawable() {}
   }

   public static final class string {
      public static final int channel_desc = 2131951750;
      public static final int channel_name = 2131951751;

      private string() {}
   }
}
