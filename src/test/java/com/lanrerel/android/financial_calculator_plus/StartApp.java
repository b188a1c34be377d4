package com.lanrerel.android.financial_calculator_plus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ratesserver.RatesServer;

/**
 * Starts the app under Robolectric, its host here: the stand-in rates server (stubs/) serves
 * stubs/rates.txt and the app is pointed at it, then the launcher intent from the manifest opens
 * FinMath, whose screen is drawn to target/finmath.png and whose texts are printed. Not part of
 * the test run; the README's start command runs it (mvn -B test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RatesServer rates = new RatesServer(0, RatesServer.readRates("stubs/rates.txt"));
        RatesServer.trustCertificate();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("rates_url", rates.url()).commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        FinMath app = Robolectric.buildActivity(FinMath.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = app.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/finmath.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/finmath.png. Its texts:");
        print(screen);
        int stored = Keys.await(5000, CurrencyTest::currencies, currencies -> !currencies.isEmpty()).size();
        System.out.println("Currency rates fetched from the stand-in at " + rates.url() + ": " + stored);
        rates.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
