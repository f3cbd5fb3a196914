/*
 * Fetches a grammar item count from a SOAP web service on a background thread and passes it to the
 * callback in onPostExecute. The operation name is chosen once in the constructor from the build
 * flavor. Any exception or null response yields 0, so the callback cannot tell a failure from an
 * empty count.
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

public class CountEnglishGrammarTask extends AsyncTask<Integer, Void, Integer> {

    private CallBackTask mCallBackTask;

    public interface CallBackTask {
        void value(int count);
    }

    /**
     * The constructor always overwrites this default and falls back to the English operation when
     * no flavor matches.
     */
    private String API = "getCountEnglishGrammar";

    public CountEnglishGrammarTask(CallBackTask callBackTask) {
        this.mCallBackTask = callBackTask;

        // These are ordered substring checks, so a flavor whose name contains both var_english and
        // var_chinese gets the English operation.
        if (BuildConfig.FLAVOR.contains(BuildConfig.var_english)) {
            API = "getCountEnglishGrammar";
        } else if (BuildConfig.FLAVOR.contains(BuildConfig.var_chinese)) {
            API = "getCountChineseGrammar";
        } else if (BuildConfig.FLAVOR.contains(BuildConfig.var_russian)) {
            API = "getCountRussianGrammar";
        } else {
            API = "getCountEnglishGrammar";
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
            // This makes ksoap2 encode the request the way .NET ASMX services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE("http://soap-service.example/webservice.asmx?WSDL");
            transport.call("http://tempuri.org/" + API, soapEnvelope);

            SoapPrimitive result = (SoapPrimitive) soapEnvelope.getResponse();
            if (result == null) {
                return 0;
            }
            // A non-numeric reply throws NumberFormatException, which the catch below turns into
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
