/*
 * Read-only collection record built from a PropertyPacket. The public constructor unpacks tags 1
 * to 7 in order: id, type, data, ext, uniqueId, createTime and updateTime. Values are set once and
 * then exposed only through the CollectInfo getters.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.push.packet.marshal.PropertyPacket;
import com.qiyukf.nimlib.sdk.msg.model.CollectInfo;

public final class CollectInfoImpl implements CollectInfo {

    private long id;
    private int type;
    private String data;
    private String ext;
    private String uniqueId;
    private long createTime;
    private long updateTime;

    public CollectInfoImpl(PropertyPacket packet) {
        // Tag order must match the private constructor's parameter order. Tags 3 to 5 are all
        // Strings, so a swap would compile but mix up data, ext and uniqueId.
        this(packet.getLong(1),
                packet.getInt(2),
                packet.getString(3),
                packet.getString(4),
                packet.getString(5),
                packet.getLong(6),
                packet.getLong(7)
        );
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getExt() {
        return ext;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Private, so building from a packet is the only way to create one.
     */
    private CollectInfoImpl(long id, int type, String data, String ext, String uniqueId, long createTime, long updateTime) {
        this.id = id;
        this.type = type;
        this.data = data;
        this.ext = ext;
        this.uniqueId = uniqueId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
