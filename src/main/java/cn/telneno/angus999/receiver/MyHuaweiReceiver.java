package cn.telneno.angus999.receiver;

import android.content.Context;
import android.os.Bundle;

import cn.leancloud.AVHMSPushMessageReceiver;

/**
 * 继承AVHMSPushMessageReceiver
 *
 * 处理收到的推送消息。
 * 
 */
public class MyHuaweiReceiver extends AVHMSPushMessageReceiver {
  
  /**
   * onPushMsg，收到推送消息
   * 
   * @param mContext 上下文
   * @param msg      推送的透传消息内容，UTF-8 编码的字节流数据
   * @param bundle   附加数据
   * @return false
   */
  @Override
  public boolean onPushMsg(Context mContext, byte[] msg, Bundle bundle) {
    try {
      String content = "--- 收到推送消息：--- " + new String(msg, "UTF-8");
      System.out.println("TAG:" + content);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

}
