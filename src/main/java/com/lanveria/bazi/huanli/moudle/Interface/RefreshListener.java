/*
 * Single-method callback; LunarCalendar.notifyListeners calls refresh on each registered listener.
 */
package com.lanveria.bazi.huanli.moudle.Interface;

public interface RefreshListener {
   public void refresh();
}
