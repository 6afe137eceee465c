package com.obrozo.ecg;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * The ECG function class.
 * <p>
 * These are actions in ECG Algorithm SDK:
 * <b><ul>
 * <li>Smoothed raw signal</li>
 * <li>Heart rate </li>
 * <li>Robust heart rate</li>
 * <li>Getting R to R interval </li>
 * <li>Detect R peak</li>
 * <li>Real time calculate HRV</li>
 * <li>Real time calculate mood </li>
 * <li>Real time calculate stress </li>
 * <li>Heart age</li>
 * </ul></b>
 *
 * @see TGLibECGCallback
 */
public class TGLibECG {
	
    /**
     * The Message ID for: ECG Smoothed wave signal.
     * <br>int data
     */
    public static final int MSG_ECG_SMOOTHED_WAVE    = 100;
	
    /**
     * The Message ID for: ECG Heart rate.
     * <br>int data
     */
    public static final int MSG_ECG_HEART_RATE       = 101;
	
    /**
     * The Message ID for: ECG R to R interval.
     * <br>int data
     */
    public static final int MSG_ECG_R2R_INTERVAL     = 102;
	
    /**
     * The Message ID for: ECG Heart Rate Variability.
     * <br>int data
     */
    public static final int MSG_ECG_HRV              = 103;
	
    /**
     * The Message ID for: ECG R peak detected.
     * <br>int data
     * <br>1 means R peak detected with current sample, 0 means not
     */
    public static final int MSG_ECG_RPEAK_DETECTED   = 104;
	
    /**
     * The Message ID for: ECG Mood.
     * <br>int data
     */
    public static final int MSG_ECG_MOOD             = 105;
	
    /**
     * The Message ID for: ECG Stress.
     * <br>int data
     */
    public static final int MSG_ECG_STRESS           = 106;
	
    /**
     * The Message ID for: ECG Age.
     * <br>int data
     */
    public static final int MSG_ECG_HEART_AGE        = 107;
	
    /**
     * The Message ID for: ECG Robust Heart Rate.
     * <br>int data
     */
    public static final int MSG_ECG_HEART_RATE_ROBUST= 108;
	
    
    /**
     * The Message ID for: ECG Exception.
     * <br>ECGException data
     */
    public static final int MSG_ECG_EXCEPTION        = 99;
    
    private boolean logEnabled = false;						// logcat message enable or not
    private boolean stressOutputEnabled = true;
    private boolean heartAgeEnabled = true;
    
    /**
     * Substituted for intervals below 250 until a valid one arrives.
     */
    private int lastRRInterval = 250;
    private boolean sdkInitialized = false;
    private int smoothedWave = 0;	// holds latest smoothedWave value that is in ECG data stream
    private int rrInterval = 0; // holds latest rrInterval value that is in ECG data stream
    private int heartRate = 0;	// holds latest heartRate value for the current smoothedWave
    private int hrv = 0;	// holds latest hrv value for the current smoothedWave
    private int rPeakDetected = 0;		// holds the rPeakDetected for the current smoothedWave
    private int mood = 0;				// holds the mood for the current smoothedWave
    /**
     * These defaults give mood computation from 14 intervals and output at 30, 34, 38 and so on.
     */
    private int moodMinRRCount = 14;		// min RR count before mood is computed
    private int moodInterval = 4;       // for every ___ RR count => output mood
    private int moodOutputPoint = 30;	// output mood from moodOutputPoint
    private int sampleCount = 0;
    private int signalQuality = 0;
    private int signalQualityThreshold = 3;
    private int heartRateRobust = 0;
    
