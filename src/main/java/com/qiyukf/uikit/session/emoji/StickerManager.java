/*
 * Keeps shared sticker state: a list and a name-keyed map of categories, a flag for whether the
 * default emoji set is shown, and a list mapping custom emoji names to URLs. init starts a
 * background request, and its success callback replaces the custom emoji mapping.
 * getCustomEmojiUrl reads that mapping and finds nothing until the request has succeeded.
 * loadStickerCategory rebuilds the category list and map from server groups and reads the special
 * switch group as the default-set flag instead of turning it into a category.
 */
package com.qiyukf.uikit.session.emoji;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.model.CustomEmoji;
import com.qiyukf.unicorn.model.StickerGroup;
import com.qiyukf.unicorn.request.UiConfigRequest;
import com.qiyukf.unicorn.task.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 聊天表情管理器
 */
public class StickerManager {
    private final Logger mLogger = LoggerFactory.getLogger(StickerManager.class);
    private boolean isNotify = true;
    private static StickerManager instance;

    /**
     * Kept in the order of the groups passed to loadStickerCategory; the map below indexes the
     * same objects by name.
     */
    private List<StickerCategory> stickerCategories = new ArrayList<>();
    private Map<String, StickerCategory> stickerCategoryMap = new HashMap<>();

    public synchronized List<StickerCategory> getCategories() {
        return stickerCategories;
    }

    public synchronized StickerCategory getCategory(String name) {
        return stickerCategoryMap.get(name);
    }

    private StickerManager() {
    }

    public static StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }

        return instance;
    }

    private boolean isOpenDefaultEmojy = true;

    /**
     * Empty until the mapping request succeeds; a null response keeps the earlier contents.
     */
    private List<CustomEmoji> customEmojiMapping = new ArrayList<>();

    public void getCustomEmojiMappingList() {
        RequestCallback<List<CustomEmoji>> callback = new RequestCallback<List<CustomEmoji>>() {
            @Override
            public void onException(Throwable throwable) {
                mLogger.error("getCustomEmojiMappingList is error", throwable);
            }

            @Override
            public void onFailed(int i) {
                mLogger.info("getCustomEmojiMappingList is error code={}", i);
            }

            @Override
            public void onSuccess(List<CustomEmoji> data) {
                if (data != null) {
                    customEmojiMapping.clear();
                    customEmojiMapping.addAll(data);
                }
            }
        };
        new BackgroundTask<Void, Void>("Unicorn-HTTP") {
            @Override
            protected Void doInBackground(Void... empty) {
                UiConfigRequest.requestCustomEmojiMapping(callback);
                return null;
            }
        }.execute(new Void[]{});
    }

    public String getCustomEmojiUrl(String name) {
        // Only names in the form "[:name]" are looked up, and the first entry whose tag contains
        // the name is returned, so the list order decides between overlapping tags.
        if (name != null && name.startsWith("[:") && name.endsWith("]")) {
            for (CustomEmoji emoji : customEmojiMapping) {
                if (emoji.getTag().contains(name)) {
                    return emoji.getUrl();
                }
            }
        }
        return null;
    }

    public void init() {
        mLogger.info("Sticker Manager init...");
        getCustomEmojiMappingList();
    }

    public boolean isNotify() {
        return isNotify;
    }

    public boolean isOpenDefaultEmojy() {
        return isOpenDefaultEmojy;
    }

    public void loadStickerCategory(List<StickerGroup> stickerGroups) {
        // Both collections are cleared first, so each call replaces the earlier categories instead
        // of merging with them.
        stickerCategories.clear();
        stickerCategoryMap.clear();
        setNotify(true);
        for (StickerGroup stickerGroup : stickerGroups) {
            // id -1 is the switch entry for the default emoji set
            if (stickerGroup.getId() == -1 ) {
                // A status of 0 hides the default emoji set; any other status shows it.
                if (stickerGroup.getStatus() == 0) {
                    isOpenDefaultEmojy = false;
                } else {
                    isOpenDefaultEmojy = true;
                }
                continue;
            }
            StickerCategory stickerCategory = new StickerCategory(stickerGroup.getName(), stickerGroup.getUrl(), stickerGroup.getStickers(), stickerGroup.getEmojiType());
            stickerCategories.add(stickerCategory);
            // If two groups share a name, the later one replaces the earlier in the map, while the
            // list keeps both.
            stickerCategoryMap.put(stickerGroup.getName(), stickerCategory);
        }
    }

    public void setNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

}
