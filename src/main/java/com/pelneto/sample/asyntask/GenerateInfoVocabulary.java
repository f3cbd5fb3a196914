/*
 * Looks up one word on a dictionary web page and fills a Vocabulary with its spelling, meaning and
 * example. The page and the CSS selectors used depend on the build's product flavor. The object is
 * created in onPreExecute on the UI thread and filled in doInBackground on a worker thread.
 * onPostExecute then hands it back on the UI thread through GenerateInfoVocabularyListner. Network
 * or parse errors are only printed, so the listener still gets whatever fields were set before the
 * failure.
 */
package com.pelneto.sample.asyntask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelneto.sample.BuildConfig;
import com.pelneto.sample.model.Vocabulary;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Takes the word as the first execute argument. Progress values are declared as String but are
 * never published.
 */
public class GenerateInfoVocabulary extends AsyncTask<String, String, Vocabulary> {
    /**
     * Is replaced with a fresh object in onPreExecute, so it is only non-null once the task has
     * been executed. It is shared between the two thread callbacks by running in sequence, not by
     * locking.
     */
    private Vocabulary vocabularyInfo;
    /**
     * Is called once per run from onPostExecute; it is held for the life of the task.
     */
    private GenerateInfoVocabularyListner generateInfoVocabularyListner;

    public GenerateInfoVocabulary(GenerateInfoVocabularyListner generateInfoVocabularyListner) {
        this.generateInfoVocabularyListner = generateInfoVocabularyListner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Must run before doInBackground writes into the fields. An AsyncTask instance can only be
        // executed once, so each lookup starts from an empty Vocabulary.
        vocabularyInfo = new Vocabulary();
    }

