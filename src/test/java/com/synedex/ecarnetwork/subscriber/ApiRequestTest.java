package com.synedex.ecarnetwork.subscriber;

import android.content.Context;
import android.os.Looper;

import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.http.entity.ResLoginInfo;
import com.lanlatro.epark.http.mode.UserModel;
import com.lanlatro.epark.login.model.LoginModel;
import com.lanlatro.epark.publics.api.ParkApi;
import com.lanlatro.epark.publics.data.DataSource;
import com.lanlatro.epark.publics.request.RequestParams;
import com.lanlatro.epark.util.MoneyFormatter;
import com.synedex.ecarnetwork.http.client.ApiClient;
import com.synedex.ecarnetwork.interfaces.listener.HttpListener;
import com.synedex.ecarnetwork.storage.UserInfoStore;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.TreeMap;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests as the models make them, to the backend stand-in and back through ApiSubscriber's
 * dispatch: success, refusal, failed call.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private static final String PHONE = "13800000000";

    private Context app;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance().init(app);
    }

    @Test
    public void loginAnswerKeepsASessionThatLaterRequestsCarry() throws Exception {
        Recorder<ResLoginInfo> login = send(new LoginModel().login(PHONE, MoneyFormatter.encodePassword("123456")));
        ResLoginInfo info = login.success;
        assertNotNull(login.refusal + " / " + login.failure, info);
        assertNotNull(info.getToken());

        // kept as LoginPresenter keeps it
        UserInfoStore store = UserInfoStore.getInstance(app);
        store.setUserId(info.getMebId());
        store.setToken(info.getToken());
        Recorder<UserModel> user = send(new DataSource().queryUserInfo());
        assertNotNull(user.refusal + " / " + user.failure, user.success);
        assertEquals(PHONE, user.success.getTel());
        assertEquals(Double.parseDouble(info.getBalance()), user.success.getBalance(), 0.001);
    }

    @Test
    public void refusalReachesTheListenerWithTheServersMessage() throws Exception {
        Recorder<ResLoginInfo> login = send(new LoginModel().login(PHONE, MoneyFormatter.encodePassword("wrong")));
        assertNull(login.success);
        assertEquals("密码错误", login.refusal);
        assertNull(login.failure);
    }

    @Test
    public void failedCallTakesTheRequestFailedPath() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ParkApi api = ApiClient.getInstance().createService(ParkApi.class, "http://127.0.0.1:" + port + "/system/");
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "login");
        Recorder<ResLoginInfo> login = send(api.fetchLoginInfo(RequestParams.signParams(params)));
        assertNull(login.success);
        assertNull(login.refusal);
        assertNotNull(login.failure);
    }

    /**
     * Subscribes as the presenters do (io, then the main thread) and runs the main looper until
     * the reply is dispatched.
     */
    private <T> Recorder<T> send(Observable<T> request) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>(app);
        request.compose(ProgressTransformer.<T>create(false, null)).subscribe(recorder);
        long deadline = System.currentTimeMillis() + 10000;
        while (!recorder.isUnsubscribed() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    /**
     * Keeps the entity onUserSuccess got and what the default hooks showed on the listener.
     */
    private static class Recorder<T> extends ApiSubscriber<T> {
        T success;
        String refusal;
        String failure;

        Recorder(Context context) {
            super(context, null);
            listener = new HttpListener() {
                @Override
                public void showMsg(String msg) {
                    refusal = msg;
                }

                @Override
                public void showError(Context context, String errorMsg) {
                    failure = String.valueOf(errorMsg);
                }
            };
        }

        @Override
        protected void onUserSuccess(T t) {
            success = t;
        }
    }
}
