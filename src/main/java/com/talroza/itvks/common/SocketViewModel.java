/*
 * Holds one socket.io connection and turns its "message" events into LiveData for the UI.
 * getListDeviceIdNeedToLogout subscribes to a PublishSubject, and the subscription callback opens
 * and connects the socket. Socket events push strings into the subject, and those values are moved
 * to the main thread and posted to the LiveData that screens observe. The close, disconnect and
 * reconnect methods act on the same socket field.
 */
package com.talroza.itvks.common;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class SocketViewModel extends ViewModel {

    private PublishSubject<String> deviceIdNeedToLogOut;
    private Socket mSocket;

    /**
     * Used only when no itvks.socket system property is set.
     */
    private static String SOCKET_URL = "http://203.0.113.10";

    /**
     * Mutable only inside this class; callers get the read-only deviceSocketData view, so only
     * this class posts values.
     */
    private MutableLiveData<String> _deviceSocketData;
    public LiveData<String> deviceSocketData;

    public SocketViewModel() {
        deviceIdNeedToLogOut = PublishSubject.create();
        _deviceSocketData = new MutableLiveData<>();
        deviceSocketData = _deviceSocketData;
    }

    public void getListDeviceIdNeedToLogout() {

        // Each call adds another subscriber and, through onSubscribe, creates and connects a new
        // socket stored in the same field.
        deviceIdNeedToLogOut
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The socket is opened on subscribe, so the subject already has a
                        // subscriber when the first message arrives; a PublishSubject drops items
                        // sent while nobody is subscribed.
                        initSocket();
                    }

                    @Override
                    public void onNext(String message) {
                        // postValue hands the value to the main thread; if several arrive before
                        // it runs, observers see only the last.
                        _deviceSocketData.postValue(message);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Empty or non-string payloads are dropped before reaching the subject.
            if (args == null || args.length == 0 || !(args[0] instanceof String)) {
                return;
            }
            String message = (String) args[0];
            // Socket callbacks run on the socket's own thread; observeOn above moves delivery to
            // the main thread.
            deviceIdNeedToLogOut.onNext(message);
            Log.e("appdev", "socket new message = " + message);
        }
    };

    private void initSocket() {
        try{
            // The setting "itvks.socket" is read on each connect, as NetworkBuilder reads "itvks.api".
            mSocket = IO.socket(System.getProperty("itvks.socket", SOCKET_URL));
            mSocket.on("message", onNewMessage);
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.connect();
            Log.e("appdev", mSocket.toString());
        }catch (Exception e){
            Log.e("appdev", e.getMessage());
        }
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("appdev", "socket connected");
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("appdev", "socket disconnected");
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("appdev", "socket connect error");
        }
    };

    public void closeSocket(){
        // Close then null, so reconnectSocket does nothing afterwards until
        // getListDeviceIdNeedToLogout opens a new socket.
        if(mSocket != null){
            mSocket.close();
            mSocket = null;
        }
    }

    public void disconnectSocket(){
        // Disconnecting keeps the object and its listeners, so reconnectSocket can connect it
        // again.
        if(mSocket != null && mSocket.isActive()){
            mSocket.disconnect();
        }
    }

    public void reconnectSocket(){
        if(mSocket != null && !mSocket.isActive()){
            mSocket.connect();
        }
    }
}
