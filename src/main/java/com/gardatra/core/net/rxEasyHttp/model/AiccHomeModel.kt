package com.gardatra.core.net.rxEasyHttp.model

/**
 * Posted by the home tab when it refreshes; the market lists below it reload on it.
 */
class AiccHomeModel
