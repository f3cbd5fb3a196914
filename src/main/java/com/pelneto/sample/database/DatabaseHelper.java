/*
 * Wraps the shared SQLite handle in Application.database behind a lazily created singleton. It
 * reads vocabulary rows into Vocabulary objects and inserts words the user adds into
 * my_vocabulary. Both read methods go through query, which maps the columns in COLUMNS by
 * position.
 */
package com.pelneto.sample.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelneto.sample.Application;
import com.pelneto.sample.model.Vocabulary;

import java.util.ArrayList;
import java.util.List;

/**
 * Đọc/ghi database của app (Application.database): từ vựng của từng bài và các từ người dùng thêm.
 */
public class DatabaseHelper {
    /**
     * This column order must match the cursor indices 0 to 5 used in query; reordering one without
     * the other puts values into the wrong fields.
     */
    private static final String COLUMNS = "id, name, spell, mean, example1, mean_exmaple1";
    private static DatabaseHelper instance;

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    public List<Vocabulary> getVocabularies(String unitKey) {
        // The unit key binds to the ? placeholder, and rows come back in id order.
        return query("SELECT " + COLUMNS + " FROM vocabulary WHERE unit = ? ORDER BY id", unitKey);
    }

    // Một từ ngẫu nhiên để nhắc học từ vựng, null khi bảng trống
    public Vocabulary getRandomVocabulary() {
        // RANDOM() with LIMIT 1 yields at most one row, so the list holds zero or one item.
        List<Vocabulary> list = query("SELECT " + COLUMNS + " FROM vocabulary ORDER BY RANDOM() LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public long insertMyVocabulary(Vocabulary vocabulary) {
        ContentValues values = new ContentValues();
        values.put("name", vocabulary.name);
        values.put("spell", vocabulary.spell);
        values.put("mean", vocabulary.mean);
        values.put("example1", vocabulary.example1);
        values.put("mean_exmaple1", vocabulary.mean_exmaple1);
        values.put("your_mean", vocabulary.your_mean);
        // SQLite's insert returns the new row id, or -1 when the insert fails. your_mean is
        // written here but is not among the columns query reads back.
        return Application.database.insert("my_vocabulary", null, values);
    }

    /**
     * Arguments bind to the ? placeholders in order; with no arguments the varargs array is empty.
     */
    private List<Vocabulary> query(String sql, String... args) {
        List<Vocabulary> list = new ArrayList<>();
        Cursor cursor = Application.database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Vocabulary vocabulary = new Vocabulary();
            vocabulary.id = cursor.getInt(0);
            vocabulary.name = cursor.getString(1);
            vocabulary.spell = cursor.getString(2);
            vocabulary.mean = cursor.getString(3);
            vocabulary.example1 = cursor.getString(4);
            vocabulary.mean_exmaple1 = cursor.getString(5);
            list.add(vocabulary);
        }
        // The cursor is closed only after every row has been copied into Vocabulary objects, so
        // the returned list does not depend on it.
        cursor.close();
        return list;
    }
}