    /**
     * Picks exactly one branch by the flavor name, fetches the page for params[0], and copies the
     * first match of each selector into the result. A flavor that matches no branch returns the
     * empty Vocabulary. The outer catch means an IOException ends the lookup early but still
     * returns the partly filled object.
     */
    @Override
    protected Vocabulary doInBackground(String... params) {
        // Category of the app, decides which dictionary site is scraped
        String category = BuildConfig.FLAVOR;
        // Outer catch covering branches that have no try of their own; the czech, danish and dutch
        // branches catch locally with the same effect.
        try {
            Document document;
            // The url we're parsing which contains info we need

            if (category.equals("english")
                    || category.equals("english_grammar")
                    || category.equals("english_speaking")
                    || category.equals("english_crazy")
                    || category.equals("english_quote")
                    || category.equals("vkey_speaking_english")
                    || category.equals("english_phrase")
            ) {
                // The word is appended unencoded, so params[0] must already be a valid path
                // segment.
                String url_web = "https://dictionary.cambridge.org/dictionary/english/" + params[0];
                Log.e("Suong url", url_web);

                // Blocking network call, which is why it lives in doInBackground and not on the UI
                // thread.
                document = Jsoup.connect(url_web).get();
                this.vocabularyInfo.name = params[0];
                // Raw page HTML is stored only in the english, chinese, russian, czech, danish and
                // dutch branches; the other branches leave data untouched.
                this.vocabularyInfo.data = document.toString();
                // Only the first pronunciation span is kept, even when the page lists several.
                Element spell = document.select("span.ipa").first();
                if (spell != null) {
                    this.vocabularyInfo.spell = spell.text();
                }


                Element headline = document.select("meta[itemprop=\"headline\"]").first();
                if (headline != null) {
                    String headlineHtml = headline.toString();

                    // Takes the text between the first ':' and the last "Learn more" of the tag's
                    // HTML. For example, content="cat meaning: 1. a small animal. Learn more."
                    // yields "1. a small animal.".
                    this.vocabularyInfo.mean = headlineHtml.substring(headlineHtml.indexOf(':') + 1, headlineHtml.lastIndexOf("Learn more")).trim();

                }

                // The first example sentence only; it has no translation, so mean_exmaple1 stays
                // unset here.
                Element example_eg = document.select("span.eg").first();
                if (example_eg != null) {
                    this.vocabularyInfo.example1 = example_eg.text();
                }
            } else if (category.equals("chinese") || category.equals("chinese_grammar")
                    || category.equals("cantonese") || category.equals("chinese_speaking")) {// trung
                document = Jsoup.connect("https://chinese.yabla.com/chinese-english-pinyin-dictionary.php?define=" + params[0]).get();
                this.vocabularyInfo.name = params[0];
                this.vocabularyInfo.data = document.toString();
                // Elements is empty rather than null when nothing matches, hence the size check
                // before get(0).
                Elements mPinyin = document.select("span.pinyin");
                if (mPinyin.size() > 0) {
                    this.vocabularyInfo.spell = mPinyin.get(0).text();
                }
                Elements mMeaning = document.select("div.meaning");
                if (mMeaning.size() > 0) {
                    this.vocabularyInfo.mean = mMeaning.get(0).text();

                }

            } else if (category.equals("russian") || category.equals("russian_grammar") ||
                    category.equals("russian_speaking")) {
                // The word is lower-cased only for the URL; name below keeps the caller's original
                // spelling.
                String url_vocabulary = "https://en.bab.la/dictionary/russian-english/" + params[0].toLowerCase();
                Log.e("Suuong", "Link get vocabuary " + url_vocabulary);
                document = Jsoup.connect(url_vocabulary).get();
                this.vocabularyInfo.name = params[0];
                this.vocabularyInfo.data = document.toString();

                // The suffix span's text is used as the spelling for Russian entries.
                Element spell = document.select("span.suffix").first();
                if (spell != null) {
                    Log.e("Suong spell", spell.text());
                    this.vocabularyInfo.spell = spell.text();
                }
                Element overview = document.select("div.quick-result-overview").first();
                if (overview != null) {
                    Log.e("Suong mean", overview.text().replace("EN", "").trim());

                    // Strips every "EN" substring, not just a leading language label, then trims.
                    // For example, "EN hello" becomes "hello".
                    this.vocabularyInfo.mean = overview.text().replace("EN", "").trim();
                }
                Element example = document.select("div.dict-example").first();
                if (example != null) {
                    String exampleText = example.text();
                    // Both markers must be found, or neither example field is set.
                    int pos1 = exampleText.indexOf("Request revision");
                    int pos2 = exampleText.indexOf("expand_more");
                    if (pos1 != -1 && pos2 != -1) {
                        Log.e("Suong ex", exampleText.substring(pos1 + 16, pos2));
                        // The offset 16 is the length of "Request revision", so the slice starts
                        // just after that marker. For example, "...Request revision Привет
                        // expand_more Hello" gives "Привет".
                        this.vocabularyInfo.example1 = exampleText.substring(pos1 + 16, pos2).trim();
                        // The offset 11 is the length of "expand_more"; everything after it
                        // becomes the translated example, "Hello" in the trace above.
                        this.vocabularyInfo.mean_exmaple1 = exampleText.substring(pos2 + 11).trim();
                    }

                }


            } else if (category.equals("czech")) {
                try {
                    document = Jsoup.connect("https://en.bab.la/dictionary/czech-english/" + params[0]).get();
                    this.vocabularyInfo.name = params[0];
                    this.vocabularyInfo.data = document.toString();

                    // Only the meaning is read for Czech; spelling and examples are not looked up.
                    Elements overview = document.select("div.quick-result-overview");
                    if (overview.size() > 0) {
                        this.vocabularyInfo.mean = overview.get(0).text();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (category.equals("danish")) {
                try {
                    // Same lookup as the Czech branch, against the Danish-English dictionary.
                    document = Jsoup.connect("https://en.bab.la/dictionary/danish-english/" + params[0]).get();
                    this.vocabularyInfo.name = params[0];
                    this.vocabularyInfo.data = document.toString();

                    Elements overview = document.select("div.quick-result-overview");
                    if (overview.size() > 0) {
                        this.vocabularyInfo.mean = overview.get(0).text();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (category.equals("dutch")) {
                try {
                    document = Jsoup.connect("https://www.linguee.com/dutch-english/translation/" + params[0] + ".html").get();

                    this.vocabularyInfo.name = params[0];
                    this.vocabularyInfo.data = document.toString();


                    // The word type is read but only used in a log line, never stored.
                    Elements typeTag = document.select("span.tag_type");
                    String type = "";
                    if (typeTag.size() > 0 && typeTag != null) {
                        type = typeTag.get(0).text().trim();
                    }


                    Elements translations = document.select("span.tag_trans");
                    if (translations.size() > 0 && translations != null) {
                        Log.e("Suong m", translations.get(0).text() + " - " + type);
                        // Turns each space into " - ", so a multi-word translation "big large"
                        // becomes "big - large".
                        String mean = translations.get(0).text().replace(" ", " - ");
                        Log.e("Suong mean", mean);
                        this.vocabularyInfo.mean = mean;
                    }


                    // The example is taken only after a meaning has been set, so an example never
                    // appears without a translation.
                    Elements examples = document.select("span.tag_s");
                    if (examples.size() > 0 && examples != null) {
                        if (this.vocabularyInfo.mean.length() > 0) {
                            this.vocabularyInfo.example1 = examples.get(0).text();

                        }
                    }


                    // The translated example follows the same rule as example1, so the two stay
                    // paired.
                    Elements exampleMeans = document.select("span.tag_t");
                    if (exampleMeans.size() > 0 && exampleMeans != null) {
                        if (this.vocabularyInfo.mean.length() > 0) {
                            this.vocabularyInfo.mean_exmaple1 = exampleMeans.get(0).text();
                        }
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (category.equals("hindi")) {
                // Hindi lookups only set name and mean.
                document = Jsoup.connect("https://www.collinsdictionary.com/dictionary/hindi-english/" + params[0]).get();
                this.vocabularyInfo.name = params[0];
                // The text of the first reference link on the page is taken as the meaning.
                Elements mMeaning = document.select("a.ref");
                if (mMeaning.size() > 0) {
                    String mean = mMeaning.get(0).text();
                    Log.e("Suong mean", mean + "");
                    this.vocabularyInfo.mean = mean;

                }

            } else if (category.equals("portugal")) {
                // Same selectors and rules as the Dutch branch, but without a local catch, so
                // errors fall to the outer handler.
                document = Jsoup.connect("https://www.linguee.com/portuguese-english/translation/" + params[0] + ".html").get();

                this.vocabularyInfo.name = params[0];


                Elements typeTag = document.select("span.tag_type");
                String type = "";
                if (typeTag.size() > 0 && typeTag != null) {
                    type = typeTag.get(0).text().trim();
                }


                Elements translations = document.select("span.tag_trans");
                if (translations.size() > 0) {
                    Log.e("Suong m", translations.get(0).text() + " - " + type);
                    String mean = translations.get(0).text().replace(" ", " - ");
                    Log.e("Suong mean", mean);
                    this.vocabularyInfo.mean = mean;
                }


                Elements examples = document.select("span.tag_s");
                if (examples.size() > 0) {
                    if (this.vocabularyInfo.mean.length() > 0) {
                        this.vocabularyInfo.example1 = examples.get(0).text();

                    }
                }


                Elements exampleMeans = document.select("span.tag_t");
                if (exampleMeans.size() > 0) {
                    if (this.vocabularyInfo.mean.length() > 0) {
                        this.vocabularyInfo.mean_exmaple1 = exampleMeans.get(0).text();
                    }
                }


            } else if (category.equals("japan")) {

                // Only the first meaning span is used for Japanese; no spelling or example is set.
                String url_vocabulary = "https://jisho.org/word/" + params[0];
                Log.e("Suong url", url_vocabulary);
                document = Jsoup.connect(url_vocabulary).get();
                this.vocabularyInfo.name = params[0];

                Element meaning = document.select("span.meaning-meaning").first();
                if (meaning != null) {
                    this.vocabularyInfo.mean = meaning.text();
                }

            } else if (category.contains("sach_giai")) {
                // Uses contains rather than equals, so any flavor name that includes this text
                // takes this branch, as long as it did not match an earlier one.
                String url_web = "https://dictionary.cambridge.org/dictionary/english/" + params[0];
                Log.e("Suong url", url_web);

                // The first page is used only for its headline and is not kept in data; document
                // is reused for the second page below.
                Element headline = Jsoup.connect(url_web).get().select("meta[itemprop=\"headline\"]").first();
                if (headline != null) {
                    String headlineHtml = headline.toString();
                    // Same headline slicing as the english branch, giving the English definition
                    // in mean.
                    this.vocabularyInfo.mean = headlineHtml.substring(headlineHtml.indexOf(':') + 1, headlineHtml.lastIndexOf("Learn more")).trim();
                }

                // Vietnamese meaning, spelling and example come from a second dictionary
                document = Jsoup.connect("http://tratu.coviet.vn/hoc-tieng-anh/tu-dien/lac-viet/ALL/" + params[0] + ".html").get();
                // The second page supplies the Vietnamese-side fields; mean from the first page is
                // kept.
                this.vocabularyInfo.name = params[0];

                // The translation from this page goes into your_mean, separate from the English
                // mean.
                Element yourMean = document.select("div.m").first();
                if (yourMean != null) {
                    Log.e("Suong mea", yourMean.text());
                    this.vocabularyInfo.your_mean = yourMean.text();
                }

                Element spell = document.select("div.m5t").first();
                if (spell != null) {
                    Log.e("Suong s", spell.text());
                    String spell_tmp = spell.text();
                    // Keeps the text between the first '[' and the last ']'. For example, "cat
                    // [kæt]" gives "kæt".
                    this.vocabularyInfo.spell = spell_tmp.substring(spell_tmp.indexOf('[') + 1, spell_tmp.lastIndexOf("]"));
                }

                Element example = document.select("div.e").first();
                if (example != null) {
                    Log.e("Suong e", example.text());
                    this.vocabularyInfo.example1 = example.text();
                }

                // Translation of example1, taken from the first matching div.
                Element exampleMean = document.select("div.em").first();
                if (exampleMean != null) {
                    Log.e("Suong em", exampleMean.text());
                    this.vocabularyInfo.mean_exmaple1 = exampleMean.text();
                }

            } else if (category.equals("germany")) {

                // A search URL is used instead of a translation page, with German set as the
                // source language in the query.
                String url_vocabulary = "https://www.linguee.com/english-german/search?source=german&query=" + params[0];
                Log.e("Suong url", url_vocabulary);
                document = Jsoup.connect(url_vocabulary).get();
                this.vocabularyInfo.name = params[0];


                Elements typeTag = document.select("span.tag_type");
                String type = "";
                if (typeTag.size() > 0 && typeTag != null) {
                    type = typeTag.get(0).text().trim();
                }


                // Same " - " joining and example pairing as the Dutch branch.
                Elements translations = document.select("span.tag_trans");
                if (translations.size() > 0 && translations != null) {
                    Log.e("Suong m", translations.get(0).text() + " - " + type);
                    String mean = translations.get(0).text().replace(" ", " - ");
                    Log.e("Suong mean", mean);
                    this.vocabularyInfo.mean = mean;
                }


                Elements examples = document.select("span.tag_s");
                if (examples.size() > 0 && examples != null) {
                    if (this.vocabularyInfo.mean.length() > 0) {
                        this.vocabularyInfo.example1 = examples.get(0).text();

                    }
                }


                Elements exampleMeans = document.select("span.tag_t");
                if (exampleMeans.size() > 0 && exampleMeans != null) {
                    if (this.vocabularyInfo.mean.length() > 0) {
                        this.vocabularyInfo.mean_exmaple1 = exampleMeans.get(0).text();
                    }
                }


            }


        } catch (IOException e) {
            // Printing is the only handling; control still reaches the return, so the caller
            // cannot tell a failed fetch from a word with no matches.
            e.printStackTrace();
        }
        // Always the object made in onPreExecute, so the listener never receives null from this
        // task.
        return vocabularyInfo;
    }

    @Override
    protected void onPostExecute(Vocabulary vocabulary) {
        super.onPostExecute(vocabulary);
        // Runs on the UI thread, so the listener can update views directly.
        generateInfoVocabularyListner.result(vocabulary);
    }

    /**
     * Callback for the finished lookup; the implementer receives the filled or partly filled
     * Vocabulary.
     */
    public interface GenerateInfoVocabularyListner {
        void result(Vocabulary vocabulary);

    }
}
