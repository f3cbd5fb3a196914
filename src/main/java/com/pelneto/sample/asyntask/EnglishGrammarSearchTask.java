/*
 * Searches grammar lessons on a SOAP service for the query string in params[0] and parses each
 * result into a Lesson for the callback. The operation is chosen by exact flavor match. Errors
 * return the partial list with the error flag set, and a null response returns null.
 */
package com.pelneto.sample.asyntask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelneto.sample.BuildConfig;
import com.pelneto.sample.model.Lesson;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EnglishGrammarSearchTask extends AsyncTask<String, Void, ArrayList<Lesson>> {

    private boolean connectionError = false;
    private boolean isNext = false;

    private CallBackTask mCallBackTask;

    public interface CallBackTask {
        void value(ArrayList<Lesson> list, boolean connectionError);
    }

    private String API = "searchEnglishGrammar";

    public EnglishGrammarSearchTask(CallBackTask callBackTask) {
        this.mCallBackTask = callBackTask;

        // These are exact comparisons, so a flavor merely containing the grammar name falls back
        // to the English search.
        if (BuildConfig.FLAVOR.equals(BuildConfig.var_english_grammar)) {
            API = "searchEnglishGrammar";
        } else if (BuildConfig.FLAVOR.equals(BuildConfig.var_chinese_grammar)) {
            API = "searchChineseGrammar";
        } else
            API = "searchEnglishGrammar";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Lesson> doInBackground(String... params) {
        ArrayList<Lesson> list = new ArrayList<>();
        try {
            SoapObject request = new SoapObject("http://tempuri.org/", API);
            // Sent as given; an empty query goes to the service unchanged.
            request.addProperty("query", params[0]);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE("http://soap-service.example/webservice.asmx?WSDL");
            transport.call("http://tempuri.org/" + API, soapEnvelope);

            // Unlike the paged and new-lesson tasks, the results are the direct children of the
            // response, with no "topics" wrapper.
            SoapObject result = (SoapObject) soapEnvelope.getResponse();
            if (result == null) {
                return null;
            } else {
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) result.getProperty(i);
                    Lesson lesson = new Lesson();

                    // A missing or non-numeric id throws, which ends parsing and sets
                    // connectionError with the lessons parsed so far kept.
                    lesson.id = Integer.valueOf(item.getPropertyAsString("id"));
                    lesson.name = item.getPropertyAsString("name");
                    lesson.author = item.getPropertyAsString("author");
                    lesson.content = item.getPropertyAsString("content");
                    lesson.sound = item.getPropertyAsString("sound");


                    list.add(lesson);
                }
            }
        } catch (Exception e) {

            Log.e("LOI", e.toString());

            connectionError = true;

        }
        // A null response returns null above, so the callback must accept both null and an empty
        // list.
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> rs) {
        super.onPostExecute(rs);
        // Invoked on the main thread after doInBackground finishes.
        mCallBackTask.value(rs, connectionError);
    }
}
