/*
 * Declares the view callback and presenter request for a face recognition upload sent as a string
 * map.
 */
package com.valsaza.face.net

import com.gardatra.core.net.rxEasyHttp.BaseView
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class UpdFaceRecognitionCos {

    interface View : BaseView {
        fun updFaceRecognitionSuc(objects: ApiResult<String>)

    }

    interface Presenter {
        fun updFaceRecognition(map: HashMap<String, String>)
    }
}
