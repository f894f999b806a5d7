/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package com.gardatra.core.net.rxEasyHttp

interface BaseView
