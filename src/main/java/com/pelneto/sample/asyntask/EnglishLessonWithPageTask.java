/*
 * Loads one page of lessons from the SOAP service in the background and reports the lessons, an
 * error flag and whether the service marks another page. doInBackground sends params[0] as "page"
 * to the method named by BuildConfig.GET_ENGLISH_LESSON_WITH_PAGE. It reads the response's
 * "isNext" value, then its "topics" children. onPostExecute passes all three results to
 * CallBackTask.value on the UI thread.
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

public class EnglishLessonWithPageTask extends AsyncTask<Integer, Void, ArrayList<Lesson>> {
    private boolean connectionError = false;
    /**
     * Stays false unless parsing gets as far as reading it. A null response, or an exception
     * before that point, therefore reports no further page.
     */
    private boolean isNext = false;

    private CallBackTask mCallBackTask;

    public EnglishLessonWithPageTask(CallBackTask mCallBackTask) {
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
            String SOAP_ACTION= "http://tempuri.org/" + BuildConfig.GET_ENGLISH_LESSON_WITH_PAGE;
            String METHOD_NAME= BuildConfig.GET_ENGLISH_LESSON_WITH_PAGE;

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The boxed Integer is sent unchanged. Calling execute with no argument makes
            // params[0] throw, which is caught as an error.
            request.addProperty("page", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            if(response==null) return null;
            // Boolean.valueOf returns true only for "true" in any letter case, so "True" gives
            // true while "1" or "yes" give false.
            isNext = Boolean.valueOf(response.getPropertyAsString("isNext"));
            SoapObject topics = (SoapObject) response.getProperty("topics");

            for(int i = 0; i<topics.getPropertyCount(); i++) {
                SoapObject topic = (SoapObject) topics.getProperty(i);

                Lesson lesson = new Lesson();
                lesson.id = Integer.valueOf(topic.getPropertyAsString("id"));
                lesson.name = topic.getPropertyAsString("name");
                lesson.author = topic.getPropertyAsString("author");
                lesson.content = topic.getPropertyAsString("content");
                lesson.sound = topic.getPropertyAsString("sound");

                list.add(lesson);
            }

        } catch (Exception e) {
            Log.e("LOI",e.toString());
            connectionError = true;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> lessons) {
        super.onPostExecute(lessons);
        // error and isNext are independent. If parsing fails after isNext was read as true, the
        // callback gets a partial list with both flags true.
        mCallBackTask.value(lessons,connectionError, isNext);
    }

    public interface CallBackTask{
        void value(ArrayList<Lesson> lessons, boolean error, boolean isNext);
    }
}
