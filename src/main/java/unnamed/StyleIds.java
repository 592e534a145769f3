/*
 * Each value from 2131296256 through 2131296279 is held by exactly one field, so no two styles
 * here are equal. Next above the lowest come ToolTopbarTd at 2131296257 and ToolbarTopText at
 * 2131296258.
 */
package unnamed;

/**
 * Style resource IDs from 2131296256 (BelneNexUpdate_CustomDialog) to 2131296279, 24 in all, in an
 * order unrelated to the names. Their values are copied into callers at compile time.
 */
public final class StyleIds {
   public static final int BelneNexUpdate_CustomDialog = 2131296256;
   public static final int FloatWindowStyle = 2131296271;
   public static final int Icon = 2131296263;
   public static final int NotificationContent = 2131296273;
   public static final int TextAppearance_TabPageIndicator = 2131296278;
   public static final int Theme_PageIndicatorDefaults = 2131296275;
   public static final int ToolTopbarTd = 2131296257;
   public static final int ToolbarItem = 2131296260;
   public static final int ToolbarTd = 2131296261;
   public static final int ToolbarText = 2131296259;
   public static final int ToolbarTopText = 2131296258;
   public static final int TouchpadIcon = 2131296264;
   public static final int Widget = 2131296276;
   /**
    * Widget_IconPageIndicator holds the top value, 2131296279. Widget_TabPageIndicator is
    * 2131296277, and TextAppearance_TabPageIndicator at 2131296278 sits between them.
    */
   public static final int Widget_IconPageIndicator = 2131296279;
   public static final int Widget_TabPageIndicator = 2131296277;
   public static final int ZoomButton = 2131296265;
   public static final int app_animal_style = 2131296269;
   public static final int app_theme = 2131296270;
   public static final int btn_custom_style = 2131296272;
   public static final int findText = 2131296262;
   public static final int menuText = 2131296267;
   public static final int progressBarHorizontal_color = 2131296266;
   public static final int splashScreenTheme = 2131296274;
   public static final int tab = 2131296268;
}