    // heart age variables
    private int heartAge = 0;
	private File heartAgeFile = null;
	private FileReader heartAgeReader = null;
	private FileWriter heartAgeWriter = null;
	private BufferedWriter heartAgeBufferedWriter = null;
	private BufferedReader heartAgeBufferedReader = null;
	private PrintWriter heartAgePrintWriter = null;
	private String heartAgeFileName = "";	// name of heart age file
	private String heartAgeDirectory = "";
	/**
	 * This list runs parallel to heartAgeSampleValues, with the same index belonging to the same
	 * file record.
	 */
	private ArrayList<String> heartAgeHrvs = new ArrayList<String>();				// store all HRV VALUES FOR AGE
	private ArrayList<String> heartAgeSampleValues = new ArrayList<String>();		// store the second value of each record
	private int heartAgeOutputPoint = 30;
	private int heartAgeRecordCount = 0;
	private boolean heartAgeRecording = false;	// indicate start recording or not
	private int heartAgeRecordNumber = 15;
	private int hrvOutputInterval = 30;
	
	// stress variables
	private File stressFile = null;
	private FileReader stressReader = null;
	private FileWriter stressWriter = null;
	private BufferedWriter stressBufferedWriter = null;
	private BufferedReader stressBufferedReader = null;
	private PrintWriter stressPrintWriter = null;
	private String stressFileName = "";	// name of stress file
	private String stressDirectory = "";
	/**
	 * The number of values persisted per user in the stress file.
	 */
	private int stressDataSize = 16;
	private int stressOutputInterval = 30;
	private boolean stressActive = false;
	private int stressGender;		//  1 if the gender flag is set, else 0
	private int age;
	private int height;
    private int weight;
    private double[] stressSampleValues;
    private int stress = 0;
    /**
     * Instantiates a new TGLibECG Object.
     * <p>
     * This is the core class for ECG Related algorithm
     * 
     * @param cb the cb
     */
    public TGLibECG(TGLibECGCallback cb) {
    	// if loading the native library failed, report the exception
        if (NativeECG.loadLibraryException != 0) {
        	// The native library failed to load, so the SDK stays uninitialized.
        	if (cb != null) {
                this.ecgCallback = cb;
                lastError = ECGException.ECG_MISS_SHARED_LIBRARY;
    			this.ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
            }
			return;
        }
        
        // Only a non-null callback marks the SDK initialized, and every public method checks this
        // flag before doing anything.
        if (cb != null) {
            this.ecgCallback = cb;
            sdkInitialized = true;
        }
        // This runs after the flag is set, so the native state starts with the default settings.
        if (sdkInitialized) resetECGAnalysis();		// local init
    }
    
    // functions to import/export data
 	private ArrayList readStressData()
 	{
 		ArrayList importedData = new ArrayList();

 		try {
 			stressReader = new FileReader(stressFile);
 			stressBufferedReader = new BufferedReader(stressReader);

 			String reading = null;
 			try {
 				// Each line holds one double.
 				while((reading = stressBufferedReader.readLine()) != null)
 					importedData.add(Double.parseDouble(reading));
 			} catch (IOException err) {
 				err.printStackTrace();
 			}
 			// An empty file yields stressDataSize zeros, so callers can always read that many
 			// entries.
 			if(importedData.size() == 0){
					for(int i = 0;i < stressDataSize; i ++)
						importedData.add(0.0);
			}

 		} catch (FileNotFoundException err) {
 			err.printStackTrace();
 		}

 		if(stressBufferedReader != null){
			try {
				stressBufferedReader.close();
				stressReader.close();
			} catch (IOException err) {
				err.printStackTrace();
			}
		}

 		return importedData;
 	}

 	private void writeStressData(double[] cur_data)
 	{
 		if(stressFile == null) return;
 		try {

 			// Passing false overwrites the file, so it holds only the latest export, one value per
 			// line.
 			stressWriter = new FileWriter(stressFile,false);
 			stressBufferedWriter = new BufferedWriter(stressWriter);
 			stressPrintWriter = new PrintWriter(stressBufferedWriter);

 			for(int i = 0; i < cur_data.length; i++){

 				if(logEnabled) {
 					String pv = "Exported data: " + cur_data[i];
 				}
 				stressPrintWriter.println(cur_data[i]);
 			}
 		} catch(IOException err) {
 			err.printStackTrace();
 		}

 		if(stressPrintWriter != null){
			stressPrintWriter.flush();
	 		stressPrintWriter.close();
			try {
				stressBufferedWriter.close();
				stressWriter.close();
			} catch (IOException err) {
				err.printStackTrace();
			}
		}

 	}
 	
