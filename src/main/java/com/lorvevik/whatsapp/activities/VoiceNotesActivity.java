package com.lorvevik.whatsapp.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvevik.whatsapp.utils.WhatsAppFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/** Lists WhatsApp's voice notes, which sit in dated subfolders, and plays one on a tap. */
public class VoiceNotesActivity extends AppCompatActivity {

    private final List<File> voiceNotes = new ArrayList<>();
    private final MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addVoiceNotes(WhatsAppFileUtils.getVoiceNotesFolder());
        List<String> names = new ArrayList<>();
        for (File voiceNote : voiceNotes) {
            names.add(voiceNote.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> play(voiceNotes.get(position)));
        setContentView(list);
    }

    private void addVoiceNotes(File folder) {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                addVoiceNotes(file);
            } else {
                voiceNotes.add(file);
            }
        }
    }

    private void play(File voiceNote) {
        try {
            player.reset();
            player.setDataSource(voiceNote.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            Timber.e(e, "Cannot play %s", voiceNote);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
