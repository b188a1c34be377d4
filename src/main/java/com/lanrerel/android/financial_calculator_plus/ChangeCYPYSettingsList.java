package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds a number of periods per year to the compounding (type 1, the CY key) or payment (type 2,
 * the PY key) frequency list, or removes one. Returns type 1 (add) or 2 (remove) and the number
 * as result to FinMath (request 12).
 */
public class ChangeCYPYSettingsList extends AppCompatActivity {

    Bundle bundle = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_cypy);
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.cypy_header)).setText(type == 2 ? R.string.ppy_settings : R.string.cpy_settings);
        findViewById(R.id.cypy_ok).setOnClickListener(v -> onOk());
    }

    private void onOk() {
        String number = ((EditText) findViewById(R.id.cypy_value)).getText().toString().trim();
        try {
            if (Double.parseDouble(number) <= 0) {
                throw new NumberFormatException(number);
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.cypy_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        boolean remove = ((RadioButton) findViewById(R.id.cypy_remove)).isChecked();
        bundle.putInt("type", remove ? 2 : 1);
        bundle.putString("result", number);
        bundle.putString("back_key", "notback");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        bundle.putString("back_key", "back");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
