/*
 * Edit screen for adding a word to the user's own list. onCreate fills the fields from the
 * intent's word and an optional parcelled Vocabulary. If a word is given but spelling or meaning
 * is still blank, it starts GenerateInfoVocabulary, whose result fills only the fields that are
 * still empty. The dictionary button gets a URL for the typed word from DictionaryVocabularyTask
 * and opens it. The save button writes the trimmed fields to my_vocabulary and closes the screen.
 */
package com.pelneto.sample.ui.add_word;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelneto.sample.MyConstant;
import com.pelneto.sample.R;
import com.pelneto.sample.asyntask.DictionaryVocabularyTask;
import com.pelneto.sample.asyntask.GenerateInfoVocabulary;
import com.pelneto.sample.base.BaseActivity;
import com.pelneto.sample.database.DatabaseHelper;
import com.pelneto.sample.model.Vocabulary;

/**
 * Thêm một từ vào danh sách từ của tôi: các ô trống được điền từ trang từ điển, rồi lưu vào database.
 */
public class NewWordActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_spell)
    EditText etSpell;

    @BindView(R.id.et_mean)
    EditText etMean;

    @BindView(R.id.et_example)
    EditText etExample;

    @BindView(R.id.et_mean_example)
    EditText etMeanExample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_word);

        String word = getIntent().getStringExtra(MyConstant.WORD);
        Vocabulary vocabulary = getIntent().getParcelableExtra("vocabulary_from_sach_giai");
        // Without a parcelled record, a blank Vocabulary leaves the fields empty, because its
        // strings default to empty.
        if (vocabulary == null) vocabulary = new Vocabulary();
        etName.setText(word);
        etSpell.setText(vocabulary.spell);
        etMean.setText(vocabulary.mean);
        etExample.setText(vocabulary.example1);
        etMeanExample.setText(vocabulary.mean_exmaple1);

        // The lookup runs only when the intent carries a word. For example, a given spelling with
        // a blank meaning still triggers it.
        if (word != null && (isEmpty(etSpell) || isEmpty(etMean))) {
            new GenerateInfoVocabulary(new GenerateInfoVocabulary.GenerateInfoVocabularyListner() {
                @Override
                public void result(Vocabulary info) {
                    // Emptiness is checked again when the result arrives, so any text the user
                    // typed in the meantime is kept.
                    fillIfEmpty(etSpell, info.spell);
                    fillIfEmpty(etMean, info.mean);
                    fillIfEmpty(etExample, info.example1);
                    fillIfEmpty(etMeanExample, info.mean_exmaple1);
                }
            }).execute(word);
        }
    }

    private static boolean isEmpty(EditText editText) {
        // Text made only of whitespace counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    private static void fillIfEmpty(EditText editText, String value) {
        if (isEmpty(editText) && value != null) editText.setText(value);
    }

    @OnClick({R.id.btn_dictionary, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dictionary:
                new DictionaryVocabularyTask(new DictionaryVocabularyTask.DictionaryVocabularyTaskListener() {
                    @Override
                    public void result(String url) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).execute(etName.getText().toString().trim());
                break;
            case R.id.btn_save:
                saveVocabulary();
                break;
        }
    }

    private void saveVocabulary() {
        Vocabulary vocabulary = new Vocabulary();
        vocabulary.name = etName.getText().toString().trim();
        // A blank word stops the save with a toast. The other fields may be blank and are stored
        // as empty strings.
        if (vocabulary.name.isEmpty()) {
            Toast.makeText(this, R.string.str_empty_word, Toast.LENGTH_SHORT).show();
            return;
        }
        vocabulary.spell = etSpell.getText().toString().trim();
        vocabulary.mean = etMean.getText().toString().trim();
        vocabulary.example1 = etExample.getText().toString().trim();
        vocabulary.mean_exmaple1 = etMeanExample.getText().toString().trim();
        // your_mean is stored with its empty default.
        DatabaseHelper.getInstance().insertMyVocabulary(vocabulary);
        Toast.makeText(this, R.string.str_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