 // Append one record to heartAge file
 	private boolean appendHeartAgeRecord(String record)
 	{
 		if(heartAgeFile != null){
			try {
	 			// Passing true appends, so the file collects one record per completed measurement.
	 			heartAgeWriter = new FileWriter(heartAgeFile,true);
	 			heartAgeBufferedWriter = new BufferedWriter(heartAgeWriter);
	 			heartAgePrintWriter = new PrintWriter(heartAgeBufferedWriter);

	 			heartAgePrintWriter.println(record);
		
	 		} catch(IOException err) {
	 			err.printStackTrace();
	 		}
		}

 		if(heartAgePrintWriter != null){
	 		heartAgePrintWriter.flush();
	 		heartAgePrintWriter.close();
			try {
				heartAgeBufferedWriter.close();
				heartAgeWriter.close();
			} catch (IOException err) {
				err.printStackTrace();
			}
 		}

 		// This always returns true. Write failures are only printed.
 		return true;
 	}
 	
 	// Compute heart age according to hrvs recorded in the buffer
 	private void computeHeartAge()
	{
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}

		// only read from files if recording
		if(heartAgeRecording && heartAgeFile != null)
		{
			try {
				heartAgeReader = new FileReader(heartAgeFile);
				heartAgeBufferedReader = new BufferedReader(heartAgeReader);
				
				String reading = null;
				try {
					while((reading = heartAgeBufferedReader.readLine()) != null)
					{
						// separate digits
						int firstIdx = reading.indexOf("-");
						int secondIdx = reading.indexOf(",");
						heartAgeHrvs.add(reading.substring(firstIdx + 1, secondIdx));
						heartAgeSampleValues.add(reading.substring(secondIdx + 1));
					}
				} catch (IOException err) {
					err.printStackTrace();
				}
				if(logEnabled) {
					String message = "get heart age imported number of hrv: " + heartAgeHrvs.size();
				}
	
			} catch (FileNotFoundException err) {
				err.printStackTrace();
			}
	
			if(heartAgeBufferedReader != null){
				try {
					heartAgeBufferedReader.close();
					heartAgeReader.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
			
			// Check if there's enough data
			if(heartAgeHrvs.size() >= heartAgeRecordNumber) // only fetch last heartAgeRecordNumber data 
			{
				heartAgeRecordCount = heartAgeRecordNumber;
				if (sdkInitialized)
				{
					lastError = ECGException.ECG_VALID_HEART_AGE;
					ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
				}
			}
			else // set to what is inside the heartAgeHrvs array
			{
				heartAgeRecordCount = heartAgeHrvs.size();
				if (sdkInitialized)
				{
					lastError = ECGException.ECG_NOT_ENOUGH_DATA;
					ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
				}
			}
	
			int[] temp_hrvs = new int[heartAgeRecordCount];
			int[] temp_sampleValues = new int[heartAgeRecordCount];
			
			// fetch only last recordCount of hrv values
			for(int i = heartAgeHrvs.size() - heartAgeRecordCount; i < heartAgeHrvs.size(); i++){
				temp_hrvs[i - heartAgeHrvs.size() + heartAgeRecordCount] = Integer.parseInt(heartAgeHrvs.get(i));
				temp_sampleValues[i - heartAgeHrvs.size() + heartAgeRecordCount] = Integer.parseInt(heartAgeSampleValues.get(i));
			}
			
	        // The age here is shared with setStressParameters, and whichever setter ran last wins.
	        heartAge = NativeECG.tgECGComputeHeartAge(age, heartAgeRecordCount, temp_hrvs, temp_sampleValues);
	        if (sdkInitialized)
	        {
	        	ecgCallback.dataReceived(MSG_ECG_HEART_AGE, heartAge);
	        }
	        
	        // The whole file is reread on every call, so these lists must start empty.
	        heartAgeHrvs.clear();
	        heartAgeSampleValues.clear();
		}
		
	}
 	
 

	// check r peak
    private static boolean isRPeak() {
    	boolean result = false;
    	// True only when the native check returns 1.
    	if (NativeECG.tgECGIsRPeak() == 1) result = true;
		else NativeECG.tgECGIsRPeak();
    	
		return result;
    }
    
    /**
     * Compute heart rate immediately.
     *
     * @return the heart rate | <b>-1</b> if the SDK is not initialized
     */
    public int computeHeartRateNow(){
		// Before initialization, the exception is reported and -1 is returned instead of a rate.
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return -1;
		}
		return NativeECG.tgECGComputeHeartRateNow();
	}
	
