/*
 * Fetches new speaking lessons from the SOAP service in the background, choosing the web method
 * from the build flavor, and returns them to a callback with an error flag. The constructor fixes
 * API once. doInBackground uses API as both the method name and the suffix of the SOAP action,
 * sending the integer argument as "index". It parses the response's "topics" children into Lesson
 * objects, and onPostExecute hands the list and connectionError to CallBackTask.value on the UI
 * thread.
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

public class EnglishSpeakingNewTask extends AsyncTask<Integer, Void, ArrayList<Lesson>> {
    private boolean connectionError = false;

    /**
     * Set again by the constructor. With "chinese_speaking" the second check matches, so API is
     * "getNewChineseSpeaking".
     */
    private String API = "getNewRussianSpeaking";
    private CallBackTask mCallBackTask;

    /**
     * The russian test runs first, so a flavor whose name contains both words gets the Russian
     * method. A flavor containing neither keeps the field's initial value.
     */
    public EnglishSpeakingNewTask(CallBackTask mCallBackTask) {
        this.mCallBackTask = mCallBackTask;
        // the web method depends on the app's content type
        if(BuildConfig.FLAVOR.contains("russian"))
            API = "getNewRussianSpeaking";
        else if(BuildConfig.FLAVOR.contains("chinese"))
            API = "getNewChineseSpeaking";

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected ArrayList<Lesson> doInBackground(Integer... params) {
        ArrayList<Lesson> list = new ArrayList<>();
        try {
            final String NAMESPACE = "http://tempuri.org/";
            final String URL = "http://lessons.example/webservice.asmx?WSDL";
            // API is fixed before execute and only read here on the worker thread. For a chinese
            // flavor, the action becomes the namespace followed by getNewChineseSpeaking.
            String SOAP_ACTION= "http://tempuri.org/" + API;
            String METHOD_NAME= API;

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The index is sent unchanged. If execute was given no argument, params[0] throws, and
            // the callback gets an empty list with error true.
            request.addProperty("index", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            // Returning null here skips the catch, so the callback sees null lessons with error
            // false.
            if(response==null) return null;
            SoapObject topics = (SoapObject) response.getProperty("topics");
            for(int i = 0; i<topics.getPropertyCount(); i++) {
                SoapObject topic = (SoapObject) topics.getProperty(i);

                Lesson lesson = new Lesson();
                // A non-numeric id throws NumberFormatException. The lessons parsed before that
                // topic are still returned, together with error true.
                lesson.id = Integer.valueOf(topic.getPropertyAsString("id"));
                lesson.name = topic.getPropertyAsString("name");
                lesson.author = topic.getPropertyAsString("author");
                lesson.content = topic.getPropertyAsString("content");
                lesson.sound = topic.getPropertyAsString("sound");

                list.add(lesson);
            }

        } catch (Exception e) {
            Log.e("LOI 4",e.toString());
            connectionError = true;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> lessons) {
        super.onPostExecute(lessons);
        mCallBackTask.value(lessons,connectionError);
    }

    public interface CallBackTask{
        void value(ArrayList<Lesson> lessons, boolean error);
    }
}
