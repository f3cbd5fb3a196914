/*
 * Fetches a lesson count from a SOAP web service on a background thread and reports it to the
 * callback in onPostExecute. Unlike the other count tasks, the operation name comes directly from
 * BuildConfig, so it is fixed for each build.
 */
package com.pelneto.sample.asyntask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelneto.sample.BuildConfig;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Count số bài học
 */

public class CountLessonTask extends AsyncTask<Integer, Void, Integer> {

    private CallBackTask mCallBackTask;

    public interface CallBackTask {
        void value(int count);
    }

    public CountLessonTask(CallBackTask callBackTask) {
        this.mCallBackTask = callBackTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        try {
            // The same BuildConfig value is used for the request and for the SOAPAction below, so
            // the two always agree.
            SoapObject request = new SoapObject("http://tempuri.org/", BuildConfig.GET_COUNT_ENGLISH_LESSON);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE("http://soap-service.example/webservice.asmx?WSDL");
            transport.call("http://tempuri.org/" + BuildConfig.GET_COUNT_ENGLISH_LESSON, soapEnvelope);

            SoapPrimitive result = (SoapPrimitive) soapEnvelope.getResponse();
            if (result == null) {
                return 0;
            }
            // Null responses, parse failures and network errors all end as 0.
            return Integer.parseInt(result.toString());
        } catch (Exception e) {

            Log.e("LOI CountTopicTask", e.toString());
            return 0;

        }
    }

    @Override
    protected void onPostExecute(Integer rs) {
        super.onPostExecute(rs);
        mCallBackTask.value(rs);
    }
}
