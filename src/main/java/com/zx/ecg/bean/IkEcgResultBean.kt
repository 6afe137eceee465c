/*
 * Groups one value set with a nullable list of symptom entries; both stay null until assigned.
 */
package com.zx.ecg.bean

class IkEcgResultBean {
    var ecgval :EcgValBean?=null
    var ecgsymps :List<EcgSympsBean>?=null
}
