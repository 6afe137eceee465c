/*
 * Moves ECG files between the server and device storage. downloadEcg fetches a file for the
 * current patient, writes it to a local path on an IO thread, and emits the File on the main
 * thread. uploadEcg sends a file as a single PDF multipart part to either the patient's or a
 * member's endpoint. For each response, it stores the returned record and its member in the
 * database and copies the uploaded file into the ECG directory under the server's file name.
 * Copies go through FileChannel transfer, and the target directory is created when it is absent.
 */
package com.prilerix.edtpatient.section.ecg_override;

import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.di.AppComponent;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.EcgMemberModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.api.PatientApi;

import okhttp3.MultipartBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.util.List;


import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.schedulers.Schedulers;

public class EcgFileUtils {

    public static Observable<File> downloadEcg(final String localPath, String fileName, PatientApi
            downloadService) {

        // The huid is read from the application's current patient when the Observable is built,
        // not when it is subscribed.
        return downloadService
                .downloadEcgFile(EhcPatientApplication.getInstance().getPatient().getBean().getHuid(), fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                // save to file
                .flatMap(responseBody -> {
                    File pdfF = new File(localPath);
                    try {
                        writeBodyToFile(localPath, responseBody, pdfF);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deleting the partly written file stops existence checks such as
                        // EcgRepository.ecgFileExists from treating a truncated download as
                        // complete. The error is then passed on to the subscriber.
                        pdfF.delete();
                        return Observable.error(e);
                    }
                    return Observable.just(pdfF);
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * localPath and pdfF are expected to name the same file; downloadEcg builds pdfF from
     * localPath. The input stream is closed whether or not the copy succeeds, and a failure while
     * closing it is only printed.
     */
    public static void writeBodyToFile(String localPath, ResponseBody body, File pdfF) throws IOException {
        InputStream inputSteam = body.byteStream();

        try {
            pdfF.createNewFile();
            copyStreamToFile(localPath, inputSteam);
        } finally {
            try {
                inputSteam.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void copyStreamToFile(String localPath, InputStream inputSteam) throws
            IOException {
        FileOutputStream outPutStream = null;
        try {
            outPutStream = new FileOutputStream(localPath);
            // The loop reads up to 1024 bytes at a time until read returns -1, and writes only the
            // count actually read. A 2500-byte body is written as 1024, 1024 and 452 bytes.
            byte[] fileReader = new byte[1024];

            while (true) {
                int read = inputSteam.read(fileReader);

                if (read == -1) {
                    break;
                }

                outPutStream.write(fileReader, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after printing so that downloadEcg can delete the file and
            // emit the error.
            throw e;
        } finally {
            if (outPutStream != null) {
                // The close sits in finally, so the output file is released on both success and
                // failure. An IOException from close itself reaches the caller.
                outPutStream.close();
            }
        }
    }


    // 上传电子心电数据到服务器
    public static Observable<Response<RealmPatientEcgObject>> uploadEcg(File file, PatientApi api)
            throws Exception {

        List<MultipartBody.Part> multiparts = buildRequestBody(file);
        EhcPatientApplication app = EhcPatientApplication.getInstance();
        String huid = app.getPatient().getBean().getHuid();
        // TextUtils.equals is true when both values are equal, including both null. In that case
        // the upload goes to the patient's own endpoint. Otherwise it goes to the member endpoint
        // with the stored member id.
        String currentMemberId = PreferenceUtils.getString2(app.getApplicationContext(), "member_id");

        // 用户的上传
        if (TextUtils.equals(huid, currentMemberId)) {
            return api
                    .uploadEcg(multiparts).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Action1<Response<RealmPatientEcgObject>>) response -> {
                        // After observeOn, this step runs on the main thread, so the database
                        // writes and the file copy in saveUploadedEcg run there too.
                        saveUploadedEcg(response, file);
                    });
            //伙伴的上传
        } else {
            return api
                    .uploadEcgForMember(multiparts, currentMemberId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Action1<Response<RealmPatientEcgObject>>) response -> {
                        saveUploadedEcg(response, file);
                    });
        }
    }

    /**
     * Wraps the file in one form part named "filename" with the file's own name and the PDF media
     * type. Only the parts list is returned, because the API methods take parts.
     */
    private static List<MultipartBody.Part> buildRequestBody(File file) {
        RequestBody body = RequestBody.create(MediaTypes.pdfType, file);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("filename", file.getName(), body);
        builder.setType(MediaTypes.multipartType);
        return builder.build().parts();
    }


    private static void saveUploadedEcg(Response<RealmPatientEcgObject> ecg, File file) {
        AppComponent appComponent = EhcPatientApplication.getInstance().getServiceComponent();
        RealmPatientEcgObject item = ecg.body();
        // A response with no body, as Retrofit gives for unsuccessful calls, saves nothing and
        // copies no file.
        if (item == null) {
            return;
        }
        item.setOwnHuid(EhcPatientApplication.getInstance().getPatient().getBean().getHuid());
        String newFileName = item.getFile_name();


        try {
            // If the measure time cannot be parsed, the date stays unset and the record is still
            // saved.
            item.setDate(appComponent.dateFormat().parse(item.getMeasure_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        EcgMemberModel member = item.getMember();
        if (member != null) {
            // The member is saved before the record, and both use saveOrUpdate matched on their
            // huid.
            DbUtils.saveOrUpdate(member, "huid", member.getHuid());
        }

        DbUtils.saveOrUpdate(item, "huid", item.getHuid());

        String ecgDir = EcgRepository.getEcgDirectory();
        // The copy runs only when the server-supplied name resolves to a path inside the ECG
        // directory. A name that climbs out with "..", or one that is null, skips the copy, but
        // the database save above has already happened.
        if (newFileName != null && isInsideDirectory(ecgDir, newFileName)) {
            // copyFile joins directory and file name, so pass the parent directory
            copyFile(file.getAbsoluteFile().getParent() + File.separator, file.getName(),
                    ecgDir, newFileName);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator stops a sibling such as "ecg2" from matching "ecg". dir must end with a separator
     * because the name is appended directly. An empty name resolves to the directory itself and
     * returns false.
     */
    private static boolean isInsideDirectory(String dir, String fileName) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the file and leaves the source file in place.
     */
    public static void copyFile(String oldDir, String fileName, String newDir, String newFileName) {
        copyFileWithDelete(oldDir, fileName, newDir, newFileName, false);
    }

    /**
     * Directory and file names are joined by plain string concatenation, so both directories must
     * end with a separator. Any exception while opening or transferring ends the copy without
     * reaching the caller.
     */
    private static void copyFileWithDelete(String oldDir, String fileName, String newDir,
                                           String newFileName, boolean isDelete) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            File dirFile = new File(newDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File oldFile = new File(oldDir + fileName);

            FileInputStream inputStream = new FileInputStream(oldFile);
            inputChannel = inputStream.getChannel();

            FileOutputStream outputStream = new FileOutputStream(newDir + newFileName);
            outputChannel = outputStream.getChannel();

            // Copies from position 0 for the size the source channel reports at this moment.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            if (isDelete) {
                // The source is deleted only after transferTo has returned without throwing.
                oldFile.delete();
            }
        } catch (FileNotFoundException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
