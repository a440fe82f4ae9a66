// Stand-in for the Alipay SDK's AliPay, the billing step: pay() answers that the user did not pay
// (resultStatus 6001, cancelled). Only a test may switch the answer, through setResultStatusForTest.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    private static volatile String resultStatus = "6001";

    public AliPay(Activity activity, Handler handler) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    /** For tests only: the resultStatus that pay() answers until set back ("6001" by default). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }
}
