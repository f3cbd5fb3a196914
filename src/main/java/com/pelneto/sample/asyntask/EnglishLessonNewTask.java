/*
 * Fetches one batch of lessons from a SOAP web service off the main thread and hands them to a
 * callback supplied by the caller. doInBackground sends its integer argument as "index" to the web
 * method named by BuildConfig.GET_NEW_ENGLISH_LESSON. It turns each child of the response's
 * "topics" element into a Lesson and records any exception in connectionError. onPostExecute then
 * passes the list and that flag to CallBackTask.value on the UI thread.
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

public class EnglishLessonNewTask extends AsyncTask<Integer, Void, ArrayList<Lesson>> {
    /**
     * Set on the worker thread only when the request or parsing throws. AsyncTask orders
     * doInBackground before onPostExecute, so the value written here is the one reported to the
     * callback.
     */
    private boolean connectionError = false;

    private CallBackTask mCallBackTask;

    public EnglishLessonNewTask(CallBackTask mCallBackTask) {
        this.mCallBackTask = mCallBackTask;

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
            String SOAP_ACTION= "http://tempuri.org/" + BuildConfig.GET_NEW_ENGLISH_LESSON;
            String METHOD_NAME= BuildConfig.GET_NEW_ENGLISH_LESSON;

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Reads params[0], so execute must be given at least one Integer. With no argument
            // this throws, is caught below, and the callback gets an empty list with error true.
            request.addProperty("index", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            // A null result bypasses the catch block, so the callback receives null with error
            // false rather than an empty list.
            if(response==null) return null;
            SoapObject topics = (SoapObject) response.getProperty("topics");
            for(int i = 0; i<topics.getPropertyCount(); i++) {
                SoapObject topic = (SoapObject) topics.getProperty(i);

                Lesson lesson = new Lesson();
                // Integer.valueOf throws on a non-numeric id. Lessons added before that topic stay
                // in the returned list while error becomes true; for example, a bad third topic
                // leaves two lessons.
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
