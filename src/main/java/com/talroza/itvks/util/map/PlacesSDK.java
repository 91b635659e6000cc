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

    private IPlacesSDKListioner listioner;
    private Context context;

    public interface IPlacesSDKListioner {
        void onResultNearSearchFrom(Boolean success, Address address);
    }

    public PlacesSDK(Context context, IPlacesSDKListioner listioner)
    {
        this.listioner = listioner;
        this.context=context;
    }
    /**
     * Looks up at most five addresses matching the text in the default locale; matches are only
     * written to the log.
     */
    public void findPlaceFromText(String text){

        Log.i("MapFragment", "nearSearchFrom");
        List<Address> toPlacesNear = null;
        // Lookup failures are caught and logged rather than thrown to the caller.
        try {
            Geocoder to = new Geocoder(context, Locale.getDefault());
            toPlacesNear = to.getFromLocationName(text, 5);
            if (toPlacesNear.size() > 0 ) {
                /** log the first address line of each result **/
                for (Address addr : toPlacesNear) {
                    Log.d("FindFromText", "" +addr.getAddressLine(0));
                }
            }

        } catch (Exception ex) {
            Log.e("Error nearSearchFrom", ex.getMessage());
            ex.printStackTrace();
        }
    }
}
