/*
 * Holds one symptom entry, with its code, name and suggestion text all nullable and unset by
 * default.
 */
package com.zx.ecg.bean

class EcgSympsBean {
    var sympcode :String?=null
    var name :String?=null
    var suggestion :String?=null
}
