/*
 * Stand-in for a Cloud Firestore collection (firebase-firestore, not served); see FirebaseFirestore.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /** Appends the document to the collection's file; the task fails if it cannot be written. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString();
        File folder = FirebaseFirestore.folder();
        synchronized (CollectionReference.class) {
            try {
                folder.mkdirs();
                try (Writer writer = new FileWriter(new File(folder, path + ".json"), true)) {
                    writer.write(new JSONObject(data).put("id", id) + "\n");
                }
            } catch (IOException | org.json.JSONException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(new DocumentReference(path + "/" + id));
    }
}
