/*
 * Holds storage paths; the download path is fixed at construction from whatever sdcardPath holds
 * at that moment.
 */
package com.prilerix.framework_model.patient.bean;

public class AppPath {
    public String sdcardPath;
    public String sdcardDownloadPath=sdcardPath+"download/";
}