    /**
     * Allow log message or not flag.
     *
     * @param enabled true to enable log messages
     */
    public void enableLogCatMessages(boolean enabled){
		// log for debugging
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		logEnabled = enabled;
	}
	
    /**
     * Get the algorithm version.
     *
     * @return algorithm version string
     */
    public String getAlgoVersion(){
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return null;
		}
		return NativeECG.tgECGGetAlgoVersion();
	}
	
    /**
     * Get the accumulated signal quality of all the raw signal processed so far.
     *
     * @return the value of accumulated signal quality
     */
    public double getOverallSignalQuality(){
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return -1;
		}
		
		return NativeECG.tgECGGetSignalQualitySoFar();
	}
	
    /**
     * Get the signal quality of the processed signal.
     *
     * @return value for signal quality
     */
    public int getSignalQuality(){
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return -1;
		}
		
		// The latest value is also cached in signalQuality.
		signalQuality = NativeECG.tgECGGetSignalQuality();
		
		return signalQuality;
	}
	
    /**
     * Get the total RRint number output so far.
     *
     * @return the total rR-interval number
     */
    public int getTotalRRintNum()
	{
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return -1;
		}
		
		return NativeECG.tgECGGetTotalRriCount();
	}
	
    /**
     * Get the lib version.
     *
     * @return the lib version
     */
    public String getVersion(){
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return null;
		}
		// This is a fixed string and does not ask the native library.
		return "127";
	}

    /**
     * Executes ECG Analysis of the specified {@code sample}. The analysis runs only when {@code analysisEnabled} is 200, otherwise it is reset.
     *
     * @param sample the sample value raw data
     * @param analysisEnabled 200 to run the analysis on this sample
     */
    public void requestECGAnalysis(int sample, int analysisEnabled)
	{
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// Any value other than 200 posts a zero wave and resets all native state, counters and
		// intervals, so a gap in valid input restarts analysis from scratch.
		if (analysisEnabled != 200){
			if (sdkInitialized)
			{
				ecgCallback.dataReceived(MSG_ECG_SMOOTHED_WAVE, 0);
			}
	        resetECGAnalysis();
			return;
		}
		
		// =========================Algorithm Begin=================================//
		NativeECG.tgECGAddSample(sample);
		
		smoothedWave = NativeECG.tgECGGetSmoothedRaw();
		
		// post smoothed sample
		if (sdkInitialized)
		{
			ecgCallback.dataReceived(MSG_ECG_SMOOTHED_WAVE, smoothedWave);
		}
		
		// detect R peak
		if(isRPeak())
		{
			rPeakDetected = 1;
		}
		else if(!isRPeak())
		{
			rPeakDetected = 0;
		}
		
		if (sdkInitialized)
		{
			ecgCallback.dataReceived(MSG_ECG_RPEAK_DETECTED, rPeakDetected);
		}
		
		// RR interval
		rrInterval = NativeECG.tgECGGetRRint();
		// A negative value means this sample produced no new interval. For example, a reading of
		// 180 after an accepted 600 is reported as 600, and a short first reading is reported as
		// the default 250.
		if (rrInterval >= 0)
		{
			// values below 250 are replaced by the last accepted one
			if (rrInterval < 250)
			{
				rrInterval = lastRRInterval;
			}
			
			lastRRInterval = rrInterval;
			
			if(logEnabled) {
				String message = "R-PEAK-C: RRint - " + lastRRInterval;
			}
			
			if(sdkInitialized)
			{
				ecgCallback.dataReceived(MSG_ECG_R2R_INTERVAL, lastRRInterval);
			}
		}
		
		// Heart Rate
		heartRate = NativeECG.tgECGGetHeartRate();
		// A negative heart rate means none is available yet, so nothing is posted.
		if (heartRate >= 0)
		{
			// output HR
			if (logEnabled) {
				String message = "R-PEAK-C: HR - " + heartRate;
			}
			if(sdkInitialized)
			{
				ecgCallback.dataReceived(MSG_ECG_HEART_RATE, heartRate);
			}
		}
    	

		// output robust HRV
		if ( isRPeak() && (getTotalRRintNum() > 0) && (getTotalRRintNum() % hrvOutputInterval == 0))
		{
			hrv  = NativeECG.tgECGComputeHRVNow();
			
			if(logEnabled) {
				String message = "R-PEAK-C: Robust HRV - " + hrv;
			}
	        if (sdkInitialized)
	        {
	        	ecgCallback.dataReceived(MSG_ECG_HRV, hrv);
	        }	        
		}
			
		// compute Mood from moodMinRRCount RR number, output it every moodInterval RR number starting at moodOutputPoint
		if(isRPeak() && (getTotalRRintNum() >= moodMinRRCount)) {
			
			mood = NativeECG.tgECGComputeMoodNow();
			
			// Mood is computed on every R peak once 14 intervals exist, but with the defaults it
			// is posted only at counts 30, 34, 38 and so on.
			if(getTotalRRintNum() - moodOutputPoint >= 0 && ((getTotalRRintNum() - moodOutputPoint) % moodInterval == 0)) { 
				
				if (logEnabled) {
					String message = "R-PEAK-C: Mood - " + mood;
				}
				
				if(sdkInitialized)
				{
					ecgCallback.dataReceived(MSG_ECG_MOOD, mood);
				}
			}		
		}


		// compute stress now, output every stressOutputInterval RR number
		if ( isRPeak() && (getTotalRRintNum() > 0) && (getTotalRRintNum() % stressOutputInterval == 0) && stressOutputEnabled && stressActive)
		{
			stress = NativeECG.tgECGComputeStressNow();
			if(logEnabled){
				String message = "R-PEAK-C: Stress - " + stress;
			}
	        if (sdkInitialized)
	        {
	        	ecgCallback.dataReceived(MSG_ECG_STRESS, stress);
	        }
	        // The export overwrites the user's stress file, so the next setStressParameters call
	        // starts from these values.
	        writeStressData(NativeECG.tgECGStressExportData());
	        stressActive = false;
		}
		
		// compute hrv now for heart age - call at (heartAgeOutputPoint)
		if(isRPeak() && heartAgeEnabled && (getTotalRRintNum()) > 0 && ((getTotalRRintNum()) == heartAgeOutputPoint) && heartAgeRecording)
		{
			int ha_hrv = 0;
		
			ha_hrv = NativeECG.tgECGComputeHRVNow();
			if(logEnabled) {
				String message = "R-PEAK-C: ha_hrv - " + ha_hrv;
			}
			
			// compute current system time 
			SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ssZZZZZ");
	        // In GMT the offset formats as "+0000", so the first '-' in a record is the one before
	        // the HRV value, which computeHeartAge depends on.
	        df.setTimeZone(TimeZone.getTimeZone("GMT"));

			// append currentTime-hrv_value,heartAgeOutputPoint
			String record = String.format("%s-%d,%d", df.format(new Date()), ha_hrv, heartAgeOutputPoint);
			appendHeartAgeRecord(record);
			
			// Invoke computing heart age
	        computeHeartAge();
			heartAgeRecording = false;	// reset recording flag
		}
		
		if(isRPeak())
		{
			heartRateRobust = NativeECG.tgECGGetHRRobust();
	        if (sdkInitialized)
	        {
	        	ecgCallback.dataReceived(MSG_ECG_HEART_RATE_ROBUST, heartRateRobust);
	        }
		}
		
		// Counts only analyzed samples, and a reset sets it back to 0.
		sampleCount++;
	}
	
    /**
     * Reset ECG Algorithm.
     */
    public void resetECGAnalysis(){
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		// This restores the default intervals and output points, so custom values must be set
		// again after any reset. It also drops any stress or heart age setup.
		lastRRInterval = 250;
		NativeECG.tgECGInit();
		// init ECG sample counter
		sampleCount = 0;
		// robust HRV related
		hrvOutputInterval = 30;
		// reset mood related
		moodOutputPoint = 30;
		// reset stress related
		stressActive = false;
		stressOutputInterval = 30;
		// reset heart age related
		heartAgeRecording = false;
		heartAgeRecordNumber = 15;
		heartAgeOutputPoint = 30;
	}
	
	// ==========================Robust HRV Related========================================================//
	
    /**
     * Set robust HRV's output interval.
     *
     * @param interval robust hrv's output interval valid range: 30(default)---512 ( an initial value is given(30) if user input invalid interval)
     */
    public void setHRVOutputInterval(int interval) {
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// An out-of-range value is not rejected. It is replaced by 30 and an exception is still
		// reported.
		if( (interval >= 30) && (interval <= 512)){
			hrvOutputInterval = interval;
		}
		else {
			hrvOutputInterval = 30;
			if (sdkInitialized) {
				lastError = ECGException.ECG_INVALID_INPUT_HRV_OUTPUTPOINT;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
		}
	}
	
	// ================================Mood Related===========================================//
	
    /**
     * Set the output point of the mood.
     *
     * @param outputPoint moodOutputPoint moodOutputPoint valid range: 30(default)---512 ( an initial value is given(30) if user input invalid mood output point)
     */
	public void setMoodOutputPoint(int outputPoint) {
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// The same fallback rule applies: anything outside 30..512 becomes 30.
		if((outputPoint >= 30) && (outputPoint <= 512)){
			moodOutputPoint = outputPoint;
		}
		else {
			moodOutputPoint = 30;
			if (sdkInitialized) {
				lastError = ECGException.ECG_INVALID_INPUT_MOOD_OUTPUTPOINT;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
		}
	}
	
	// ================================Signal Quality Related===========================================//
	
    /**
     * Set the signal quality threshold.
     *
     * @param threshold signal quality threshold valid range: 1---5 ( an initial value is given(3) if user input invalid threshold)
     */
	public void setSignalQualityThreshold(int threshold) {
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// Accepted values are 1..5, and anything else becomes 3.
		if((threshold > 0) && (threshold <= 5)){
			signalQualityThreshold = threshold;
		}
		else {
			signalQualityThreshold = 3;
			if (sdkInitialized) {
				lastError = ECGException.ECG_INVALID_INPUT_SIGNAL_QUALITY_THRESHOLD;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
		}
		// The native side always receives the final value, including the fallback.
		NativeECG.tgECGSetSignalQualityThreshold(signalQualityThreshold);
	}
	
	// =======================Stress Related=======================================//
	
	/**
	* Set stress algorithm parameters in order to execute stress algorithm.
	* 
	* @param name user's name you want to save stress data for next computiation.
	* @param gender user's gender flag
	* @param Age user's age (valid range: 16 ~ 90)
	* @param height user's height (valid range: 1 ~ 300)
	* @param weight uesr's weight (valid range: 1 ~ 300)
	* @param directory text file's Directory, empty for the default one
	*/
	public void setStressParameters(String name, boolean gender, int Age, int height, int weight, String directory){
		if(!sdkInitialized){
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// Only one stress setup is allowed at a time; it is cleared after the stress output or by
		// a reset.
		if(stressActive){
			if(sdkInitialized){
				lastError = ECGException.ECG_STRESS_HAS_INITIALIZED;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
			return;
		}
		
		if(!name.equals("")) stressFileName = name + ".txt";
		else {
			if(sdkInitialized){
				lastError = ECGException.ECG_INVALID_INPUT_NAME;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
			return;
		}
		
		if(gender == true) stressGender = 1;
		else stressGender = 0;
		
		// Checks run in order, and a failure returns with earlier fields such as the file name and
		// gender already stored.
		if( (Age >= 16) && (Age <= 90) ) this.age = Age;
		else {
			if(sdkInitialized){
				lastError = ECGException.ECG_INVALID_INPUT_AGE;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
			return;
		}
		
		if( (height > 0) && (height <= 300) ) this.height = height;
		else {
			if(sdkInitialized){
				lastError = ECGException.ECG_INVALID_INPUT_HEIGHT;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
			return;
		}
		if( (weight > 0) && (weight <= 300) ) this.weight = weight;
		else {
			if(sdkInitialized){
				lastError = ECGException.ECG_INVALID_INPUT_WEIGHT;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
			return;
		}
		
		// A new array is created on every call and starts as all zeros.
		stressSampleValues = new double[stressDataSize];
		
		// Stored values are loaded or created only for an empty directory with external storage
		// mounted. In other cases the array keeps its zero contents.
		if("".equals(directory))
		{
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) 
			{
				stressDirectory = Environment.getExternalStorageDirectory() + "/Android/data/com.obrozo.thinkgear/files/Stress";
				
				/* create new File */
				File dir = new File(stressDirectory); 
				if( ! dir.exists())
				{
					dir.mkdirs();
				}
				
				stressFile = new File(dir, stressFileName);
				if(stressFile.exists())	//NOT FIRST USE: read sampleValues from the stress file
				{
					ArrayList<Double> imported_data = new ArrayList<Double>();
			        
					// imported data from the stress file
					imported_data = readStressData();	//ex. imported 16 values
					// Exactly stressDataSize entries are read, which the empty-file padding in
					// readStressData guarantees for empty files.
					for(int i = 0; i < stressDataSize; i ++){
						if(logEnabled) {
							String message = "imported_data[" + i + "]: " + imported_data.get(i);
						}
						stressSampleValues[i] = imported_data.get(i);
					}
				}
				
				else { //FIRST USE - no stress file yet
					if(logEnabled) {
						String message = stressFileName + " does not exsit, need create!";
					}

					try {
						stressFile.createNewFile();
						if(logEnabled) {
							String message = "create new file: " + stressFileName;
						}
						// Create sample values with all-zero values
						for(int i = 0; i < stressDataSize; i ++){
							stressSampleValues[i] = 0;
						}
						
						writeStressData(stressSampleValues);
						
					} catch (IOException err) {
						err.printStackTrace();
					}
				}
			}
		}
		
		NativeECG.tgECGSetStressParam(stressGender, this.age, this.height, this.weight, stressSampleValues);
		NativeECG.tgECGResetStress();
		
		// This is set last, so any rejected input leaves stress inactive and the call can be
		// repeated.
		stressActive = true;
	}
	
    /**
     * Set the output interval of the stress.
     *
     * @param interval stress output interval valid range: 30(default)---512 ( an initial value is given(30) if user input invalid stress output point)
     */
	public void setStressOutputInterval(int interval){
		if(!sdkInitialized){
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// Values outside 30..512 become 30.
		if((interval >= 30) && (interval <= 512)){
			stressOutputInterval = interval;
		} else{
			stressOutputInterval = 30;
			
			if(sdkInitialized){
				lastError = ECGException.ECG_INVALID_INPUT_STRESS_OUTPUTPOINT;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
		}
	}
	
	
	// ===============================Heart Age Related===================================//
	
    /**
     * Set the output point of the heart age.
     *
     * @param outputPoint heartAgeOutputPoint heartAgeOutputPoint valid range: 30(default)---512 ( an initial value is given(30) if user input invalid heart age output point)
     */
	public void setHeartAgeOutputPoint(int outputPoint) {
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// Values outside 30..512 become 30.
		if( (outputPoint >= 30) && (outputPoint <= 512) ){
			heartAgeOutputPoint = outputPoint;
		} 
		else {
			heartAgeOutputPoint = 30;
			if(sdkInitialized){
				lastError = ECGException.ECG_INVALID_INPUT_HEARTAGE_OUTPUTPOINT;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
		}
	}

	// Set heart age algorithm parameters in order to execute algorithm
	public void setHeartAgeParameters(String name, int ageValue, String directory){
		if(!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// Recording stays on until heart age is computed or the analysis is reset.
		if(this.heartAgeRecording)	// If it has been set already, ignore following configuration call
		{
			if(sdkInitialized){
				this.lastError = ECGException.ECG_HAERT_AGE_HAS_INITIALIZED;
				this.ecgCallback.dataReceived(MSG_ECG_EXCEPTION, this.lastError);
			}
			return;
		}
		// This writes the same age field used by stress.
		if((ageValue >= 16) && (ageValue <= 90))
			age = ageValue;
		else{
			if(sdkInitialized){
				this.lastError = ECGException.ECG_INVALID_INPUT_AGE;
				this.ecgCallback.dataReceived(MSG_ECG_EXCEPTION, this.lastError);
			}
			return;
		}
		if(!"".equals(name))
			this.heartAgeFileName = name + ".txt";
		else
		{
			if(sdkInitialized){
				lastError = ECGException.ECG_INVALID_INPUT_NAME;
				this.ecgCallback.dataReceived(MSG_ECG_EXCEPTION, this.lastError);
			}
			return;
		}
	
		// The heart age file is located or created only for an empty directory with external
		// storage mounted.
		if("".equals(directory))
		{
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state))
			{
		        heartAgeDirectory = Environment.getExternalStorageDirectory() + "/Android/data/com.obrozo.thinkgear/files/HeartAge";
				
				/* create new File */
				File dir = new File(heartAgeDirectory); 
				if( ! dir.exists())
				{
					dir.mkdirs();
				}
				heartAgeFile = new File(dir, heartAgeFileName);
				
				// an existing file is not read here
				if(!heartAgeFile.exists())
				{
					if(logEnabled) {
						String message = heartAgeFileName + " does not exit, need create!";
					}
					try {
						heartAgeFile.createNewFile();
						if(logEnabled) {
							String message = "create new file: " + heartAgeFileName;
						}

					} catch (IOException err) {
						err.printStackTrace();
					}
				}
			}
		}
		
		// Initiate all the parameters
		this.heartAgeRecording = true;	// toggle recording flag
		
	}
	
	public void setHeartAgeRecordNumber(int recordNumber) {
		if (!sdkInitialized)
		{
			lastError = ECGException.ECG_SDK_NOT_INITIALIZED;
			ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			return;
		}
		
		// validate input
		if( recordNumber > 0 ) {
			heartAgeRecordNumber = recordNumber;
		}
		else {
			heartAgeRecordNumber = 15;
			if(sdkInitialized)
			{
				lastError = ECGException.ECG_INVALID_INPUT_HEARTAGE_RECORDNUMBER;
				ecgCallback.dataReceived(MSG_ECG_EXCEPTION, lastError);
			}
		}
	}

	
    /**
     * Holds the most recent exception sent to the callback.
     */
    private ECGException lastError;

    /**
     * Errors reported with MSG_ECG_EXCEPTION.
     */
    public enum ECGException {
        ECG_MISS_SHARED_LIBRARY,
        ECG_SDK_NOT_INITIALIZED,
        ECG_VALID_HEART_AGE,
        ECG_NOT_ENOUGH_DATA,
        ECG_INVALID_INPUT_HRV_OUTPUTPOINT,
        ECG_INVALID_INPUT_MOOD_OUTPUTPOINT,
        ECG_INVALID_INPUT_SIGNAL_QUALITY_THRESHOLD,
        ECG_STRESS_HAS_INITIALIZED,
        ECG_INVALID_INPUT_NAME,
        ECG_INVALID_INPUT_AGE,
        ECG_INVALID_INPUT_HEIGHT,
        ECG_INVALID_INPUT_WEIGHT,
        ECG_INVALID_INPUT_STRESS_OUTPUTPOINT,
        ECG_INVALID_INPUT_HEARTAGE_OUTPUTPOINT,
        ECG_HAERT_AGE_HAS_INITIALIZED,
        ECG_INVALID_INPUT_HEARTAGE_RECORDNUMBER
    }
    /**
	 * The callback that receives the ECG messages.
	 */
	public TGLibECGCallback ecgCallback;
}
