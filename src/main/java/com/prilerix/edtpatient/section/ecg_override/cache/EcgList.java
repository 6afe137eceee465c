/*
 * Wraps a list of ECG records so it can be stored as a map value in EcgCalendarCache.
 */
package com.prilerix.edtpatient.section.ecg_override.cache;

import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;

import java.util.ArrayList;

public class EcgList {
    public ArrayList<RealmPatientEcgObject> ecgs;
}
