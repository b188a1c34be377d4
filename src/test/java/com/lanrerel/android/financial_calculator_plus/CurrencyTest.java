/*
 * Serves chosen rates from a local RatesServer, points the rates_url preference at it, and starts
 * FinMath. It then checks which currencies, values and update time reach the database, and what
 * the convert key shows. Data goes from the server through the background update into
 * DatabaseHelper, and from there into FinMath's conversion line. Each test sets the URL before
 * Keys.start, and the @After method stops whichever server is still running.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ratesserver.RatesServer;

/** Currency rates from the stand-in rates server, and conversions with them. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    /**
     * Kept as a field so that stopServer can stop the last server even when a test fails.
     */
    private RatesServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the stand-in with these rates and points the app at it. */
    private void serve(Map<String, String> rates) throws Exception {
        // Lets one test replace its server with one serving different rates.
        if (server != null) {
            server.stop();
        }
        server = new RatesServer(0, rates);
        RatesServer.trustCertificate();
        pointAt(server.url());
    }

    private static void pointAt(String url) {
        // commit writes synchronously, so the URL is stored before the next call starts FinMath.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("rates_url", url).commit();
    }

    /** The stored currencies, once the background update has written at least this many. */
    private static List<String> stored(int atLeast) throws InterruptedException {
        return Keys.await(10000, CurrencyTest::currencies, currencies -> currencies.size() >= atLeast);
    }

    static List<String> currencies() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> currencies = db.selectAllCurrencies();
        db.close();
        return currencies;
    }

    private static Map<String, String> rates(String... codesAndRates) {
        // Alternating code and rate arguments; LinkedHashMap keeps them in the order written.
        Map<String, String> rates = new LinkedHashMap<>();
        for (int i = 0; i < codesAndRates.length; i += 2) {
            rates.put(codesAndRates[i], codesAndRates[i + 1]);
        }
        return rates;
    }

    @Test
    public void startingFetchesAndStoresTheRates() throws Exception {
        // XXX is served but not stored. The rest are stored sorted by code (EUR, GBP, USD) with
        // their values 1, 0.85 and 1.1.
        serve(rates("USD", "1.1", "EUR", "1", "GBP", "0.85", "XXX", "3"));
        Keys.start();
        List<String> currencies = stored(3);
        assertEquals(List.of("Euro (EUR)", "British pound (GBP)", "US dollar (USD)"), currencies);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(List.of("1", "0.85", "1.1"), db.selectAllCurrency_Values());
        long updated = Long.parseLong(db.selectCurrency_date());
        // The stored date is a millisecond timestamp, taken within the last minute.
        assertTrue(System.currentTimeMillis() - updated < 60000);

        // Rates an hour old are fetched again; a response with fewer than two leaves them.
        db.updateCurrency_date(Long.toString(updated - 7200000));
        db.close();
        serve(rates("USD", "2"));
        Keys.start();
        // stored(3) alone would return at once, because the old three rows remain; the sleep gives
        // the refetch time to finish before the list is compared.
        Thread.sleep(1000);
        assertEquals(currencies, stored(3));
    }

    /** Types an amount, converts it, and hands back Convertlist's choice of source and target. */
    private static void convert(FinMath screen, String amount, String from, String to) {
        if (!amount.isEmpty()) {
            FinanceTest.type(screen, amount);
        }
        Keys.press(screen, R.id.finbutton64);
        // Answers FinMath's request with the result Convertlist would send, with positions as
        // strings.
        Keys.answer(screen, new Intent().putExtra("back_key", "notback")
                .putExtra("from_position", from).putExtra("to_position", to));
    }

    @Test
    public void convertsBetweenTwoCurrencies() throws Exception {
        serve(rates("USD", "1.1", "EUR", "1", "GBP", "0.8"));
        FinMath screen = Keys.start();
        stored(3);
        // Stored in the order of R.array.currencies: EUR 0, GBP 1, USD 2.
        convert(screen, "100", "2", "1");
        assertEquals("100 USD = 72.7273 GBP", Keys.text(screen, R.id.fin_text1).trim());
        assertTrue(Keys.text(screen, R.id.sub_text3).startsWith(screen.getString(R.string.last_updated)));
        // A second conversion adds a line for the same amount.
        convert(screen, "", "1", "0");
        // 100 GBP to EUR is 100 × 1 / 0.8 = 125.0, appended as a second line.
        assertEquals("100 USD = 72.7273 GBP\n100 GBP = 125.0 EUR", Keys.text(screen, R.id.fin_text1).trim());
        // With no amount, one unit is converted.
        Keys.press(screen, R.id.finbutton10);
        convert(screen, "", "1", "0");
        assertEquals("1 GBP = 1.25 EUR", Keys.text(screen, R.id.fin_text1).trim());
    }

    @Test
    public void withNoRatesAndNoServerConvertReportsANetworkError() {
        // A local URL on port 1 that no server answers, with no rates stored before.
        pointAt("https://localhost:1/~currencies.json");
        FinMath screen = Keys.start();
        FinanceTest.type(screen, "100");
        Keys.press(screen, R.id.finbutton64);
        // The Intent FinMath sent carries no currencies, and Convertlist is built from that same
        // Intent.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNull(request.getStringArrayExtra("currencies"));
        Convertlist list = Robolectric.buildActivity(Convertlist.class, request).setup().get();
        assertTrue(Rows.shows(list, list.getString(R.string.network_error)));
        assertFalse(Rows.result(list).getStringExtra("back_key").equals("notback"));
    }
}
