/*
 * Declares an AppGlideModule with no overrides, so Glide's default configuration applies.
 */
package cn.telneno.angus999.common.util;

public final class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
