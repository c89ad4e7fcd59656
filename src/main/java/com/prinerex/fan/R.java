package com.prinerex.fan;

public final class R {
   private R() {}

   public static final class color {
      public static final int button_install = 2131099727;
      public static final int colorAccent = 2131099736;
      public static final int colorPrimary = 2131099739;
      public static final int colorPrimaryDark = 2131099740;
      public static final int color_banner_text_title = 2131099744;
      public static final int color_rating_dark = 2131099745;
      public static final int color_rating_light = 2131099746;
      public static final int color_youtube_gray = 2131099747;
      public static final int color_youtube_grayb = 2131099748;
      public static final int color_youtube_red_dark = 2131099749;
      public static final int color_youtube_red_light = 2131099750;
      public static final int gnt_ad_green = 2131099816;
      public static final int gnt_black = 2131099817;
      public static final int gnt_blue = 2131099818;
      public static final int gnt_gray = 2131099819;
      public static final int gnt_green = 2131099820;
      public static final int gnt_outline = 2131099821;
      public static final int gnt_red = 2131099822;
      public static final int gnt_test_background_color = 2131099823;
      public static final int gnt_test_background_color_2 = 2131099824;
      public static final int gnt_white = 2131099825;
      public static final int gray_dark = 2131099826;
      public static final int native_back = 2131100455;
      public static final int native_background = 2131100456;
      public static final int native_button = 2131100457;
      public static final int native_button_install = 2131100458;
      public static final int native_description = 2131100459;
      public static final int native_label_ads_background = 2131100460;
      public static final int native_stroke_background = 2131100461;
      public static final int native_text_button = 2131100462;
      public static final int native_title = 2131100463;
      public static final int white = 2131100498;

      private color() {}
   }

   public static final class drawable {
      public static final int open = 2131231204;
      public static final int round = 2131231207;
      public static final int round_black = 2131231208;
      public static final int seek_oval_red = 2131231209;
      public static final int seekbar = 2131231210;
      public static final int sp_body_interstitial = 2131231211;
      public static final int sp_body_open = 2131231212;
      public static final int sp_button_open = 2131231213;
      public static final int sp_progress = 2131231214;
      public static final int sp_rectangle_line2 = 2131231215;
      public static final int stroke = 2131231216;
      public static final int wall_stuff_native = 2131231226;

      private drawable() {}
   }

   public static final class id {
      public static final int ad_choices_container = 2131361885;
      public static final int ad_unit = 2131361895;
      public static final int native_ad_body = 2131362299;
      public static final int native_ad_call_to_action = 2131362300;
      public static final int native_ad_icon = 2131362301;
      public static final int native_ad_media = 2131362302;
      public static final int native_ad_social_context = 2131362303;
      public static final int native_ad_sponsored_label = 2131362304;
      public static final int native_ad_title = 2131362305;
      public static final int native_icon_view = 2131362309;

      private id() {}
   }

   public static final class layout {
      public static final int fan_medium_native = 2131558481;
      public static final int fan_small_native = 2131558482;
      public static final int fan_small_rectangle_native = 2131558483;

      private layout() {}
   }
}
