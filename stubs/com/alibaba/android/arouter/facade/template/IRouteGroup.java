/*
 * Stand-in for ARouter's IRouteGroup (com.alibaba:arouter-api; see ARouter): one group's routes, as
 * arouter-compiler writes them.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
