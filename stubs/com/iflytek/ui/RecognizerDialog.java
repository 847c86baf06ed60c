package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

/**
 * Stand-in for the old iFlytek SDK's speech-recognition dialog, with the member names its caller
 * uses. There is no recognizer here: the dialog says so, and when it is closed the listener is
 * told that the session ended with an error and no results.
 */
public class RecognizerDialog extends Dialog {

    public static final int ERROR_NO_ENGINE = 20001;

    private final String initParams;
    private RecognizerDialogListener listener;
    private String engine;
    private String params;
    private String grammar;
    private SpeechConfig.RATE rate = SpeechConfig.RATE.rate16k;

    public RecognizerDialog(Context context, String initParams) {
        super(context);
        this.initParams = initParams;
        TextView text = new TextView(context);
        text.setText("Speech recognition is not available.");
        setContentView(text);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.a(new SpeechError(ERROR_NO_ENGINE, "no speech recognizer"));
                }
            }
        });
    }

    /** Sets the listener. */
    public void a(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** Sets the engine, its parameters and the grammar. */
    public void a(String engine, String params, String grammar) {
        this.engine = engine;
        this.params = params;
        this.grammar = grammar;
    }

    /** Sets the sample rate. */
    public void a(SpeechConfig.RATE rate) {
        this.rate = rate;
    }
}
