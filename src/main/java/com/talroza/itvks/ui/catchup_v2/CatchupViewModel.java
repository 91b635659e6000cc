/*
 * Downloads a catchup video over HTTP into the app's external media storage on a background
 * thread. It reports the outcome through downloadFileData, tagged with the list position the
 * caller passed. Observers get DOWNLOADED after a full copy, or NOT_DOWNLOAD when any step throws.
 */
package com.talroza.itvks.ui.catchup_v2;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talroza.itvks.data.model.DownloadFileModel;
import com.talroza.itvks.data.model.DownloadStatus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CatchupViewModel extends ViewModel {

    /**
     * postValue may be called from any thread; here it is called from the main-thread observer.
     */
    public MutableLiveData<DownloadFileModel> downloadFileData = new MutableLiveData<>();


    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * fromCallable runs the body once, when subscribeWith below subscribes, so each call starts
     * its own download.
     */
    public void downloadCatchupVideo(Context context, String videoLink, String videoName, int pos) {
        Observable.fromCallable(() -> {
            try {
                URL url = new URL(videoLink);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                String directory;
                File[] medias = context.getExternalMediaDirs();
                // getExternalMediaDirs returns one directory per storage volume with the primary
                // one first, so the second volume is used whenever it exists.
                if (medias.length > 1) {
                    directory = medias[1].getAbsolutePath();
                } else {
                    directory = medias[0].getAbsolutePath();
                }
                // Reusing a name overwrites the earlier file, because FileOutputStream truncates
                // an existing file.
                String fileName = videoName + ".MP4";
                File file = new File(directory, fileName);

                if (!file.exists()) {
                    file.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(file);
                     InputStream is = connection.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream. Both
                    // streams are closed however the copy ends.
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                }
                // A single value is emitted, followed by onComplete.
                return DownloadStatus.DOWNLOADED;


            } catch (IOException e) {
                // Rethrowing lets Rx route the error to onError.
                throw e;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Log.e("binh", "start download");
                    }

                    @Override
                    public void onNext(@NonNull DownloadStatus status) {
                        downloadFileData.postValue(new DownloadFileModel(status, pos));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("binh", "onError " + e.getMessage());
                        // Any failure, such as a bad URL, a refused connection or a failed write,
                        // posts NOT_DOWNLOAD with the same pos, so the caller can reset that row.
                        downloadFileData.postValue(new DownloadFileModel(DownloadStatus.NOT_DOWNLOAD, pos));

                    }

                    @Override
                    public void onComplete() {
                        Log.e("binh", "onComplete ");

                    }
                });


    }
}
