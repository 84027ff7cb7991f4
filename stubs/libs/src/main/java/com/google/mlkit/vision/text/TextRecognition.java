/*
 * Stand-in for ML Kit text recognition (not the ML Kit library): the recognizer that a registry
 * serves here (com.google.mlkit:text-recognition) runs its model in an Android native library
 * (libmlkit_google_ocr_pipeline.so), which the host JVM cannot load. This recognizer finds no
 * text: each picture completes with an empty Text. Only the members the app calls.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.Collections;

public final class TextRecognition {

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                // Task is complete on return; ML Kit completes it later.
                return Tasks.forResult(new Text("", Collections.emptyList()));
            }
        };
    }
}
