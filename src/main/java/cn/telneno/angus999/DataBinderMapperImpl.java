/*
 * Maps this app's layout resources to their data binding classes for the Android data binding
 * framework. getDataBinder turns an R.layout id into a local number from 1 to 34 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is the exact string for that layout,
 * and constructs the matching binding. getLayoutId goes the other way, from that tag string back
 * to the R.layout id, through InnerLayoutIdLookup. Ids or tags this class does not know give null
 * or 0, and collectDependencies names one further mapper. The lookup tables and the switch must
 * list the same 34 layouts with the same tag strings.
 */
package cn.telneno.angus999;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.databinding.ActivityFullPageBindingImpl;
import cn.telneno.angus999.databinding.ActivityGameBindingImpl;
import cn.telneno.angus999.databinding.ActivityHomeBinding;
import cn.telneno.angus999.databinding.ActivityInsuranceBinding;
import cn.telneno.angus999.databinding.ActivityWebviewRefreshBinding;
import cn.telneno.angus999.databinding.ActivityBannerBinding;
import cn.telneno.angus999.databinding.ActivityBeefTradingBinding;
import cn.telneno.angus999.databinding.ActivityFingerprintBinding;
import cn.telneno.angus999.databinding.AboutBindingImpl;
import cn.telneno.angus999.databinding.WebViewBindingImpl;
import cn.telneno.angus999.databinding.HeadParentWebBindingImpl;
import cn.telneno.angus999.databinding.ScanBindingImpl;
import cn.telneno.angus999.databinding.HeadLayoutWebBindingImpl;
import cn.telneno.angus999.databinding.VideoPlayerBindingImpl;
import cn.telneno.angus999.databinding.FullVideoBindingImpl;
import cn.telneno.angus999.databinding.PtrWebBindingImpl;
import cn.telneno.angus999.databinding.FragmentAssetsBinding;
import cn.telneno.angus999.databinding.TitleWebBinding;
import cn.telneno.angus999.databinding.TitleWebImplBinding;
import cn.telneno.angus999.databinding.PtrWebBinding;
import cn.telneno.angus999.databinding.HeadParentBinding;
import cn.telneno.angus999.databinding.ContactCustomerBinding;
import cn.telneno.angus999.databinding.FragmentIceCreamMarketBinding;
import cn.telneno.angus999.databinding.FragmentShopMarketBinding;
import cn.telneno.angus999.databinding.FragmentSpellCattleBinding;
import cn.telneno.angus999.databinding.TitleBarBinding;
import cn.telneno.angus999.databinding.HeadScrollBinding;
import cn.telneno.angus999.databinding.PtrWebBaseBindingImpl;
import cn.telneno.angus999.databinding.ShopToolbarWebBinding;
import cn.telneno.angus999.databinding.RelativeBinding;
import cn.telneno.angus999.databinding.IncludeWebBinding;
import cn.telneno.angus999.databinding.SplashBinding;
import cn.telneno.angus999.databinding.ShopTitleBarBinding;
import cn.telneno.angus999.databinding.ToolbarWebBaseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local numbers run from 1 to 34 with no gaps, and none is 0, because SparseIntArray.get returns
   * 0 for a missing key and getDataBinder treats 0 as not handled here. The two auction constants
   * hold 23 and 24 although they are declared first; only uniqueness and being above 0 matter.
   */
  private static final int LAYOUT_ACTIVITYAUCTION = 23;

  private static final int LAYOUT_ACTIVITYAUCTIONLIVE = 24;

  /**
   * Numbers 1 to 22 follow the activity_* layouts in the order of the lookup block below.
   */
  private static final int LAYOUT_ACTIVITYBANNER = 1;

  private static final int LAYOUT_ACTIVITYBEEFTRADING = 2;

  private static final int LAYOUT_ACTIVITYFINGERPRINT = 3;

  private static final int LAYOUT_ACTIVITYFULLPAGE = 4;

  private static final int LAYOUT_ACTIVITYGAME = 5;

  private static final int LAYOUT_ACTIVITYHOME = 6;

  private static final int LAYOUT_ACTIVITYINSURANCE = 7;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 8;

  private static final int LAYOUT_ACTIVITYLICENSE = 9;

  private static final int LAYOUT_ACTIVITYMAIN = 10;

  private static final int LAYOUT_ACTIVITYMARKET = 11;

  private static final int LAYOUT_ACTIVITYMARKETDETAIL = 12;

  private static final int LAYOUT_ACTIVITYMYCOUPON = 13;

  private static final int LAYOUT_ACTIVITYORDER = 14;

  private static final int LAYOUT_ACTIVITYPAYCODE = 15;

  private static final int LAYOUT_ACTIVITYQUESTIONNAIRE = 16;

  private static final int LAYOUT_ACTIVITYSCAN = 17;

  private static final int LAYOUT_ACTIVITYSETTING = 18;

  private static final int LAYOUT_ACTIVITYVIDEO = 19;

  private static final int LAYOUT_ACTIVITYVIDEOPLAY = 20;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 21;

  private static final int LAYOUT_ACTIVITYWEBVIEWREFRESH = 22;

  /**
   * Numbers 25 to 34 cover the fragment_* and head_view* layouts; a new layout would take 35 and
   * need a new case.
   */
  private static final int LAYOUT_FRAGMENTASSETS = 25;

  private static final int LAYOUT_FRAGMENTBANNER = 26;

  private static final int LAYOUT_FRAGMENTGAME = 27;

  private static final int LAYOUT_FRAGMENTHOME = 28;

  private static final int LAYOUT_FRAGMENTICECREAMMARKET = 29;

  private static final int LAYOUT_FRAGMENTMINE = 30;

  private static final int LAYOUT_FRAGMENTSHOPMARKET = 31;

  private static final int LAYOUT_FRAGMENTSPELLCATTLE = 32;

  private static final int LAYOUT_HEADVIEW = 33;

  private static final int LAYOUT_HEADVIEWMAIN = 34;

  /**
   * Sized for the 34 entries added in the static block; keys are R.layout ids, values are the
   * local numbers above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // The order of these puts does not matter; a layout added here also needs a case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_banner, LAYOUT_ACTIVITYBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_beef_trading, LAYOUT_ACTIVITYBEEFTRADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fingerprint, LAYOUT_ACTIVITYFINGERPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_full_page, LAYOUT_ACTIVITYFULLPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game, LAYOUT_ACTIVITYGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_insurance, LAYOUT_ACTIVITYINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_license, LAYOUT_ACTIVITYLICENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_market, LAYOUT_ACTIVITYMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_market_detail, LAYOUT_ACTIVITYMARKETDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_coupon, LAYOUT_ACTIVITYMYCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order, LAYOUT_ACTIVITYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_code, LAYOUT_ACTIVITYPAYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_questionnaire, LAYOUT_ACTIVITYQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, LAYOUT_ACTIVITYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_play, LAYOUT_ACTIVITYVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview_refresh, LAYOUT_ACTIVITYWEBVIEWREFRESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auction, LAYOUT_ACTIVITYAUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auction_live, LAYOUT_ACTIVITYAUCTIONLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assets, LAYOUT_FRAGMENTASSETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_banner, LAYOUT_FRAGMENTBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game, LAYOUT_FRAGMENTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ice_cream_market, LAYOUT_FRAGMENTICECREAMMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shop_market, LAYOUT_FRAGMENTSHOPMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spell_cattle, LAYOUT_FRAGMENTSPELLCATTLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.head_view, LAYOUT_HEADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.head_view_main, LAYOUT_HEADVIEWMAIN);
  }

  /**
   * Names the base adapters mapper as the single dependency to be loaded along with this mapper.
   */
  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    // A fresh list and mapper instance are built on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read for known layouts; a known layout whose view has a null tag is a
      // RuntimeException, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value the table can return above 0 has a case that returns or throws, so control
      // never leaves the switch normally.
      switch(localizedLayoutId) {
        // Case order follows the local numbers 1 to 22, then 23 and 24, then 25 to 34; the order
        // does not change the result because no case falls through.
        case  LAYOUT_ACTIVITYBANNER: {
          if ("layout/activity_banner_0".equals(tag)) {
            return new ActivityBannerBinding(bindingComponent, view);
          }
          // The message names the layout rather than the binding class and includes the tag
          // actually found.
          throw new IllegalArgumentException("The tag for activity_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBEEFTRADING: {
          if ("layout/activity_beef_trading_0".equals(tag)) {
            return new ActivityBeefTradingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_beef_trading is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINGERPRINT: {
          if ("layout/activity_fingerprint_0".equals(tag)) {
            return new ActivityFingerprintBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fingerprint is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFULLPAGE: {
          if ("layout/activity_full_page_0".equals(tag)) {
            return new ActivityFullPageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAME: {
          if ("layout/activity_game_0".equals(tag)) {
            return new ActivityGameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINSURANCE: {
          if ("layout/activity_insurance_0".equals(tag)) {
            return new ActivityInsuranceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_insurance is invalid. Received: " + tag);
        }
        // From here on, the binding class name often does not follow the layout name:
        // activity_launcher is bound with RelativeBinding. So look up the class in its case rather
        // than deriving it from the layout.
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new RelativeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLICENSE: {
          if ("layout/activity_license_0".equals(tag)) {
            return new HeadScrollBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_license is invalid. Received: " + tag);
        }
        // activity_main builds a SplashBinding; changing the class a layout gets means editing
        // only its case, because none of the tables hold class names.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new SplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKET: {
          if ("layout/activity_market_0".equals(tag)) {
            return new IncludeWebBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_market is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKETDETAIL: {
          if ("layout/activity_market_detail_0".equals(tag)) {
            return new ShopToolbarWebBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_market_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYCOUPON: {
          if ("layout/activity_my_coupon_0".equals(tag)) {
            return new ToolbarWebBaseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDER: {
          if ("layout/activity_order_0".equals(tag)) {
            return new HeadParentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_order is invalid. Received: " + tag);
        }
        // activity_pay_code and activity_my_coupon use different web view binding classes,
        // WebViewBindingImpl and ToolbarWebBaseBindingImpl.
        case  LAYOUT_ACTIVITYPAYCODE: {
          if ("layout/activity_pay_code_0".equals(tag)) {
            return new WebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTIONNAIRE: {
          if ("layout/activity_questionnaire_0".equals(tag)) {
            return new HeadParentWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_questionnaire is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCAN: {
          if ("layout/activity_scan_0".equals(tag)) {
            return new ScanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new AboutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        // activity_video, number 19, builds FullVideoBindingImpl, and activity_video_play, number
        // 20, builds VideoPlayerBindingImpl.
        case  LAYOUT_ACTIVITYVIDEO: {
          if ("layout/activity_video_0".equals(tag)) {
            return new FullVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAY: {
          if ("layout/activity_video_play_0".equals(tag)) {
            return new VideoPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_play is invalid. Received: " + tag);
        }
        // activity_webview builds HeadLayoutWebBindingImpl, while activity_webview_refresh just
        // below builds ActivityWebviewRefreshBinding.
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new HeadLayoutWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEWREFRESH: {
          if ("layout/activity_webview_refresh_0".equals(tag)) {
            return new ActivityWebviewRefreshBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview_refresh is invalid. Received: " + tag);
        }
        // Number 23 belongs to the auction layout, whose tag "layout/auction_0" has no activity_
        // prefix even though the constant's name does.
        case  LAYOUT_ACTIVITYAUCTION: {
          if ("layout/auction_0".equals(tag)) {
            return new TitleWebImplBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for auction is invalid. Received: " + tag);
        }
        // auction_live builds TitleWebBinding, while auction builds TitleWebImplBinding; the two
        // are separate classes.
        case  LAYOUT_ACTIVITYAUCTIONLIVE: {
          if ("layout/auction_live_0".equals(tag)) {
            return new TitleWebBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for auction_live is invalid. Received: " + tag);
        }
        // Fragment layouts map to various Ptr and Fragment binding classes, and no two cases share
        // a class.
        case  LAYOUT_FRAGMENTASSETS: {
          if ("layout/fragment_assets_0".equals(tag)) {
            return new FragmentAssetsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_assets is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBANNER: {
          if ("layout/fragment_banner_0".equals(tag)) {
            return new PtrWebBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAME: {
          if ("layout/fragment_game_0".equals(tag)) {
            return new PtrWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new ContactCustomerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTICECREAMMARKET: {
          if ("layout/fragment_ice_cream_market_0".equals(tag)) {
            return new FragmentIceCreamMarketBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ice_cream_market is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new PtrWebBaseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHOPMARKET: {
          if ("layout/fragment_shop_market_0".equals(tag)) {
            return new FragmentShopMarketBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shop_market is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPELLCATTLE: {
          if ("layout/fragment_spell_cattle_0".equals(tag)) {
            return new FragmentSpellCattleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spell_cattle is invalid. Received: " + tag);
        }
        // The head_view layouts take the last two numbers, 33 and 34: head_view builds
        // TitleBarBinding and head_view_main builds ShopTitleBarBinding.
        case  LAYOUT_HEADVIEW: {
          if ("layout/head_view_0".equals(tag)) {
            return new TitleBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for head_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADVIEWMAIN: {
          if ("layout/head_view_main_0".equals(tag)) {
            return new ShopTitleBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for head_view_main is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Returns null for every input. A null or empty array returns at once. For a known layout,
   * views[0] must still carry a tag or a RuntimeException is thrown. An unknown layout returns
   * null without reading any view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Same table lookup as in the single-view method; an id the table lacks skips the tag check.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  /**
   * Only id 0 is known and gives "_all"; any other id gives null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The unboxing is guarded because HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * A nested holder class, so its table is built only when convertBrIdToString first uses it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Also built on first use, by getLayoutId. Its 34 keys are the same strings the switch in
   * getDataBinder compares against, so a tag renamed in one place must be renamed in the other or
   * the two methods disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Values are full R.layout ids, not the local numbers, which are used only inside
      // getDataBinder.
      sKeys.put("layout/activity_banner_0", cn.telneno.angus999.R.layout.activity_banner);
      sKeys.put("layout/activity_beef_trading_0", cn.telneno.angus999.R.layout.activity_beef_trading);
      sKeys.put("layout/activity_fingerprint_0", cn.telneno.angus999.R.layout.activity_fingerprint);
      sKeys.put("layout/activity_full_page_0", cn.telneno.angus999.R.layout.activity_full_page);
      sKeys.put("layout/activity_game_0", cn.telneno.angus999.R.layout.activity_game);
      sKeys.put("layout/activity_home_0", cn.telneno.angus999.R.layout.activity_home);
      sKeys.put("layout/activity_insurance_0", cn.telneno.angus999.R.layout.activity_insurance);
      sKeys.put("layout/activity_launcher_0", cn.telneno.angus999.R.layout.activity_launcher);
      sKeys.put("layout/activity_license_0", cn.telneno.angus999.R.layout.activity_license);
      sKeys.put("layout/activity_main_0", cn.telneno.angus999.R.layout.activity_main);
      sKeys.put("layout/activity_market_0", cn.telneno.angus999.R.layout.activity_market);
      sKeys.put("layout/activity_market_detail_0", cn.telneno.angus999.R.layout.activity_market_detail);
      sKeys.put("layout/activity_my_coupon_0", cn.telneno.angus999.R.layout.activity_my_coupon);
      sKeys.put("layout/activity_order_0", cn.telneno.angus999.R.layout.activity_order);
      sKeys.put("layout/activity_pay_code_0", cn.telneno.angus999.R.layout.activity_pay_code);
      sKeys.put("layout/activity_questionnaire_0", cn.telneno.angus999.R.layout.activity_questionnaire);
      sKeys.put("layout/activity_scan_0", cn.telneno.angus999.R.layout.activity_scan);
      sKeys.put("layout/activity_setting_0", cn.telneno.angus999.R.layout.activity_setting);
      sKeys.put("layout/activity_video_0", cn.telneno.angus999.R.layout.activity_video);
      sKeys.put("layout/activity_video_play_0", cn.telneno.angus999.R.layout.activity_video_play);
      sKeys.put("layout/activity_webview_0", cn.telneno.angus999.R.layout.activity_webview);
      sKeys.put("layout/activity_webview_refresh_0", cn.telneno.angus999.R.layout.activity_webview_refresh);
      sKeys.put("layout/auction_0", cn.telneno.angus999.R.layout.auction);
      sKeys.put("layout/auction_live_0", cn.telneno.angus999.R.layout.auction_live);
      sKeys.put("layout/fragment_assets_0", cn.telneno.angus999.R.layout.fragment_assets);
      sKeys.put("layout/fragment_banner_0", cn.telneno.angus999.R.layout.fragment_banner);
      sKeys.put("layout/fragment_game_0", cn.telneno.angus999.R.layout.fragment_game);
      sKeys.put("layout/fragment_home_0", cn.telneno.angus999.R.layout.fragment_home);
      sKeys.put("layout/fragment_ice_cream_market_0", cn.telneno.angus999.R.layout.fragment_ice_cream_market);
      sKeys.put("layout/fragment_mine_0", cn.telneno.angus999.R.layout.fragment_mine);
      sKeys.put("layout/fragment_shop_market_0", cn.telneno.angus999.R.layout.fragment_shop_market);
      sKeys.put("layout/fragment_spell_cattle_0", cn.telneno.angus999.R.layout.fragment_spell_cattle);
      sKeys.put("layout/head_view_0", cn.telneno.angus999.R.layout.head_view);
      sKeys.put("layout/head_view_main_0", cn.telneno.angus999.R.layout.head_view_main);
    }
  }
}
