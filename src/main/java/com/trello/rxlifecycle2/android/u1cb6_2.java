package com.trello.rxlifecycle2.android;

import android.view.View;

import io.reactivex.android.MainThreadDisposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class u1cb6_2 implements ObservableOnSubscribe<Object> {

  static final Object Ǧ = new Object();

  final View view;

  public u1cb6_2(View view) {
    this.view = view;
  }

  /**
   * Emits Ǧ on every detach from the window and never completes.
   */
  @Override
  public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
    // Throws when called off the main thread.
    MainThreadDisposable.verifyMainThread();

    u1e3a_2 attachListener = new u1e3a_2(emitter);
    // Registered before the listener is added, so disposing always removes it again.
    emitter.setDisposable(attachListener);
      view.addOnAttachStateChangeListener(attachListener);
  }

  class u1e3a_2 extends MainThreadDisposable implements View.OnAttachStateChangeListener {
    final ObservableEmitter<Object> emitter;

    public u1e3a_2(ObservableEmitter<Object> emitter) {
      this.emitter = emitter;
    }

    @Override public void onViewAttachedToWindow(View v) {
    }

    @Override public void onViewDetachedFromWindow(View v) {
      // The emitted value is only a marker; subscribers react to the event, not the payload.
      emitter.onNext(Ǧ);
    }

    /**
     * MainThreadDisposable runs this on the main thread, as the view listener API requires.
     */
    @Override protected void onDispose() {
        view.removeOnAttachStateChangeListener(this);
    }
  }
}
