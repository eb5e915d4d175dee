/*
 * Holds integer identifiers for views and tags as static final fields on one final class, which
 * other code reads as ViewIds.name; there are no methods and no state beyond these values. Most
 * are compile-time constants, so javac copies their values into each class that uses them. Two are
 * blank finals filled in by the static initializer, so reads of those go through the field at run
 * time. All values are distinct and rise in the order the fields are declared.
 */
package app.ui.ids;

/**
 * Only static fields are declared, so nothing here depends on an instance, and final rules out
 * subclasses.
 */
public final class ViewIds {
  /**
   * Because these initializers are constant expressions, changing a value here does not reach
   * classes compiled against the old value until they are recompiled as well. The current entries
   * rise without repeats, with gaps left unused: action_bar_container is 0x7f080033 and
   * action_bar_root is 0x7f080035, and nothing takes 0x7f080034.
   */
  public static final int action_bar = 0x7f080031;
  public static final int action_bar_activity_content = 0x7f080032;
  public static final int action_bar_container = 0x7f080033;
  public static final int action_bar_root = 0x7f080035;
  public static final int action_bar_spinner = 0x7f080036;
  public static final int action_bar_subtitle = 0x7f080037;
  public static final int action_bar_title = 0x7f080038;
  public static final int action_container = 0x7f080039;
  public static final int action_context_bar = 0x7f08003a;
  public static final int action_divider = 0x7f08003b;
  public static final int action_image = 0x7f08003c;
  public static final int action_menu_divider = 0x7f08003e;
  public static final int action_menu_presenter = 0x7f08003f;
  public static final int action_mode_bar = 0x7f080040;
  public static final int action_mode_bar_stub = 0x7f080041;
  public static final int action_mode_close_button = 0x7f080042;
  public static final int action_text = 0x7f080043;
  public static final int actions = 0x7f080044;
  public static final int activity_chooser_view_content = 0x7f080048;
  public static final int add = 0x7f08004a;
  public static final int alertTitle = 0x7f08004d;
  public static final int async = 0x7f080050;
  public static final int blocking = 0x7f080056;
  public static final int bottom = 0x7f080057;
  public static final int btn_back = 0x7f08005a;
  public static final int btn_right = 0x7f08005c;
  public static final int buttonPanel = 0x7f08005e;
  public static final int checkbox = 0x7f080069;
  public static final int chronometer = 0x7f08006d;
  public static final int content = 0x7f080076;
  public static final int contentPanel = 0x7f080077;
  public static final int custom = 0x7f08007e;
  public static final int customPanel = 0x7f08007f;
  public static final int decor_content_parent = 0x7f080085;
  public static final int default_activity_button = 0x7f080086;
  public static final int edit_query = 0x7f080096;
  public static final int end = 0x7f08009e;
  public static final int expand_activities_button = 0x7f0800a3;
  public static final int expanded_menu = 0x7f0800a4;
  public static final int forever = 0x7f0800b2;
  public static final int group_divider = 0x7f0800b8;
  public static final int home = 0x7f0800c1;
  public static final int icon = 0x7f0800c4;
  public static final int icon_group = 0x7f0800c5;
  public static final int image = 0x7f0800c7;
  public static final int info = 0x7f0800cb;
  public static final int italic = 0x7f0800cd;
  public static final int left = 0x7f0800e8;
  public static final int line1 = 0x7f0800eb;
  public static final int line3 = 0x7f0800ed;
  public static final int listMode = 0x7f0800f1;
  public static final int list_item = 0x7f0800f2;
  public static final int message = 0x7f080102;
  public static final int multiply = 0x7f08013c;
  public static final int none = 0x7f080145;
  public static final int normal = 0x7f080146;
  public static final int notification_background = 0x7f080147;
  public static final int notification_main_column = 0x7f080148;
  public static final int notification_main_column_container = 0x7f080149;
  public static final int parentPanel = 0x7f080152;
  public static final int progress_circular = 0x7f080179;
  public static final int progress_horizontal = 0x7f08017a;
  public static final int radio = 0x7f080182;
  public static final int right = 0x7f080187;
  public static final int right_icon = 0x7f080188;
  public static final int right_side = 0x7f080189;
  public static final int root_ll = 0x7f08018c;
  public static final int screen = 0x7f080196;
  public static final int scrollIndicatorDown = 0x7f080199;
  public static final int scrollIndicatorUp = 0x7f08019a;
  public static final int scrollView = 0x7f08019b;
  public static final int search_badge = 0x7f08019e;
  public static final int search_bar = 0x7f08019f;
  public static final int search_button = 0x7f0801a0;
  public static final int search_close_btn = 0x7f0801a1;
  public static final int search_edit_frame = 0x7f0801a2;
  public static final int search_go_btn = 0x7f0801a3;
  public static final int search_mag_icon = 0x7f0801a4;
  public static final int search_plate = 0x7f0801a5;
  public static final int search_src_text = 0x7f0801a6;
  public static final int search_voice_btn = 0x7f0801a7;
  public static final int select_dialog_listview = 0x7f0801a8;
  public static final int shortcut = 0x7f0801ab;
  public static final int spacer = 0x7f0801b9;
  public static final int split_action_bar = 0x7f0801ba;
  public static final int src_atop = 0x7f0801bd;
  public static final int src_in = 0x7f0801be;
  public static final int src_over = 0x7f0801bf;
  public static final int start = 0x7f0801c1;
  public static final int submenuarrow = 0x7f0801c7;
  public static final int submit_area = 0x7f0801c8;
  public static final int tabMode = 0x7f0801cd;
  public static final int tag_transition_group = 0x7f0801d8;
  public static final int tag_unhandled_key_event_manager = 0x7f0801d9;
  public static final int tag_unhandled_key_listeners = 0x7f0801da;
  public static final int text = 0x7f0801de;
  public static final int text2 = 0x7f0801df;
  public static final int textSpacerNoButtons = 0x7f0801e2;
  public static final int textSpacerNoTitle = 0x7f0801e3;
  public static final int time = 0x7f0801ec;
  public static final int title = 0x7f0801ed;
  public static final int titleDividerNoCustom = 0x7f0801ee;
  /**
   * Declared without an initializer, so it is a blank final that the static block must assign
   * exactly once, and leaving that assignment out is a compile error. Since it is not a constant
   * expression, it cannot be a switch case label, unlike title at 0x7f0801ed.
   */
  public static final int title_ll;
  public static final int title_template = 0x7f0801f0;
  public static final int top = 0x7f0801f1;
  public static final int topPanel = 0x7f0801f2;
  public static final int tv_head = 0x7f08020e;
  public static final int uniform = 0x7f08022f;
  public static final int up = 0x7f080231;
  /**
   * Another blank final. Its value, 0x7f080248, comes from the static block and sits between up at
   * 0x7f080231 and wrap_content at 0x7f08024b in the ascending sequence.
   */
  public static final int webview;
  public static final int wrap_content = 0x7f08024b;

  // Assigned at class init, so these are not inlined as compile-time constants
  static {
    // The JVM runs this block before the first access from outside to a non-constant static field
    // such as title_ll, so callers never see the default zero. Reading a constant field such as
    // title does not start class initialization at all.
    title_ll = 0x7f0801ef;
    webview = 0x7f080248;
  }
}
