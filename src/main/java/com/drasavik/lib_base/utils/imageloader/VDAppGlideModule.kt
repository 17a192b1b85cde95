package com.drasavik.lib_base.utils.imageloader

import com.bumptech.glide.module.AppGlideModule

/**
 * VD项目自定义AppGlideModule实现
 * 无特殊定制，空实现
 */
class VDAppGlideModule : AppGlideModule()
