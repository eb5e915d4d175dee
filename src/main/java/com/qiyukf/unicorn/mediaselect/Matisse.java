/*
 * Starts an ACTION_GET_CONTENT picker built from a set of MimeTypes, from an Activity or a
 * Fragment, so the result reaches that caller's onActivityResult under requestCode. The same
 * Intent returned there is then read into uris, or into paths by way of UriUtils.
 */
package com.qiyukf.unicorn.mediaselect;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.NimContext;
import com.qiyukf.unicorn.util.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picks media files through the system's document picker; the caller's onActivityResult gets the
 * picked files, read with obtainResult / obtainPathResult.
 */
public final class Matisse {

    public static void startSelectMediaFile(Activity activity, Set<MimeType> mimeTypes, int maxCount, int requestCode) {
        activity.startActivityForResult(pickIntent(mimeTypes, maxCount), requestCode);
    }

    public static void startSelectMediaFile(Fragment fragment, Set<MimeType> mimeTypes, int maxCount, int requestCode) {
        fragment.startActivityForResult(pickIntent(mimeTypes, maxCount), requestCode);
    }

    /**
     * The picked files' uris, in the picker's order.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // With multiple selection the picker returns ClipData, and a single pick may come only
        // through getData. ClipData wins when it is present. When neither is present the list is
        // empty. data itself must not be null.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * The picked files' paths (null for one whose path cannot be found).
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            // Each path is resolved with NimContext's context. The list has the same length and
            // order as obtainResult, with null where a path was not found.
            paths.add(UriUtils.getPath(NimContext.getContext(), uri));
        }
        return paths;
    }

    private static Intent pickIntent(Set<MimeType> mimeTypes, int maxCount) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types.length == 1 ? types[0] : types[0].substring(0, types[0].indexOf('/')) + "/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // maxCount only decides whether more than one file may be picked. The count itself is not
        // passed to the picker.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        return intent;
    }
}
