package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.melrorio.queue.ChatBean;

public class MelroRioChatManager
{
  static MelroRioChat chatWindow;
  private static WindowManager mWindowManager;
  private static WindowManager.LayoutParams chatWindowParams;
  
  /**
   * The first call for an activity builds and attaches the overlay; later calls only show the next
   * queued message. The context must be an Activity.
   */
  public static void createChatWindow(Context context){
      Display display = getWindowManager(context).getDefaultDisplay();
      int width = display.getWidth();
      int height = display.getHeight();  
      
      if (chatWindow == null || chatWindow.getContext() != context){
          chatWindow = new MelroRioChat(context);
          chatWindow.setX(0);
          chatWindow.setY(0);
          
          if (chatWindowParams == null) {
              chatWindowParams = new WindowManager.LayoutParams();
          }
          ((Activity) context).addContentView(chatWindow, chatWindowParams);  
      }else{
              // A later login reply's "chat" comes here with the queue empty.
              ChatBean cb = MelroRioQueue.pullChatQueue();
              if (cb != null) MelroRioChat.setText(cb.getMsg());
      }
  }
  
  private static WindowManager getWindowManager(Context context) {
      if (mWindowManager == null) {
          mWindowManager = (WindowManager) context
                  .getSystemService(Context.WINDOW_SERVICE);
      }
      return mWindowManager;
  }
    
}
