/*
 * Integer resource identifiers for styled attributes such as fast scrolling, font loading and list
 * layout, with one public constant per attribute.
 */
package app.resources;

public final class AttrIds {
  public static final int alpha = 0x7f03002a;

  public static final int fastScrollEnabled = 0x7f03011e;

  public static final int fastScrollHorizontalThumbDrawable = 0x7f03011f;

  public static final int fastScrollHorizontalTrackDrawable = 0x7f030120;

  public static final int fastScrollVerticalThumbDrawable = 0x7f030121;

  public static final int fastScrollVerticalTrackDrawable = 0x7f030122;

  public static final int font = 0x7f030125;

  public static final int fontProviderAuthority = 0x7f030127;

  public static final int fontProviderCerts = 0x7f030128;

  public static final int fontProviderFetchStrategy = 0x7f030129;

  public static final int fontProviderFetchTimeout = 0x7f03012a;

  public static final int fontProviderPackage = 0x7f03012b;

  public static final int fontProviderQuery = 0x7f03012c;

  public static final int fontStyle = 0x7f03012e;

  public static final int fontVariationSettings = 0x7f03012f;

  public static final int fontWeight = 0x7f030130;

  public static final int layoutManager = 0x7f030172;

  /**
   * Declared blank and assigned in the static block, so unlike the other constants it is not a
   * compile-time constant: callers read it at run time instead of inlining it, and it cannot be
   * used as a switch case label.
   */
  public static final int recyclerViewStyle;

  public static final int reverseLayout = 0x7f030211;

  public static final int spanCount = 0x7f030243;

  public static final int stackFromEnd = 0x7f030249;

  public static final int ttcIndex = 0x7f0302bb;

  static {
    recyclerViewStyle = 0x7f03020f;
  }
}
