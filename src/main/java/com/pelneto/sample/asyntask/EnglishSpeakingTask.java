/*
 * Loads one page of speaking lessons from the SOAP service in the background and reports the
 * lessons, an error flag and whether another page follows. The constructor maps the build flavor
 * to a web method name, and doInBackground sends params[0] as "page" to that method. It reads
 * "isNext" and then the "topics" children. onPostExecute passes the list, connectionError and
 * isNext to CallBackTask.value on the UI thread.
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

public class EnglishSpeakingTask extends AsyncTask<Integer, Void, ArrayList<Lesson>> {
    private boolean connectionError = false;
    /**
     * Remains false on a null response or on any exception thrown before "isNext" is read.
     */
    private boolean isNext = false;

    /**
     * Assigned in every branch of the constructor's if chain, so it is set before execute can run.
     */
    private String API;
    private CallBackTask mCallBackTask;

    /**
     * Flavors are matched by exact equality, unlike the contains checks in the other speaking
     * tasks. For example, "chinese_speaking" gives getChineseSpeakingWithPage, while any name not
     * listed falls to the last branch, searchEnglishSpeaking.
     */
    public EnglishSpeakingTask(CallBackTask mCallBackTask) {
        this.mCallBackTask = mCallBackTask;

        // the web method depends on the app's content type
        if(BuildConfig.FLAVOR.equals("chinese_speaking"))
            API = "getChineseSpeakingWithPage";
        else if(BuildConfig.FLAVOR.equals("english_speaking") || BuildConfig.FLAVOR.equals("english_quote") ||  BuildConfig.FLAVOR.equals("vkey_speaking_english"))
            API = "getEnglishSpeakingWithPage";
        else if(BuildConfig.FLAVOR.equals("russian_speaking") || BuildConfig.FLAVOR.equals("russian_grammar"))
            API = "getRussianSpeakingWithPage";
        else
            API = "searchEnglishSpeaking";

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
            String SOAP_ACTION= "http://tempuri.org/" + API;
            String METHOD_NAME= API;

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The page number is sent unchanged for every chosen method, including the fallback
            // search method.
            request.addProperty("page", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            if(response==null) return null;
            // Only "true", ignoring case, yields true. "1", "yes" or any other text yields false.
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
            // Catches network, SOAP fault, cast and number parsing failures alike. Lessons already
            // added are returned alongside error true.
            Log.e("LOI",e.toString());
            connectionError = true;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Lesson> lessons) {
        super.onPostExecute(lessons);
        // The three values are independent. A failure after "isNext" was read can report a partial
        // list with both error and isNext true.
        mCallBackTask.value(lessons,connectionError, isNext);
    }

    public interface CallBackTask{
        void value(ArrayList<Lesson> lessons, boolean error, boolean isNext);
    }
}
