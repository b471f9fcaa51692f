/*
 * Shows the entry from the TITLE and DESC extras and, once the speech engine reports ready, speaks
 * the title, a full stop, a line break and the text, e.g. "Beta." then "Beta text".
 */
package com.landebex.Tantrik_Siddhiyan;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the entry passed in TITLE and DESC and reads it aloud; speaking stops when the screen closes.
 */
public class PlayActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    TextToSpeech tts;
    String title_txt, desc_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        title_txt = getIntent().getStringExtra("TITLE");
        desc_txt = getIntent().getStringExtra("DESC");
        ((TextView) findViewById(R.id.title)).setText(title_txt);
        ((TextView) findViewById(R.id.description)).setText(desc_txt);
        // The engine starts asynchronously and calls onInit when ready; any status other than
        // SUCCESS leaves the entry unspoken.
        tts = new TextToSpeech(this, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS)
            tts.speak(title_txt + ".\n" + desc_txt, TextToSpeech.QUEUE_FLUSH, null, "entry");
    }

    @Override
    protected void onDestroy() {
        // Stops any speech and releases the engine, so reading ends when the screen closes.
        tts.stop();
        tts.shutdown();
        super.onDestroy();
    }
}
