/*
 * Sorts a list of ECG records two ways and returns both results in one EcgCalendarCache. The first
 * is a per-day list keyed by the day's offset from a base date. The second is a set of
 * calendar-day lists keyed by result category. Offsets 0 to rangeOfDays-1 get empty lists up
 * front. Each record's measurement date is then parsed, the record is added to its offset's list
 * if that list exists, and its day is added to one category list.
 */
package com.prilerix.edtpatient.section.ecg_override;

import com.prilerix.framework_model.patient.utils.DateUtils;
import com.prilerix.edtpatient.section.ecg_override.cache.EcgCalendarCache;
import com.prilerix.edtpatient.section.ecg_override.cache.EcgList;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;


public class EcgCalendarMapper {
    public static EcgCalendarCache buildCalendarData(final List<RealmPatientEcgObject> ecgs, int rangeOfDays, String baseTime) {
        EcgCalendarCache cache = new EcgCalendarCache();
        // init ecg cache
        final HashMap<Integer, EcgList> ecgCache = new HashMap<>();
        cache.ecgCache = ecgCache;

        // init result map
        HashMap<Integer, ArrayList<CalendarDay>> decoratedDayMap = createResultBuckets();
        cache.calendarDays = decoratedDayMap;

        // This parse is outside the loop's try block, so a baseTime that is not in yyyy-MM-dd form
        // throws out of the method before any record is handled.
        final LocalDate startDate = LocalDate.parse(baseTime ,DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        for (int i = 0; i < rangeOfDays; i++) {
            EcgList ecgList = new EcgList();
            ecgList.ecgs = new ArrayList<>();
            ecgCache.put(i, ecgList);
        }

        for (int idx = 0; idx < ecgs.size(); idx++) {
            try {
                // LocalDate.parse keeps only the date part, so all records measured on the same
                // day map to equal CalendarDay values.
                final CalendarDay day = CalendarDay.from(LocalDate.parse(ecgs.get(idx).getMeasure_time(), DateTimeFormatter.ofPattern
                        ("yyyy-MM-dd HH:mm:ss")));
                RealmPatientEcgObject item = ecgs.get(idx);
                // If the offset returned by DateUtils.daysBetween is outside 0 to rangeOfDays-1,
                // the lookup returns null. The record is then left out of the day lists but still
                // sorted into a category below. Example: with rangeOfDays 7 and an offset of 9, no
                // list is found and only the category step runs.
                EcgList dayList = ecgCache.get(DateUtils.daysBetween
                        (startDate, day
                        .getDate()));
                ArrayList<RealmPatientEcgObject> bucket = dayList != null ? dayList.ecgs : null;
                if (bucket != null) {
                    bucket.add(item);
                }

                String resultType = item.getResult_type();
                // A null result type becomes the empty string so the switch does not throw, and it
                // lands in the default bucket, key 0.
                switch (resultType == null ? "" : resultType) {
                    case "NORMAL":
                        // The category lists are not deduplicated, so a day with three normal
                        // records appears three times.
                        decoratedDayMap.get(3).add(day);
                        break;
                    case "ABNORMAL":
                    case "SERIOUS":
                    case "AUTO_ABNORMAL":
                    case "AUTO_SERIOUS":
                        decoratedDayMap.get(1).add(day);
                        break;
                    default:
                        decoratedDayMap.get(0).add(day);
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling one record is printed and skips only that record,
                // and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
        return cache;
    }

    /**
     * Builds four empty lists under keys 0 to 3. The mapper and its callers reach them only by
     * these fixed integer keys.
     */
    private static HashMap<Integer, ArrayList<CalendarDay>> createResultBuckets() {
        HashMap<Integer, ArrayList<CalendarDay>> bucket = new HashMap<>();
        ArrayList<CalendarDay> unreadList = new ArrayList<>();
        ArrayList<CalendarDay> abnormalList = new ArrayList<>();
        ArrayList<CalendarDay> unknownList = new ArrayList<>();
        ArrayList<CalendarDay> normalList = new ArrayList<>();
        bucket.put(0, unreadList);
        bucket.put(1, abnormalList);
        bucket.put(2, unknownList);
        bucket.put(3, normalList);
        return bucket;
    }
}
