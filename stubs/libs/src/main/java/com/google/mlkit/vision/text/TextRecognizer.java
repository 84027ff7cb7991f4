/*
 * Stand-in for ML Kit's TextRecognizer (not the ML Kit library): see TextRecognition. Only the
 * members the app calls.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface TextRecognizer {

    Task<Text> process(InputImage image);
}
