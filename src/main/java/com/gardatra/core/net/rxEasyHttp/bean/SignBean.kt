/*
 * Holds sign-in counts and a per-day list of FullDay entries.
 */
package com.gardatra.core.net.rxEasyHttp.bean

import java.io.Serializable

class SignBean : Serializable{

    var dateCount: String? = null
    var isSigninToday: String? = null
    var count: String? = null
    var fullDayList: List<FullDay>? = null

    class FullDay: Serializable{

        var isSignin: String? = null
        // The same flag under the name the sign-in window writes.
        var signin: String?
            get() = isSignin
            /**
             * A property named isSignin already compiles to a JVM setter called setSignin, so this
             * setter is renamed to avoid a clashing signature.
             */
            @JvmName("setSigninValue") set(value) { isSignin = value }
        var signinTime: String? = null
    }
}
