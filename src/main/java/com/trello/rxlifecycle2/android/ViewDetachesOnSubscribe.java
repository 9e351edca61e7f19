/*
 * Turns a View's detach-from-window callbacks into an Observable source: each subscription
 * registers its own listener that emits the shared SIGNAL object on every detach, and disposing
 * the subscription unregisters that listener.
 */
package com.trello.rxlifecycle2.android;

import android.view.View;

import io.reactivex.android.MainThreadDisposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ViewDetachesOnSubscribe implements ObservableOnSubscribe<Object> {

  static final Object SIGNAL = new Object();

  final View view;

  public ViewDetachesOnSubscribe(View view) {
    this.view = view;
  }

  /**
   * Emits SIGNAL on every detach from the window and never completes.
   */
  @Override
  public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
    MainThreadDisposable.verifyMainThread();

    EmitterListener attachListener = new EmitterListener(emitter);
    // The listener doubles as the emitter's disposable, so disposal reaches onDispose, which
    // MainThreadDisposable runs on the main thread to remove the listener.
    emitter.setDisposable(attachListener);
      view.addOnAttachStateChangeListener(attachListener);
  }

  class EmitterListener extends MainThreadDisposable implements View.OnAttachStateChangeListener {
    final ObservableEmitter<Object> emitter;

    public EmitterListener(ObservableEmitter<Object> emitter) {
      this.emitter = emitter;
    }

    @Override public void onViewAttachedToWindow(View v) {
    }

    @Override public void onViewDetachedFromWindow(View v) {
      emitter.onNext(SIGNAL);
    }

    @Override protected void onDispose() {
        view.removeOnAttachStateChangeListener(this);
    }
  }
}
