package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * The answer of addself; the screens only act on its code.
 */
class addselfBean : Serializable
