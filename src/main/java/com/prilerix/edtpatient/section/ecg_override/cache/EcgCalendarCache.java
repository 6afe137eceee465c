/*
 * Holds the two integer-keyed maps that EcgListPresenter gets from EcgCalendarMapper: the calendar
 * days to mark and the ECG lists for each key.
 */
package com.prilerix.edtpatient.section.ecg_override.cache;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;

public class EcgCalendarCache {
    public HashMap<Integer, ArrayList<CalendarDay>> calendarDays;
    public HashMap<Integer, EcgList> ecgCache;
}
