package com.talvetro.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornero.server.BackendStub;

import java.lang.reflect.Method;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start command (README): starts the backend stand-in, runs the app under Robolectric from its
 * launcher activity, prints what
 * each screen and dialog shows and which activity each one starts; then plays the engine's part, calling the game
 * activity's public methods that -Dcalls names ("method arg arg; method ..."), and prints what Unity hears. Not a test: surefire runs it only when
 * asked for by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.reset();
        BackendStub backend = TestApp.startBackend();
        System.out.println("== backend stand-in at " + backend.baseUrl());
        TestApp.resetAdSdks(backend);
        TestApp.installGameHost();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("== start " + name);
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            intent = settle(activity);
            show(activity, intent);
        }
        String calls = System.getProperty("calls", DEFAULT_CALLS);
        for (String call : calls.split(";")) {
            if (!call.isBlank()) {
                play(activity, backend, call.trim().split("\\s+"));
            }
        }
    }

    /** What the engine calls when the start command names no calls. */
    static final String DEFAULT_CALLS = "initSkyNetSDK app cp false oauth secret false; getChannelNumber; "
            + "purchaseProduct com.talvetro.runner.iap.gems.l gems; GetDataConfig OpenThirdPay";

    /** Calls the activity's public method of that name and argument count, as a Unity script does, and prints what follows. */
    private static void play(Activity activity, BackendStub backend, String[] call) throws Exception {
        System.out.println("== Unity calls " + String.join(" ", call));
        for (Method method : activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(call[0]) && types.length == call.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = argument(types[i], call[i + 1]);
                }
                int heard = TestApp.unityMessages.size();
                int stats = backend.adStats().size();
                Object result = method.invoke(activity, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("   returns " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
                }
                Intent next = settle(activity);
                for (String message : TestApp.unityMessages.subList(heard, TestApp.unityMessages.size())) {
                    System.out.println("   Unity hears " + message);
                }
                for (String stat : backend.adStats().subList(stats, backend.adStats().size())) {
                    System.out.println("   ad stat " + stat);
                }
                show(activity, next);
                return;
            }
        }
        System.out.println("   (no such method)");
    }

    /** The argument as the method's parameter type; a Date is given in milliseconds from now. */
    private static Object argument(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == float.class) {
            return Float.valueOf(text);
        } else if (type == Date.class) {
            return new Date(System.currentTimeMillis() + Long.parseLong(text));
        }
        return text;
    }

    /** Prints the screen, its shown dialog and the activity it starts. */
    private static void show(Activity activity, Intent next) {
        print(activity.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView(), "     ");
        }
        if (next != null) {
            System.out.println("   starts " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
        } else if (activity.isFinishing()) {
            System.out.println("   (finished)");
        }
    }

    /** Runs the main looper until the screen starts another activity or stays quiet for two seconds. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int quiet = 0; quiet < 40; quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            System.out.println(indent + "[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "(image)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
