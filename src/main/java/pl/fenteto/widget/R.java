package pl.fenteto.widget;

public final class R {
  private R() {}
  public static final class color {
    private color() {}
    public static int w_card = 2131100618;
    public static int w_chip = 2131100619;
    public static int w_danger = 2131100620;
    public static int w_danger_soft = 2131100621;
    public static int w_divider = 2131100622;
    public static int w_faint = 2131100623;
    public static int w_header = 2131100624;
    public static int w_header_sub = 2131100625;
    public static int w_info = 2131100626;
    public static int w_ok = 2131100627;
    public static int w_orange = 2131100628;
    public static int w_orange_deep = 2131100629;
    public static int w_orange_soft = 2131100630;
    public static int w_soft = 2131100631;
    public static int w_text = 2131100632;
    public static int w_tile = 2131100633;
  }
  public static final class drawable {
    private drawable() {}
    public static int widget_action_bg = 2131231143;
    public static int widget_bar_high = 2131231144;
    public static int widget_bar_low = 2131231145;
    public static int widget_bar_normal = 2131231146;
    public static int widget_bg = 2131231147;
    public static int widget_chip_bg = 2131231148;
    public static int widget_chip_danger_bg = 2131231149;
    public static int widget_header_bg = 2131231150;
    public static int widget_round_ghost = 2131231151;
    public static int widget_round_orange = 2131231152;
    public static int widget_tile_bg = 2131231153;
    public static int widget_tile_danger_bg = 2131231154;
  }
  public static final class id {
    private id() {}
    public static int item_action = 2131362124;
    public static int item_bar = 2131362125;
    public static int item_body = 2131362126;
    public static int item_due = 2131362127;
    public static int item_meta = 2131362128;
    public static int item_root = 2131362129;
    public static int item_title = 2131362130;
    public static int stat_open = 2131362356;
    public static int stat_open_n = 2131362357;
    public static int stat_overdue = 2131362358;
    public static int stat_overdue_n = 2131362359;
    public static int stat_today = 2131362360;
    public static int stat_today_n = 2131362361;
    public static int widget_add = 2131362451;
    public static int widget_brand = 2131362452;
    public static int widget_empty = 2131362453;
    public static int widget_header = 2131362454;
    public static int widget_list = 2131362455;
    public static int widget_refresh = 2131362456;
    public static int widget_section = 2131362457;
    public static int widget_stats = 2131362458;
    public static int widget_sub = 2131362459;
    public static int widget_title = 2131362460;
  }
  public static final class layout {
    private layout() {}
    public static int widget_compact = 2131558545;
    public static int widget_header = 2131558546;
    public static int widget_stats = 2131558547;
    public static int widget_task_item = 2131558548;
    public static int widget_task_list = 2131558549;
  }
  public static final class string {
    private string() {}
    public static int widget_nazwa = 2131886445;
    public static int widget_opis = 2131886446;
  }
  public static final class xml {
    private xml() {}
    public static int task_widget_info = 2132082698;
  }
}
