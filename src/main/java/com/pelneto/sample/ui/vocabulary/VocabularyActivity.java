/*
 * Shows the words of one vocabulary lesson in a single-column list and lets the user hear a word
 * or add it. onCreate reads the lesson id from the launching intent, derives the screen title and
 * a database key from it, fills the list, and then starts a TextToSpeech engine that the list's
 * sound callback uses. Tapping add on a word opens a bottom dialog prefilled with that word, and
 * confirming hands the word and its Vocabulary object to NewWordActivity. The dialog and the
 * speech engine are kept in fields so onDestroy can release them.
 */
package com.pelneto.sample.ui.vocabulary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelneto.sample.BuildConfig;
import com.pelneto.sample.MyConstant;
import com.pelneto.sample.R;
import com.pelneto.sample.base.BaseActivity;
import com.pelneto.sample.database.DatabaseHelper;
import com.pelneto.sample.model.Vocabulary;
import com.pelneto.sample.ui.add_word.NewWordActivity;
import com.pelneto.sample.utils.CommonUtil;
import com.pelneto.sample.utils.bottom_dialog.BottomDialog;

import java.util.List;
import java.util.Locale;

public class VocabularyActivity extends BaseActivity {

    @BindView(R.id.rcDetail)
    RecyclerView rcDetail;


    /**
     * Replaced in onCreate by the "UnitID" extra. The title and the lesson key are both suffixes
     * of this value.
     */
    private String unitID = "";

    /**
     * Holds the most recent dialog, replaced on each addVocabularyDialog call. It is dismissed
     * from that dialog's buttons and from onDestroy.
     */
    private BottomDialog bottomDialog = null;

    /**
     * Created after setupRecycleView and used later by the list's onSound callback.
     */
    private TextToSpeech textToSpeech;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.img_delete)
    ImageView imgDelete;

    @BindView(R.id.img_view)
    ImageView imgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary);

        if (getIntent() != null) {
            // The extra must be present and at least three characters long, or substring throws.
            // For example, "xyz7" gives the title suffix "7".
            unitID = getIntent().getStringExtra("UnitID");
            txtTitle.setText("Từ vựng bài " + unitID.substring(3));

            // The title is always set again here. The "sach_giai_12" comparison is never true for
            // this flavor, so the else branch runs and cuts the first 3 characters, the same as
            // above.
            if (BuildConfig.FLAVOR.equals("sach_giai_12") || BuildConfig.FLAVOR.equals("sach_giai_12")
                    || BuildConfig.FLAVOR.equals("sach_giai_12")) {
                txtTitle.setText("Từ vựng bài " + unitID.substring(4));
            } else {
                txtTitle.setText("Từ vựng bài " + unitID.substring(3));
            }
        }

        setupRecycleView();

        // The engine initializes asynchronously. onInit sets English only when the status is not
        // ERROR; otherwise no language is set here.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ENGLISH);
                }
            }
        });
    }

    private void setupRecycleView() {
        // A span count of 1 in vertical orientation lays the grid out as a plain one-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rcDetail.setLayoutManager(gridLayoutManager);
        // Only the sound and add callbacks act; item clicks are ignored.
        VocabularyAdapter mAdapter = new VocabularyAdapter(this, getLayoutInflater(), new VocabularyAdapter.DrawerListener() {
            @Override
            public void onItemClick(Vocabulary vocabulary, int position) {

            }

            @Override
            public void onSound(Vocabulary vocabulary) {
                // QUEUE_FLUSH drops anything still being spoken, so the latest tap is heard right
                // away.
                textToSpeech.speak(vocabulary.name, TextToSpeech.QUEUE_FLUSH, null);
            }

            @Override
            public void addVocabulary(Vocabulary vocabulary) {
                addVocabularyDialog(vocabulary);
            }
        });
        rcDetail.setAdapter(mAdapter);

        // The key drops the first two characters, or three under the sach_giai_12 test. With
        // "xyz7" the key is "z7".
        String unitIDLessonKey = unitID.substring(2);
        if (BuildConfig.FLAVOR.equals("sach_giai_12") || BuildConfig.FLAVOR.equals("sach_giai_12")
                || BuildConfig.FLAVOR.equals("sach_giai_12")) {
            unitIDLessonKey = unitID.substring(3);
        }
        // The query runs synchronously on the calling thread, before the list is first drawn.
        List<Vocabulary> datas = DatabaseHelper.getInstance().getVocabularies(unitIDLessonKey);
        mAdapter.setDataSource(datas);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to an
        // activity being destroyed.
        if (bottomDialog != null) bottomDialog.dismiss();
        super.onDestroy();
        if (textToSpeech != null) {
            // Releases the speech engine created in onCreate.
            textToSpeech.shutdown();
        }
    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        // Only img_back is bound to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void addVocabularyDialog(final Vocabulary vocabulary) {
        @SuppressLint("InflateParams")
        LayoutInflater dialogLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = dialogLayoutInflater.inflate(R.layout.bottomdialog_add_vocabulary_layout, null);

        final EditText etName = dialogView.findViewById(R.id.et_group);

        etName.setText(CommonUtil.getClipboard(this));

        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnOK = dialogView.findViewById(R.id.btnOK);

        etName.setText(vocabulary.name);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the activity is finishing, the dialog is left for onDestroy to dismiss.
                if (bottomDialog != null && !isFinishing()) {
                    bottomDialog.dismiss();
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = etName.getText().toString();
                // Empty input does nothing and leaves the dialog open.
                if (!word.isEmpty()) {
                    Intent intent = new Intent(VocabularyActivity.this, NewWordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(MyConstant.WORD, word);
                    // NewWordActivity has to read these same two keys. The Vocabulary is passed as
                    // a Parcelable.
                    bundle.putParcelable("vocabulary_from_sach_giai", vocabulary);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    if (bottomDialog != null && !isFinishing()) {
                        bottomDialog.dismiss();
                    }
                }
            }
        });

        // Handler() posts to the current thread's looper, which is the main thread here. After 500
        // ms, once the dialog is showing, a synthetic DOWN/UP pair focuses the field and selectAll
        // means typing replaces the prefilled word.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // To do this, we can simulate a tap on the EditText. This is
                // most easily done by sending a pair of real MotionEvents to
                // the EditText.
                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
                etName.dispatchTouchEvent(motionEvent);
                motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
                etName.dispatchTouchEvent(motionEvent);
                etName.selectAll();
            }
        }, 500);

        // Assigned before the delayed runnable runs. The buttons and onDestroy reach the dialog
        // through this field.
        bottomDialog = new BottomDialog.Builder(this)
                .setCustomView(dialogView)
                .show();
    }
}
