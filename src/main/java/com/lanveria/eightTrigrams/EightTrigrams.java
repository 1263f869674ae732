/*
 * Loads native library core when the class initializes and exposes one native string call.
 */
package com.lanveria.eightTrigrams;

import android.util.Log;

public class EightTrigrams
{
    static
    {
        Log.i("开始加载库","开始加载库");
        // A load failure throws UnsatisfiedLinkError, so the success log never runs.
        System.loadLibrary("core");
        Log.i("加载库成功","加载库成功");
    }
    public native String getData(String cmdJson);
}
