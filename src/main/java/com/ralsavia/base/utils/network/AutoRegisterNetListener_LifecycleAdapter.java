/*
 * Forwards lifecycle events to an AutoRegisterNetListener: resume calls register, pause calls
 * unregister, destroy calls clean, and any other event does nothing. When a MethodCallsLogger is
 * given, each listener method runs only if the logger approves that call.
 */
package com.ralsavia.base.utils.network;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AutoRegisterNetListener_LifecycleAdapter implements GeneratedAdapter {
  final AutoRegisterNetListener listener;

  AutoRegisterNetListener_LifecycleAdapter(AutoRegisterNetListener receiver) {
    this.listener = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    // Nothing is dispatched on the onAny pass, so each of the three events reaches the listener
    // only when onAny is false.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("register", 1)) {
        listener.register();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("unregister", 1)) {
        listener.unregister();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("clean", 1)) {
        listener.clean();
      }
      return;
    }
  }
}
