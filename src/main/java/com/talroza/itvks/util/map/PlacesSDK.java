/*
 * Looks up free text through Android's Geocoder, asking for at most five matching addresses and
 * logging each match's first address line. The work runs synchronously on the calling thread, and
 * any exception is caught and logged.
 */
package com.talroza.itvks.util.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Searches places by text using the Geocoder.
 */
public class PlacesSDK {

    private IPlacesSDKListener listener;
    private Context context;

    public interface IPlacesSDKListener {
        void onResultNearSearchFrom(Boolean success, Address address);
    }

    public PlacesSDK(Context context, IPlacesSDKListener listener)
    {
        this.listener = listener;
        // The context is kept so each lookup can build its own Geocoder.
        this.context=context;
    }
    public void findPlaceFromText(String text){

        Log.i("MapFragment", "nearSearchFrom");
        List<Address> addresses = null;
        try {
            // A new Geocoder is created on every call, so a change to the default locale applies
            // to the next search.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Blocks while the geocoding backend answers. A null text throws
            // IllegalArgumentException, which is handled by the catch below.
            addresses = geocoder.getFromLocationName(text, 5);
            // An empty list skips the logging. A null result would throw here and also land in the
            // catch.
            if (addresses.size() > 0 ) {
                /** log the first address line of each result **/
                for (Address addr : addresses) {
                    // The empty-string prefix turns a missing first line into the text "null"
                    // instead of passing null to the logger.
                    Log.d("FindFromText", "" +addr.getAddressLine(0));
                }
            }

        } catch (Exception ex) {
            Log.e("Error nearSearchFrom", ex.getMessage());
            ex.printStackTrace();
        }
    }
}
