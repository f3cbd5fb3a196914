/*
 * Fetches newly added grammar lessons starting at the index in params[0] from a SOAP service and
 * parses each returned topic into a Lesson. The callback receives the list together with an error
 * flag. After an exception it gets the lessons parsed so far and true; after a null response it
 * gets null and false.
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

public class EnglishGrammarNewTask extends AsyncTask<Integer, Void, ArrayList<Lesson>> {

    /**
     * Written only in doInBackground and read in onPostExecute; each AsyncTask instance runs once,
     * so the flag is never reused.
     */
    private boolean connectionError = false;
    private CallBackTask mCallBackTask;

    public interface CallBackTask {
        void value(ArrayList<Lesson> list, boolean connectionError);
    }

    /**
     * Only flavors containing var_russian or var_chinese set this explicitly; every other flavor
     * keeps the Russian default.
     */
    private String API = "getNewRussianGrammar";

    public EnglishGrammarNewTask(CallBackTask callBackTask) {
        this.mCallBackTask = callBackTask;

        if (BuildConfig.FLAVOR.contains(BuildConfig.var_russian)) {
            API = "getNewRussianGrammar";
        } else if (BuildConfig.FLAVOR.contains(BuildConfig.var_chinese)) {
            API = "getNewChineseGrammar";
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
            // The service reads this value as the start position for new lessons.
            request.addProperty("index", params[0]);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE("http://soap-service.example/webservice.asmx?WSDL");
            transport.call("http://tempuri.org/" + API, soapEnvelope);

            SoapObject result = (SoapObject) soapEnvelope.getResponse();
            if (result == null) {
                // The caller must handle a null list, which is reported without the error flag.
                return null;
            } else {
                // Lessons are wrapped in a "topics" child; if it is missing, the cast or the loop
                // throws and the error flag is set.
                result = (SoapObject) result.getProperty("topics");

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) result.getProperty(i);
                    Lesson lesson = new Lesson();

                    // A non-numeric id throws here, which stops the loop while the lessons already
                    // added stay in the list.
                    lesson.id = Integer.valueOf(item.getPropertyAsString("id"));
                    lesson.name = item.getPropertyAsString("name");
                    lesson.author = item.getPropertyAsString("author");
                    lesson.content = item.getPropertyAsString("content");
                    lesson.sound = item.getPropertyAsString("sound");


                    list.add(lesson);
                }
            }
        } catch (Exception e) {

            Log.e("LOI 4", e.toString());

            connectionError = true;

        }
        // On failure this is the partial list, so a non-empty list can arrive together with
        // connectionError true.
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> rs) {
        super.onPostExecute(rs);
        mCallBackTask.value(rs, connectionError);
    }
}
