/*
 * Push message that CommandMessageProcessor passes on when getType returns 4103. It adds content,
 * description, a global id and an app id to the base fields. These can only be set from outside
 * and are read only by toString, which lists them for logging.
 */
package com.coloros.mcssdk.message;

public class PushMessage extends BaseMessage
{
    private String content;
    private String description;
    private String globalId;
    private String appId;

    public void setContent(String content)
    {
        this.content = content;
    }

    @Override
    public int getType()
    {
        // Must match the code CommandMessageProcessor checks, otherwise the message reaches no
        // callback.
        return 4103;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setGlobalId(String globalId)
    {
        this.globalId = globalId;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append( "messageID" + ":").append(messageId);
        sb.append( ",taskID" + ":").append(taskId);
        sb.append( ",globalID" + ":").append(globalId);
        sb.append( ",appPackage" + ":").append(appPackage);
        sb.append( ",content" + ":").append(content);
        sb.append( ",description" + ":").append(description);
        sb.append( ",appID" + ":").append(appId);
        return sb.toString();
    }
}
