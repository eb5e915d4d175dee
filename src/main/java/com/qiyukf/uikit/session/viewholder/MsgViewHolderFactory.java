/*
 * Chooses which view-holder class renders each chat message and which custom handler applies to
 * it. Text messages resolve to a type override or MsgViewHolderText, and tip and notification
 * messages share the tip override or MsgViewHolderTips. Any other message is resolved by its
 * attachment class, parsing the attachment string first when none is set. The lookup then climbs
 * the attachment's class hierarchy, checking the custom table before the built-in one, and falls
 * back to MsgViewHolderUnknown. All tables are static and shared by every caller, and the static
 * block fills the built-in table with five entries.
 */
package com.qiyukf.uikit.session.viewholder;

import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.VideoAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.customization.msg_list.MessageHandlerFactory;
import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;
import com.qiyukf.unicorn.msg.attach.AttachParser;

import java.util.HashMap;

public class MsgViewHolderFactory {

    // built in item type
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>();
    /**
     * Checked before viewHolders at each level of the hierarchy, so a custom entry for the same
     * class wins.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> customViewholder = new HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>();
    private static MessageHandlerFactory messageHandlerFactory;
    /**
     * Keyed by message type, but getViewHolderByType reads only the text and tip keys.
     */
    private static HashMap<MsgTypeEnum, Class<? extends MsgViewHolderBase>> customeTypeViewHolders = new HashMap<MsgTypeEnum, Class<? extends MsgViewHolderBase>>();

    /**
     * Gives a handler only when the message already carries an attachment and a factory was set,
     * otherwise null. It does not parse the attachment string the way getViewHolderByType does.
     */
    public static UnicornMessageHandler getMsgHandlerByType(IMMessage message) {
        if (message.getAttachment() != null && messageHandlerFactory != null) {
            return messageHandlerFactory.handlerOf(message);
        }
        return null;
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return customeTypeViewHolders.get(MsgTypeEnum.text) == null ?
                    MsgViewHolderText.class : customeTypeViewHolders.get(MsgTypeEnum.text);
        }

        // Notification messages also use the tip override, not a notification key.
        if (message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification) {
            return customeTypeViewHolders.get(MsgTypeEnum.tip) == null ?
                    MsgViewHolderTips.class : customeTypeViewHolders.get(MsgTypeEnum.tip);
        }

        MsgAttachment attachment;
        Class<? extends MsgViewHolderBase> result = null;

        // The parsed attachment is stored on the message, so later calls reuse it instead of
        // parsing again.
        if (message.getAttachment() == null) {
            attachment = AttachParser.parseAttachStr(message.getAttachStr());
            message.setAttachment(attachment);
        }
        if (message.getAttachment() != null) {
            Class<? extends MsgAttachment> attach = message.getAttachment().getClass();
            // For a class Foo extending ImageAttachment with no entry of its own, both maps miss
            // at Foo, and getSuperClass then yields ImageAttachment, which maps to
            // MsgViewHolderPicture. A null ancestor ends the loop with result still null.
            while (result == null && attach != null) {
                result = customViewholder.get(attach);
                if (result == null) {
                    result = viewHolders.get(attach);
                }
                if (result == null) {
                    attach = getSuperClass(attach);
                }
            }
        }

        return result == null ? MsgViewHolderUnknown.class : result;
    }

    /**
     * Entries in customViewholder and customeTypeViewHolders do not change this count.
     */
    public static int getViewTypeCount() {
        return viewHolders.size() + 3;
    }

    public static void setMessageHandlerFactory(MessageHandlerFactory messageHandlerFactory) {
        MsgViewHolderFactory.messageHandlerFactory = messageHandlerFactory;
    }

    static {
        // These five put viewHolders at size 5, so getViewTypeCount starts at 8.
        register(ImageAttachment.class, MsgViewHolderPicture.class, false);
        register(AudioAttachment.class, MsgViewHolderAudio.class, false);
        register(NotificationAttachment.class, MsgViewHolderNotification.class, false);
        register(FileAttachment.class, MsgViewHolderFile.class, false);
        register(VideoAttachment.class, MsgViewHolderVideo.class, false);
    }

    /**
     * A later registration for the same type replaces the earlier one.
     */
    public static void register(MsgTypeEnum type, Class<? extends MsgViewHolderBase> viewHolder) {
        customeTypeViewHolders.put(type, viewHolder);
    }

    @Deprecated
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        register(attach, viewHolder, false);
    }

    /**
     * The flag picks the table, and a class present in both resolves to the custom entry.
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder, boolean customAttachment) {
        if (customAttachment) {
            customViewholder.put(attach, viewHolder);
            return;
        }
        viewHolders.put(attach, viewHolder);
    }

    /**
     * Returns the nearest ancestor that is itself a MsgAttachment type: the superclass if it
     * qualifies, else the first such interface, else null, which stops the search.
     */
    private static Class<? extends MsgAttachment> getSuperClass(Class<? extends MsgAttachment> attach) {
        Class<?> superClass = attach.getSuperclass(); // 获取msgAttachment继承的类
        if (superClass != null && MsgAttachment.class.isAssignableFrom(superClass)) { // 判定Object类实现了msgAttachment接口
            return (Class<? extends MsgAttachment>) superClass;
        }

        for (Class<?> superInterface : attach.getInterfaces()) { //获取msgAttachment继承的接口(msgAttachment还继承了其他的接口)
            if (MsgAttachment.class.isAssignableFrom(superInterface)) { // 判定Object类实现了msgAttachment接口
                return (Class<? extends MsgAttachment>) superInterface;
            }
        }
        return null;
    }
}
