/*
 * Callbacks reporting command results, each keyed by uid and command type.
 */
package com.evderix.jcoplus.setting.view;

import com.evderix.jcoplus.base.mvp.IBaseView;

public interface IJcpCmdView  extends IBaseView {
  void onGetJCPInfo(String uid,int cmdType,String result);
  void onSendJcpSucc(String uid,int cmdType,boolean success);
}
