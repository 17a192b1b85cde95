package com.drasavik.lib_base.router

import android.support.v4.app.FragmentActivity
import android.support.v4.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 不同业务下的跨模块服务件基类
 * 用于获取其他模块的业务功能
 */
interface DiffBusinessServiceBase : IProvider{
    /**
     * 获取当前功能的开关
     */
    fun isEnabled(url: String?): Boolean

    /**
     * 获取参数集合
     */
    fun getParams():Map<String, Any>?

    fun getRemoteConfigDefaults(): Map<String, Any>?

    fun getDrawerAdConfig(): String?

    /**
     * 为页面排入预览解析
     * @param route 页面URL
     * @param url 媒体URL
     * @return 如果已排入返回true
     */
    fun enqueuePreviewer(route: String, url: String): Boolean

    /**
     * 检查URL是否被支持
     * @param url 要检查的URL
     * @return 如果URL被支持返回true
     */
    fun isSupportedUrl(url: String): Boolean
    
    /**
     * 打开相应页面
     * @param url 页面URL
     * @param context Activity上下文
     * @return 是否成功打开页面
     */
    fun openPage(url: String?, context: FragmentActivity): Boolean
    
    /**
     * 显示Fragment
     * @param fragment Fragment对象
     * @param url 相关URL
     * @return 是否成功显示Fragment
     */
    fun showFragment(fragment: Fragment, url: String): Boolean

    /**
     * 获取服务名称
     * @return 服务名称
     */
    fun getName(): String?

}
