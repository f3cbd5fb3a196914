/*
 * Requests a set of lessons from the method named by BuildConfig.GET_SHUFFLE_ENGLISH_LESSON in the
 * background and delivers the parsed list to a callback. No request parameters are sent.
 * doInBackground reads the "topics" child of the response and builds one Lesson per child.
 * onPostExecute then passes the list to CallBackTask.value on the UI thread.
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

public class EnglishLessonShuffleTask extends AsyncTask<Integer, Void, ArrayList<Lesson>> {
    private boolean connectionError = false;
    private boolean isNext = false;

    private CallBackTask mCallBackTask;

    public EnglishLessonShuffleTask(CallBackTask mCallBackTask) {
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
            String SOAP_ACTION= "http://tempuri.org/" + BuildConfig.GET_SHUFFLE_ENGLISH_LESSON;
            String METHOD_NAME= BuildConfig.GET_SHUFFLE_ENGLISH_LESSON;

            // No properties are added, so any Integer arguments given to execute are ignored and
            // never reach the service.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.call(SOAP_ACTION, envelope);
            // getResponse throws on a SOAP fault, and the cast throws on a primitive result. Both
            // cases land in the catch, leaving an empty list.
            SoapObject response = (SoapObject) envelope.getResponse();
            if(response==null) return null;
            SoapObject topics = (SoapObject) response.getProperty("topics");

            for(int i = 0; i<topics.getPropertyCount(); i++) {
                SoapObject topic = (SoapObject) topics.getProperty(i);

                Lesson lesson = new Lesson();
                // Fields are read by name from each topic. A non-numeric id stops the loop through
                // the catch, and lessons already added are still returned.
                lesson.id = Integer.valueOf(topic.getPropertyAsString("id"));
                lesson.name = topic.getPropertyAsString("name");
                lesson.author = topic.getPropertyAsString("author");
                lesson.content = topic.getPropertyAsString("content");
                lesson.sound = topic.getPropertyAsString("sound");

                list.add(lesson);
            }

        } catch (Exception e) {
            // Network, cast and parse failures all end here. Because the callback takes only the
            // list, a failure shows up as fewer lessons or none.
            Log.e("LOI",e.toString());
            connectionError = true;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> lessons) {
        super.onPostExecute(lessons);
        mCallBackTask.value(lessons);
    }

    public interface CallBackTask{
        void value(ArrayList<Lesson> lessons);
    }
}
