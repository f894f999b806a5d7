package com.valsaza.socialim.view

/**
 * One row of an A–Z sorted list: the name shown and the letter it is filed under ("#" for a name
 * that does not start with a letter).
 */
class SortModel {
    var name: String? = null
    var letters: String? = null
}
