/*
 * Serves one owner's ECG records and files, reading the local database first and then the server.
 * loadEcg and loadEcgs emit a local result when one exists and then the remote one, whose bodies
 * are written back to the database, so a subscriber can receive two emissions. ECG files live in
 * one storage directory and are downloaded only when absent. apiService, dateFormat and
 * downloadService are set by dependency injection in the constructor and must be present before
 * any network call or sort.
 */
package com.prilerix.edtpatient.section.ecg_override;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.ecg.EcgReference;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.EcgMemberModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;


import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EcgRepository {
    PatientApi apiService;
    SimpleDateFormat dateFormat;
    PatientApi downloadService;
    /**
     * ownHuid may be null. queryLocalEcgs then falls back to the current patient's huid, while the
     * other queries pass it as is.
     */
    private String ownHuid;

    public EcgRepository(String ownHuid) {
        this.ownHuid = ownHuid;
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
    }

    public Observable<RealmPatientEcgObject> loadEcg(String ecgId) {
        Observable<RealmPatientEcgObject> localEcg = loadLocalEcg(ecgId);
        Observable<RealmPatientEcgObject> remoteEcg = fetchRemoteEcg(ecgId);
        // concatWith subscribes to the remote call only after the local lookup completes. The
        // local lookup emits either zero records or one.
        return localEcg.concatWith(remoteEcg);
    }

    public Observable<RealmPatientEcgObject> loadLocalEcg(final String ecgId) {
        return Observable.create(new Observable.OnSubscribe<RealmPatientEcgObject>() {
            @Override
            public void call(Subscriber<? super RealmPatientEcgObject> subscriber) {
                // Matching on both owner and record id means a record with the same id stored for
                // another owner is not returned.
                RealmPatientEcgObject ecg = DbUtils.findFirst(RealmPatientEcgObject.class, "ownHuid",
                        ownHuid, "huid", ecgId);
                if (ecg != null) {
                    // Related child data is loaded before the record is emitted.
                    ecg.getDBChild();
                    subscriber.onNext(ecg);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread(), true);
    }


    public Observable<RealmPatientEcgObject> fetchRemoteEcg(final String ecgId) {
        return apiService.getEcgObject(ecgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .map(Response::body)
                .doOnNext((Action1<RealmPatientEcgObject>) ecg -> {
                    if (ecg != null) {
                        saveEcgLocally(ecg);
                    }
                });
    }


    /**
     * The member is written before the record, and both use saveByHuid.
     */
    private void saveEcgLocally(RealmPatientEcgObject ecg) {
        EcgMemberModel member = ecg.getMember();
        if (member != null) {
            DbUtils.saveByHuid(member, member.getHuid());
        }
        DbUtils.saveByHuid(ecg, ecg.getHuid());
    }

    public static String getEcgFilePath(String fileName) {
        // A null name returns null, so ecgFileExists must not be given null: new File(null) throws
        // NullPointerException.
        if (fileName == null) return null;
        return getEcgDirectory() + fileName;
    }

    public static boolean ecgFileExists(String fileName) {
        return new File(getEcgFilePath(fileName)).exists();
    }

    public Observable<List<RealmPatientEcgObject>> loadEcgs(final String startDate, final
                                                         String endDate) {
        Observable<List<RealmPatientEcgObject>> localApiCall = queryLocalEcgs(startDate, endDate);
        Observable<List<RealmPatientEcgObject>> remoteApiCall = loadRemoteEcgs(startDate, endDate);
        // The local list, if any, is emitted first, then the remote list.
        return Observable.concat(localApiCall, remoteApiCall);
    }

    private Observable<List<RealmPatientEcgObject>> loadRemoteEcgs(final String startDate, final
    String endDate) {
        return apiService
                .getEcgList(ownHuid, startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .filter(response -> response.body() != null)
                .map(response -> {
                    sortByMeasureTime(response.body());
                    return response.body();
                })
                .doOnNext((Action1<List<RealmPatientEcgObject>>) ecgs -> {
                    // An empty server list is still emitted to subscribers but triggers no
                    // database writes.
                    if (!ecgs.isEmpty()) {
                        saveAll(ecgs);
                    }
                });
    }

    private Observable<List<RealmPatientEcgObject>> queryLocalEcgs(final String startTime, final
    String endTime) {
        return Observable.create(new Observable.OnSubscribe<List<RealmPatientEcgObject>>() {
            @Override
            public void call(Subscriber<? super List<RealmPatientEcgObject>> subscriber) {
                // Both bounds are parsed as yyyy-MM-dd and compared to the stored timestamp as
                // millisecond values passed as strings.
                long start = DateUtil2.parseDate(startTime, "yyyy-MM-dd").getTime();
                long end = DateUtil2.parseDate(endTime, "yyyy-MM-dd").getTime();
                List<RealmPatientEcgObject> ecgs = DbUtils
                        .where("ownHuid = ? and timestamp between ? and ?", ownHuid != null ? ownHuid
                                : EhcPatientApplication.getInstance().getPatient().getBean().getHuid(), start + "", end + "")
                        .find(RealmPatientEcgObject.class);

                if (ecgs != null && !ecgs.isEmpty()) {
                    for (RealmPatientEcgObject ecg : ecgs) {
                        // force fetch db child
                        ecg.getDBChild();
                    }
                    // The query result is copied into a new ArrayList, which is then sorted and
                    // emitted.
                    ArrayList<RealmPatientEcgObject> realmResults = new ArrayList<>();
                    realmResults.addAll(ecgs);
                    sortByMeasureTime(realmResults);
                    subscriber.onNext(realmResults);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true);
    }

    public Observable<File> downloadEcgFile(final String fileName) {
        // The existence check runs when this method is called, not on subscription. A file present
        // at that moment is emitted with no network call.
        if (ecgFileExists(fileName)) {
            return Observable.create(new Observable.OnSubscribe<File>() {
                @Override
                public void call(Subscriber<? super File> subscriber) {
                    subscriber.onNext(new File(getEcgFilePath(fileName)));
                    subscriber.onCompleted();
                }
            });
        }
        File dir = new File(getEcgDirectory());
        if (!dir.exists()) {
            // The directory is created first because FileOutputStream in EcgFileUtils does not
            // create missing parent directories.
            dir.mkdirs();
        }
        return EcgFileUtils.downloadEcg(getEcgFilePath(fileName), fileName, downloadService);
    }

    /**
     * Changes only the local copy: true sets read_type to NORMAL and false sets it to UNREAD. If
     * no matching record is stored, nothing happens.
     */
    public void markRead(boolean isRead, String huid) {
        RealmPatientEcgObject ecg = DbUtils.findFirst(RealmPatientEcgObject.class, "ownHuid", ownHuid,
                "huid", huid);
        if (ecg != null) {
            if (isRead) {
                ecg.setRead_type("NORMAL");
            } else {
                ecg.setRead_type("UNREAD");
            }
            DbUtils.saveByHuid(ecg, ecg.getHuid());
        }
    }


    public Observable<Response<List<EcgReference>>> loadReferences() {
        return apiService
                .getEcgReferences(ownHuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<SimpleResponseMessageModel>> updateEcg(RealmPatientEcgObject ecg,
                                                                   boolean isDelete) {
        return apiService.updateEcg(ecg.getHuid(), isDelete).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void saveAll(List<RealmPatientEcgObject> ecgs) {
        for (RealmPatientEcgObject ecg : ecgs) {
            ecg.saveSelf(true);
        }
    }

    /**
     * Sorts newest first. For 10:00 against 09:00 the difference is positive, compare returns -1,
     * and 10:00 comes first. A measure time that fails to parse makes the pair compare as equal.
     */
    private void sortByMeasureTime(List<RealmPatientEcgObject> items) {
        Collections.sort(items, new Comparator<RealmPatientEcgObject>() {
            @Override
            public int compare(RealmPatientEcgObject lhs, RealmPatientEcgObject rhs) {
                try {
                    Date d1 = dateFormat.parse(lhs.getMeasure_time());
                    Date d2 = dateFormat.parse(rhs.getMeasure_time());
                    long diff = d1.getTime() - d2.getTime();
                    // Returning the sign directly, instead of casting the long difference to int,
                    // keeps large gaps from overflowing into the wrong order.
                    return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * The relative path passed here ends with a slash, and callers append file names directly to
     * the returned directory.
     */
    public static String getEcgDirectory() {
        return EhcPatientApplication.getInstance()
                .getStoragePath("/samplecare/patient/ecg/");
    }
}
