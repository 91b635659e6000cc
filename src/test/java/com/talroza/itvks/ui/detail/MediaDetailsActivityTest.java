/*
 * Builds MediaDetailsActivity from an intent that carries a MediaModel under the "Media" extra,
 * and checks that the activity's image view asks Fresco for that model's image URL. The model is
 * made by Gson from JSON that sets only imageUrl.
 */
package com.talroza.itvks.ui.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.data.model.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaDetailsActivityTest {
    /** Started as MainActivity starts it for a media card: the media's image is shown. */
    @Test
    public void showsTheMediaImage() {
        String image = TestServer.URL + "media/slide1.jpg";
        // Gson fills only imageUrl, so every other field of the model keeps its default. The
        // screen must therefore open from a media item that has nothing but an image.
        MediaModel media = new Gson().fromJson("{\"imageUrl\":\"" + image + "\"}", MediaModel.class);
        MediaDetailsActivity activity = Robolectric.buildActivity(MediaDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity.class).putExtra("Media", media))
                .setup().get();
        SimpleDraweeView view = activity.findViewById(R.id.svMedia);
        // A SimpleDraweeView keeps its image request in its controller, not in a drawable, so the
        // controller's string form is searched for the URL. A substring match ignores whatever
        // else that string contains.
        assertTrue(String.valueOf(view.getController()).contains(image));
    }
}
