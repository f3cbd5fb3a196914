/*
 * Builds the dictionary page URL for the word in params[0], choosing the site from the build
 * flavor, and passes the URL to the listener in onPostExecute. No network request is made; the
 * work is string concatenation only.
 */
package com.pelneto.sample.asyntask;

import android.os.AsyncTask;

import com.pelneto.sample.BuildConfig;

public class DictionaryVocabularyTask extends AsyncTask<String, String, String> {
    /**
     * Not checked for null, so a null listener throws in onPostExecute.
     */
    private DictionaryVocabularyTaskListener dictionaryVocabularyTaskListener;

    public interface DictionaryVocabularyTaskListener {
        void result(String url);
    }

    public DictionaryVocabularyTask(DictionaryVocabularyTaskListener dictionaryVocabularyTaskListener) {
        this.dictionaryVocabularyTaskListener = dictionaryVocabularyTaskListener;
    }

    @Override
    protected String doInBackground(String... params) {
        //https://en.oxforddictionaries.com/definition/doctor
        String adress = "";
        if (BuildConfig.FLAVOR.equals(BuildConfig.var_chinese) || BuildConfig.FLAVOR.equals(BuildConfig.var_chinese_grammar) || BuildConfig.FLAVOR.equals(BuildConfig.var_cantonese) || BuildConfig.FLAVOR.equals(BuildConfig.var_chinese_speaking))
            adress = "https://chinese.yabla.com/chinese-english-pinyin-dictionary.php?define=" + params[0];
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_english) || BuildConfig.FLAVOR.equals(BuildConfig.var_english_grammar) || BuildConfig.FLAVOR.equals(BuildConfig.var_english_speaking) || BuildConfig.FLAVOR.equals(BuildConfig.var_english_crazy) || BuildConfig.FLAVOR.equals(BuildConfig.var_english_quote) || BuildConfig.FLAVOR.equals(BuildConfig.var_english_phrase))
            adress = "https://en.oxforddictionaries.com/definition/" + params[0];
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_russian_speaking) || BuildConfig.FLAVOR.equals(BuildConfig.var_russian_grammar) || BuildConfig.FLAVOR.equals(BuildConfig.var_russian))
            adress = "https://en.bab.la/dictionary/russian-english/" + params[0];
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_germany))
            adress = "https://www.linguee.com/english-german/search?source=german&query=" + params[0];
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_portugal))
            adress = "https://www.linguee.com/portuguese-english/translation/" + params[0] + ".html";
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_hindi))
            adress = "https://www.collinsdictionary.com/dictionary/hindi-english/" + params[0];
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_japan))
            adress = "https://jisho.org/word/" + params[0];
        else if (BuildConfig.FLAVOR.contains(BuildConfig.var_sach_giai))
            adress = "http://tratu.coviet.vn/hoc-tieng-anh/tu-dien/lac-viet/ALL/" + params[0] + ".html";
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_czech))
            adress = "https://en.bab.la/dictionary/czech-english/" + params[0];
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_danish))
            adress = "https://en.bab.la/dictionary/danish-english/" + params[0];
        else if (BuildConfig.FLAVOR.equals(BuildConfig.var_dutch))
            adress = "https://www.linguee.com/dutch-english/translation/" + params[0] + ".html";
        else
            adress = "https://en.oxforddictionaries.com/definition/" + params[0];
        // Always non-empty for a supplied word, because every branch, including the final else,
        // assigns a URL.
        return adress;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread with the URL returned by doInBackground.
        dictionaryVocabularyTaskListener.result(s);
    }
}
