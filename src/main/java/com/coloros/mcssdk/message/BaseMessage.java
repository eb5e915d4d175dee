/*
 * Abstract base for every message: it holds the message id, app package and task id, and each
 * subclass reports its kind through getType.
 */
package com.coloros.mcssdk.message;

public abstract class BaseMessage
{
    /**
     * Package-private, so the subclasses' toString methods read these fields directly.
     */
    int messageId;
    String appPackage;
    String taskId ;

    public String getAppPackage()
    {
        return appPackage;
    }

    public int getMessageId()
    {
        return messageId;
    }

    public String getTaskId()
    {
        return taskId;
    }

    /**
     * Each subclass returns a fixed code, and the processors compare against it before casting.
     */
    public abstract int getType();

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    public void setAppPackage(String appPackage)
    {
        this.appPackage = appPackage;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }
}
