/*
 * Searches speaking lessons through the SOAP service in the background and delivers the matches,
 * with an error flag, to a callback. The constructor picks the search method from the build
 * flavor, and doInBackground sends params[0] as "query". It builds a Lesson from each direct child
 * of the response. onPostExecute passes the list and connectionError to CallBackTask.value on the
 * UI thread.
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

public class EnglishSpeakingSearchTask extends AsyncTask<String, Void, ArrayList<Lesson>> {

    private boolean connectionError = false;
    private boolean isNext = false;

    private String API = "searchEnglishSpeaking";
    private CallBackTask mCallBackTask;

    /**
     * Only a flavor containing "chinese" gets searchChineseSpeaking. Every other flavor, with or
     * without "english" in its name, gets searchEnglishSpeaking.
     */
    public EnglishSpeakingSearchTask(CallBackTask mCallBackTask) {
        this.mCallBackTask = mCallBackTask;
        // the web method depends on the app's content type
        if(BuildConfig.FLAVOR.contains("chinese"))
            API = "searchChineseSpeaking";
        else if(BuildConfig.FLAVOR.contains("english"))
            API = "searchEnglishSpeaking";
        else
            API = "searchEnglishSpeaking";

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected ArrayList<Lesson> doInBackground(String... params) {
        ArrayList<Lesson> list = new ArrayList<>();
        try {
            final String NAMESPACE = "http://tempuri.org/";
            final String URL = "http://lessons.example/webservice.asmx?WSDL";
            String SOAP_ACTION= "http://tempuri.org/" + API;
            String METHOD_NAME= API;

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The query string is sent as given, with no check for null or empty text.
            request.addProperty("query", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            if(response==null) return null;

            // Topics are the response's direct children with no "topics" wrapper. Each child is
            // cast to SoapObject, and a non-object child throws into the catch.
            for(int i = 0; i<response.getPropertyCount(); i++) {
                SoapObject topic = (SoapObject) response.getProperty(i);
                Lesson lesson = new Lesson();
                lesson.id = Integer.valueOf(topic.getPropertyAsString("id"));
                lesson.name = topic.getPropertyAsString("name");
                lesson.author = topic.getPropertyAsString("author");
                lesson.content = topic.getPropertyAsString("content");
                lesson.sound = topic.getPropertyAsString("sound");
                list.add(lesson);
            }

        } catch (Exception e) {
            // Any failure, whether network, SOAP fault, cast or id parsing, sets the flag. Lessons
            // parsed before the failure are kept.
            Log.e("LOI",e.toString());
            connectionError = true;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> lessons) {
        super.onPostExecute(lessons);
        // Runs on the UI thread. lessons is null with error false when the service returned no
        // result object.
        mCallBackTask.value(lessons,connectionError);
    }

    public interface CallBackTask{
        void value(ArrayList<Lesson> lessons, boolean error);
    }
}
