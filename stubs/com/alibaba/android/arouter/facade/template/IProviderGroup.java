/*
 * Stand-in for ARouter's IProviderGroup (com.alibaba:arouter-api; see ARouter): arouter-compiler writes
 * one for the module's providers.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
