package com.drasavik.lib_base.base

import android.support.v4.content.FileProvider

/**
 * Adds no members; all behaviour is inherited from FileProvider.
 */
class BaseFileProvider : FileProvider() {
}
