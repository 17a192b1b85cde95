package com.drasavik.lib_base.base

import com.drasavik.parser.dk

/**
 * Adds no members; all behaviour is inherited from dk.
 */
class BaseFileProvider : dk() {
}
