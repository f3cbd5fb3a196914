/*
 * Fetches a speaking item count from a SOAP web service on a background thread and passes it to
 * the callback in onPostExecute. The operation is picked by flavor in the constructor. Errors and
 * null responses both produce 0.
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

public class CountEnglishSpeakingTask extends AsyncTask<Integer, Void, Integer> {

    private CallBackTask mCallBackTask;

    public interface CallBackTask {
        void value(int count);
    }

    /**
     * The constructor has no else branch, so this value is kept when no flavor matches.
     */
    private String API = "getCountEnglishSpeaking";

    public CountEnglishSpeakingTask(CallBackTask callBackTask) {
        this.mCallBackTask = callBackTask;

        if (BuildConfig.FLAVOR.contains(BuildConfig.var_english)) {
            API = "getCountEnglishSpeaking";
        } else if (BuildConfig.FLAVOR.contains(BuildConfig.var_chinese)) {
            API = "getCountChineseSpeaking";
        } else if (BuildConfig.FLAVOR.contains("russia")) {
            API = "getCountRussianSpeaking";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        try {
            SoapObject request = new SoapObject("http://tempuri.org/", API);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE("http://soap-service.example/webservice.asmx?WSDL");
            transport.call("http://tempuri.org/" + API, soapEnvelope);

            // A response that is not a SoapPrimitive throws ClassCastException, which is caught
            // and turned into 0.
            SoapPrimitive result = (SoapPrimitive) soapEnvelope.getResponse();
            if (result == null) {
                return 0;
            }
            // For example, a reply of "42" gives 42; text that is not a number is caught and gives
            // 0.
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
