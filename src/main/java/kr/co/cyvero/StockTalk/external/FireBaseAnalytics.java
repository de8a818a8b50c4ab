/*
 * Holds the Firebase Analytics instance for the given context and reports a stock the user picked
 * as a select_content event, with the item code in the ITEM_NAME parameter and the item type in
 * CONTENT_TYPE.
 */
package kr.co.cyvero.StockTalk.external;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseAnalytics {
    private String TAG = getClass().getName();
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    public FireBaseAnalytics(Context context){
        mContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * select_content 이벤트를 전송한다.
     * @param itemCode  종목코드
     * @param itemType  종목구분
     */
    public void sendEvent(String itemCode, String itemType){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemCode);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, itemType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }
}
