/*
 * Holds the measured values for one result. Several fields are typed Any?, so they accept whatever
 * value type is assigned. The rest are nullable strings, plus a suspected flag that defaults to
 * false.
 */
package com.zx.ecg.bean

class EcgValBean {
    var isSuspectedflag :Boolean = false
    var heartage :String?=null
    var mood:Any?=null
    var pbcnt:String? = null
    var pns:Any? = null
    var pr:Any? = null
    var qt:Any? = null
    var qtc :Any?=null
    var qrs :Any?=null
    var sns :Any?=null
    var hrv :String?=null
    var hrmean :String?=null
    var hrmax :String?=null
    var hrmin :String?=null
    var breath :String?=null
    var pressure :String?=null
}
