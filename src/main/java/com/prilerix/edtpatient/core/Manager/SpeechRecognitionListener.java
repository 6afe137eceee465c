/*
 * A speech recognizer dialog listener that also receives an end-of-speech callback.
 */
package com.prilerix.edtpatient.core.Manager;

import com.iflytek.cloud.ui.RecognizerDialogListener;

public interface SpeechRecognitionListener extends RecognizerDialogListener {

     void onEndOfSpeech();

}
