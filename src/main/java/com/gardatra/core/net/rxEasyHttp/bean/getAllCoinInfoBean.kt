package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

/**
 * One coin of getAllCoinInfo; the screen only acts on the answer arriving.
 */
class getAllCoinInfoBean : Serializable
