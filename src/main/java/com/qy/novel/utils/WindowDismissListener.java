package com.qy.novel.utils;

import com.qy.novel.pop.QYUpdateWindow;

final class WindowDismissListener implements QYUpdateWindow.CloseListener {

  private final QYUpdateWindow window;

  private WindowDismissListener(QYUpdateWindow window) {
    this.window = window;
  }

  /**
   * Creates a new {@link WindowDismissListener} for the given {@link QYUpdateWindow}.
   *
   * @param window the window to be dismissed by the listener. Should not be {@code null}.
   * @return the listener.
   */
  static QYUpdateWindow.CloseListener create(QYUpdateWindow window) {
    return new WindowDismissListener(window);
  }

  /**
   * Closes the {@link QYUpdateWindow}.
   */
  @Override
  public void onClose() {
    this.window.dismiss();
  }
}
