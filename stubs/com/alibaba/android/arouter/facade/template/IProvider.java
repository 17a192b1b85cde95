/*
 * Stand-in for ARouter's IProvider (com.alibaba:arouter-api): ARouter's route lookup reads the app's dex,
 * which the JVM host has not. A service that ARouter hands out; init runs once, before its first use.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
