package com.lanrerel.android.financial_calculator_plus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the table, chart or schedule that FinMath asks for (request 7). The int extra "type"
 * picks it: 1 amortization table, 2 amortization chart, 3 to 7 the depreciation schedules
 * (straight line, fixed percentage, sum of the years' digits, fixed declining balance, declining
 * balance with a factor), 8 future value, 9 present value, 10 simple interest, 11 NPV, 12 NFV and
 * 13 to 15 the break-even charts. The other extras are the inputs of the function that sent it.
 */
public class GraphDraw extends AppCompatActivity {

    private static final int[] COLORS = {0xFF1565C0, 0xFFC62828, 0xFF2E7D32, 0xFFEF6C00, 0xFF6A1B9A};

    Bundle extras;
    String point = ".";
    /**
     * The rows of a table or schedule; each row holds its columns.
     */
    List<String[]> rows = new ArrayList<>();
    /**
     * The series of a chart, each with its legend label.
     */
    List<double[]> series = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    /**
     * The label at the end of a chart's x axis, where it is not the index of the last point.
     */
    String axisEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphdraw);
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        if (extras.getString("point") != null) {
            point = extras.getString("point");
        }
        int type = extras.getInt("type");
        TextView title = findViewById(R.id.graph_title);
        FrameLayout content = findViewById(R.id.graph_content);
        switch (type) {
            case 1:
                title.setText(R.string.amt_table_on);
                amortizationTable();
                break;
            case 2:
                title.setText(R.string.amt_chart_on);
                amortizationChart();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                title.setText(new int[]{R.string.sl_on, R.string.fp_on, R.string.syd_on, R.string.fdb_on, R.string.db_on}[type - 3]);
                depreciationSchedule(type);
                break;
            case 8:
            case 9:
                title.setText(type == 8 ? R.string.fv_on : R.string.pv_on);
                valueChart(type);
                break;
            case 10:
                title.setText(R.string.smpl_on);
                simpleInterestChart();
                break;
            case 11:
            case 12:
                title.setText(type == 11 ? R.string.npv_on : R.string.nfv_on);
                cashFlowChart(type);
                break;
            case 13:
            case 14:
            case 15:
                title.setText(new int[]{R.string.bev_opr_on, R.string.bev_int_on, R.string.bev_inv_on}[type - 13]);
                breakEvenChart(type);
                break;
        }
        if (!rows.isEmpty()) {
            content.addView(table());
        } else if (!series.isEmpty()) {
            content.addView(new Chart(this, series, labels, axisEnd));
        }
    }

    private double number(String key) {
        String value = extras.getString(key);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private String format(double value) {
        String rounded = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
        return Html.fromHtml(FormatNumber.doFormatNumber(rounded.equals("-0.00") ? "0.00" : rounded, point, 1, 2, false)).toString();
    }

    /**
     * An amount with its two decimals and its thousands grouped, e.g. 1,147.49 or 60.00.
     */
    private String amount(double value) {
        return new DecimalFormat("#,##0.00").format(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * The rate per payment period from the annual rate in percent and the CY and PY frequencies,
     * as FinMath computes it.
     */
    private double periodRate() {
        double cpy = extras.getDouble("cpy", 1);
        double ppy = extras.getDouble("ppy", 1);
        double rate = number("rate") / 100;
        return cpy == 1 && ppy == 1 ? rate : Math.pow(rate / cpy + 1, cpy / ppy) - 1;
    }

    private void amortizationTable() {
        double[] interest = extras.getDoubleArray("interest");
        double[] balance = extras.getDoubleArray("balance");
        int size = Math.min(extras.getInt("size"), Math.min(interest.length, balance.length));
        rows.add(new String[]{getString(R.string.graph_number), getString(R.string.int_part),
                getString(R.string.prn_part), getString(R.string.bal)});
        double previous = number("principal");
        for (int k = 0; k < size; k++) {
            rows.add(new String[]{Integer.toString(k + 1), amount(interest[k]), amount(previous - balance[k]), amount(balance[k])});
            previous = balance[k];
        }
    }

    private void amortizationChart() {
        double[] interest = extras.getDoubleArray("interest");
        int size = Math.min(extras.getInt("size"), interest.length);
        double pmt = extras.getDouble("pmt");
        String system = extras.getString("system", "1");
        double[] interestPart = new double[size];
        double[] principalPart = new double[size];
        for (int k = 0; k < size; k++) {
            interestPart[k] = interest[k];
            if (system.equals("2")) {
                principalPart[k] = pmt;
            } else if (system.equals("4")) {
                principalPart[k] = k == size - 1 ? number("principal") : 0;
            } else {
                principalPart[k] = pmt - interest[k];
            }
        }
        addSeries(interestPart, getString(R.string.int_part));
        addSeries(principalPart, getString(R.string.prn_part));
    }

    /**
     * One row a year: depreciation, accumulated depreciation and book value. A first year of fewer
     * than 12 months takes that share of a year, and the schedule then runs one year past the
     * life.
     */
    private void depreciationSchedule(int type) {
        double cost = number("cost");
        double salvage = type == 4 ? 0 : number("salvage");
        int life = (int) number("life");
        double months = extras.getString("months") == null ? 12 : number("months");
        double first = months / 12;
        int years = months < 12 ? life + 1 : life;
        double[] depreciation = new double[years];
        double book = cost;
        switch (type) {
            case 3:
            case 5:
                // Each depreciation year k of the life gives (cost - salvage) × its weight: 1/life
                // for a straight line, (life - k) / (sum of the digits) for the years' digits.
                // A fiscal year takes its share of the two depreciation years it overlaps.
                double sum = life * (life + 1) / 2.0;
                for (int k = 0; k < life; k++) {
                    double amount = (cost - salvage) * (type == 3 ? 1.0 / life : (life - k) / sum);
                    depreciation[k] += amount * first;
                    if (k + 1 < years) {
                        depreciation[k + 1] += amount * (1 - first);
                    }
                }
                break;
            case 4:
            case 6:
                // A fixed rate on the book value: the given percentage, or for the fixed declining
                // balance 1 - (salvage / cost)^(1 / life) rounded to three decimals.
                double rate = type == 4 ? number("dep_rate") / 100
                        : Math.round((1 - Math.pow(salvage / cost, 1.0 / life)) * 1000) / 1000.0;
                for (int y = 0; y < years; y++) {
                    double share = y == 0 ? first : (y == life && months < 12 ? 1 - first : 1);
                    depreciation[y] = book * rate * share;
                    book -= depreciation[y];
                }
                break;
            case 7:
                // factor / life of the book value each year, switching to a straight line over
                // the remaining life when that gives more, so the asset ends at its salvage value.
                double factorRate = number("factor") / life;
                double remaining = life;
                for (int y = 0; y < years; y++) {
                    double share = y == 0 ? first : Math.min(1, remaining);
                    double declining = book * factorRate * share;
                    double straight = remaining > 0 ? (book - salvage) * share / remaining : book - salvage;
                    depreciation[y] = Math.min(Math.max(declining, straight), book - salvage);
                    book -= depreciation[y];
                    remaining -= share;
                }
                break;
        }
        rows.add(new String[]{getString(R.string.graph_year), getString(R.string.graph_depreciation),
                getString(R.string.graph_accumulated), getString(R.string.graph_book_value)});
        double accumulated = 0;
        for (int y = 0; y < years; y++) {
            accumulated += depreciation[y];
            rows.add(new String[]{Integer.toString(y + 1), amount(depreciation[y]), amount(accumulated), amount(cost - accumulated)});
        }
    }

    private void valueChart(int type) {
        boolean atStart = "2".equals(extras.getString("pay_type"));
        double pmt = -number("pmt");
        if (type == 8) {
            addSeries(FinComputations.fv_array(periodRate(), number("nper"), pmt, -number("pv"), atStart), getString(R.string.fv_on));
        } else {
            addSeries(FinComputations.pv_array(periodRate(), number("nper"), pmt, number("fv"), atStart), getString(R.string.pv_on));
        }
    }

    private void simpleInterestChart() {
        double yearDays = "2".equals(extras.getString("days_type")) ? 360 : 365;
        addSeries(FinComputations.smpl_array(number("rate") / 100, number("days") + 1, yearDays, number("pv")),
                getString(R.string.smpl_on));
    }

    private void cashFlowChart(int type) {
        String[] flows = extras.getString("cashflow", "").split("\\|");
        double[] cashflows = new double[flows.length + 1];
        cashflows[0] = -number("invest");
        for (int k = 0; k < flows.length; k++) {
            cashflows[k + 1] = Double.parseDouble(flows[k]);
        }
        if (type == 11) {
            addSeries(FinComputations.npv_array(periodRate(), cashflows), getString(R.string.npv_on));
        } else {
            addSeries(FinComputations.nfv_array(periodRate(), cashflows), getString(R.string.nfv_on));
        }
    }

    /**
     * Revenue and costs against units; the lines cross at the break-even quantity "be". The
     * interest is the loan times its rate, the return the equity times its rate, as FinMath
     * computes them.
     */
    private void breakEvenChart(int type) {
        double price = number("sales");
        double cost = number("cost");
        double fixed = number("fixed");
        double interest = number("loan") * number("interest") / 100;
        double equity = number("equity") * number("rate_return") / 100;
        if (type == 13) {
            addSeries(FinComputations.operating_breakeven_array_price(price, cost, fixed), getString(R.string.bev_rev));
            addSeries(FinComputations.operating_breakeven_array_cost(price, cost, fixed), getString(R.string.unit_cost));
            addSeries(FinComputations.operating_breakeven_array_totalcost(price, cost, fixed), getString(R.string.graph_total_cost));
        } else if (type == 14) {
            addSeries(FinComputations.interest_breakeven_array_price(price, cost, fixed, interest), getString(R.string.bev_rev));
            addSeries(FinComputations.interest_breakeven_array_cost(price, cost, fixed, interest), getString(R.string.unit_cost));
            addSeries(FinComputations.interest_breakeven_array_totaloperatingcost(price, cost, fixed, interest), getString(R.string.graph_operating_cost));
            addSeries(FinComputations.interest_breakeven_array_totalcost(price, cost, fixed, interest), getString(R.string.graph_total_cost));
        } else {
            addSeries(FinComputations.investment_breakeven_array_price(price, cost, fixed, interest, equity), getString(R.string.bev_rev));
            addSeries(FinComputations.investment_breakeven_array_cost(price, cost, fixed, interest, equity), getString(R.string.unit_cost));
            addSeries(FinComputations.investment_breakeven_array_totaloperatingcost(price, cost, fixed, interest, equity), getString(R.string.graph_operating_cost));
            addSeries(FinComputations.investment_breakeven_array_totalinterestcost(price, cost, fixed, interest, equity), getString(R.string.graph_interest_cost));
            addSeries(FinComputations.investment_breakeven_array_totalcost(price, cost, fixed, interest, equity), getString(R.string.graph_total_cost));
        }
        ((TextView) findViewById(R.id.graph_heading)).setText(getString(R.string.bev_units) + " " + format(number("be")));
        // The revenue at a point is its units times the price: the axis ends at the last point's
        // units.
        double[] revenue = series.get(0);
        if (revenue.length > 1) {
            axisEnd = format(revenue[revenue.length - 1] / price);
        }
    }

    private void addSeries(double[] values, String label) {
        series.add(values);
        labels.add(label);
    }

    private View table() {
        StringBuilder text = new StringBuilder();
        for (String[] row : rows) {
            for (int c = 0; c < row.length; c++) {
                text.append(String.format(c == 0 ? "%-5s" : "%16s", row[c]));
            }
            text.append('\n');
        }
        TextView view = new TextView(this);
        view.setTypeface(Typeface.MONOSPACE);
        view.setTextSize(12);
        view.setText(text);
        HorizontalScrollView wide = new HorizontalScrollView(this);
        wide.addView(view);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(wide);
        return scroll;
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("back_key", "notback");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Draws each series as a line over its index, with both axes and a legend.
     */
    static class Chart extends View {

        final List<double[]> series;
        final List<String> labels;
        /**
         * The x axis's end label, or null for the index of the last point.
         */
        final String axisEnd;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Chart(Context context, List<double[]> series, List<String> labels, String axisEnd) {
            super(context);
            this.series = series;
            this.labels = labels;
            this.axisEnd = axisEnd;
            setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float density = getResources().getDisplayMetrics().density;
            paint.setTextSize(12 * density);
            float left = 56 * density;
            float top = (16 + 16 * labels.size()) * density;
            float right = getWidth() - 16 * density;
            float bottom = getHeight() - 24 * density;
            double min = 0;
            double max = 0;
            int length = 1;
            for (double[] values : series) {
                length = Math.max(length, values.length);
                for (double value : values) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
            if (max == min) {
                max = min + 1;
            }
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(density);
            float zero = (float) (bottom - (0 - min) / (max - min) * (bottom - top));
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(left, zero, right, zero, paint);
            canvas.drawText(String.format("%.2f", max), 2 * density, top + 4 * density, paint);
            canvas.drawText(String.format("%.2f", min), 2 * density, bottom, paint);
            String end = axisEnd == null ? Integer.toString(length - 1) : axisEnd;
            canvas.drawText(end, right - paint.measureText(end), bottom + 16 * density, paint);
            paint.setStrokeWidth(2 * density);
            for (int s = 0; s < series.size(); s++) {
                double[] values = series.get(s);
                paint.setColor(COLORS[s % COLORS.length]);
                for (int k = 1; k < values.length; k++) {
                    canvas.drawLine(x(k - 1, length, left, right), y(values[k - 1], min, max, top, bottom),
                            x(k, length, left, right), y(values[k], min, max, top, bottom), paint);
                }
                float legend = (16 + 16 * s) * density;
                canvas.drawRect(left, legend - 8 * density, left + 12 * density, legend, paint);
                canvas.drawText(labels.get(s), left + 16 * density, legend, paint);
            }
        }

        private static float x(int index, int length, float left, float right) {
            return left + (right - left) * index / Math.max(1, length - 1);
        }

        private static float y(double value, double min, double max, float top, float bottom) {
            return (float) (bottom - (value - min) / (max - min) * (bottom - top));
        }
    }
}
