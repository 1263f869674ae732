/*
 * Single-method callback that hands a chosen PillarRecord to its implementer.
 */
package com.lanveria.bazi.huanli.moudle.Interface;

import com.lanveria.bazi.huanli.moudle.bean.PillarRecord;

public interface BeanCallback {
    public void onBeanSelected(PillarRecord bean);
}
