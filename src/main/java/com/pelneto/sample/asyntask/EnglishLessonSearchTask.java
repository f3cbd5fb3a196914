/*
 * Runs a keyword search against the SOAP lesson service in the background and passes the matching
 * lessons to a callback. doInBackground sends params[0] as "query" to the method named by
 * BuildConfig.GET_SEARCH_ENGLISH_LESSON. It builds a Lesson from each direct child of the
 * response, and onPostExecute delivers that list to CallBackTask.value on the UI thread.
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

public class EnglishLessonSearchTask extends AsyncTask<String, Void, ArrayList<Lesson>> {
    private boolean connectionError = false;
    private boolean isNext = false;

    private CallBackTask mCallBackTask;

    public EnglishLessonSearchTask(CallBackTask mCallBackTask) {
        this.mCallBackTask = mCallBackTask;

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
            String SOAP_ACTION= "http://tempuri.org/" + BuildConfig.GET_SEARCH_ENGLISH_LESSON;
            String METHOD_NAME= BuildConfig.GET_SEARCH_ENGLISH_LESSON;

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("query", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 shape the request the way .NET ASMX services expect. For the
            // same reason, the SOAP action is the namespace followed by the method name.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            if(response==null) return null;

            // Results are the response's own children, not a nested "topics" element as in the
            // paged and new-lesson tasks. Each child must itself be a SoapObject, or the cast
            // throws and the catch ends the loop.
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
            // The callback takes only the list, so a failure reaches the caller as an empty list,
            // or as a partial one if some topics parsed first.
            Log.e("LOI",e.toString());
            connectionError = true;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> lessons) {
        super.onPostExecute(lessons);
        // Called on the UI thread after doInBackground returns. lessons is null when the service
        // returned no result object.
        mCallBackTask.value(lessons);
    }

    public interface CallBackTask{
        void value(ArrayList<Lesson> lessons);
    }
}
