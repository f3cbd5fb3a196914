package com.pelneto.sample.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneto.sample.Application;
import com.pelneto.sample.MyConstant;
import com.pelneto.sample.R;
import com.pelneto.sample.asyntask.GenerateInfoVocabulary;
import com.pelneto.sample.model.Vocabulary;
import com.pelneto.sample.ui.add_word.NewWordActivity;
import com.pelneto.sample.ui.vocabulary.VocabularyActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.DictionarySite;

@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {

    @BeforeClass
    public static void startSite() throws Exception {
        // start() returns at once if the site is already up; otherwise it reads
        // stubs/server/words.tsv and its key store relative to the project root and binds port
        // 443, which must be free.
        DictionarySite.start();
    }

    @Before
    public void runTasksInPlace() {
        // An AsyncTask's background work runs inside execute(); idling the main looper then delivers it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks that way). */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The unit id travels in the "UnitID" extra, and setup() takes the activity through create,
     * start and resume.
     */
    private static VocabularyActivity openUnit(String unitId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VocabularyActivity.class).putExtra("UnitID", unitId);
        return Robolectric.buildActivity(VocabularyActivity.class, intent).setup().get();
    }

    /**
     * A RecyclerView binds rows only after layout, so it is measured and laid out at a fixed 1000
     * by 2000 first; without that, findViewHolderForAdapterPosition returns null and reading
     * itemView throws.
     */
    private static View row(VocabularyActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rcDetail);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void unitScreenListsItsWordsSpeaksAndGoesBack() {
        VocabularyActivity activity = openUnit("u_02");

        // Unit "u_02" gives the title for lesson 2 and three words, in the order checked below.
        assertEquals("Từ vựng bài 2", text(activity.getWindow().getDecorView(), R.id.txt_title));
        RecyclerView list = activity.findViewById(R.id.rcDetail);
        assertEquals(3, list.getAdapter().getItemCount());
        String[][] words = {{"朋友", "péng you", "friend"}, {"老师", "lǎo shī", "teacher"}, {"学生", "xué sheng", "student"}};
        for (int i = 0; i < 3; i++) {
            View row = row(activity, i);
            assertEquals(words[i][0], text(row, R.id.txt_name));
            assertEquals(words[i][1], text(row, R.id.txt_spell));
            assertEquals(words[i][2], text(row, R.id.txt_mean));
        }

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init listener is called by hand with SUCCESS, so the activity treats speech as ready
        // before the sound button is tapped.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(row(activity, 1).findViewById(R.id.btn_sound));
        // Tapping the sound button of row 1 speaks that row's name.
        assertEquals("老师", shadowOf(tts).getLastSpokenText());

        // The back arrow finishes the activity.
        click(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addButtonOpensDialogThatOpensNewWord() {
        VocabularyActivity activity = openUnit("u_01");
        // The dialog opens with the row's word, 你好, in the edit field.
        click(row(activity, 0).findViewById(R.id.btn_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText field = dialog.findViewById(R.id.et_group);
        assertEquals("你好", field.getText().toString());

        // With an empty field, OK does nothing: no activity starts and the dialog stays open.
        field.setText("");
        click(dialog.findViewById(R.id.btnOK));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // A changed word is passed on as typed, while the row's own Vocabulary, with the meaning
        // "hello", travels in the "vocabulary_from_sach_giai" extra; OK then closes the dialog.
        field.setText("你好吗");
        click(dialog.findViewById(R.id.btnOK));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("你好吗", intent.getStringExtra(MyConstant.WORD));
        assertEquals("hello", ((Vocabulary) intent.getParcelableExtra("vocabulary_from_sach_giai")).mean);
        assertFalse(dialog.isShowing());

        // Cancel closes a second dialog, opened from row 1, without starting anything.
        click(row(activity, 1).findViewById(R.id.btn_add));
        Dialog second = ShadowDialog.getLatestDialog();
        click(second.findViewById(R.id.btnCancel));
        assertFalse(second.isShowing());
    }

    /**
     * The extra idle() delivers the dictionary lookup the activity starts on creation, so its
     * fields are filled when this returns.
     */
    private static NewWordActivity openNewWord(String word, Vocabulary vocabulary) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWordActivity.class)
                .putExtra(MyConstant.WORD, word).putExtra("vocabulary_from_sach_giai", vocabulary);
        NewWordActivity activity = Robolectric.buildActivity(NewWordActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void newWordFillsFromDictionaryOpensSiteAndSaves() {
        Vocabulary given = new Vocabulary();
        given.mean = "fruit";
        // The given Vocabulary supplies only the meaning; the pinyin comes from the dictionary
        // lookup.
        NewWordActivity activity = openNewWord("苹果", given);

        assertEquals("苹果", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        assertEquals("píng guǒ", ((EditText) activity.findViewById(R.id.et_spell)).getText().toString());
        assertEquals("fruit", ((EditText) activity.findViewById(R.id.et_mean)).getText().toString());

        // The dictionary button opens the word's page with ACTION_VIEW, and the word appears
        // unencoded in the data string.
        click(activity.findViewById(R.id.btn_dictionary));
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://chinese.yabla.com/chinese-english-pinyin-dictionary.php?define=苹果", view.getData().toString());

        // Saving writes one row to my_vocabulary with the three field values and finishes the
        // activity.
        click(activity.findViewById(R.id.btn_save));
        Cursor cursor = Application.database.rawQuery("SELECT name, spell, mean FROM my_vocabulary", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("苹果|píng guǒ|fruit", cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
        assertEquals(1, cursor.getCount());
        cursor.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyWordIsNotSaved() {
        // With an empty word and an empty Vocabulary, save writes nothing and the activity stays
        // open.
        NewWordActivity activity = openNewWord("", new Vocabulary());
        click(activity.findViewById(R.id.btn_save));

        Cursor cursor = Application.database.rawQuery("SELECT COUNT(*) FROM my_vocabulary", null);
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
        assertFalse(activity.isFinishing());
    }

    private static Vocabulary lookUp(String word) {
        // A one-element array lets the anonymous listener hand its result out; it stays null if
        // the callback never runs.
        final Vocabulary[] result = new Vocabulary[1];
        new GenerateInfoVocabulary(new GenerateInfoVocabulary.GenerateInfoVocabularyListner() {
            @Override
            public void result(Vocabulary vocabulary) {
                result[0] = vocabulary;
            }
        }).execute(word);
        // With the in-place executor the lookup already ran inside execute(), and idling delivers
        // onPostExecute to the listener.
        idle();
        return result[0];
    }

    @Test
    public void lookUpKnownUnknownAndSiteDown() throws Exception {
        Vocabulary known = lookUp("谢谢");
        assertEquals("谢谢", known.name);
        assertEquals("xiè xie", known.spell);
        assertEquals("thank you", known.mean);
        // data keeps the page's HTML, which here holds the pinyin span the site writes for a known
        // word.
        assertTrue(known.data.contains("class=\"pinyin\""));

        // For a word the site does not list, the name is the word itself and spell and mean are
        // empty.
        Vocabulary unknown = lookUp("猫");
        assertEquals("猫", unknown.name);
        assertEquals("", unknown.spell);
        assertEquals("", unknown.mean);

        // With the site stopped the lookup fails, and even the name comes back empty.
        DictionarySite.stop();
        try {
            Vocabulary down = lookUp("谢谢");
            assertEquals("", down.name);
            assertEquals("", down.spell);
        } finally {
            // Restarts whatever happens, because the whole class shares the site.
            DictionarySite.start();
        }
    }
}
