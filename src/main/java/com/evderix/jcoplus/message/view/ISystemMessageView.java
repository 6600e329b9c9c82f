package com.evderix.jcoplus.message.view;

import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.message.model.SystemMessage;

import java.util.List;

/**
 * Callbacks a presenter uses to report to the view on loading, deleting and handling system
 * messages. Deletion reports the list position, and a successful handle passes the accept flag.
 */
public interface ISystemMessageView extends IBaseView {
    void onLoadSystemMessage(List<SystemMessage> messageList);
    void onLoadSystemMessageFailed(Throwable throwable);
    void onDeleteSystemMessageSucc(int position);
    void onHandleSuccess(boolean accept);
    void onHandleFailed(Throwable throwable);
}
