/*
 * Loads one page of grammar lessons from a SOAP service, with the page number in params[0], and
 * reports the lessons, an error flag and whether more pages exist. The operation is chosen by
 * flavor substring in the constructor. isNext is read from the response before the topics are
 * parsed. On an exception the callback receives the lessons parsed so far and connectionError
 * true; on a null response it receives null.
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

public class EnglishGrammarTask extends AsyncTask<Integer, Void, ArrayList<Lesson>> {

    private boolean connectionError = false;
    private boolean isNext = false;

    private CallBackTask mCallBackTask;

    public interface CallBackTask {
        void value(ArrayList<Lesson> list, boolean connectionError, boolean isNext);
    }

    /**
     * Public, so other code can reassign it after construction and before execute, replacing the
     * flavor-based choice.
     */
    public String API = "getEnglishGrammarWithPage";

    public EnglishGrammarTask(CallBackTask callBackTask) {
        this.mCallBackTask = callBackTask;

        // These are ordered substring checks, and any flavor that matches none of them uses the
        // English operation.
        if (BuildConfig.FLAVOR.contains(BuildConfig.var_english)) {
            API = "getEnglishGrammarWithPage";
        } else if (BuildConfig.FLAVOR.contains(BuildConfig.var_chinese)) {
            API = "getChineseGrammarWithPage";
        } else if (BuildConfig.FLAVOR.contains(BuildConfig.var_russian)) {
            API = "getRussianGrammarWithPage";
        } else {
            API = "getEnglishGrammarWithPage";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Lesson> doInBackground(Integer... params) {
        ArrayList<Lesson> list = new ArrayList<>();
        try {

            SoapObject request = new SoapObject("http://tempuri.org/", API);
            // The page number is passed through unchanged; the service decides which lessons
            // belong to each page.
            request.addProperty("page", params[0]);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE("http://soap-service.example/webservice.asmx?WSDL");
            transport.call("http://tempuri.org/" + API, soapEnvelope);

            SoapObject result = (SoapObject) soapEnvelope.getResponse();
            if (result == null) {
                return null;
            } else {
                // Boolean.valueOf is true only for "true", ignoring case, so a missing value or
                // any other text means no next page.
                isNext = Boolean.valueOf(result.getPropertyAsString("isNext"));
                // If the "topics" child is absent, the cast or the loop throws and connectionError
                // is set, while isNext keeps the value just read.
                result = (SoapObject) result.getProperty("topics");

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) result.getProperty(i);
                    Lesson lesson = new Lesson();

                    // A non-numeric id aborts the loop and keeps the lessons added so far.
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
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> rs) {
        super.onPostExecute(rs);
        // isNext stays false when the failure happened before it was read, so callers stop paging
        // after early errors.
        mCallBackTask.value(rs, connectionError, isNext);
    }
}
